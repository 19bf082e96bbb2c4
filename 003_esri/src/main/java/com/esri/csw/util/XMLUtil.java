/*
 * Wraps the JAXP and DOM calls the service needs. Parsing goes through one shared namespace-aware
 * DocumentBuilderFactory, with a new builder for each call. Serialization and XSLT both take their
 * Transformer from one shared transformer factory, created on first use. Namespace lookups first
 * move attribute and text nodes to an element scope, because DOM resolves prefixes from elements.
 * Transformer errors become a RuntimeException when serializing and an IOException when running a
 * stylesheet.
 */
package com.esri.csw.util;

import com.esri.csw.util.xml.CachingTransformerFactoryDecorator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers: parse, serialize, read text and attributes, resolve namespaces, run XSLT.
 */
public class XMLUtil {
    /**
     * Namespace awareness is set once in the static block, before any builder is made; without it,
     * parsed nodes would have null local names and no namespace URI.
     */
    private static final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    private static TransformerFactory transformerFactory = null;

    static {
        dbf.setNamespaceAware(true);
    }

    private XMLUtil() {
    }

    public static Document createDocument(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        return dbf.newDocumentBuilder().parse(in);
    }

    public static Document createDocument(String xml) throws ParserConfigurationException, SAXException, IOException {
        return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /**
     * The whole node is written to memory first, and the stream returned reads the finished bytes.
     */
    public static InputStream serializeNode(Node node) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializeNode(node, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    public static void serializeNode(Node node, OutputStream out) {
        serialize(node, new StreamResult(out));
    }

    public static void serializeNode(Node node, Writer w) {
        serialize(node, new StreamResult(w));
    }

    /**
     * A Transformer made without a stylesheet copies the node unchanged, and UTF-8 is forced as
     * the output encoding. The checked TransformerException is rethrown unchecked, so the public
     * serializers declare nothing.
     */
    private static void serialize(Node node, Result result) {
        try {
            Transformer t = getTransformerFactory().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.transform(new DOMSource(node), result);
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        }
    }

    /** all text below the node, concatenated */
    public static String getInnerText(Node node) {
        // A null node gives null instead of an exception; for an element the text of all
        // descendants is joined, e.g. <a>x<b>y</b></a> gives "xy".
        return null == node ? null : node.getTextContent();
    }

    /** the first text child of the node, or null */
    public static Node getInnerTextAsNode(Node node) {
        // Only direct children are checked, and a CDATA section counts as text; element children
        // before the text do not stop the search.
        for (Node n = node.getFirstChild(); null != n; n = n.getNextSibling()) {
            if (Node.TEXT_NODE == n.getNodeType() || Node.CDATA_SECTION_NODE == n.getNodeType()) {
                return n;
            }
        }
        return null;
    }

    public static Node getFirstChildElement(Node node) {
        // Skips leading whitespace text, comments and other non-element children.
        for (Node n = node.getFirstChild(); null != n; n = n.getNextSibling()) {
            if (Node.ELEMENT_NODE == n.getNodeType()) {
                return n;
            }
        }
        return null;
    }

    /** the value of the named attribute, or null when the node has none */
    public static String getAttribute(Node node, String name) {
        // Only elements have an attribute map; other node kinds return null from getAttributes and
        // end here.
        if (null == node || null == node.getAttributes()) {
            return null;
        }
        Node attr = node.getAttributes().getNamedItem(name);
        return null == attr ? null : attr.getNodeValue();
    }

    /**
     * The namespace bound to the prefix ("" for the default namespace) in scope of the node; an
     * attribute or text node is resolved at its owner element, or else at ownerNode.
     */
    public static String lookupNamespaceURI(Node node, Node ownerNode, String prefix) {
        Node scope = node;
        if (node instanceof Attr && null != ((Attr) node).getOwnerElement()) {
            scope = ((Attr) node).getOwnerElement();
        } else if (!(node instanceof Element) && null != ownerNode) {
            scope = ownerNode;
        }
        // DOM expects null, not "", for the default namespace, so an empty or null prefix is
        // passed as null; e.g. prefix "gml" in an attribute value is resolved at the element that
        // carries the attribute.
        return scope.lookupNamespaceURI(null == prefix || 0 == prefix.length() ? null : prefix);
    }

    public static String lookupPrefix(Node node, String uri) {
        Node scope = node instanceof Attr && null != ((Attr) node).getOwnerElement() ? ((Attr) node).getOwnerElement() : node;
        return scope.lookupPrefix(uri);
    }

    public static void transform(Source source, URL xslt, Result result) throws IOException {
        transform(source, xslt, result, null);
    }

    /**
     * Runs the stylesheet at the URL; compiled stylesheets of files are cached.
     */
    public static void transform(Source source, URL xslt, Result result, XsltErrors errors) throws IOException {
        try {
            // Each call builds a new Transformer from the stylesheet's external URL form, so
            // relative includes resolve against that URL; the error listener is attached only when
            // one is given.
            Transformer t = getTransformerFactory().newTransformer(new StreamSource(xslt.toExternalForm()));
            if (null != errors) {
                t.setErrorListener(errors);
            }
            t.transform(source, result);
        } catch (TransformerException e) {
            // getMessageAndLocation keeps the stylesheet position in the message; a fatal error
            // rethrown by XsltErrors also ends up here.
            throw new IOException(e.getMessageAndLocation(), e);
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one factory; every later call returns
     * that same instance.
     */
    private static synchronized TransformerFactory getTransformerFactory() {
        if (null == transformerFactory) {
            transformerFactory = new CachingTransformerFactoryDecorator();
        }
        return transformerFactory;
    }

    /**
     * Logs XSLT warnings and errors; fatal errors are thrown.
     */
    public static class XsltErrors implements ErrorListener {
        private final Logger log;

        public XsltErrors(Logger log) {
            this.log = log;
        }

        /**
         * Warnings and recoverable errors are only logged, and the transformation goes on.
         */
        public void warning(TransformerException e) {
            log.log(Level.WARNING, e.getMessageAndLocation());
        }

        public void error(TransformerException e) {
            log.log(Level.SEVERE, e.getMessageAndLocation());
        }

        public void fatalError(TransformerException e) throws TransformerException {
            throw e;
        }
    }
}
