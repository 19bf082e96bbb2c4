/*
 * Handles catalogue insert transactions over HTTP. GET and POST both go through doCSW, which
 * parses the request, accepts only an InsertRequest, and runs each inserted object through the
 * publish_request.xsl stylesheet to build a message for the publishing data source.
 * processInsertRequest then rewrites that transformed XML before it is used: it assigns a document
 * id, Base64-encodes Data payloads and wraps the XML element as a comment. The publisher's reply
 * is transformed through publish_response.xsl into the response, unless the _debug parameter
 * selects an echo or a raw dump. The Configuration loaded in init is shared by all requests and
 * supplies the stylesheets, the output format and the data source.
 */
package com.esri.csw.servlet;

import com.esri.csw.handler.CswSource;
import com.esri.csw.model.CSWRequest;
import com.esri.csw.model.InsertObject;
import com.esri.csw.model.InsertRequest;
import com.esri.csw.service.CSWDataSource;
import com.esri.csw.service.DataSourceException;
import com.esri.csw.servlet.config.Configuration;
import com.esri.csw.servlet.config.ConfigurationImpl;
import com.esri.csw.util.Base64;
import com.esri.csw.util.XMLUtil;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransactionServlet extends HttpServlet {
    private static final Logger log = Logger.getLogger (CSWServlet.class.getName());
    /**
     * Set once in init and then only read by request threads; doCSW takes both stylesheet URLs,
     * the default output format and the publishing data source from it.
     */
    private Configuration configuration;

    public TransactionServlet () {
    }

    public void init () throws ServletException {
        configuration = ConfigurationImpl.getConfiguration (this);
    }

    /**
     * Delegates to doCSW. An ExceptionReport thrown there is written out as it is. Any other
     * Throwable, including the RuntimeException for a missing stylesheet, becomes a report built
     * from its message and the request locale.
     */
    protected void doGet (HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        try {
            doCSW (request, response);
        } catch (ExceptionReport e) {
            CSWServlet.handlerError (e, response.getWriter());
        } catch (Throwable e) {
            CSWServlet.handlerError (ExceptionReportFactory.getInstance (request.getLocale()), e.getMessage(), response.getWriter());
        }
    }

    /**
     * Same handling as doGet, so a transaction can arrive by either method.
     */
    protected void doPost (HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        try {
            doCSW (request, response);
        } catch (ExceptionReport e) {
            CSWServlet.handlerError (e, response.getWriter());
        } catch (Throwable e) {
            CSWServlet.handlerError (ExceptionReportFactory.getInstance (request.getLocale()), e.getMessage(), response.getWriter());
        }
    }

    private void doCSW (HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        // The CswSource that receives all output is read from the request attribute 'csw-source'
        // after initCSW has run; if it is absent, a no-applicable-code report is thrown before
        // anything is written.
        CSWRequest cswRequest           = CSWServlet.initCSW (configuration, request, response);
        CswSource cswSource             = (CswSource)request.getAttribute ("csw-source");
        if (null == cswSource) throw ExceptionReportFactory.getInstance (request.getLocale())
            .createNoApplicableCode ("CSW Source not found in context!");

        ExceptionReportFactory ereportFactory = cswSource.getExceptionReportFactory();
        // Only insert transactions are served; any other parsed request is rejected with an
        // operation-not-supported report naming its request.
        if (!(cswRequest instanceof InsertRequest))
            throw ereportFactory.createOperationNotSupported (cswRequest.getRequest());
        InsertRequest insertRequest     = (InsertRequest)cswRequest;
        // Both stylesheets are looked up before any output is produced, so a missing file fails
        // the whole request, even in debug modes that never use the response stylesheet.
        URL publishRequestXsl           = configuration.getResource ("transforms/publish_request.xsl");
        if (null == publishRequestXsl) throw new RuntimeException ("Can't find XSLT file: "
                                                                   + "'transforms/publish_request.xsl'!");
        URL publishResponseXsl          = configuration.getResource ("transforms/publish_response.xsl");
        if (null == publishResponseXsl) throw new RuntimeException ("Can't find XSLT file: "
                                                                    + "'transforms/publish_response.xsl'!");
        final String debug              = request.getParameter ("_debug");

        // The content type comes from the configured default output format and is set before any
        // branch writes, including the echo branch.
        cswSource.setContentType (configuration.getDefaultOutputFormat());
        // request_echo writes back through cswSource.echo without transforming or sending
        // anything.
        if ("request_echo".equalsIgnoreCase (debug)) {
            cswSource.echo (response.getOutputStream());
        } else {
            // With no inserted objects, nothing is written beyond setting the content type.
            if (0 < insertRequest.size()) {
                for (int i = 0; i < insertRequest.size(); ++i) {
                    InsertObject xmlObject  = insertRequest.getObject (i);
                    StreamSource source     = new StreamSource (xmlObject.openStream());
                    try {
                        // axl_request stops after processInsertRequest and writes the resulting
                        // message text without contacting the data source.
                        if ("axl_request".equalsIgnoreCase (debug)) {
                            String axl = processInsertRequest (configuration.getDataSourcePub(), source, publishRequestXsl);
                            cswSource.getWriter().write (axl);
                        } else if ("axl_response".equalsIgnoreCase (debug)) {
                            String axl = processInsertRequest (configuration.getDataSourcePub(), source, publishRequestXsl);
                            CSWDataSource impl = configuration.getDataSourcePub();
                            if (null == impl) throw ereportFactory
                                .createNoApplicableCode ("Unable to Perform Transaction!");
                            InputStream in = impl.sendMessage (axl);
                            try {
                                byte[] buffer = new byte[2048];
                                int len = -1;
                                OutputStream out = cswSource.getOutputStream();
                                while (-1 != (len = in.read (buffer)))
                                    out.write (buffer, 0, len);
                                out.close();
                            } finally {
                                in.close();
                            }
                        } else {
                            // Default path: send the message and render the reply through
                            // publish_response.xsl straight into the output stream; the reply
                            // stream is closed even if the transform fails.
                            String axl = processInsertRequest (configuration.getDataSourcePub(), source, publishRequestXsl);
                            OutputStream out = cswSource.getOutputStream();
                            StreamResult streamResult = new StreamResult (out);
                            CSWDataSource impl = configuration.getDataSourcePub();
                            InputStream axlResponse = impl.sendMessage (axl);
                            try {
                                StreamSource axlResponseSource = new StreamSource (axlResponse);
                                XMLUtil.transform (axlResponseSource, publishResponseXsl, streamResult);
                            } finally {
                                axlResponse.close();
                            }
                        }
                    } catch (DataSourceException ex) {
                        // Data-source failures, from building the message or from sending it,
                        // become no-applicable-code reports carrying the original message; other
                        // exceptions propagate to doGet or doPost.
                        throw ereportFactory.createNoApplicableCode (ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns the transformed request as a string after rewriting its DOM: impl is asked for an
     * existing native id or a fresh GUID, and Data payloads are Base64-encoded. A stylesheet
     * IOException becomes a RuntimeException; so does an unparsable result, and that message
     * includes the transformed text that failed to parse.
     */
    private String processInsertRequest (CSWDataSource impl, Source in, URL transform)
        throws DataSourceException
    {
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult (writer);
        try {
            XMLUtil.transform (in, transform, result);
        } catch (IOException e) {
            throw new RuntimeException (e);
        }
        String axl = writer.toString();
        Document doc = null;
        try {
            doc = XMLUtil.createDocument (axl);
        } catch (Throwable t) {
            throw new RuntimeException (t + "\n" + axl);
        }

        // Identifier elements are tried in document order, and the first whose trimmed text maps
        // to a native id wins. The search stops early at an element with no inner text, so later
        // identifiers are not tried. If nothing matches, nativeId stays null.
        String nativeId = null;
        NodeList identifiers = doc.getElementsByTagName ("Identifier");
        for (int i = 0; i < identifiers.getLength(); ++i) {
            String guid = XMLUtil.getInnerText (identifiers.item (i));
            if (null == guid) break;
            nativeId = impl.getNativeId (guid.trim());
            if (null != nativeId) break;
        }

        // Only the first PUT_METADATA element gets a docid attribute: the matched native id, or
        // otherwise a new id from impl.getGUID(). With no such element, no id is generated or
        // written.
        NodeList entities = doc.getElementsByTagName ("PUT_METADATA");
        if (null != entities && 0 < entities.getLength()) {
            NamedNodeMap attrList = entities.item (0).getAttributes();
            if (null == nativeId) nativeId = impl.getGUID();
            Node attr = doc.createAttribute ("docid");
            attr.setNodeValue (nativeId);
            attrList.setNamedItem (attr);

            // A PublishedDocId element carrying the same id is added only when the document has
            // none, and only under the first element with the tag looked up next; if that element
            // is absent, nothing is added.
            NodeList id = doc.getElementsByTagName ("PublishedDocId");
            if (null == id || 0 == id.getLength()) {
                NodeList esri = doc.getElementsByTagName ("Esri");
                if (null != esri && 0 < esri.getLength()) {
                    Node esriNode = esri.item (0);
                    Node publishedId = doc.createElement ("PublishedDocId");
                    publishedId.appendChild (doc.createTextNode (nativeId));
                    esriNode.appendChild (publishedId);
                }
            }
        }

        // In each Data element, the first child element is serialized, encoded as UTF-8 then
        // Base64, removed, and replaced by a text node appended to the Data element. For example,
        // a child serialized as the four characters <a/> becomes the text PGEvPg==. Data elements
        // with no child element are left unchanged.
        NodeList data = doc.getElementsByTagName ("Data");
        for (int i = 0; i < data.getLength(); ++i) {
            Node parent = data.item (i);
            Node elem = XMLUtil.getFirstChildElement (parent);
            if (null == elem) continue;
            StringWriter w = new StringWriter();
            XMLUtil.serializeNode (elem, w);
            try {
                String s = Base64.encodeBytes (w.toString().getBytes ("UTF-8"));
                Node _parent = elem.getParentNode();
                _parent.removeChild (elem);
                _parent.appendChild (_parent.getOwnerDocument().createTextNode (s));
            } catch (UnsupportedEncodingException ex) {}
        }

        // serialize the document to an axl message
        StringWriter docWriter = new StringWriter();
        XMLUtil.serializeNode (doc, docWriter);
        // The hyphen escaping below must run before the comment markers are inserted, because both
        // markers contain '--' and would otherwise be escaped too. The escaping is needed because
        // '--' may not appear inside an XML comment.
        String docStr = docWriter.toString();
        // escape double hyphens and turn the XML element into a comment
        docStr = docStr.replaceAll ("--", "&#45;&#45;")
            .replaceFirst ("<XML>", "<!--<?xml version=\"1.0\"?>")
            .replaceFirst ("</XML>", "-->");
        return docStr;
    }

    private void removeCommentNodes (Node node) {
        if (node.getNodeType() == Node.COMMENT_NODE) {
            node.getParentNode().removeChild (node);
        } else if (node.hasChildNodes()) {
            for (int i = 0; i < node.getChildNodes().getLength(); ++i) {
                removeCommentNodes (node.getChildNodes().item (i));
            }
        }
    }
}
