/*
 * Contract for a response object that writes itself to a servlet response.
 */
package com.esri.wfs;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public interface Reply {

	void writeTo (HttpServletResponse response)
	throws IOException, ServletException;
}
