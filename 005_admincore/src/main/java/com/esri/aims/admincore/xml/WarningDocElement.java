/*
 * Represents a warnings list element and returns its WARNING children as a typed WarningElement
 * array.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class WarningDocElement extends ElementNode {
  public static final String TagName = "WARNINGS";

  public WarningDocElement() {
    super();
  }

  public WarningElement[] getWarningElements() {
    ElementNode[] nodes = AdminXMLUtil.getChildNodesByTagName(this, WarningElement.TagName);
    WarningElement[] tops = new WarningElement[nodes.length];

    for (int i = 0; i < tops.length; i++) {
      // The cast works only if the parser created these children as WarningElement objects.
      tops[i] = (WarningElement) nodes[i];
    }
    return tops;
  }
}
