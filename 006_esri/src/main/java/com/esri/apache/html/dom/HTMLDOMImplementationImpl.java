/*
 * One shared factory for HTML documents: the private constructor and static _instance mean callers
 * reach it through getHTMLDOMImplementation, and createHTMLDocument builds a fresh
 * HTMLDocumentImpl with the requested title.
 */
package com.esri.apache.html.dom;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLDOMImplementation;
import org.w3c.dom.html.HTMLDocument;

public class HTMLDOMImplementationImpl extends DOMImplementationImpl implements HTMLDOMImplementation {

  private static HTMLDOMImplementation _instance=new HTMLDOMImplementationImpl();
  
  private HTMLDOMImplementationImpl(){
    super();
  }
  
  public final HTMLDocument createHTMLDocument(String title) throws DOMException {
    // A null title is refused before any document is built.
    if ( title==null )throw new NullPointerException("HTM014 Argument 'title' is null.");
    HTMLDocument doc=new HTMLDocumentImpl();
    doc.setTitle(title);
    return doc;
  }

  public static HTMLDOMImplementation getHTMLDOMImplementation() {
    return _instance;
  }

}
