package com.esri.csw.xml;

import javax.xml.transform.SourceLocator;
import javax.xml.transform.TransformerException;

/**
This wraps an exception originating in the XSL engine and provides a report with the message, line and column
of that exception.
 */
public class XslException extends Exception {

	private final TransformerException tex;
	
	public XslException (TransformerException e) {
		super(e);
		tex = e;
	}
	
	public XslException (Exception e) {
		super(e);
		tex = null;
	}
	
	/**
	 * Returns null when the wrapped exception is not a TransformerException; line and column are
	 * -1 when no locator is known.
	 */
	public String getReport () {
		String out = null;
		
		if (null != tex) {
			SourceLocator loc = tex.getLocator();
			int x, y;
			
			x = y = -1;
			
			if (null != loc) {
				x = loc.getColumnNumber();
				y = loc.getLineNumber();
			}
			
			out = tex.getMessage() + "\nline = " + y + "\ncol = " + x;
		}
		
		return out;
	}
}
