/*
 * Builds the ArcXML text of a service info request: an ARCXML element with version 1.1 wraps
 * REQUEST, which wraps GET_SERVICE_INFO. The dpi and the boolean options are converted to strings
 * and handed to RequestElementFactory, which decides which attributes to write, and the finished
 * document is serialized with DomToString. Any exception during building or serialization is
 * printed, and null is returned instead of the string.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.util.DomToString;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A simple document builder for the service info request.
 */
public class ServiceInfoDocumentBuilder {

    private DocumentBuilder documentBuilder = null;
    private DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

    private RequestElementFactory requestFactory = new RequestElementFactory();

    /**
     * Constructor.
     */
    public ServiceInfoDocumentBuilder() {
        super();        
    }

    /**
     * Constructs the request.
     * @return The <code>ARCXML</code> request as a string, or null on failure.
     */
    public String constructRequest(long dpi, boolean loadEnvelope, 
                                   boolean loadRenderer, boolean loadRecordset, 
                                   boolean loadExtensions, boolean acetateInfo, 
                                   boolean relativeScale, String dataFrame, 
                                   boolean toc, String tocType) {
        String request = null;
        
        try {
            // A new builder and document are made on every call because a DOM document holds only
            // one root element, so appending a second ARCXML root to a reused document would fail.
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();

            // Factory elements live in the factory's own document, so each one is deep-imported
            // before use here.
            Node nodeArcxml =
                document.importNode(requestFactory.createArcXMLElement("1.1"),
                                    true);

            // In the GET_SERVICE_INFO child added next, envelope, extensions, fields and renderer
            // are written only when their string does not parse as true. Relativescale,
            // acetateinfo and toc are written only when it does, and dataframe is written only
            // when non-empty.
            Node nodeRequest =
                document.importNode(requestFactory.createRequestElement(), true);

            // append GET_SERVICE_INFO element to nodeRequest
            nodeRequest.appendChild(document.importNode(
                    requestFactory.createGetServiceInfoElement(
                                        DoubleConversion.doubleToString(dpi),
                                        DoubleConversion.doubleToString(loadEnvelope),
                                        DoubleConversion.doubleToString(loadExtensions),
                                        DoubleConversion.doubleToString(loadRecordset),
                                        DoubleConversion.doubleToString(loadRenderer),
                                        DoubleConversion.doubleToString(acetateInfo),
                                        DoubleConversion.doubleToString(relativeScale),
                                        dataFrame,
                                        DoubleConversion.doubleToString(toc), 
                                        tocType), true));

            // append nodeRequest 
            nodeArcxml.appendChild(nodeRequest);

            // The root is attached once its subtree is complete; serialization below walks the
            // whole document from this root.
            document.appendChild(nodeArcxml);

            // create the return string
            request = DomToString.writeString(document);
        }
        catch (Exception exception) {
            System.out.println(exception.getMessage());
        }

        return request;
    }
    
}
