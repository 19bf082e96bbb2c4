package com.esri.csw.util.xml.state;

import com.esri.csw.util.xml.XMLReaderPool;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Records character data on demand and offers helpers for reading SAX attributes
 * and creating XMLReaders.
 */
public class SAXState extends XMLFilterImpl {
    /** a pass-through filter with no handlers set */
    public static final XMLFilterImpl VOID_FILTER = new XMLFilterImpl();
    /**
     * Only the initial capacity; the buffer grows as text is appended.
     */
    private static int BUFFER_SIZE = 16; 
	/**
	 * Reused across recordings; stopRecordingChars returns this same object, so the caller's copy
	 * changes on the next recording.
	 */
	private StringBuffer sb = new StringBuffer(BUFFER_SIZE);
    private boolean inChars = false;
    /**
     * Shared by all instances through the static borrow and return methods.
     */
    private static final XMLReaderPool readerPool = XMLReaderPool.getXMLReaderPool();
    /**
     * Null means the default reader from XMLReaderFactory; it is static, so setting it affects
     * every later newReader call.
     */
    private static String xmlReaderClassName = null;

    /**
     * Stops recording and empties the buffer so the instance can be reused for another document.
     */
    public void reset() {
    	this.inChars = false;
    	this.sb.setLength(0);
    }
    
    /**
     * remember all characters given
     */
    public final void startRecordChars() {
        startRecordChars(false);
    }
    /**
     * @param bOverWrite when true, keep the characters recorded so far
     */
    public final void startRecordChars(final boolean bOverWrite) {
        // With false the buffer is emptied; with true earlier text stays and new characters are
        // appended after it.
        if (false == bOverWrite) {
            this.sb.setLength(0);
        }
        this.inChars = true;
    }

    public final boolean isRecordingChars() {
        return this.inChars;
    }
    /**
     * @return the recorded characters, or null if not recording
     */
    public final StringBuffer stopRecordingChars() {
        // Stopping when not recording returns null, so callers can tell that nothing was captured
        // from empty text.
        if (this.inChars) {
            this.inChars = false;
            // The text is not cleared here; it stays until the next startRecordChars(false) or
            // reset.
            return this.sb;
        }
        
        return null;
    }
    /**
     * Re-report the recorded characters to the given handler.
     * 
     * @param handler
     * @throws SAXException
     */
    public final void stopRecordingChars(final ContentHandler handler) 
    throws SAXException {
        // Does nothing if not recording, so no empty characters event is sent.
        if (this.inChars) {
            this.inChars = false;
            String srcString = this.sb.toString();
            // The whole recorded text goes to the handler as a single characters event.
            handler.characters(srcString.toCharArray(), 0, srcString.length());
        }
    }

    /**
     * append directly into string buffer
     * @param str
     */
    public final void  characters(final String str) {
        // Characters that arrive while not recording are discarded.
        if (this.inChars) {
        	char[] chars = str.toCharArray();
            this.sb.append(chars, 0, chars.length);
        }
    }
    
    /**
     * Appends the character data while recording.
     *
     * @see org.xml.sax.ContentHandler#characters
     */
    public final void characters (char ch[], int start, int length)
	throws SAXException
    {
        if (this.inChars) {
        	// SAX may split one text node over several calls; appending keeps all the pieces.
        	this.sb.append(ch, start, length);
        }
    }

    /**
     * @param attributes	a SAX2 Attribute object passed from a startElement() method.
     * @param atts			Attribute list to perform search against
     * @return
     */
    public static final boolean hasAllAttributes(final Attributes attributes,
    								             final String[] atts) {
        // One scratch buffer is reused for every lookup; only presence is checked, and empty
        // values count as present.
        StringBuffer val = new StringBuffer();
        for (int i = 0; i < atts.length; i++) {
		    // Stops at the first missing attribute; an empty atts array returns true.
		    if (false == getAttribute(attributes, atts[i], val)) {
		        return false;
		    }
		}
		return true;
	}
    /**
     * @param attributes a SAX2 Attribute object passed from a startElement() method.
     * @param atts
     * @param vals
     * @return
     */
    public static final boolean getAllAttributes(final Attributes attributes,
								                 final String[] atts, final String[] vals) {
	    // On a false return, vals may already hold values for the attributes found before the
	    // missing one.
	    StringBuffer val = new StringBuffer();
	    for (int i = 0; i < atts.length; i++) {
		    if (false == getAttribute(attributes, atts[i], val)) {
		        return false;
		    }
		    // vals must be at least as long as atts.
		    vals[i] = val.toString();			
		}
		return true;
	}

