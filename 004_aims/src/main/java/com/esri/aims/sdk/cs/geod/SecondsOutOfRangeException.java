package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
 Type: SecondsOutOfRangeException
 Description: An exception for something is wrong with seconds.
 */
public class SecondsOutOfRangeException extends ValidationException {

	public SecondsOutOfRangeException () {
		super(Resource.formatMessage0("SecondsOutOfRangeException"));
	}

	public String getMessageString() {
		return Resource.formatMessage0("SecondsOutOfRangeException");
	}
}
