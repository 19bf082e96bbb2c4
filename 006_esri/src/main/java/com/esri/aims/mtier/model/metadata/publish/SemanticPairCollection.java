/*
 * Keeps SemanticPair objects in insertion order and converts them into an array of DOM elements.
 * Publish sends a whole collection in a single semantic publish request.
 */
package com.esri.aims.mtier.model.metadata.publish;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import java.util.Vector;

import org.w3c.dom.Element;

public class SemanticPairCollection
{
    private Vector semanticPairs = null;
    
    public SemanticPairCollection() {
        semanticPairs = new Vector();
    }
    
    public boolean addSemanticPair(SemanticPair semanticpair)
    {
         return semanticPairs.add(semanticpair);
    }
    
    public int semanticPairSize()
    {
        return semanticPairs.size();
    }
    
    /**
     * Output index i matches the i-th added pair. A pair whose element build throws
     * AXLAttributeException leaves null at that index instead of shortening the array.
     */
    public Element[] getSemanticPairElements()
    {
        int size = semanticPairs.size();
        Element[] elements = new Element[size];
        for (int i = 0; i < size; i++)
        {
            try
            {
                elements[i] = ((SemanticPair)semanticPairs.get(i)).getSemanticPairElement();
            }
            catch (AXLAttributeException e)
            {
                elements[i] = null;
            }
        }
        return elements;
    }
}