    /**
     * @param attributes 	a SAX2 Attribute object passed from a startElement() method.
     * @param name			Attribute name to perform search against
     * @param value
     * @return
     */
    public static final boolean getAttribute(final Attributes attributes,
                                             final String name, 
                                             final StringBuffer value) {
		// Lookup by qualified name; it depends on the reader reporting qualified names.
		String v = attributes.getValue(name);
	    if (null != v) {
	        // The value buffer is left untouched when the attribute is missing.
	        value.setLength(0);
	        value.append(v);
	    	return true;
	    }
	    return false;
	}
	/**
	 * @param attributes
     * @param nsUri
	 * @param localName
	 * @param value
	 * @return
	 */
	public static final boolean getAttribute(final Attributes attributes,
		                            		 final String nsUri,
		                            		 final String localName, 
		                            		 final StringBuffer value) {
		// Namespace lookup; no-namespace attributes use an empty URI.
		String v = attributes.getValue(nsUri, localName);
		if (null != v) {
		    value.setLength(0);
		    value.append(v);
			return true;
		}
		return false;
	}
	
    /**
     * @param attributes 	a SAX2 Attribute object passed from a startElement() method.
     * @param name			Attribute name to perform search against
     * @param value
     * @return
     */
    public static final boolean getNonEmptyAttribute(final Attributes attributes,
                                             final String name, 
                                             final StringBuffer value) {
		String v = attributes.getValue(name);
	    if (null != v) {
	    	// An attribute with an empty value is treated like a missing one, and value is left
	    	// unchanged.
	    	if (0 < v.length()) {
	            value.setLength(0);
	            value.append(v);
		    	return true;
	    	}
	    }
	    return false;
	}
	/**
	 * @param attributes
     * @param nsUri
	 * @param localName
	 * @param value
	 * @return
	 */
	public static final boolean getNonEmptyAttribute(final Attributes attributes,
		                            		 final String nsUri,
		                            		 final String localName, 
		                            		 final StringBuffer value) {
		String v = attributes.getValue(nsUri, localName);
		if (null != v) {
	    	if (0 < v.length()) {
				value.setLength(0);
			    value.append(v);
				return true;
	    	}
		}
		return false;
	}
	
    /**
     * @param val
     * @return
     */
    public static final boolean isNonEmptyString(final String val) {
        return (null != val) && (0 < val.length());
    }
    /**
     * @param val
     * @return
     */
    public static final boolean isNonEmptyString(final StringBuffer val) {
        return (null != val) && (0 < val.length());
    }
	
    /**
     * Assigns the attribute at the index to value, or defaultVal if it is empty.
     * 
     * @param attributes a SAX2 Attribute object passed from a startElement() method.
     * @param index 	 the attribute index
     * @param value
     * @param defaultVal
     * @return the length of the assigned value
     */
    public static final int assignNonEmptyString(final Attributes attributes, 
			  final int index,
			  final StringBuffer value,
			  final String defaultVal) {
		// An index outside the list gives null, so the default is used.
		String val = attributes.getValue(index);
		if (isNonEmptyString(val)) {
			value.setLength(0);
		    value.append(val);
		}
		else {
		    // Empty and missing values both give the default; for example a default "1" returns
		    // length 1.
		    value.setLength(0);
		    value.append(defaultVal);
		}
		return value.length();
	}
    /**
     * @param attributes 	a SAX2 Attribute object passed from a startElement() method.
     * @param name 			Attribute name to perform search against
     * @param value 		receives the assigned value
     * @param defaultVal	used when the attribute is empty
     * @return	the length of the assigned value
     */
    public static final int assignNonEmptyString(final Attributes attributes, 
			  final String  name,
			  final StringBuffer value,
			  final String defaultVal) {
        String val = attributes.getValue(name);
		if (isNonEmptyString(val)) {
			value.setLength(0);
			value.append(val);
		}
		else {
		    value.setLength(0);
		    value.append(defaultVal);
		}
		return value.length();
	}
	
