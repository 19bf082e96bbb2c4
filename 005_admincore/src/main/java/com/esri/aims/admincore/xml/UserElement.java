/*
 * Reads a user's name, full name, text description and GROUP children from a user element, using a
 * localized bundle text as a placeholder where shown.
 */
package com.esri.aims.admincore.xml;

import com.esri.aims.admincore.utils.Resource;
import org.apache.crimson.tree.ElementNode;

import java.util.StringTokenizer;

public class UserElement extends ElementNode {

  public static final String TagName = "USER";

  public String getName() {
    return  getAttribute("name");
  }

  public void setName (String name) {
    setAttribute("name", name);
  }

  public String getFullName() {
    String fullName = null;
    try {
      fullName = getAttribute("fullname");
    }catch (Exception e) {
      fullName = Resource.getBundleText("XML.Empty");
    }
    return fullName;
  }

  public String getDescription() {
    // The description is cut from the element's serialized form: the text after the first ">" up
    // to the next "<" or "/". For example, <USER name="a">Admin</USER> gives "Admin".
    String ret = Resource.getBundleText("XML.Empty");
    String str = this.toString();
    StringTokenizer st = new StringTokenizer(str, ">");
    st.nextToken();

    str = st.nextToken();
    st = new StringTokenizer(str, "</");
    ret = st.nextToken();
    if (ret.length() < 1)  ret = Resource.getBundleText("XML.Empty");
    return ret;
  }

  public GroupElement[] getGroups() {
    ElementNode[] nodes = AdminXMLUtil.getChildNodesByTagName(this, "GROUP");
    GroupElement[] groups = new GroupElement[nodes.length];

    for (int i = 0; i < groups.length; i++) {
      // Each GROUP child must already be a GroupElement for this cast to succeed.
      groups[i] = (GroupElement) nodes[i];
    }
    return groups;
  }
}
