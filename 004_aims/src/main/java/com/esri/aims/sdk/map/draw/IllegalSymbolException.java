/*
 * Checked IOException whose message is looked up from resources under the IllegalSymbolException
 * key.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

public class IllegalSymbolException extends IOException {

    public IllegalSymbolException() { 
	super(Resource.formatMessage0("IllegalSymbolException"));
    }

}
