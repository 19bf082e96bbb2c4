package com.esri.wfs;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 *  The request is empty
 */
public class NoRequestParameter implements Reply {
	private ExceptionReply errorReply;

	public NoRequestParameter (ExceptionReply errorReply) {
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
				"Missing mandatory REQUEST parameter. Possibilities are {capabilities|GetCapabilities|map|GetMap|feature_info|GetFeatureInfo}");

		errorReply.writeTo(response);
	}
}
