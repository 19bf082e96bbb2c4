package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A ValueQueryCollection holds 0 to n ValueQuery objects for use in a query filter for a metadata search.
 */
public class ValueQueryCollection implements Serializable
{

    private Vector valueQueries = null;

    /**
     * Creates a ValueQueryCollection with no ValueQuery objects.
     */
    public ValueQueryCollection()
    {
        valueQueries = new Vector();
    }

    /**
     * Adds a ValueQuery to the collection.
     *
     * @param valueQuery ValueQuery to add to the collection.
     * @return If the ValueQuery added to the collection successfully.
     */
    public boolean addValueQuery( ValueQuery valueQuery )
    {
        return valueQueries.add( valueQuery );
    }

    /**
     * Returns the number of ValueQuery objects in the collection.
     *
     * @return The number of ValueQueries in the collection.
     */
    public int size()
    {
        return valueQueries.size();
    }

    /**
     * Returns an array containing the elements of all the ValueQueries in the collection.
     * An entry is null where its ValueQuery could not build an element.
     *
     * @return An array containing the elements of all the ValueQuerys in the collection.
     */
    public Element[] getValueQueryElements()
    {
        Element[] elements = new Element[ valueQueries.size() ];

        /* loop through and construct valueQueryElements for all the ValueQuery objects in the collection */

        for( int i = 0; i < elements.length; i++ )
        {
            try
            {
                elements[ i ] = (( ValueQuery ) valueQueries.get( i ) ).getValueQueryElement();
            }
            catch( AXLAttributeException e )
            {
                elements[ i ] = null;
            }
        }

        return elements;
    }
}
