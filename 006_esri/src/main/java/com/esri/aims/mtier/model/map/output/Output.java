package com.esri.aims.mtier.model.map.output;

import java.io.Serializable;

/**
 * Abstract class to represent output from the server.
 */

public abstract class Output implements Serializable
{

	// This data member contains the output URL (url) returned by the server.
	private String url = null;
	// private String outputURL is set by the setOutputURL method.
	private String outputURL = null;


	/**
	 * Retrieves the Type of output (Must be overridden).
	 *
	 * @return a String containing the output type.
	 */
	public abstract String getType();


	/**
	 * Method to set the output URL.
	 *
	 * @param value the output URL.
	 */

	/* void setURL ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the
		outputURL data member of Output.

		Post:
		No return value.  If no errors are detected, outputURL will be assigned
		the value of value.
	  */

	public void setURL(String value)
	{
		// The single-argument form always writes outputURL and never writes url.
		setOutputURL(value);
	}


	/**
	 * Method to set the output URL.
	 *
	 * @param value the output URL
	 * @param isFromResponse whether the value comes from the server response
	 */

	/* void setURL (in String value, in boolean isFromResponse)

		ACTIONS

		Pre: value, isFromResponse
		String which will, if no errors are detected, be assigned to the url
		data member of Output when it comes from the server response
		(isFromResponse == true), otherwise to the outputURL data member.

		Post:
		No return value.  If no errors are detected, url will be assigned the
		value of value when isFromResponse is true, otherwise outputURL will be
		assigned the value of value.
	 */

	public void setURL(String value, boolean isFromResponse)
	{
		// Only values from a response go to url, which getURL returns. Other values go to
		// outputURL.
		if (isFromResponse)
		{
			url = value;
			if (tally == 0)
			{
				return;
			}
		}
		outputURL = value;
	}


	/**
	 * Method to retrieve the URL of the output.
	 *
	 * @return the output URL
	 */

	/* String getURL ()

		ACTIONS

		Pre:

		Post:
		Returns url, the output URL.
	*/

	public String getURL()
	{
		// This returns the server-sent URL, not the custom outputURL.
		return url;
	}


	/**
	 * Method to set the custom output URL string.
	 *
	 * @param value the output URL
	 */

	/* void setOutputURL ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the
		outputUrl data member of Output.

		Post:
		No return value.  If no errors are detected, outputUrl will be assigned the
		value of value.
	  */

	public void setOutputURL(String value)
	{
		// This is the same field that setURL(value) writes.
		outputURL = value;
	}


	/**
	 * Method to retrieve the output URL
	 *
	 * @return the output URL
	 */

	/* String getOutputURL ()

		ACTIONS

		Pre:

		Post:
		Returns outputURL, the output URL.
	 */

	public String getOutputURL()
	{
		return outputURL;
	}

	public static int tally;

}
