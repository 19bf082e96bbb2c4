/*
 * Builds a namespaced XML document describing the current HTTP request, using the
 * HttpServletRequest stored in the pipeline context under "httpRequest". parse only calls
 * generate, which sends one SAX document downstream: a root "request" element carrying the request
 * URI as its "target" attribute, then one "header" element per header and one "parameter" element
 * per parameter name. The private helpers start, end and data wrap the superclass SAX calls. They
 * give every element the fixed URI and a "req:"-qualified name. Attributes are staged in one
 * shared AttributesImpl that start empties after each element.
 */
package com.esri.csw.xml.pipeline.filter;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Parses, or transforms into SAX events, information from the HTTP request
 * available to the Servlet.
 * 
 */

public class RequestGenerator extends PipelineGeneratorBase {

    // -----------------------------------------------------
    // instance data
    // -----------------------------------------------------

	public final String PREFIX = "req";
	public final String URI = "http://www.esri.com/metadata/http-request/";

	// -----------------------------------------------------
    // instance constructor(s)
    // -----------------------------------------------------

	public RequestGenerator() {
        // nothing here
	}
    
    // -----------------------------------------------------
    // ----- implement PipelineGeneratorBase
    // -----------------------------------------------------

    /**
     * Generates the SAX events describing the HTTP request.
     */
	public void parse() throws SAXException{
		generate();
	}

	public void generate() throws SAXException {
		// The key is "httpRequest", under which CSWServlet stores the request.
		HttpServletRequest request = (HttpServletRequest) getPipelineContext()
				.getParameter("httpRequest");
		// throwPipelineException always throws, so a missing request never reaches the
		// dereferences below.
		if (null == request) {
			super
			.throwPipelineException("Expecting parameter 'httpRequest' to be set for RequestGenerator.");
		}

		super.startDocument();
		super.startPrefixMapping(PREFIX, URI);
		AttributesImpl atts = new AttributesImpl();
		attribute(atts, "target", request.getRequestURI());
        start("request",atts);
        // atts was cleared by the previous start, so requestHeaders carries no attributes; only
        // request gets "target".
        start("requestHeaders",atts);
        Enumeration names = request.getHeaderNames();
        while(names.hasMoreElements()) {
            String name = (String) names.nextElement();
            attribute(atts, "name", name);
            start("header",atts);
            data(request.getHeader(name));
            end("header");
        }
        end("requestHeaders");
        
        start("requestParameters",atts);
        names = request.getParameterNames();
        while(names.hasMoreElements()) {
            String name = (String) names.nextElement();
            attribute(atts, "name", name);
            start("parameter",atts);
            String[] values = request.getParameterValues(name);
            // A null value array still produces an empty parameter element rather than skipping
            // the name.
            if(values != null) {
                for (int i = 0; i < values.length; i++) {
                    start("value",atts);
                    data(values[i]);
                    end("value");
                }
            }
            end("parameter");
        }
        end("requestParameters");
        end("request");
        // Closed after the root element, pairing with the startPrefixMapping made before it.
        super.endPrefixMapping(PREFIX);
        super.endDocument();
    }

    private void attribute(AttributesImpl a,String name,String value) {
		a.addAttribute("", name, name, "CDATA",value);
    }

    private void start(String qual,AttributesImpl a) throws SAXException {
		super.startElement(URI, qual, PREFIX+":"+qual, a);
        // Clearing here scopes each attribute() call to exactly the next element started.
        a.clear();
    }

    private void end(String qual) throws SAXException {
		super.endElement(URI, qual, PREFIX+":"+qual);
    }

    private void data(String s) throws SAXException {
		super.characters(s.toCharArray(), 0, s.length());
    }

}
