package com.esri.wfs;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 *  This version is unsupported.
 */
public class UnsupportedVersion implements Reply {
	private ExceptionReply errorReply;
	private String version;

	public UnsupportedVersion (ExceptionReply errorReply, String version) {
		this.errorReply = errorReply;
	    this.version = version;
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
				"This version of the WFS protocol is unsupported.  " +
				"However, we do support version " + version +
				".  In order to negotiate an appropriate version, make a " + 
				"capabilities request.");
    		errorReply.writeTo(response);
	}
}
