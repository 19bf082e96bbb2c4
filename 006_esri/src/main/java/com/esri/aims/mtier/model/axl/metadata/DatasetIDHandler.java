/*
 * Gathers the docid attribute of each DATASET_ID element during a SAX parse and returns them as an
 * int array in document order.
 */
package com.esri.aims.mtier.model.axl.metadata;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DatasetIDHandler extends DefaultHandler {
    private java.util.Vector docIds = new java.util.Vector();
    
    public int[] getDocIDs() {
        // Unboxes into a new array sized to the current count; a parse with no ids gives a
        // zero-length array.
        int[] ret = new int[docIds.size()];
        for(int i = 0; i < ret.length; i++)
            ret[i] = ((Integer)docIds.elementAt(i)).intValue();
        
        return ret;
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if(localName != null && localName.equals("DATASET_ID"))
            for(int i = 0; i < attributes.getLength(); i++) {
                if(attributes.getLocalName(i).equals("docid"))
                    docIds.add(new Integer(attributes.getValue(i)));
            }
    }
}
