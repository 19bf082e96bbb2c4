/*
 * Names a request parameter and holds its allowed values, copied in and out as arrays. Each
 * containsValue overload tests every stored value's equals against the argument, so strings and
 * type names can be checked without wrapping. The NsLookup form tries the text first as a literal
 * and then as a type name built by the shared OWSFactory, and returns a new param value for
 * whichever form matched.
 */
package com.esri.ogc.ows.impl;

import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSParameter;
import com.esri.ogc.ows.OWSTypeName;
import com.esri.ogc.util.NsLookup;

public class OWSParameterImpl implements OWSParameter
{
    /**
     * The factory is fetched once, when the class loads, and shared by all instances.
     */
    private static final OWSFactory ows = OWSFactory.getInstance();

    private final String name;
    private final OWSParamValue[] values;
    private int hashCode = -1;

    public OWSParameterImpl (final String name, final OWSParamValue[] values)
    {
        this.name = name;
        this.values = new OWSParamValue[values.length];
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    public String getName ()
    {
        return this.name;
    }
    
    public OWSParamValue[] getValues ()
    {
        final OWSParamValue[] array = new OWSParamValue[this.values.length];
        System.arraycopy(this.values, 0, array, 0, this.values.length);
        return array;
    }

    public boolean containsValue (final OWSParamValue value)
    {
        return _containsValue(value);
    }

    public boolean containsValue (final OWSTypeName name)
    {
        return _containsValue(name);
    }

    public boolean containsValue (final String value)
    {
        return _containsValue(value);
    }
    
    /**
     * Values from the NsLookup will only be matched to OWSParamValues which
     * are of type OWSTypeName.
     */
    public OWSParamValue containsValue (final NsLookup lookup, final String value)
    {
        // A literal match wins over a type-name match; null means neither matched.
        final OWSParamValue param;
        if (_containsValue(value))
            param = ows.createParamValue(value);
        else
        {
            // This is reached only when the literal test fails; how value is resolved against the
            // lookup is left to the factory.
            final OWSTypeName typeName = ows.createTypeName(lookup, value);
            if (_containsValue(typeName))
                param = ows.createParamValue(typeName);
            else
                param = null;
        }
        return param;
    }

    /**
     * Stops at the first match; an empty value array gives false.
     */
    private boolean _containsValue (final Object value)
    {
        boolean containsValue = false;
        for (int i = 0; i < values.length; i++)
        {
            if (values[i].equals(value))
            {
                containsValue = true;
                break;
            }
        }
        return containsValue;
    }
    
    public String toString ()
    {
        return "[OWS Param] name=" + name;
    }
    
    /**
     * The hash comes from the name only and is cached, with -1 meaning not yet computed; the name
     * must be non-null.
     */
    public int hashCode ()
    {
        if (-1 == hashCode)
            hashCode = name.hashCode();
        return hashCode;
    }
}
