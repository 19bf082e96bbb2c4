/*
 * Holds a whole document back until it is complete and then writes it out in one go. Incoming SAX
 * events are serialised into an in-memory StringWriter; on endDocument the buffered text is parsed
 * again with a pooled reader, once into a writer over the servlet response and, when a content
 * handler is set, a second time into that handler. After that commit every further event,
 * including a new startDocument, is refused with a PipelineException until reset is called.
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.util.xml.XMLReaderPool;
import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.xml.pipeline.PipelineException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Writes XML to a <code>javax.servlet.http.HttpServletResponse</code> after processing
 * <b>endDocument(...)</b>.  Used when synchronous writing to a ServletResponse is unacceptable, such
 * as any dynamic XML document (depends on recoverable SAXExceptions).
 */

public class ServletResponseFilter extends PipelineFilterBase implements ResetFilter {
    private XMLFilterImpl xmlWriter;
    /**
     * Set at the end of every commit, whether it succeeded or not; only reset clears it.
     */
    private boolean commited;
    /**
     * Taken from the response in the constructor, before any event arrives.
     */
    private Writer commitWriter;
    /**
     * Only reset creates this buffer and the writer over it; startDocument calls reset, so it has
     * to be the first event of each document.
     */
    private StringWriter tempWriter;
    /**
     * Fetched on the first commit and kept for later ones.
     */
    private XMLReaderPool pool;
    
    /**
     *
     * @param response the response whose writer is written to when the SAX2 event <b>endDocument(...)</b> is received.
     * @throws java.io.IOException
     */
    public ServletResponseFilter(HttpServletResponse response) throws IOException {
        this.commitWriter = response.getWriter();
    }

    public final void reset(){
        this.tempWriter = new StringWriter(1024);
        this.xmlWriter = XMLWriterFactory.newWriter(tempWriter);
        commited = false;
    }

    /**
     * Both passes parse the same buffered text, so the response and the next stage see the same
     * events.
     */
    private final void commit() throws IOException, SAXException{
        if(null == pool)
            pool = XMLReaderPool.getXMLReaderPool();
        XMLFilterImpl writer = XMLWriterFactory.newWriter(this.commitWriter);
        XMLReader reader = pool.borrowXMLReader();
        reader.setContentHandler(writer);
        String chars = tempWriter.toString();
        try{
            reader.parse(new InputSource(new StringReader(chars)));
            // With no downstream handler only the response is written.
            if(null != getContentHandler()){
                reader.setContentHandler(getContentHandler());
                reader.parse(new InputSource(new StringReader(chars)));
            }
        }finally{
            pool.returnXMLReader(reader);
            XMLWriterFactory.flush(writer);
            commited=true;
        }
    }

    ///-------------------------------------------------------------------------------- Overrides

    public void startDocument() throws SAXException {
        if( commited )
            throw new PipelineException("Received startDocument(...); Output already commited by a endDocument()!",this);
        // Starts an empty buffer for each document, discarding anything held before.
        this.reset();
        this.xmlWriter.startDocument();
    }

    public void endDocument() throws SAXException {
        if(commited)
            throw new PipelineException("Output already commited by a endDocument()!",this);
        this.xmlWriter.endDocument();
        // endDocument may not throw IOException, so a failure while committing is wrapped in a
        // PipelineException.
        try{
            commit();
        }catch(IOException e){
            throw new PipelineException("Received endDocument(...); Output already commited by a endDocument()!",e,this);
        }
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        if(commited)
            throw new PipelineException("Received startElement(...); Output already commited by a endDocument()!",this);
        // Events are only recorded here; nothing reaches the response before endDocument.
        this.xmlWriter.startElement(namespaceURI, localName, qName, atts);
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        if(commited)
            throw new PipelineException("Received endElement(...); Output already commited by a endDocument()!",this);
        this.xmlWriter.endElement(namespaceURI, localName, qName);
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        if(commited)
            throw new PipelineException("Received startPrefixMapping(...); Output already commited by a endDocument()!",this);
        this.xmlWriter.startPrefixMapping(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        if(commited)
            throw new PipelineException("Received endPrefixMapping(...); Output already commited by a endDocument()!",this);
        this.xmlWriter.endPrefixMapping(prefix);
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        if(commited)
            throw new PipelineException("Received characters(...); Output is already commited by a endDocument(...)",this);
        this.xmlWriter.characters(ch, start, length);
    }
    
}
