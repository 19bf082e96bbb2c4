package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

import java.util.LinkedList;

/**
 * Renderer whose value map is kept as child nodes of this element; the private fields are not read
 * by any accessor, so the DOM children are the only state that counts.
 */
public class ValueMapRendererElement extends RendererElement {

    public static final String TagName = "VALUEMAPRENDERER";

    //LOOKUPFIELD
    private String lookUpFieldName;
    //VALUEMAP
    private ExactElement[] exacts;
    private RangeElement[] ranges;
    private OtherElement other;

    /**
     * @return Returns all child elements that are value map definitions (exact, range or other).
     */
    public ValueMapElement[] getValueMap()
    {
        // Keeps document order and mixes exact, range and other entries, unlike getRanges and
        // getExacts, which each return one kind.
        ElementNode[] children = Util.getChildNodes(this);
        LinkedList list = new LinkedList();
        int counter = 0;
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof ValueMapElement)
            {
                counter++;
                list.add(children[i]);
            }
        }
        // The array is sized from the counted matches so toArray fills it in place and returns no
        // larger copy.
        ValueMapElement[] valuemaps = new ValueMapElement[counter];
        list.toArray(valuemaps);
        return valuemaps;
    }

    /**
     * @return Returns (if existing) the OTHER element of the value map definition.
     */
    public OtherElement getOther()
    {
        // Matches by tag-name suffix, so any tag ending in OTHER counts; the cast throws
        // ClassCastException if that child is not an OtherElement.
        return (OtherElement) Util.getFirstChildNodeByTagNameSuffix(this, "OTHER");
    }

    /**
     * @param other    Sets the OTHER element, replacing the existing one if there is one.
     */
    public void setOther( OtherElement other )
    {
        // Passes the current OTHER as the node to replace, so at most one OTHER child is kept
        // through this setter.
        Util.replaceChild(this, other, getOther());
    }

    /**
     * @return Returns the RANGE definitions of the value map.
     */
    public RangeElement[] getRanges()
    {
        // Matches the exact tag RANGE; a child with that tag that is not a RangeElement makes the
        // cast below throw.
        ElementNode[] nodes = Util.getChildNodesByTagName(this, "RANGE");
        RangeElement[] ranges = new RangeElement[nodes.length];
        for (int i = 0; i < ranges.length; i++)
        {
            ranges[i] = (RangeElement) nodes[i];
        }
        return ranges;
    }

    /**
     * @param range Adds a single RANGE definition to the list of value map range definitions.
     */
    public void addRange( RangeElement range )
    {
        // Appends after existing children without checking for duplicates, so the same range may
        // appear twice.
        Util.appendChild(this, range);
    }

    /**
      * @return Returns the EXACT definitions of the value map.
      */
     public ExactElement[] getExacts()
     {
         // Matches the exact tag EXACT; the result is empty, not null, when there are none.
         ElementNode[] nodes = Util.getChildNodesByTagName(this, "EXACT");
         ExactElement[] exacts = new ExactElement[nodes.length];
         for (int i = 0; i < exacts.length; i++)
         {
             exacts[i] = (ExactElement) nodes[i];
         }
         return exacts;
     }

     /**
      * @param exact Adds a single EXACT definition to the list of value map exact definitions.
      */
     public void addExact( ExactElement exact )
     {
         Util.appendChild(this, exact);
     }

    /**
     * @return Returns the lookupfield attribute, the column on which the mapping is based.
     */
    public String getLookUpField()
    {
        return getAttribute("lookupfield");
    }

    /**
     * @param field Sets the lookupfield attribute, the column on which the mapping is based.
     */

    public void setLookUpField( String field )
    {
        setAttribute("lookupfield", field);
    }


}//end class
