/*
 * Feeds one XML source, fixed at construction, into the pipeline through this generator's own
 * handler callbacks. parse borrows a pooled reader, registers this object as its content, DTD,
 * entity and error handler, and chooses how to read the source from its runtime type. Files, URLs
 * and classpath resources are opened and closed inside parse, a given InputSource or InputStream
 * is parsed as it is and left open, and a SAXBuffer is replayed straight into this object without
 * the reader. A source of any other type, including null, ends in a PipelineException.
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.SAXBuffer;
import com.esri.csw.util.xml.XMLReaderPool;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.XMLResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XMLFilterSource
    extends PipelineGeneratorBase
{

    /**
     * One of six kinds, told apart by instanceof checks in parse.
     */
    private Object source;

    /**
     * Fetched on the first parse and kept.
     */
    private XMLReaderPool pool;

    public XMLFilterSource( File f ) {
        super();
        this.source = f;
    }

    public XMLFilterSource( URL url ) {
        super();
        this.source = url;
    }

    public XMLFilterSource( InputSource is ) {
        super();
        this.source = is;
    }

    public XMLFilterSource( SAXBuffer sb ) {
        this.source = sb;
    }

    public XMLFilterSource( InputStream in ) {
        this.source = in;
    }

    public XMLFilterSource( XMLResource resource ) {
        this.source = resource;
    }

    public final void parse() throws SAXException, IOException {
        if(null==this.pool)this.pool = XMLReaderPool.getXMLReaderPool();
		XMLReader parser=pool.borrowXMLReader();
        try{
            parser.setContentHandler(this);
            parser.setDTDHandler(this);
            parser.setEntityResolver(this);
            parser.setErrorHandler(this);
            if ( this.source instanceof File ) {
                // A byte stream lets the parser honour the encoding declared in the
                // file.
                InputStream fin = new FileInputStream( ( File ) this.source );
                try {
                    parser.parse( new InputSource( fin ) );
                } finally {
                    fin.close();
                }
            } else if ( this.source instanceof URL ) {
                InputStream uin = ( ( URL ) this.source ).openStream();
                try {
                    parser.parse( new InputSource( uin ) );
                } finally {
                    uin.close();
                }
            } else if ( this.source instanceof InputSource ) {
                // The caller keeps the InputSource and whatever it wraps; nothing is closed here.
                parser.parse( ( InputSource ) this.source );
            } else if ( this.source instanceof InputStream ) {
                // A stream passed in is not closed here and stays with the caller.
                parser.parse( new InputSource( ( InputStream ) this.source ) );
            } else if ( this.source instanceof SAXBuffer ) {
                ( ( SAXBuffer ) this.source ).toSAX( this );
            } else if ( this.source instanceof XMLResource ) {
                XMLResource xmlRes = ( XMLResource ) this.source;
                // Class.getResourceAsStream resolves the id against the runtime class: a leading
                // "/" means the classpath root, otherwise that class's package.
                InputStream in =
                    this.getClass().getResourceAsStream( xmlRes.getId() );
                // A null stream means no resource with that id was found.
                if ( null == in ) {
                    throw new PipelineException(
                        "XMLFilterSource cannot find resource '"
                            + xmlRes.getId()
                            + "' on the classpath."
                    );
                }
                try {
                    parser.parse( new InputSource( in ) );
                } finally {
                    in.close();
                }
            } else {
                // null matches none of the instanceof checks, so a null source also ends here.
                throw new PipelineException(
                    "XMLFilterSource cannot use object: " + this.source
                );
            }
        }finally{
            // The reader returns to the pool on every path, including the SAXBuffer branch that
            // never used it.
            pool.returnXMLReader(parser);
        }
    }

}
