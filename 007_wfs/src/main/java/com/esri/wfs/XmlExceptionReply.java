/*
 * Writes an error as an OGC ServiceExceptionReport XML document, either to a servlet response or
 * to a given PrintWriter. The setters store the message, code and locator, and a writeTo call then
 * emits them. Code and locator appear as attributes only when they are non-empty.
 */
package com.esri.wfs;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XmlExceptionReply implements ExceptionReply {
  
	protected String _errorString;
    private String code;
    private String locator;

    /**
     * The request is ignored, and no state changes.
     */
    public void setParameter (HttpServletRequest request) {
    }

    public void setErrorString  (String errorString) {
        _errorString = errorString;
    }

    public void setCodeString  (String codeString) {
        this.code = codeString;
    }

    public void setLocatorString  (String locatorString) {
        this.locator = locatorString;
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
        
    	response.setContentType("text/xml");
        // Encodes as UTF-8 to match the XML declaration. The content type itself names no charset.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"));
        
        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writer.println("<ServiceExceptionReport version=\"1.2.0\" xmlns=\"http://www.opengis.net/ogc\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" >");
        
        writer.print("<ServiceException ");

        //add the code and locator when they are provided
        if ((code != null) && code.length() > 0)
        	writer.print("code=\"" + code + "\" ");
		// An empty or null locator leaves out the attribute entirely.
		if ((locator != null) && locator.length() > 0)
        	writer.print("locator=\"" + locator + "\" ");
        
        writer.println(">");
        // The message is written as given, and one that was never set prints as "null".
        writer.println(_errorString);
        writer.println("</ServiceException>");
        writer.println("</ServiceExceptionReport>");
      
		// Closing the writer also closes the response output stream, so nothing more can be
		// written to this response.
		writer.close();

       
    }
    
    /**
     *  write the error reply to the given PrintWriter and close it
     *
     *@param  writer                  PrintWriter object
     *@exception  IOException         exception
     *@exception  ServletException    exception
     */
    public void writeTo(PrintWriter writer) 
    throws IOException, ServletException {
      
        
        // Produces the same document as the response version, but the caller's writer sets the
        // encoding, and that writer is closed at the end.
        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writer.println("<ServiceExceptionReport version=\"1.2.0\" xmlns=\"http://www.opengis.net/ogc\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" >");
        
        writer.print("<ServiceException ");

        //add the code and locator when they are provided
        if ((code != null) && code.length() > 0)
        	writer.print("code=\"" + code + "\" ");
		if ((locator != null) && locator.length() > 0)
        	writer.print("locator=\"" + locator + "\" ");
        
        writer.println(">");
        writer.println(_errorString);
        writer.println("</ServiceException>");
        writer.println("</ServiceExceptionReport>");
      
		writer.close();

       
    }

}
