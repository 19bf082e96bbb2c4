package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
 Type: RangeValidationException
 Description: An exception for values that fail range validation.
 */
public class RangeValidationException extends ValidationException {

	/**
	 * The text comes from the resource key of this class name, the same one the constructor uses.
	 */
	public String getMessageString() {
		return Resource.formatMessage0("RangeValidationException");
	}

	public RangeValidationException() {
		super (Resource.formatMessage0("RangeValidationException"));
	}
}
