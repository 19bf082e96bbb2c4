package com.esri.wfs;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 *  Reply for a REQUEST value that is not supported
 */
public class InvalidRequestValue implements Reply {
	private ExceptionReply errorReply;

	public InvalidRequestValue (ExceptionReply errorReply) {
		this.errorReply = errorReply;
	}

	/**
	 *  write the error reply to the HttpServletResponse
	 *
	 *@param  response                HttpServletResponse object
	 *@exception  IOException         exception
	 *@exception  ServletException    exception
	 */
	public void writeTo(HttpServletResponse response)
	throws IOException, ServletException {

		errorReply.setErrorString(
				"Invalid WFS REQUEST, REQUEST Should be [GetCapabilities|DescribeFeatureType|GetFeature]");

		errorReply.writeTo(response);
	}
}
