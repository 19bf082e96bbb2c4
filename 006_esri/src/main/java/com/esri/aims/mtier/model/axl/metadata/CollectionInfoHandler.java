/*
 * During a SAX parse, collects the value attribute of every TAG and WORD element into one list in
 * document order, so tags and words come back mixed together. Other elements and other attributes
 * are ignored.
 */
package com.esri.aims.mtier.model.axl.metadata;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CollectionInfoHandler extends DefaultHandler {
    private java.util.Vector values = new java.util.Vector();
    
    /**
     * Returns the live list, not a copy, and it keeps growing if the handler is reused for another
     * parse.
     */
    public java.util.Vector getValues() {
        return values;
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        if(localName != null && localName.equals("TAG"))
            for(int i = 0; i < attributes.getLength(); i++) {
                if(attributes.getLocalName(i).equals("value"))
                    values.add(attributes.getValue(i));
            }
        else if(localName != null && localName.equals("WORD"))
            for(int i = 0; i < attributes.getLength(); i++) {
                if(attributes.getLocalName(i).equals("value"))
                    values.add(attributes.getValue(i));
            }
    }
}
