/*
 * Reads the validate attribute of CONTENT_INFO elements from a SAX parse into one flag that the
 * caller reads afterwards.
 */
package com.esri.aims.mtier.model.axl.metadata;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentInfoHandler extends DefaultHandler {
    private boolean validation = true;
    
    public boolean getValidation() {
        return validation;
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if(localName != null && localName.equals("CONTENT_INFO"))
            for(int i = 0; i < attributes.getLength(); i++) {
                if(attributes.getLocalName(i).equals("validate"))
                    validation = Boolean.valueOf(attributes.getValue(i)).booleanValue();
            }
    }
}
