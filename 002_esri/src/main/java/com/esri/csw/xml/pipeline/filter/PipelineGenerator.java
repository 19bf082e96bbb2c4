package com.esri.csw.xml.pipeline.filter;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Acts as the first link in the pipeline chain by generating or
 * translating other data types into SAX events.
 * 
 */
public interface PipelineGenerator {

    /**
     * Generates the SAX events of this pipeline source.
     * @throws SAXException
     * @throws IOException
     * @see org.xml.sax.XMLReader#parse(org.xml.sax.InputSource)
     * @see org.xml.sax.XMLReader#setContentHandler(org.xml.sax.ContentHandler)
     */
    public void parse() throws SAXException, IOException;

}
