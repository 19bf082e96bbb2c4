/*
 * Exposes the compact flag of a DL element as a boolean, read through getBinary and written
 * through a boolean setAttribute overload.
 */
package com.esri.apache.html.dom;

import org.w3c.dom.html.HTMLDListElement;

public class HTMLDListElementImpl extends HTMLElementImpl implements HTMLDListElement {

  public boolean getCompact() {
    return getBinary("compact");
  }

  public void setCompact(boolean compact) {
    setAttribute("compact", compact);
  }

  public HTMLDListElementImpl(HTMLDocumentImpl owner, String name) {
    super(owner, name);
  }

}
