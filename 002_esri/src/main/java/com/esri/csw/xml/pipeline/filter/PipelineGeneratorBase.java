package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.util.xml.state.SAXState;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

/**
 * Provides an abstract class defaulting the parse methods to a pre-defined
 * XMLReader implementation.
 * 
 */
public abstract class PipelineGeneratorBase extends PipelineFilterBase
        implements LexicalHandler, PipelineGenerator {

    /** default XMLReader */
    protected static XMLReader defaultReader = SAXState.newReader();

    // -----------------------------------------------------
    // here are implementations of the PipelineGeneratorBase
	// -----------------------------------------------------

	/**
	 * Ignores the source and calls {@link #parse()}.
	 * @throws SAXException
	 * @throws IOException
	 * @see org.xml.sax.XMLReader#parse(org.xml.sax.InputSource)
	 */
	public final void parse(InputSource input) throws SAXException, IOException {
		// The source is ignored; each generator draws its input from the pipeline context or
		// another fixed source.
		parse();
	}

	/**
	 * Ignores the system id and calls {@link #parse()}.
	 * @throws SAXException
	 * @throws IOException
	 * @see org.xml.sax.XMLReader#parse(java.lang.String)
	 */
	public final void parse(String systemId) throws SAXException, IOException {
		parse();
	}

	/**
	 * Subclasses produce the whole event stream here, calling startDocument and endDocument
	 * themselves.
	 */
	public abstract void parse() throws SAXException, IOException;

    // -----------------------------------------------------
    // here are implementations of the LexicalHandler methods;
    //   they ignore anything they receive.
    // -----------------------------------------------------

    public void startDTD(String name,String pubId,String sysId) {
    }

    public void endDTD() {
    }

    public void startEntity(String name) {
    }

    public void endEntity(String name) {
    }

    public void startCDATA() {
    }

    public void endCDATA() {
    }

    public void comment(char[] ch,int start,int length) {
    }

    // -----------------------------------------------------
    // here are implementations of the XMLReader methods 
    //   that indicate the delegation of setting properties
    // -----------------------------------------------------

    /**
     * Delegates all property lookups to the shared default reader.
     * @param name the property.
     * @return the object for that name.
     * @throws org.xml.sax.SAXNotRecognizedException
     * @throws org.xml.sax.SAXNotSupportedException
     * @see org.xml.sax.XMLReader#getProperty(String)
     */
    public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
        // Answers come from the shared reader, not from whatever reader actually produces this
        // generator's events.
        return defaultReader.getProperty(name);
    }

    /**
     * Delegates all property specifications to the shared default reader.
     * @param name the name of the property.
     * @param value its object value.
     * @throws org.xml.sax.SAXNotRecognizedException
     * @throws org.xml.sax.SAXNotSupportedException
     * @see org.xml.sax.XMLReader#setProperty(String, Object)
     */
    public void setProperty(String name,Object value) throws SAXNotRecognizedException,SAXNotSupportedException {
        defaultReader.setProperty(name,value);
    }

    /**
     * Delegates all feature assignments to the shared default reader.
     * @param name the feature name.
     * @param value the new value for that feature.
     * @throws org.xml.sax.SAXNotRecognizedException
     * @throws org.xml.sax.SAXNotSupportedException
     * @see org.xml.sax.XMLReader#setFeature(String, boolean)
     */
    public void setFeature(String name,boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
        defaultReader.setFeature(name,value);
    }

    /**
     * Delegates all feature lookups to the shared default reader.
     * @param name the feature name.
     * @return <code>true</code> if the feature is set, <code>false</code> otherwise.
     * @throws org.xml.sax.SAXNotRecognizedException
     * @throws org.xml.sax.SAXNotSupportedException
     * @see org.xml.sax.XMLReader#getFeature(String)
     */
    public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
        return defaultReader.getFeature(name);
    }

}
