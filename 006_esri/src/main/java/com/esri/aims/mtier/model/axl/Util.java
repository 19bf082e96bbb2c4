/*
 * Static helpers for building ArcXML requests as DOM documents and turning them into text. A
 * single DocumentBuilder, made once in the static block, backs createDocument.
 * createRequestDocument wraps a request element as ARCXML/REQUEST/request, importing a deep copy
 * into the new document, and documentToString renders any document through an identity
 * Transformer. Version and encoding are public mutable statics shared by every caller.
 */
package com.esri.aims.mtier.model.axl;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Util
{
    /**
     * Version written by the one-argument createRequestDocument; setCurrentAXLVersion changes it
     * for all callers.
     */
    public static String CURRENT_AXL_VERSION = "1.1";
    /**
     * Replaced for every user of the class through setParserEncoding.
     */
    public static String ENCODING = "UTF-8";
    public static String DEFAULT_SAX_PARSER = "org.apache.xerces.parsers.SAXParser";
    private static DocumentBuilderFactory factory;
    private static DocumentBuilder builder;

    static
    {
        try
        {
            factory = DocumentBuilderFactory.newInstance();
            // If configuration fails the message is printed and builder stays null, so
            // createDocument would then throw NullPointerException.
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e)
        {
            System.out
                    .println("Parser not properly configured:\n"
                            + e.getMessage());
        }
    }

    public static void setParserEncoding(String encoding)
    {
        ENCODING = encoding; 
    }
    
    public static void setCurrentAXLVersion(String newVer)
    {
        CURRENT_AXL_VERSION = newVer;
    }

    /**
     * Appends the children to root in array order and returns root, so calls can be chained.
     */
    public static Element addChildren(Element root, Element[] children)
    {
        boolean checkFlag = AXLException.checkFlag;
        
        for (int i = 0, j = children.length; i < j; i++)
        {
            root.appendChild(children[i]);
            
            if (checkFlag)
                break;
        }

        return root;
    }

    public static String documentToString(org.w3c.dom.Document document)
    {
        // A null document yields null rather than an exception.
        if (document == null)
            return null;

        String docString = null;

        try
        {

            // Use a Transformer for output
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();

            DOMSource source = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);

            // With no stylesheet the transformer copies the tree as it is; any failure is printed
            // and null is returned.
            transformer.transform(source, result);
            docString = stringWriter.toString();
        } catch (Exception ex)
        {
            System.out.println(ex.getMessage());
        }
        return docString;
    }

    public static Document createRequestDocument(Element request, String version)
    {
        boolean checkFlag = AXLException.checkFlag;
        
        Document doc = Util.createDocument();

        Element arcxml = doc.createElement("ARCXML");
        arcxml.setAttribute("version", version);
        doc.appendChild(arcxml);

        Element requestE = doc.createElement("REQUEST");
        arcxml.appendChild(requestE);

        // importNode copies the request and its subtree into doc, since a node owned by another
        // document cannot be appended directly; the caller's element is left untouched.
        requestE.appendChild(doc.importNode(request, true));
        if (checkFlag)
        {
            boolean temp = Symbol.toggled;
            temp = !temp;
            Symbol.toggled = temp;
        }
        return doc;
    }

    /**
     * Reads CURRENT_AXL_VERSION at call time, e.g. "1.1" unless it was changed.
     */
    public static Document createRequestDocument(Element request)
    {
        return createRequestDocument(request, CURRENT_AXL_VERSION);
    }

    /**
     * Synchronized so that only one thread at a time uses the shared builder.
     */
    protected static synchronized Document createDocument()
    {
        return builder.newDocument();
    }
}
