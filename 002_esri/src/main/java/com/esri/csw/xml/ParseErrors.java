/*
 * Collects each warning, error and fatal error a SAX parser reports instead of throwing, and as an
 * Exception itself it can be thrown with all of them as its message.
 */
package com.esri.csw.xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class ParseErrors extends Exception implements ErrorHandler {

    private final List exceptions;
    private final String schema;

    public ParseErrors(String schema) {
        this.schema = schema;
        this.exceptions = new ArrayList();
    }

    public ParseErrors() {
        this.schema = "unknown schema";
        this.exceptions = new ArrayList();
    }

    /**
     * A copy in arrival order, empty when nothing was reported.
     */
    public SAXParseException[] getErrors(){
      return (SAXParseException[]) exceptions.toArray(new SAXParseException[0]);
    }

    public void error(SAXParseException exception){
      exceptions.add(exception);
    }

    /**
     * Not rethrown, so whether parsing goes on after a fatal error is up to the parser.
     */
    public void fatalError(SAXParseException exception){
      exceptions.add(exception);
    }

    public void warning(SAXParseException exception) {
      exceptions.add(exception);
    }

    public String getMessage(){
      // One line per collected exception, each ending in a newline; the empty string when there
      // are none.
      StringWriter s = new StringWriter();
      for(Iterator i = exceptions.iterator(); i.hasNext();){
        Exception e = (Exception)i.next();
        s.write(e.getMessage());
        s.write("\n");
      }
      return s.toString();
    }

    public String getSchema(){
        return schema;
    }
}
