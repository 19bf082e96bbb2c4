/*
 * DOM element for the ADMINCMD root of an admin command. It reads the version attribute and finds
 * the first SERVICES, PSERVERS or VSERVERS child through AdminXMLUtil, then casts it to the
 * matching typed element. Each cast only succeeds when the parser built that child as the matching
 * class; otherwise a ClassCastException is thrown.
 */
package com.esri.aims.admincore.cmd;

import com.esri.aims.admincore.xml.AdminXMLUtil;

import java.util.Vector;

public class AdminCmdElement extends org.apache.crimson.tree.ElementNode {

  public AdminCmdElement() {
  }

  public static final String TagName = "ADMINCMD";

  public String getVersion() {
    return getAttribute("version");
  }

  public ServiceDocElement getServiceDocElement() {
    return (ServiceDocElement)AdminXMLUtil.getFirstChildNodeByTagName(this, ServiceDocElement.TagName);
  }

  public PServerDocElement getPServerDocElement() {
    return (PServerDocElement)AdminXMLUtil.getFirstChildNodeByTagName(this, PServerDocElement.TagName);
  }

  public VServerDocElement getVServerDocElement() {
    return (VServerDocElement)AdminXMLUtil.getFirstChildNodeByTagName(this, VServerDocElement.TagName);
  }

  /**
   * Delegates to AdminXMLUtil to collect the child nodes while leaving comments out, returned as a
   * Vector.
   */
  public Vector getChildNodesFilterComments() {
    return AdminXMLUtil.getChildNodesFilterComments(this);
  }

}
