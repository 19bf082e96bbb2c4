package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
 * The <code>ValidationException</code> class puts out a helpfull set of error
 * messages when a problem situation occurs.
 */ 
public class ValidationException extends Exception
{
public ValidationException()
{
	super(Resource.formatMessage0("ValidationException"));
}
public ValidationException(String m)
{
	super(Resource.formatMessage1("ValidationException",m));
} 
/**
 * Returns the generic text without the detail passed to the constructor.
 */
public String getMessageString()
{
	return Resource.formatMessage0("ValidationException");
} 
}
