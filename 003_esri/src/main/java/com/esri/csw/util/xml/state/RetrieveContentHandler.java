/*
 * Gives LazyFilter its current target for content events.
 */
package com.esri.csw.util.xml.state;

import org.xml.sax.ContentHandler;

public interface RetrieveContentHandler {
    public ContentHandler retrieveContentHandler();
}
