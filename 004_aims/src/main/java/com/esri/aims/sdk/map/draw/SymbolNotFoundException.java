package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.util.Resource;

/**
 * <code>SymbolNotFoundException</code> signals that a symbol could not be found.
 */
public class SymbolNotFoundException extends Exception
{
    /**
     * The message comes from the resource key SymbolNotFoundException, formatted with no
     * arguments.
     */
    public SymbolNotFoundException()
    {
	    super(Resource.formatMessage0("SymbolNotFoundException"));
    }
}
