/*
 * Checks a streamed document against an XML Schema before letting it continue down the pipeline.
 * Each SAX event is written as text into a StringWriter; endDocument hands that text, with the
 * schema namespace and location, to XercesValidation, which gathers problems in a ParseErrors. Any
 * error is stored on the pipeline context and raised as a ValidationException, and nothing is
 * forwarded; a clean document is parsed again with a pooled reader into this filter's content,
 * DTD, entity and error handlers. The schema comes from a "namespace location" string whose
 * location is rewritten to a file URL when it names an existing file.
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.ParseErrors;
import com.esri.csw.util.xml.XMLReaderPool;
import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.xml.XercesValidation;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.ValidationException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

public class  ValidationFilter
extends
	PipelineFilterBase
implements
	ResetFilter
{

    private String schema;

    /**
     * The text before the first space of the schema string.
     */
    private String schemaNs;

    /**
     * Holds the serialised document between startDocument and endDocument; init replaces it.
     */
    private StringWriter document;

    private XMLFilterImpl xmlwriter;

    /**
     * Only the initial capacity; the StringWriter grows past it.
     */
    private final int BUFFER_LENGTH = 1024;

    /**
     * Static, so every instance borrows from the same pool.
     */
    private static XMLReaderPool pool=XMLReaderPool.getXMLReaderPool();

    /**
     * The schema string is parsed at once, so a malformed one makes construction fail with
     * IllegalArgumentException.
     */
    public ValidationFilter( String scm ) {
        super();
        this.init();
        this.setSchemaPair( scm );
    }

    /**
     * Drops the buffered text but keeps the schema pair.
     */
    public void reset() {
        this.init();
    }

    /**
     * Parsed under the same rules as the constructor's argument.
     */
    public void setSchema( String schema ) {
        this.setSchemaPair( schema );
    }

    /**
     *
     * @return - the namespace and schema location, space-delineated.
     */
    public final String getSchema() {
        // Rejoins the two parts with one space, so after a rewrite it returns the file URL rather
        // than the text first given.
        return new StringBuffer()
                    .append( this.schemaNs )
                    .append( " " )
                    .append( this.schema )
                    .toString();
    }

    /**
     * Starts a fresh document buffer and writer.
     */
	private void init(){
		this.document = new StringWriter( BUFFER_LENGTH );
		this.xmlwriter = XMLWriterFactory.newWriter(document);
	}

	/**
     * Parses a space-delineated string into <b>schemaNs</b> and <b>schema</b>.
     * The first part of the string (before the space) is used as the namespace for
     * the validation.  String appearing after the space is used as the schema file name.
     * If the schema string names an existing file, it is turned into a "file:///" location;
     * a relative path is prefixed with the base path of the <i>PipelineManager</i>.
     *
     * @param schemaName - space deliniated string of the form <namespace><b>space</b><filename>
     * @exception IllegalArgumentException - if <namespace><b>space</b><filename> is not found.
     * @see PipelineContext#getPipelineManager()
     * @see PipelineManager#getBasePath()
     */
    private void setSchemaPair( String schemaName ) {
        // Only the first space splits; an index of 0 (leading space) or -1 (no space) fails the
        // test below. For "ns1 a b.xsd" the namespace is "ns1" and the location "a b.xsd".
        int space_index = schemaName.indexOf( " " );
        if ( 0 < space_index ) {
            this.schemaNs = schemaName.substring(0, space_index);
            this.schema = schemaName.substring( space_index + 1 );
            // exists() resolves a relative path against the working directory; a location that is
            // not an existing file is kept exactly as written.
            File schemaFile = new File( this.schema );
            if( schemaFile.exists() ){
                if( !schemaFile.isAbsolute() ){
                    //model a complete filename.
                	String basePath = getPipelineContext().getPipelineManager().getBasePath();
                    this.schema =
                        new StringBuffer()
                            .append( "file:///" )
                            .append( basePath )
                            .append( this.schema )
                    .toString();
                }else{
                    this.schema =
                        new StringBuffer()
                            .append( "file:///" )
                            .append( this.schema )
                        .toString();
                }
            }
        } else {
            throw new IllegalArgumentException(
                new StringBuffer()
                    .append( "need a <namespace> <schema> pair! Received: " )
                    .append( schemaName )
                .toString()
            );
        }
    }

    /** validate the XML now cached in <b>document</b>.
     *  If there are any validation errors, throw an exception.
     */
    private void validate() throws PipelineException{
    	// The joined pair labels the error collection; the validator itself gets namespace and
    	// location separately.
    	final String scm = this.getSchema();
        final ParseErrors errors = new ParseErrors(scm);
        final XercesValidation validator = new XercesValidation(errors);
        // The text is kept so that it can be parsed a second time if it passes.
        String chars = this.document.toString();
        try {
			validator.validate( new StringReader( chars ), this.schemaNs, this.schema);
		} catch (SAXException e1) {
            throw new PipelineException(e1,this);
		} catch (ParserConfigurationException e2) {
            throw new PipelineException(e2,this);
		} catch (IOException e3) {
            throw new PipelineException(e3,this);
		}
        // Errors are gathered rather than thrown during validation; any count above zero stops the
        // document here.
        if( 0 < errors.getErrors().length ){
            // The same error object goes on the context and into the exception.
            getPipelineContext().setException(errors);
            throw new ValidationException(errors);
        }else{
        	XMLReader reader=pool.borrowXMLReader();
        	// The reader is wired to this filter's downstream handlers, so the replayed events go
        	// past this filter to the next stage.
        	reader.setContentHandler(getContentHandler());
        	reader.setDTDHandler(getDTDHandler());
        	reader.setEntityResolver(getEntityResolver());
        	reader.setErrorHandler(getErrorHandler());
        	try {
    			reader.parse(new InputSource(new StringReader(chars)));
    		} catch (SAXException e4) {
                throw new PipelineException(e4,this);
    		} catch (IOException e5) {
                throw new PipelineException(e5,this);
    		}finally{
                // Returned to the pool whether the parse succeeds or throws.
                pool.returnXMLReader(reader);
    		}
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // The filter BODY implmentation
    //
    ////////////////////////////////////////////////////////////////////////////


	public void startElement(String nsUri, String sName, String qName, Attributes attr)
	throws SAXException {
		// Events are only recorded here; forwarding waits for endDocument.
		this.xmlwriter.startElement(nsUri, sName, qName, attr);
	}


	public void endElement(String nsUri, String sName, String qName)
	throws SAXException {
		this.xmlwriter.endElement(nsUri, sName, qName);
	}

	public void startDocument() throws SAXException {
        // Each document starts with an empty buffer, so anything recorded before startDocument is
        // discarded.
        this.init();
        this.xmlwriter.startDocument();
    }

	public void endDocument() throws SAXException {
        this.xmlwriter.endDocument();
        // Validation, and forwarding on success, happen only here, after the last event has been
        // buffered.
        this.validate();
    }

    public void characters(char[] chars, int start, int length) throws SAXException{
		this.xmlwriter.characters(chars,start,length);
	}

	public void processingInstruction( String target, String instr)
	throws SAXException {
		this.xmlwriter.processingInstruction(target, instr);
	}

	public void ignorableWhitespace(char [] chars, int start, int len)
	throws SAXException {
		this.xmlwriter.ignorableWhitespace(chars, start, len);
	}

	public void startPrefixMapping(String prefix, String uri)
	throws SAXException {
		this.xmlwriter.startPrefixMapping(prefix, uri);
	}

	public void endPrefixMapping(String prefix) throws SAXException {
		this.xmlwriter.endPrefixMapping(prefix);
	}

	public void skippedEntity(String skipped) throws SAXException {
		this.xmlwriter.skippedEntity(skipped);
	}

	public void setDocumentLocator(Locator locator) {
		this.xmlwriter.setDocumentLocator(locator);
	}

    ////////////////////////////////////////////////////////////////////////////
    //
    // The filter BODY implmentation end
    //
    ////////////////////////////////////////////////////////////////////////////
}
