package com.esri.apache.html.dom;

/**
 * The HTML document of this package: the xerces HTML document.
 */
public class HTMLDocumentImpl extends org.apache.html.dom.HTMLDocumentImpl {
}
