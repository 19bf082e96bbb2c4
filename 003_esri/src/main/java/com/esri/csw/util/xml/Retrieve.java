package com.esri.csw.util.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Retrieve {

    public static String getMetadata(String NSID)
            throws MalformedURLException, IOException {
        // retrieve document
        StringBuffer document = new StringBuffer();
        // NSID is taken as a full URL, so any scheme the URL class supports can be read.
        URL url = new URL(NSID);
        // Decoded as UTF-8, the XML default, not the encoding the document declares.
        BufferedReader bufferedReader =
                new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

        try {
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops the line breaks, so each line is followed by a newline.
                document.append(line).append('\n');
            }
        }
        finally {
            bufferedReader.close();
        }

        return document.toString();
    }

    public static InputStream getMetadataStream(String NSID)
            throws MalformedURLException, IOException {
        // The caller owns the stream and must close it.
        return new URL(NSID).openStream();
    }

    public static void getMetadataStream(String NSID, ContentHandler ch)
            throws MalformedURLException, IOException, SAXException {
        // The filter sits between the pooled reader and the handler, so the handler sees only the
        // events the filter passes on.
        BodyFilter bf = new BodyFilter();

        // Create the SAX reader
        XMLReaderPool xmlReaderPool = XMLReaderPool.getXMLReaderPool();
        // Borrowed before the try, so if borrowing fails there is nothing to return.
        XMLReader p = xmlReaderPool.borrowXMLReader();

        try {
            // setup the record filter
            bf.setParent(p);
            bf.setContentHandler(ch);

            // parse the metadata record
            bf.parse(NSID);
        }
        finally {
            // return parser
            xmlReaderPool.returnXMLReader(p);
        }
    }

    public static void readDocument(InputStream is, ContentHandler ch)
            throws MalformedURLException, IOException, SAXException {
        BodyFilter bf = new BodyFilter();

        // Create the SAX reader
        XMLReaderPool xmlReaderPool = XMLReaderPool.getXMLReaderPool();
        XMLReader p = xmlReaderPool.borrowXMLReader();

        try {
            // setup the record filter
            bf.setParent(p);
            bf.setContentHandler(ch);

            // parse the metadata record
            InputSource source = new InputSource(is);

            // The input stream is not closed here; that is left to the caller.
            bf.parse(source);
        }
        finally {
            // return parser
            xmlReaderPool.returnXMLReader(p);
        }
    }

    public static void readDocument(Reader r, ContentHandler ch)
            throws MalformedURLException, IOException, SAXException {
        BodyFilter bf = new BodyFilter();

        // Create the SAX reader
        XMLReaderPool xmlReaderPool = XMLReaderPool.getXMLReaderPool();
        XMLReader p = xmlReaderPool.borrowXMLReader();

        try {
            // setup the record filter
            bf.setParent(p);
            bf.setContentHandler(ch);

            // parse the metadata record
            InputSource source = new InputSource(r);

            bf.parse(source);
        }
        finally {
            // return parser
            xmlReaderPool.returnXMLReader(p);
        }
    }

    public static void readDocument(String s, ContentHandler ch)
            throws MalformedURLException, IOException, SAXException {
        BodyFilter bf = new BodyFilter();

        // Create the SAX reader
        XMLReaderPool xmlReaderPool = XMLReaderPool.getXMLReaderPool();
        XMLReader p = xmlReaderPool.borrowXMLReader();

        try {
            // setup the record filter
            bf.setParent(p);
            bf.setContentHandler(ch);

            // parse the metadata record
            InputSource source = new InputSource(new StringReader(s));

            // An empty string is still parsed, so the parser reports it as an error and no events
            // come through.
            bf.parse(source);
        }
        finally {
            // return parser
            xmlReaderPool.returnXMLReader(p);
        }
    }
}
