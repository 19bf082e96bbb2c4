/*
 * Gives typed access to the name and value attributes of a PARAMETER element in the
 * startup-parameters reply.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

/**
 * One PARAMETER of the GETSTARTUPPARAMETERS reply.
 */
public class StartupParameterElement extends ElementNode {
  public static final String TagName = "PARAMETER";

  public StartupParameterElement() {
    super();
  }

  public String getName() {
    return getAttribute("name");
  }

  public String getValue() {
    return getAttribute("value");
  }
}
