/*
 * Formats the given text under the ValidationMessageException resource key and passes it to
 * ValidationException, which formats it once more under its own key.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

public class ValidationMessageException extends ValidationException	
{
public ValidationMessageException(String m)
{
	super(Resource.formatMessage1("ValidationMessageException",m));
} 
public String getMessageString()
{
	return Resource.formatMessage0("ValidationMessageException");
} 
}
