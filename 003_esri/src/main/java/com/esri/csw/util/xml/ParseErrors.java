package com.esri.csw.util.xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Accumulates issues during a SAX parse by tracking ParseExceptions as they
 * occur. The ParseError should then be associated with the component/source
 * being parsed (i.e. the schema).
 */
public class ParseErrors extends Exception implements ErrorHandler {

    /**
     * Holds warnings, errors and fatal errors alike in arrival order, so having entries does not
     * by itself mean the parse failed.
     */
    private final List exceptions;
    private final String schema;

    /**
     * Initialize with a schema which gives some context to these parse errors.
     *
     * @param schema The name or id of the schema these errors apply to.
     */
    public ParseErrors(String schema) {
        this.schema = schema;
        exceptions = new ArrayList();
    }

    /**
     * Initialize with an unknown schema.
     */
    public ParseErrors() {
        this.schema = "unknown schema";
        exceptions = new ArrayList();
    }

    /**
     * Retrieve an array of sax parser exceptions that were caught during parsing.
     *
     * @return The collected exceptions.
     */
    public SAXParseException[] getErrors() {
        // Returns a new array, so changing it does not change the collected list.
        return (SAXParseException[]) exceptions.toArray(new SAXParseException[0]);
    }

    /**
     * Called for all error events.
     *
     * @param ex The ParseException.
     */
    public void error(SAXParseException ex) {
        exceptions.add(ex);
    }

    /**
     * Called for all fatal errors.
     *
     * @param ex The ParseException.
     */
    public void fatalError(SAXParseException ex) {
        // Nothing is thrown here, so whether the parse stops after a fatal error is up to the
        // parser.
        exceptions.add(ex);
    }

    /**
     * Called for all warnings.
     *
     * @param ex The ParseException.
     */
    public void warning(SAXParseException ex) {
        exceptions.add(ex);
    }

    /**
     * Simple human readable message containing all of the parse errors collected.
     *
     * @return All of the collected error messages.
     */
    public String getMessage() {
        // Each message goes on its own line; with no errors collected the result is an empty
        // string, never null.
        StringWriter sw = new StringWriter();
        Exception tmp;
        Iterator it = exceptions.iterator();

        while (it.hasNext()) {
            tmp = (Exception) it.next();
            sw.write(tmp.getMessage());
            sw.write("\n");
        }

        return sw.toString();
    }

    /**
     * Returns the name/id of the schema given in the initializer.
     *
     * @return The name/id of the schema.
     */
    public String getSchema() {
        return this.schema;
    }
}
