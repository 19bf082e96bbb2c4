package com.esri.csw.xml;

import com.esri.csw.util.xml.PooledReader;
import com.esri.csw.util.xml.XMLReaderPool;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

/**
 * {@link BasicXsl} is a utility class designed to leverage the features in a
 * {@link Transformer} for pleasant transformations of a XML documents in a
 * variety of formats to an output, usually XML format. A more complete
 * transformation system would include a separate Xsl library containing
 * collections of Xsl items, parameterized based on similarities and
 * differences. An efficient library that optimizes transformer object
 * creation and reuse is another useful addition.
 * <p>
 * {@link BasicXsl} can be used with an {@link InputSource}, an {@link InputStream},
 * or a {@link String}, representing a URL, a local URL, or a XML representation
 * for a message.
 * </p>
 *
 * @see XMLReader
 */
public class BasicXsl
{
    /** Class logger */
    private static final Logger log = LogManager.getLogManager ().getLogger (BasicXsl.class.getName ());

    public static final String XALAN = "org.apache.xalan.processor.TransformerFactoryImpl";
    public static final String SAXON = "com.icl.saxon.TransformerFactoryImpl";
    public static final String SAXON2= "net.sf.saxon.TransformerFactoryImpl";
    public static final String JOOST = "net.sf.joost.trax.TransformerFactoryImpl";

    /**
     * The {@link Transformer}.
     */
    protected Transformer xformer;

    /**
     * The map of parameters.
     */
    private final Map parameterMap = new HashMap ();

    /**
     * The {@link Transformer} factory.
     */
    private TransformerFactory factory;

    /**
     * The last used XSL source.
     */
    private Source lastXslSource = null;

    private static XMLReaderPool pool = XMLReaderPool.getXMLReaderPool ();

    /**
     * Creates a {@link BasicXsl} object using a default caching transformer factory.
     */
    public BasicXsl ()
    {
        init(null);
    }

    /**
     * Creates a {@link BasicXsl} object using the named transformer factory
     * wrapped in a caching {@link TransformerFactory}.
     * @param tFactory the fully qualified classname of a {@link TransformerFactory}
     */
    public BasicXsl (String tFactory) {
        pool = XMLReaderPool.getXMLReaderPool ();
        SAXTransformerFactory stFactory = null;
        try {
                stFactory = (SAXTransformerFactory) Class.forName(tFactory).newInstance();
                this.factory = new CachingTransformerFactoryDecorator(stFactory);
        } catch (Throwable th) { // any failure to load or instantiate the factory
            throw new RuntimeException(th);
        }
        init(stFactory);
    }


    public BasicXsl (SAXTransformerFactory factory) {
        init(factory);
    }

    private void init(SAXTransformerFactory factory) {
        pool = XMLReaderPool.getXMLReaderPool ();
        if (null == factory)
            this.factory = new CachingTransformerFactoryDecorator();
        else
            this.factory = new CachingTransformerFactoryDecorator(factory);
    }

    /**
     * Create a TransformerFactory
     * @return a TransformerFactory
     */
    public static TransformerFactory newTransformerFactory(boolean doCache) {
        TransformerFactory tf = TransformerFactory.newInstance();
        return doCache ? new CachingTransformerFactoryDecorator(tf) : tf;
    }

    /**
     * Create a caching TransformerFactory
     * @return a TransformerFactory
     */
    public static TransformerFactory newTransformerFactory() {
        return BasicXsl.newTransformerFactory(true);
    }

    /**
     * Create a TransformerFactory
     * @return a TransformerFactory
     */
    public static TransformerFactory newTransformerFactory(String fact) throws XslException {
        return BasicXsl.newTransformerFactory(fact, true);
    }

    /**
     * Create a TransformerFactory
     * @return a TransformerFactory
     */
    public static TransformerFactory newTransformerFactory(String fact, boolean doCache) throws XslException {
        SAXTransformerFactory tf = null;
        if (fact == null)
            tf = (SAXTransformerFactory) BasicXsl.newTransformerFactory();
        else
            try {
                tf = (SAXTransformerFactory) Class.forName(fact).newInstance();
            } catch (Exception ex) {
                throw new XslException(ex);
            }
        return doCache ? (TransformerFactory) new CachingTransformerFactoryDecorator(tf) : tf;
    }

