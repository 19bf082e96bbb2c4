/*
 * Holds a tag, a zcode and an attribute string and turns the three into one DOM element through
 * MetadataElementFactory. SemanticPairCollection calls getSemanticPairElement for each pair it
 * holds.
 */
package com.esri.aims.mtier.model.metadata.publish;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;

import org.w3c.dom.Element;

public class SemanticPair
{
    /**
     * All three fields start null and are passed to the factory unchanged, whether or not their
     * setters were called.
     */
    private String tag = null;
    private String zcode = null;
    private String attribute = null;
    
    public SemanticPair() {}
    
    public String getTag()
    {
        return tag;
    }
    
    public String getZcode()
    {
        return zcode;
    }
    
    public String getAttribute()
    {
        return attribute;
    }
    
    public void setTag(String newTag)
    {
        tag = newTag;
    }
    
    public void setZcode(String newZcode)
    {
        zcode = newZcode;
    }
    
    public void setAttribute(String newAttribute)
    {
        attribute = newAttribute;
    }
    
    public Element getSemanticPairElement() throws AXLAttributeException
    {
        return MetadataElementFactory.createSemanticPairElement(tag, zcode, attribute);
    }
}
