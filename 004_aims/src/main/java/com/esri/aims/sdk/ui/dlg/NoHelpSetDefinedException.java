package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.Resource;

/**
 * Exception signalling that no <code>HelpSet</code> is defined.
 */
public class NoHelpSetDefinedException extends Exception {
	
	/**
	 * Constructor: object returns a human readable description of the exception.
	 */
	public NoHelpSetDefinedException() {
		// The message comes from the resource bundle, so it follows the current locale.
		super( Resource.formatMessage0("NoHelpSetDefinedException") );
	}
	
}