    /**
     * Returns the transformer factory.
     * @return The transformer factory.
     */
    public SAXTransformerFactory getTransformerFactory ()
    {
        return (SAXTransformerFactory) this.factory;
    }

    /**
     * Returns an {@link Source} for a Xml source document, or null if the
     * type of the source is not supported.
     * @param xmlSrc
     *            The XML source to transform.
     * @return A <code>Source</code> representing the source.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public static Source getSourceForInputXml (final Object xmlSrc)
        throws XslException
    {
        Source source = null;
        try {
            if (xmlSrc instanceof Source) {
                source = (Source) xmlSrc;
            } else if (xmlSrc instanceof InputSource) {
                source = new SAXSource(pool.borrowXMLReader(),(InputSource) xmlSrc);
            } else if (xmlSrc instanceof String) {
                source = new SAXSource(pool.borrowXMLReader(), new InputSource((String) xmlSrc));
            } else if (xmlSrc instanceof URL) {
                InputSource isrc = new InputSource(((URL) xmlSrc).openStream());
                source = new SAXSource(pool.borrowXMLReader(), isrc);
            } else if (xmlSrc instanceof File) {
                InputSource isrc = new InputSource(
                    new FileInputStream ((File) xmlSrc));
                source = new SAXSource(pool.borrowXMLReader(), isrc);
            } else if (xmlSrc instanceof Reader) {
                InputSource isrc = new InputSource((Reader) xmlSrc);
                source = new SAXSource(pool.borrowXMLReader(), isrc);
            } else if (xmlSrc instanceof InputStream) {
                InputSource isrc = new InputSource((InputStream) xmlSrc);
                source = new SAXSource(pool.borrowXMLReader(), isrc);
            }
            return source;
        }  catch (Exception ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Returns an {@link Source} for a Xsl document, or null if the type of
     * the source is not supported.
     * @param xslSrc
     *            The XSL source to transform.
     * @return A <code>Source</code> representing the xslSrc.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public static Source getSourceForXSL (final Object xslSrc) throws XslException {
        Source source = null;
        try {
            if (xslSrc instanceof Source) {
                source = (Source) xslSrc;
            } else if (xslSrc instanceof InputSource) {
                source = new SAXSource(pool.borrowXMLReader(), (InputSource) xslSrc);
            } else if (xslSrc instanceof String) {
                source = new StreamSource((String) xslSrc);
            } else if (xslSrc instanceof URL) {
                InputStream xslStream = ((URL) xslSrc).openStream();
                source = new StreamSource(xslStream);
            } else if (xslSrc instanceof File) {
                source = new StreamSource((File) xslSrc);
            } else if (xslSrc instanceof Reader) {
                source = new StreamSource((Reader) xslSrc);
            } else if (xslSrc instanceof InputStream) {
                InputSource isrc = new InputSource((InputStream) xslSrc);
                source = new SAXSource(pool.borrowXMLReader(), isrc);
            }
            return source;
        } catch (Exception ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Transform a file to a file.
     * @param xmlFile
     *            A File containing the XML message.
     * @param outFile
     *            A String providing the name of the new file.
     * @param xslURL
     *            A URL pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (File xmlFile, String outFile, String xslURL)
        throws XslException {
        Source src = getSourceForInputXml (xmlFile);
        try (FileOutputStream out = new FileOutputStream (outFile)) {
            transform (src,
                       new StreamResult (out),
                       getSourceForXSL (xslURL));
        } catch (IOException ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Transform a file to a Writer.
     * @param xmlFile
     *            A File containing the XML message.
     * @param outWriter
     *            A Writer to use.
     * @param xslURL
     *            A URL pointing to the XSL document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (File xmlFile, Writer outWriter, String xslURL)
        throws XslException {
        transform (getSourceForInputXml (xmlFile),
                   new StreamResult (outWriter), getSourceForXSL (xslURL));
    }

    /**
     * Transform a file to a file.
     * @param xmlFile
     *            A File containing the XML message.
     * @param outFile
     *            The File to write.
     * @param xslFile
     *            A File containing the XSL document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (File xmlFile, File outFile, File xslFile)
        throws XslException {
        transform (getSourceForInputXml (xmlFile),
                   new StreamResult (outFile),
                   getSourceForXSL (xslFile));
    }

    /**
     * Transform a file to a Writer.
     * @param xmlFile
     *            A File containing the XML message.
     * @param outWriter
     *            A Writer to use.
     * @param xslFile
     *            A File containing the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (File xmlFile, Writer outWriter, File xslFile)
        throws XslException {
        transform (getSourceForInputXml (xmlFile),
                   new StreamResult (outWriter),
                   getSourceForXSL (xslFile));
    }

    /**
     * Transform an InputSource to a Writer.
     * @param xmlFile
     *            An InputSource containing the XML message.
     * @param outWriter
     *            A Writer to use.
     * @param xslURL
     *            A URL pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (InputSource xmlFile, Writer outWriter, String xslURL)
        throws XslException {
        transform (getSourceForInputXml (xmlFile),
                   new StreamResult (outWriter),
                   getSourceForXSL (xslURL));
    }

    /**
     * Transform a Reader to a Writer.
     * @param xmlSource
     *            A XML Reader object.
     * @param outWriter
     *            A Writer to use.
     * @param xslURL
     *            A URL pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (Reader xmlSource, Writer outWriter, String xslURL)
        throws XslException {
        transform (getSourceForInputXml (xmlSource), new StreamResult (outWriter),
                   getSourceForXSL (xslURL));
    }

    /**
     * Transform a Reader to a {@link ContentHandler}.
     * @param xmlSource
     *            A XML Reader object.
     * @param outHandler
     *            A ContentHandler to use.
     * @param xslURL
     *            A URL pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (Reader xmlSource, ContentHandler outHandler, String xslURL)
        throws XslException {
        transform (getSourceForInputXml (xmlSource), new SAXResult (outHandler),
                   getSourceForXSL (xslURL));
    }

    public void transform (ContentHandler outHandler, String xslURL)
        throws XslException {
            StringReader emptyXml = new StringReader("<?xml version=\"1.0\" ?><foo/>");
            transform (getSourceForInputXml (emptyXml), new SAXResult (outHandler),
                               getSourceForXSL (xslURL));
        }

    /**
     * Transform a Reader to a Writer.
     * @param xmlSource
     *            A XML Reader object.
     * @param outWriter
     *            A Writer to use.
     * @param xslFile
     *            A File containing the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (Reader xmlSource, Writer outWriter, File xslFile)
        throws XslException {
        transform (getSourceForInputXml (xmlSource), new StreamResult (outWriter),
                   getSourceForXSL (xslFile));
    }

    /**
     * Transform an InputStream to a {@link ContentHandler}.
     * @param xmlSource
     *            The XML InputStream.
     * @param outHandler
     *            A ContentHandler to use.
     * @param xslFile
     *            A File containing the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (InputStream xmlSource, ContentHandler outHandler, File xslFile)
        throws XslException {
        transform (getSourceForInputXml (xmlSource), new SAXResult (outHandler),
                   getSourceForXSL (xslFile));
    }

    /**
     * Transform an InputStream to a {@link ContentHandler}.
     * @param xmlSource
     *            The XML InputStream.
     * @param outHandler
     *            A ContentHandler to use.
     * @param xslURL
     *            A URL pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (InputStream xmlSource, ContentHandler outHandler, String xslURL)
        throws XslException {
        transform (getSourceForInputXml (xmlSource), new SAXResult (outHandler),
                   getSourceForXSL (xslURL));
    }

    /**
     * Transform an InputStream to a Writer.
     * @param xmlSource
     *            The XML InputStream.
     * @param outWriter
     *            A Writer to use.
     * @param xslURL
     *            A URL pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (InputStream xmlSource, Writer outWriter, String xslURL)
        throws XslException {
        transform ( getSourceForInputXml (xmlSource),
                    new StreamResult (outWriter),
                    getSourceForXSL (xslURL));
    }

    /**
     * Transform an InputStream to a Writer.
     * @param xmlSource
     *            The XML InputStream.
     * @param outWriter
     *            A Writer to use.
     * @param xslFile
     *            A File containing the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (InputStream xmlSource, Writer outWriter, File xslFile)
        throws XslException {
        transform ( getSourceForInputXml (xmlSource),
                    new StreamResult (outWriter),
                    getSourceForXSL (xslFile));
    }

    /**
     * Transform an InputStream to a Writer.
     * @param xmlSource
     *            The XML InputStream.
     * @param outWriter
     *            A Writer to receive the output.
     * @param xslSource
     *            An InputStream with the Xsl document used to transform
     *            the Stream.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (InputStream xmlSource, Writer outWriter, InputStream xslSource)
            throws XslException {
        transform ( getSourceForInputXml (xmlSource),
                    new StreamResult (outWriter),
                    getSourceForXSL (xslSource));
    }

    /**
     * Transform a String to a {@link ContentHandler}.
     * @param xmlString
     *            A String with the XML document.
     * @param outHandler
     *            A ContentHandler to use.
     * @param xslFile
     *            A File containing the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (String xmlString, ContentHandler outHandler, File xslFile)
        throws XslException {
        transform (getSourceForInputXml (xmlString), new SAXResult (outHandler),
                   getSourceForXSL (xslFile));
    }

    /** Transform an XML String into a content handler listener.
     * @param xmlString
     *            The XML String.
     * @param outHandler
     *            A ContentHandler to receive the output.
     * @param xslURL
     *            A URL String pointing to the Xsl document used to transform
     *            the Stream.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (String xmlString, ContentHandler outHandler, String xslURL)
        throws XslException {
        transform (getSourceForInputXml (xmlString), new SAXResult (outHandler),
                       getSourceForXSL (xslURL));
    }

    /**
     * Transform a String to a file.
     * @param xmlString
     *            A String with the XML document.
     * @param outFile
     *            A String providing the name of the new file.
     * @param xslURL
     *            A URL String pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (String xmlString, String outFile, String xslURL)
        throws XslException {
        try (FileOutputStream out = new FileOutputStream (outFile)) {
            transform (  getSourceForInputXml (xmlString),
                         new StreamResult (out),
                         getSourceForXSL (xslURL));
        } catch (IOException ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Transform an InputStream to a file.
     * @param xmlSource
     *            The XML InputStream.
     * @param outFile
     *            A String providing the name of the new file.
     * @param xslURL
     *            A URL String pointing to the Xsl document used to transform
     *            the InputStream.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (InputStream xmlSource, String outFile, String xslURL)
        throws XslException {
        try (FileOutputStream out = new FileOutputStream (outFile)) {
            transform( getSourceForInputXml (xmlSource),
                       new StreamResult (out),
                       getSourceForXSL (xslURL));
        } catch (IOException ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Transform a URL to a file.
     * @param xmlUrl
     *            A URL pointing to the XML message.
     * @param outFile
     *            A String providing the name of the new file.
     * @param xslURL
     *            A URL pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (URL xmlUrl, String outFile, String xslURL)
        throws XslException {
        Source src = getSourceForInputXml (xmlUrl);
        try (FileOutputStream out = new FileOutputStream (outFile)) {
            transform (src,
                         new StreamResult (out),
                         getSourceForXSL (xslURL));
        } catch (IOException ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Transform a Reader to a file.
     * @param xmlReader
     *            An XML Reader.
     * @param outFile
     *            A String providing the name of the new file.
     * @param xslURL
     *            A URL pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (Reader xmlReader, String outFile, String xslURL)
        throws XslException {

        try (FileOutputStream out = new FileOutputStream (outFile)) {
            transform( getSourceForInputXml (xmlReader),
                       new StreamResult (out),
                       getSourceForXSL (xslURL));
        } catch (IOException ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Transform a Source to a file.
     * @param xmlSource
     *            The XML source.
     * @param outFile
     *            A String providing the name of the new file.
     * @param xslURL
     *            A URL pointing to the Xsl document.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (Source xmlSource, String outFile, String xslURL)
        throws XslException {
        try (FileOutputStream out = new FileOutputStream (outFile)) {
            transform (xmlSource,
                       new StreamResult (out),
                       getSourceForXSL (xslURL));
        } catch (IOException ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Transform a Source to a file.
     * @param xmlSource
     *            The XML source.
     * @param outFile
     *            A String providing the name of the new file.
     * @param xslSource
     *            The Xsl source.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (Source xmlSource, String outFile, Source xslSource)
        throws XslException {
        try (FileOutputStream out = new FileOutputStream (outFile)) {
            transform (xmlSource,
                       new StreamResult (out),
                       xslSource);
        } catch (IOException ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Performs an identity transformation from a source to the result.
     * @param xmlSource
     *            the input source.
     * @param outResult
     *            the output target.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (Source xmlSource, Result outResult) throws XslException {
        try {
            xformer = this.factory.newTransformer();
            lastXslSource = null;
            xformer.transform(xmlSource, outResult);
        } catch (TransformerException ex1) {
            throw new XslException(ex1);
        }
    }

    /*
     * Performs transformation from an InputSource through a chain of
     * stylesheets to the result.
     * @param xmlSource
     *            the input source.
     * @param xslSources
     *            the stylesheets, applied in order.
     * @param outResult
     *            the output target.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (InputSource xmlSource, Source[] xslSources, Result outResult) 
        throws XslException 
    {
        try {
            SAXTransformerFactory tf = (SAXTransformerFactory) this.factory;
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader chain = parser.getXMLReader();
            XMLFilter fil = null;
            for (int i=0; i<xslSources.length; i++) {
                fil = tf.newXMLFilter(xslSources[i]);
                fil.setParent(chain);
                chain = fil;
            }
            Source xmlSrc = new SAXSource(chain, xmlSource);
            transform(xmlSrc, outResult);
        } catch (Exception ex) {
            throw new XslException(ex);
        }
    }

    /**
     * Performs transformation from a source to the result using the given
     * stylesheet.
     * @param xmlSource
     *            the input source.
     * @param outResult
     *            the output target.
     * @param xslSource
     *            the Xsl source.
     * @throws XslException
     *             Thrown if there is a XML parser problem.
     */
    public void transform (Source xmlSource, Result outResult, Source xslSource) throws XslException {
        try {
            if (xslSource != lastXslSource) {
                this.xformer = this.factory.newTransformer (xslSource);
                lastXslSource = xslSource;
            }
            xformer.clearParameters ();
            for (Iterator i = parameterMap.keySet ().iterator (); i.hasNext ();) {
                String key = (String) i.next ();
                Object value = parameterMap.get (key);
                xformer.setParameter (key, value);
            }

            // Use xform to transform the SAX source to the result
            xformer.transform(xmlSource, outResult);
            if (xmlSource instanceof SAXSource) {
                XMLReader reader = ((SAXSource)xmlSource).getXMLReader();
                if (reader instanceof PooledReader)
                    ((PooledReader)reader).returnXMLReader();
            }
            if (xslSource instanceof SAXSource) {
                XMLReader reader = ((SAXSource)xslSource).getXMLReader();
                if (reader instanceof PooledReader)
                    ((PooledReader)reader).returnXMLReader();
            }
        } catch (TransformerConfigurationException ex1) {
            throw new XslException(ex1);
        } catch (TransformerException ex1) {
            throw new XslException(ex1);
        }
    }


    static
    {
        if (log != null) {
            if (log.isLoggable (Level.FINE)) {
                StringWriter sw = new StringWriter ();
                PrintWriter out = new PrintWriter (sw);
                out.println ("   __________________________                          ");
                out.println ("--/ com.esri.is.xml.BasicXsl \\-------------------------\n");
                out.println ("org.xml.sax.driver = " +
                                 System.getProperty ("org.xml.sax.driver"));
                out.println ("javax.xml.transform.TransformerFactory = " +
                                 System.getProperty ("javax.xml.transform.TransformerFactory"));
                out.println ("javax.xml.parsers.SAXParserFactory = " +
                                 System.getProperty ("javax.xml.parsers.SAXParserFactory"));
                out.println ("javax.xml.parsers.DocumentBuilderFactory = " +
                                 System.getProperty ("javax.xml.parsers.DocumentBuilderFactory"));
                out.println (
                        "-------------------------------------------------------");
                out.close ();
                log.fine (sw.toString ());
            }
        }
    }
}
