/*
 * Describes one operation by its name, optional POST and GET endpoint strings and its parameters.
 * The parameter array is copied on the way in and on the way out, so no caller can later change
 * which parameters it holds.
 */
package com.esri.ogc.ows.impl;

import com.esri.ogc.ows.OWSOperation;
import com.esri.ogc.ows.OWSParameter;

public class OWSOperationImpl implements OWSOperation
{
    private final OWSParameter[] parameters;
    private final String name;
    private final String postEndpoint;
    private final String getEndpoint;
    /**
     * Caches the name's hash, with -1 meaning not yet computed.
     */
    private int hashCode = -1;

    public OWSOperationImpl (final String name,
                             final String postEndpoint, final String getEndpoint,
                             final OWSParameter[] parameters)
    {
        this.name = name;
        this.postEndpoint = postEndpoint;
        this.getEndpoint = getEndpoint;
        // Copying the array keeps later writes to the caller's array from reaching this operation.
        // A null array throws NullPointerException.
        this.parameters = new OWSParameter[parameters.length];
        System.arraycopy(parameters, 0, this.parameters, 0, parameters.length);
    }

    public OWSOperationImpl (final String name, final OWSParameter[] parameters)
    {
        // Both endpoints stay null in this form.
        this(name, null, null, parameters);
    }

    public String getName ()
    {
        return this.name;
    }

    /**
     * Returns the first parameter whose name equals the argument exactly, or null if none does.
     * Each stored parameter must have a non-null name.
     */
    public OWSParameter getParameter (final String name)
    {
        OWSParameter param = null;
        for (int i = 0; i < parameters.length; i++)
        {
            if (parameters[i].getName().equals(name))
            {
                param = parameters[i];
                break;
            }
        }
        return param;
    }

    public OWSParameter[] getParameters ()
    {
        final OWSParameter[] parameters = new OWSParameter[this.parameters.length];
        System.arraycopy(this.parameters, 0, parameters, 0, this.parameters.length);
        return parameters;
    }

    public String getPostEndpoint ()
    {
        return this.postEndpoint;
    }
    
    public String getGetEndpoint ()
    {
        return this.getEndpoint;
    }

    public String toString ()
    {
        return this.name;
    }
    
    /**
     * The hash comes from the name alone.
     */
    public int hashCode ()
    {
        if (-1 == hashCode)
            hashCode = name.hashCode();
        return hashCode;
    }
}
