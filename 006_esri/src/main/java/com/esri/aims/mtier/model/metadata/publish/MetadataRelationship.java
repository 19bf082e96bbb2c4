/*
 * Holds one related document's id and turns it into either a child or a sibling XML element
 * through MetadataElementFactory. MetadataRelationshipCollection calls these two getters when it
 * builds relationship requests.
 */
package com.esri.aims.mtier.model.metadata.publish;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;

import org.w3c.dom.Element;

public class MetadataRelationship
{
    /**
     * Stays null until setDocID is called, and both element getters pass it to the factory as it
     * is.
     */
    private String docId = null;
    
    public MetadataRelationship() {}
    
    public String getDocID()
    {
        return docId;
    }
    
    public void setDocID(String newDocID)
    {
        docId = newDocID;
    }
    
    public Element getMetadataChildElement() throws AXLAttributeException
    {
        return MetadataElementFactory.createMetadataChildElement(docId);
    }
    
    public Element getMetadataSiblingElement() throws AXLAttributeException
    {
        return MetadataElementFactory.createMetadataSiblingElement(docId);
    }
}
