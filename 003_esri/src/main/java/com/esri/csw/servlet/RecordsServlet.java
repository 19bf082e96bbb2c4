/*
 * Answers catalog record queries over HTTP GET. It reads a request source, a configuration and an
 * already parsed request from servlet request attributes. A by-identifier request becomes a
 * records query whose OGC filter ORs one Identifier equality per id, and a query with no filter
 * gets one matching any non-null Identifier. The configured data source turns the query into a
 * backend message; it is sent, and the reply is transformed by the XSLT the renderer registry
 * picks for the requested representation. By-identifier output is buffered through CswSourceWrap
 * and re-streamed through Converter, and enclosure output is decoded by ExpandEnclosureFilter and
 * rendered a second time.
 */
package com.esri.csw.servlet;

import com.esri.csw.handler.CswSource;
import com.esri.csw.handler.GetRecordsHandler;
import com.esri.csw.model.ElementSet;
import com.esri.csw.model.ElementSetImpl;
import com.esri.csw.model.GetRecordByIdRequest;
import com.esri.csw.model.GetRecordsRequest;
import com.esri.csw.model.GetRecordsRequestBase;
import com.esri.csw.model.PresentRequest;
import com.esri.csw.model.RecordRepresentation;
import com.esri.csw.service.CSWDataSource;
import com.esri.csw.service.DataSourceException;
import com.esri.csw.servlet.config.Configuration;
import com.esri.csw.servlet.config.RecordRendererRegistry;
import com.esri.csw.util.Base64;
import com.esri.csw.util.XMLUtil;
import com.esri.csw.util.xml.BodyFilter;
import com.esri.csw.util.xml.XMLReaderPool;
import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.ogc.filter.helpers.FilterDumper;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.util.Collection;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

public class RecordsServlet extends HttpServlet
{
    private static Logger log = Logger.getLogger(RecordsServlet.class.getName());
    /**
     * Computed once when the class loads, so raising the logger to FINE later does not turn on the
     * filter dumps guarded by this flag.
     */
    public static final boolean DEBUG = (log.isLoggable(
                                                        Level.FINE));


    /**
     * Any ExceptionReport from doCSW is written as it is; any other Throwable is reported through
     * a factory for the client's locale, carrying only its message.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        try {
            doCSW(request, response);
        } catch (ExceptionReport e) {
            CSWServlet.handlerError(e, response.getWriter());
        } catch (Throwable t) {
            CSWServlet.handlerError(ExceptionReportFactory.getInstance(request.getLocale()), t.getMessage(), response.getWriter());
        }
    }

    /**
     * Builds the filter as text and parses it. Ids a and b give Filter/Or holding two
     * PropertyIsEqualTo elements, each comparing the property Identifier with one escaped literal
     * id. A parse failure surfaces as SAXException, which doCSW rewraps as IOException.
     */
    private FilterNode createFilterNode(GetRecordByIdRequest request)
        throws SAXException, IOException
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<ogc:Filter xmlns:ogc='http://www.opengis.net/ogc'>");
        // Fixed to true, so the Or element wraps the comparisons even when the request holds a
        // single id.
        boolean needOr = true;

        if (needOr)
            sb.append("<ogc:Or>");
        for (String id: (Collection<String>) request.getIDs()) {
            sb.append("<ogc:PropertyIsEqualTo>");
            sb.append("<ogc:PropertyName>");
            sb.append("Identifier");
            sb.append("</ogc:PropertyName>");
            sb.append("<ogc:Literal>");
            // Escaping keeps an id containing markup characters from changing the filter's
            // structure.
            appendXmlText(sb, id);
            sb.append("</ogc:Literal>");
            sb.append("</ogc:PropertyIsEqualTo>");
        }

        if (needOr)
            sb.append("</ogc:Or>");
        sb.append("</ogc:Filter>");
        FilterNode result = GetRecordsHandler.parseFilterString(sb.toString());
        // The parsed tree is dumped to the log only when FINE logging was on at class load.
        if (DEBUG) {
            StringWriter sw = new StringWriter();
            FilterDumper fd = new FilterDumper(sw);
            fd.dump(result);
            log.fine("OGC Filter = " + sw.toString());        
        }

