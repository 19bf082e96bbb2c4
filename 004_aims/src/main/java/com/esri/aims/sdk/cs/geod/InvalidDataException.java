/*
 * A validation exception whose message comes from the resource text under the key
 * InvalidDataException, both when built and from getMessageString.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
Thrown when validation of geodetic parameters failed.

*/


public class InvalidDataException extends ValidationException
{

	public InvalidDataException()
	{
		super(Resource.formatMessage0("InvalidDataException"));
	}

	public String getMessageString()
	{
		return Resource.formatMessage0("InvalidDataException");
	}
}
