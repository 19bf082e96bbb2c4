package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
 * An exception thrown when a calculation fails.
 */
public class CalculationException extends Exception {
	
	/**
	 * The message comes from the resource key "CalculationException" and carries no details of the
	 * failure.
	 */
	public String getMessageString() {
		return Resource.formatMessage0( "CalculationException" );
	}
}
