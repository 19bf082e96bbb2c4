/*
 * Maps the color, face and size of a BASEFONT element onto its attributes; color and face reads
 * pass through the inherited capitalize, while size reads and all three writes keep values as
 * given.
 */
package com.esri.apache.html.dom;

import org.w3c.dom.html.HTMLBaseFontElement;

public class HTMLBaseFontElementImpl extends HTMLElementImpl implements HTMLBaseFontElement {

  public String getColor() {
    return capitalize(getAttribute("color"));
  }

  public void setColor(String color) {
    setAttribute("color", color);
  }

  public String getFace() {
    return capitalize(getAttribute("face"));
  }

  public void setFace(String face) {
    setAttribute("face", face);
  }

  public String getSize() {
    return getAttribute("size");
  }

  public void setSize(String size) {
    setAttribute("size", size);
  }

  public HTMLBaseFontElementImpl(HTMLDocumentImpl owner, String name) {
    super(owner, name);
  }

}
