package com.esri.apache.html.dom;

/**
 * Base of the HTML elements of this package: the xerces HTML element, with the attribute helpers
 * that xerces keeps package-private.
 */
public class HTMLElementImpl extends org.apache.html.dom.HTMLElementImpl {

  public HTMLElementImpl(HTMLDocumentImpl owner, String name) {
    super(owner, name);
  }

  boolean getBinary(String name) {
    return getAttributeNode(name) != null;
  }

  void setAttribute(String name, boolean value) {
    if (value) setAttribute(name, name);
    else removeAttribute(name);
  }

  String capitalize(String value) {
    if (value == null || value.length() == 0) return value;
    return Character.toUpperCase(value.charAt(0)) + value.substring(1).toLowerCase();
  }

}
