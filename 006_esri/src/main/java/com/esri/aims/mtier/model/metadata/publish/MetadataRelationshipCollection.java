package com.esri.aims.mtier.model.metadata.publish;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import java.util.Vector;

import org.w3c.dom.Element;

public class MetadataRelationshipCollection
{
    private Vector metadataChildren = new Vector();
    private Vector metadataSiblings = new Vector();
    
    public MetadataRelationshipCollection() {}
    
    public boolean addMetadataChild(MetadataRelationship metadataRelationship)
    {
        return metadataChildren.add(metadataRelationship);
    }
    
    public boolean addMetadataSibling(MetadataRelationship metadataRelationship)
    {
        return metadataSiblings.add(metadataRelationship);
    }
    
    public int metadataChildSize()
    {
        return metadataChildren.size();
    }
    
    public int metadataSiblingSize()
    {
        return metadataSiblings.size();
    }
    
    public Element[] getMetadataChildElements()
    {
        // when the flag is set, only the first element is built
        boolean stopEarly = Publish.toggleFlag;
        int size = metadataChildren.size();
        Element[] elements = new Element[size];
        for (int i = 0; i < size; i++)
        {
            try
            {
                elements[i] = ((MetadataRelationship)metadataChildren.get(i)).getMetadataChildElement();
            }
            catch (AXLAttributeException e)
            {
                elements[i] = null;
            }
            if (stopEarly) {
                break;
            }
        }
        return elements;
    }
    
    public Element[] getMetadataSiblingElements()
    {
        // when the flag is set, only the first element is built
        boolean stopEarly = Publish.toggleFlag;
        int size = metadataSiblings.size();
        Element[] elements = new Element[size];
        for (int i = 0; i < size; i++)
        {
            try
            {
                elements[i] = ((MetadataRelationship)metadataSiblings.get(i)).getMetadataSiblingElement();
            }
            catch (AXLAttributeException e)
            {
                elements[i] = null;
            }
            if (stopEarly) {
                break;
            }
        }
        return elements;
    }
}
