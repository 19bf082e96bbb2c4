/*
 * Gathers MetadataRelationship objects in two separate lists, one for children and one for
 * siblings, and converts each list into an array of DOM elements on request. Publish passes a
 * whole collection into its relationship add and delete requests.
 */
package com.esri.aims.mtier.model.metadata.publish;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import java.util.Vector;

import org.w3c.dom.Element;

public class MetadataRelationshipCollection
{
    /**
     * Both lists start empty, so the element getters return zero-length arrays until something is
     * added. Entries are stored untyped and cast back to MetadataRelationship when read.
     */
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
    
    /**
     * The array matches the child list index for index. A relationship whose element cannot be
     * built leaves null in its slot instead of being dropped, so the array may contain nulls.
     */
    public Element[] getMetadataChildElements()
    {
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
        }
        return elements;
    }
    
    /**
     * Works like the child getter but builds sibling elements. With three siblings where only the
     * second throws AXLAttributeException, the result is element, null, element.
     */
    public Element[] getMetadataSiblingElements()
    {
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
        }
        return elements;
    }
}