    /**
     * 
     * @param attributes
     * @param index
     * @param value
     * @return
     */
    public static final int assignNonEmptyString(final Attributes attributes, 
			  final int index,
			  final StringBuffer value) {
		String val = attributes.getValue(index);
		if (isNonEmptyString(val)) {
			value.setLength(0);
		    value.append(val);
		}
		else {
		    // Empty or missing leaves value empty and returns 0.
		    value.setLength(0);
		}
		return value.length();
	}
    /**
     * @param attributes
     * @param name
     * @param value
     * @return
     */
    public static final int assignNonEmptyString(final Attributes attributes, 
			  final String  name,
			  final StringBuffer value) {
        String val = attributes.getValue(name);
		if (isNonEmptyString(val)) {
			value.setLength(0);
			value.append(val);
		}
		else {
		    value.setLength(0);
		}
		return value.length();
	}
	
    /**
     * Parses the attribute at the index as an int.
     * 
     * @param attributes a SAX2 Attribute object passed from a startElement() method.
     * @param index 	 the attribute index
     * @return defaultValue if the attribute is empty
     */

    public static final int assignNonEmptyString(final Attributes attributes, 
                                                 final int index,
                                                 int defaultValue) {
        String val = attributes.getValue(index);
        if (isNonEmptyString(val)) {
            // A non-numeric value throws NumberFormatException; only empty or missing values use
            // the default.
            return Integer.parseInt(val);
        } else {
            return defaultValue;
        }
    }

    /**
     * Borrowed readers should be given back with returnReaderToPool.
     */
    public static XMLReader borrowReaderFromPool() {
        return readerPool.borrowXMLReader();
    }
    /**
     * @param xmlReader
     */
    public static void returnReaderToPool(final XMLReader xmlReader) {
        readerPool.returnXMLReader(xmlReader);
    }

    /**
     * @param readerName
     */
    public static void configureXmlReader(final String readerName) {
        xmlReaderClassName = readerName;
    }

    /**
     * @return a new XMLReader
     */
    public static XMLReader newReader() {
        XMLReader xmlReader = null;
        Throwable exLast = null;
        // First try XMLReaderFactory, using the configured class name when one is set.
        if (null == xmlReader) try {
            xmlReader = (null == xmlReaderClassName) 
            ? XMLReaderFactory.createXMLReader() 
            : XMLReaderFactory.createXMLReader(xmlReaderClassName);
        } catch (SAXException e) {
            exLast = e;
        }
        if (null == xmlReader) try {
            // Both branches use the default factory; the configured class name does not apply to
            // this fallback.
            SAXParserFactory saxPF = (null == xmlReaderClassName) 
            ? SAXParserFactory.newInstance() 
            : SAXParserFactory.newInstance();
            // Namespace awareness is needed so elements arrive with a URI and local name, which
            // the lookups above use as keys.
            saxPF.setNamespaceAware(true);
            xmlReader = saxPF.newSAXParser().getXMLReader();
        } catch (SAXException e) {
            exLast = e;
        } catch (ParserConfigurationException e) {
            exLast = e;
        } catch (FactoryConfigurationError e) {
            exLast = e;
        } 
        
        // The error message is kept, but the original exception is not attached as the cause.
        if ((null == xmlReader) && (null != exLast)) {
            throw new RuntimeException(new StringBuffer().
                    append("Error creating XMLReader: ").
                    append(exLast.getMessage()).
            toString());            
        }

        if (null == xmlReader) {
            throw new RuntimeException("Error creating XMLReader: null");
        }

        // do not resolve external entities
        try {
            // Turned off after creation, for both ways the reader may be obtained.
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // the reader does not support these features
        }

        return xmlReader;
    }
}
