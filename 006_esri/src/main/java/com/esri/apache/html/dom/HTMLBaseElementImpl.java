/*
 * Maps the href and target properties of a BASE element straight onto its attributes, with no
 * conversion on read or write.
 */
package com.esri.apache.html.dom;

import org.w3c.dom.html.HTMLBaseElement;

public class HTMLBaseElementImpl extends HTMLElementImpl implements HTMLBaseElement {

  public String getHref() {
    return getAttribute("href");
  }

  public void setHref(String href) {
    setAttribute("href", href);
  }

  public String getTarget() {
    return getAttribute("target");
  }

  public void setTarget(String target) {
    setAttribute("target", target);
  }

  public HTMLBaseElementImpl(HTMLDocumentImpl owner, String name) {
    super(owner, name);
  }

}