        return result;
    }

    /**
     * Escapes the five XML special characters, and a null text adds nothing. For example, a<b&"c"
     * becomes a&lt;b&amp;&quot;c&quot;.
     */
    private static void appendXmlText(StringBuffer sb, String text)
    {
        if (null == text)
            return;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
    }

    /**
     * Builds Not(PropertyIsNull(Identifier)), the filter given to a query that arrives without
     * one, so it selects every record that has an Identifier.
     */
    private FilterNode createFilterNodeAll()
        throws SAXException, IOException
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<ogc:Filter xmlns:ogc='http://www.opengis.net/ogc'>");
        sb.append("<ogc:Not>");
        sb.append("<ogc:PropertyIsNull>");
        sb.append("<ogc:PropertyName>");
        sb.append("Identifier");
        sb.append("</ogc:PropertyName>");
        sb.append("</ogc:PropertyIsNull>");
        sb.append("</ogc:Not>");
        sb.append("</ogc:Filter>");
        FilterNode result = GetRecordsHandler.parseFilterString(sb.toString());
        if (DEBUG) {
            StringWriter sw = new StringWriter();
            FilterDumper fd = new FilterDumper(sw);
            fd.dump(result);
            log.fine("OGC Filter = " + sw.toString());        
        }

        return result;
    }    
    
    /**
     * Order matters: the source is checked first because the request_echo debug mode needs only
     * the source, then the configuration and parsed request are required. Any missing attribute
     * ends with a bare 500 and no body.
     */
    private void doCSW(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        // Recognised values, compared ignoring case, are request_echo, axl_request and
        // axl_response; any other value or none falls through to normal rendering.
        String debug = request.getParameter("_debug");
        
        //
        // If we don't have a source then we need to bail
        CswSource source = (CswSource) request.getAttribute("csw-source");
        if (null == source) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }

        // Runs before the configuration check, so an echo still works when the csw-profile
        // attribute is absent.
        if ("request_echo".equalsIgnoreCase(debug)) {
            source.echo(response.getOutputStream());
            return;
        }
        // Reports built from this factory use the source's locale, not the servlet request's
        // locale that doGet falls back on.
        ExceptionReportFactory erf = ExceptionReportFactory.getInstance(
            source.getLocale());

        //
        // If we don't have a configuration then we need to bail
        Configuration c = (Configuration) request.getAttribute("csw-profile");
        if (null == c) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }

        Object o = request.getAttribute("csw-request");
        if (null == o) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }

        boolean byId = false;
        // The converted query gets one record slot per id, e.g. three ids give maxRecords 3, and
        // copies the output format, schema and element sets. byId then selects the response
        // reshaping further down.
        if (o instanceof GetRecordByIdRequest) {
            //
            // Here we convert the GetRecordByIdRequest into
            // a GetRecordsRequest with a filter!
            byId = true;
            GetRecordByIdRequest temp = (GetRecordByIdRequest) o;
            FilterNode fn = null;
            try {
                fn = createFilterNode(temp);
            } catch (SAXException e) {
                // Only the message survives; doGet catches the IOException as a Throwable and
                // reports that text.
                throw new IOException(e.getMessage());
            }
            GetRecordsRequest rr = new GetRecordsRequestBase();
            rr.setFilter(fn);
            rr.setMaxRecords(temp.getIDs().size());
            rr.setOutputFormat(temp.getOutputFormat());
            rr.setOutputSchema(temp.getOutputSchema());
            rr.setElementSets(temp.getElementSets());
            o = rr;
        }
        
        GetRecordsRequest cr = (GetRecordsRequest) o;

        FilterNode fn = cr.getFilter();
        
        // The match-all filter is stored back on the query, so the data source sees the same
        // filter in the query object and in the separate filter argument.
        if (null == fn) {
            try {
                fn = createFilterNodeAll();
            } catch (SAXException e) {
                throw new IOException(e.getMessage());
            }
            cr.setFilter(fn);
        }
        
        

        // The same prepared string serves the axl_request dump, the axl_response relay and the
        // real rendering, so all three show the identical backend request.
        String axlRequest = c.getDataSource().prepareGetRecordsMessage(source, cr, fn, c, erf);
        // Returns the prepared backend message without contacting the backend.
        if ("axl_request".equalsIgnoreCase(debug)) {
            Writer w = response.getWriter();
            try {
                w.write(axlRequest);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        
        // Relays the raw backend reply byte for byte in chunks of up to 1048 bytes, skipping all
        // rendering. The nested finally calls source.complete even when closing the reply stream
        // fails.
        if ("axl_response".equalsIgnoreCase(debug)) {
            InputStream is = send(source, axlRequest);
            OutputStream os = response.getOutputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1048];
            int read = 0;
            try {
                while (-1 != (read = bis.read(buffer))) {
                    os.write(buffer, 0, read);
                }
            } finally {
                try {
                    bis.close();
                } finally {
                    source.complete();
                }
            }
            return;
        }
        
        // Rendering goes into a memory buffer through the wrapper, so the whole GetRecords-shaped
        // document exists before Converter rewrites it into the real source's writer.
        if (byId) {
            //
            // Special case! The case of converting a 
            // GetRecordById into a GetRecord. 
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            CswSourceWrap csw = new CswSourceWrap(baos, source);
            sendToRenderer(csw, cr, axlRequest);

            // This is a special case--

            XMLReaderPool xrp = XMLReaderPool.getXMLReaderPool();
            XMLReader parser = xrp.borrowXMLReader();
            Converter converter = new Converter(this, cr);
            // The chain runs parser, then Converter, then the XML writer; calling parse on the
            // outermost filter drives the pooled parser beneath it.
            converter.setParent(parser);
            XMLFilterImpl writer = XMLWriterFactory.newWriter(source.getWriter());
            writer.setParent(converter);
            
            try {
                // The buffer is complete here because sendToRenderer ends with complete on the
                // wrapper, which closes its UTF-8 writer and flushes the pending characters into
                // baos.
                writer.parse(new InputSource(new ByteArrayInputStream(baos.toByteArray())));
            } catch (SAXException e) {
                throw new IOException(e.getMessage());
            } finally {
                // The borrowed reader goes back to the pool even when parsing fails.
                xrp.returnXMLReader(parser);
            }
            
        } else {
            sendToRenderer(source, cr, axlRequest);
        }
        
    }

    /**
     * Picks the representation to render, switching to the intermediate enclosure representation
     * when the configuration asks for enclosures with this output schema. The source is completed
     * after the registry call returns.
     */
    private void sendToRenderer(CswSource source, PresentRequest cr, String axlRequest)
    {
        Configuration c = source.getConfiguration();
        RecordRendererRegistry rrr = c.getRendererRegistry();
        RecordRepresentation rep = null;
        ElementSet es0 = null;
        // With no element sets requested, the configuration's default element set name is used;
        // otherwise only the first requested set counts.
        if (0 == cr.getElementSets().length)
            es0 = new ElementSetImpl(c.getDefaultElementSetName());
        else
            es0 = cr.getElementSets()[0];
        RecordRepresentation rr = new RecordRepresentation(cr.getOutputSchema(), new OWSTypeName[0], es0.getName(),
            cr.getOutputFormat(), null);
        RecordRepresentation outerrr = null;

        // In the enclosure case, the requested representation moves to outerrr, and rr becomes one
        // whose schema is PARSE_ENCLOSURE with the same element set and format. The visitor then
        // renders twice: the backend reply into the intermediate form, then that result into the
        // requested form.
        if (c.getReturnEnclosure(cr.getOutputSchema().getValue())) {
            OWSParamValue nm = OWSFactory.getInstance().createParamValue(PARSE_ENCLOSURE);            
            ElementSet es = null;
            if (0 == cr.getElementSets().length)
                es = new ElementSetImpl(c.getDefaultElementSetName());
            else
                es = cr.getElementSets()[0];
            outerrr = rr;
            rr = new RecordRepresentation(nm, new OWSTypeName[0],
                es.getName(), cr.getOutputFormat(), null);
        }

        // outerrr stays null when no enclosure is wanted, which tells the visitor to render in one
        // pass. The boolean result of accept is not checked here.
        rrr.accept(rr,  new RepresentationVisitor(outerrr, source, c, axlRequest));
        
        source.complete();
    }
    /**
     * Schema value that marks the intermediate representation whose output still holds encoded
     * enclosures.
     */
    private static final String PARSE_ENCLOSURE = "http://www.esri.com/metadata/csw/features/parse-enclosure";

    /**
     * Close failures are only logged at FINE, so closing the backend reply in a finally block
     * cannot replace the outcome of the transform.
     */
    private static void closeQuietly(InputStream is)
    {
        try {
            is.close();
        } catch (IOException e) {
            log.log(Level.FINE, "Could not close backend reply", e);
        }
    }

    /**
     * Returns the backend reply stream, which the caller must close. A DataSourceException is
     * wrapped in an unchecked exception, and the message is logged at FINE first.
     */
    private InputStream send(CswSource source, String axlRequest)
        throws ExceptionReport
    {
        Configuration config = source.getConfiguration();
        CSWDataSource dataSource = config.getDataSource();
        if (log.isLoggable(Level.FINE)) {
            log.fine("ARCXML REQUEST:\n" +axlRequest);
        }
        ExceptionReport axlR = null;
        try {
            return dataSource.sendMessage(axlRequest);
        } catch (DataSourceException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops a leading urn:uuid: prefix of 9 characters, then adds braces unless a { already
     * appears anywhere. urn:uuid:abc becomes {abc}, and {abc} stays as it is. id must not be null.
     */
    public static String cleanId(String id) {
        StringBuffer clnId = new StringBuffer(50);

        // strip urn:uuid: header
        if (id.startsWith("urn:uuid:"))
            id = id.substring(9);
        if (-1 == id.indexOf("{")) {
            clnId.append("{").append(id).append("}");
        } else {
            clnId.append(id);
        }
        return clnId.toString();
    }

    /**
     * Forwards everything to the wrapped source except output, which goes to the given stream.
     * Like a servlet response, it hands out either the raw stream or one writer, never both.
     */
    private class CswSourceWrap implements CswSource
    {
        private final CswSource src;
        private final OutputStream os;
        private Writer writer = null;
        /**
         * Set by getOutputStream so a later getWriter call can refuse.
         */
        private boolean fetchedOS = false;
        private CswSourceWrap(OutputStream os, CswSource src)
        {
            this.src = src;
            this.os = os;
        }

        public void setContentType(String contentType)
        {
            src.setContentType(contentType);
        }

        public Configuration getConfiguration()
        {
            return src.getConfiguration();
        }

        public void echo(OutputStream writer)
        {
           src.echo(writer);
        }

        public ExceptionReportFactory getExceptionReportFactory()
        {
            return src.getExceptionReportFactory();
        }

        /**
         * Closes the writer when one was made, which flushes its encoded characters into the
         * stream; otherwise closes the stream. The wrapped source is not completed here.
         */
        public void complete()
        {
            try {
                if (null != writer) {
                    writer.close();
                }
                else {
                    os.close();
                }

            } catch (IOException e) {
               throw new RuntimeException(e);
            }
        }

        public Locale getLocale()
        {
            return src.getLocale();
        }

        /**
         * Refuses once a writer exists, because bytes written directly would bypass characters
         * still buffered in that writer.
         */
        public OutputStream getOutputStream()
        {
            if (null != writer)
                throw new IllegalStateException("Already obtained a Writer!");
            fetchedOS = true;
            return os;
        }

        /**
         * The UTF-8 writer is created on first use and the same instance is returned afterwards,
         * so all text shares one encoder buffer.
         */
        public Writer getWriter()
        {
            if (fetchedOS)
                throw new IllegalStateException("Already obtained a OutputStream!");
            if (null == writer) {
                try {
                    writer = new OutputStreamWriter(os, "UTF8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
            return writer;
        }

        public void accept(CswRequestSourceVisitor visitor)
        {
            src.accept(visitor);
        }
    }

    /**
     * For a metadata element whose enclosure attribute equals true, ignoring case, the start tag
     * is not forwarded and its text is collected. At its end tag the text is Base64-decoded,
     * parsed, and its events go to this filter's content handler, so the decoded XML takes the
     * element's place in the output.
     */
    private static class ExpandEnclosureFilter extends XMLFilterImpl
    {
        private boolean collect = false;
        private StringBuffer sb = new StringBuffer();
        
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
        {
            if ("metadata".equals(localName)) {
                String enc = attributes.getValue("enclosure");
                if (null != enc) {
                    if ("true".equalsIgnoreCase(enc)) {
                        collect = true;
                        // Cleared for each enclosure so text from an earlier one does not leak
                        // into the next decode.
                        sb.setLength(0);
                    }
                }
            }
            if (!collect)
                super.startElement(uri, localName, qName, attributes);  
        }

        public void characters(char[] chars, int offset, int len) throws SAXException
        {
            if (collect) {
                sb.append(chars, offset, len);
            } else {
                super.characters(chars, offset, len);
            }
        }


        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            // While collecting, end tags other than the enclosing metadata one are swallowed, just
            // as their start tags were.
            if (collect) {
                if ("metadata".equals(localName)) {
                    collect = false;
                    byte[] xmlData = Base64.decode(sb.toString());
                    InputStream is = new ByteArrayInputStream(xmlData);
                    XMLReaderPool xrp = XMLReaderPool.getXMLReaderPool();
                    XMLReader xmlReader = xrp.borrowXMLReader();
                    // The decoded document's events go straight to the downstream handler,
                    // bypassing this filter's own startElement, so an enclosure inside the decoded
                    // XML is not expanded again.
                    BodyFilter bf = new BodyFilter(xmlReader);
                    bf.setContentHandler(getContentHandler());
                    try {
                        bf.parse(new InputSource(is));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } finally {
                        xrp.returnXMLReader(xmlReader);
                    }
                }
            }
            else {
                super.endElement(uri, localName, qName); 
            }

        }
    }

    /**
     * Renders one registry match. With originalrr null, the backend reply is transformed straight
     * to the client; otherwise the reply is expanded and rendered a second time. visitNode matches
     * produce nothing.
     */
    private class RepresentationVisitor implements RecordRendererRegistry.RegistryVisitor
    {
        private final CswSource cswSource;
        private final String axl;
        private final RecordRepresentation originalrr;

        public RepresentationVisitor(RecordRepresentation originalrr, CswSource cswSource, Configuration configuration, String axl) {
            this.cswSource = cswSource;
            this.axl = axl;
            this.originalrr = originalrr;
        }

        public void visitNode(Node node, RecordRepresentation rr) {
        }

        /**
         * Each XSLT match sends the prepared message to the backend again. An ExceptionReport is
         * rethrown unchanged so it reaches the client as a report, and every other failure is
         * wrapped.
         */
        public void visitXslt(URL xslt, RecordRepresentation rr) {
            InputStream is;
            try {
                is = RecordsServlet.this.send(cswSource, axl);
            } catch (ExceptionReport e) {
                throw e;
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }

            // A null or empty representation format falls back to the configuration's default
            // output format, which becomes the content type.
            if (null == originalrr) {
                String format = rr.getFormat();
                if ((null == format) || (0 == format.length())) {
                    Configuration c = cswSource.getConfiguration();
                    format = c.getDefaultOutputFormat();
                }
                cswSource.setContentType(format);

                StreamResult sr = new StreamResult(cswSource.getWriter());
                StreamSource src = new StreamSource(is);

                try {
                    XMLUtil.transform(src, xslt, sr);
                    cswSource.getWriter().flush();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                } finally {
                    closeQuietly(is);
                }
            }
            else {
                //
                // Here is where we go through the process of
                // expanding the enclosure!
                //
                ExpandEnclosureFilter eef = new ExpandEnclosureFilter();
                // The first transform streams SAX events through ExpandEnclosureFilter into an XML
                // writer held in memory, so the intermediate document is complete before the
                // second pass begins.
                StringWriter writer = new StringWriter();
                XMLFilterImpl xfi = XMLWriterFactory.newWriter(writer);
                eef.setContentHandler(xfi);
                SAXResult sr = new SAXResult(eef);
                StreamSource src = new StreamSource(is);
                try {
                    XMLUtil.transform(src, xslt, sr, new XMLUtil.XsltErrors(log));
                    String mop = writer.toString();
                    if (log.isLoggable(Level.FINE))
                        log.fine("Intermediate result: " + mop);
                    String format = rr.getFormat();
                    if ((null == format) || (0 == format.length())) {
                        Configuration c = cswSource.getConfiguration();
                        format = c.getDefaultOutputFormat();
                    }
                    cswSource.setContentType(format);
                    // The intermediate text is re-encoded as UTF-8 and matched against the
                    // originally requested representation. If the registry finds no match, accept
                    // returns false and rendering fails with Unknown representation.
                    if(!cswSource.getConfiguration().getRendererRegistry().accept(originalrr, new SimpleRepresentationVisitor(new ByteArrayInputStream(mop.getBytes("UTF8")), cswSource.getWriter())))
                        throw new RuntimeException("Unknown representation!");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                } finally {
                    closeQuietly(is);
                }
            }
        }
    }

    /**
     * Transforms an already held document with the matched stylesheet into the given writer and
     * flushes it; visitNode matches produce nothing.
     */
    private class SimpleRepresentationVisitor implements RecordRendererRegistry.RegistryVisitor {
        private final InputStream is;
        private final Writer writer;

        public SimpleRepresentationVisitor(InputStream is, Writer writer) {
            this.is = is;
            this.writer = writer;
        }
        public void visitNode(Node node, RecordRepresentation rr) {
        }

        public void visitXslt(URL stylesheet, RecordRepresentation rr) {
            StreamResult sr = new StreamResult(writer);
            StreamSource src = new StreamSource(is);
            try {
                XMLUtil.transform(src, stylesheet, sr, new XMLUtil.XsltErrors(log));
                writer.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * This is the special case in which we are accepting a GetRecordByIdRequest and we have
     * to turn that into a GetRecordsRequest with a filter. Here we rename the GetRecordsResponse
     * element to GetRecordByIdResponse and drop the SearchStatus and SearchResults elements.
     */
    private static class Converter extends XMLFilterImpl
    {
        private final GetRecordsRequest cswReq;
        private final RecordsServlet servlet;

        public Converter(RecordsServlet rs, GetRecordsRequest cr)
        {
            servlet = rs;
            cswReq = cr;
        }

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if ("GetRecordsResponse".equals(localName)) {
                // The renamed start tag keeps the namespace URI and attributes but passes null as
                // the qualified name.
                super.startElement(uri, "GetRecordByIdResponse", null, attributes);
                return;
            }
            // Only the tags themselves are dropped; their children still pass through, so the
            // records end up directly under the renamed root.
            if ("SearchStatus".equals(localName)) {
                return;
            }
            if ("SearchResults".equals(localName)) {
                return;
            }
            super.startElement(uri, localName, qName, attributes);
        }

        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            // Renames the end tag too, so it pairs with the renamed start tag.
            if ("GetRecordsResponse".equals(localName)) {
                super.endElement(uri, "GetRecordByIdResponse", null);
                return;
            }
            if ("SearchStatus".equals(localName)) {
                return;
            }
            if ("SearchResults".equals(localName)) {
                return;
            }
            super.endElement(uri, localName, qName);
        }
    }  
    
}
