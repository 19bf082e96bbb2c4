/*
 * Exposes the clear attribute of a BR element; reads pass through the inherited capitalize, while
 * writes store the value as given.
 */
package com.esri.apache.html.dom;

import org.w3c.dom.html.HTMLBRElement;

public class HTMLBRElementImpl extends HTMLElementImpl implements HTMLBRElement {

  public String getClear() {
    return capitalize(getAttribute("clear"));
  }

  public void setClear(String clear) {
    setAttribute("clear", clear);
  }

  public HTMLBRElementImpl(HTMLDocumentImpl owner, String name) {
    super(owner, name);
  }

}
