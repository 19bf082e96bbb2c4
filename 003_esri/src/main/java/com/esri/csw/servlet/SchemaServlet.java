/*
 * Answers DescribeRecord requests over GET and POST by returning an XML schema node chosen from
 * the configuration's schema renderer registry. The configuration, source and parsed request come
 * from servlet request attributes, and if any is missing or of the wrong type the response is a
 * bare 500. The lookup uses the requested output format and only the first requested type name,
 * and the matched node is serialized to the source's writer.
 */
package com.esri.csw.servlet;

import com.esri.csw.handler.CswSource;
import com.esri.csw.model.DescribeRecordRequest;
import com.esri.csw.servlet.config.Configuration;
import com.esri.csw.servlet.config.render.RendererContext;
import com.esri.csw.util.XMLUtil;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSTypeName;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class SchemaServlet extends HttpServlet
{

    private static final OWSFactory factory = OWSFactory.getInstance();
    
    /**
     * GET and POST share the same handling and the same error reporting.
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

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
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
     * Unlike the records servlet, this checks the configuration before the source.
     */
    private void doCSW(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, SAXException
    {
        //
        // If we don't have a configuration then we need to bail
        Configuration c = (Configuration) request.getAttribute("csw-profile");
        if (null == c) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }

        //
        // If we don't have a source then we need to bail
        CswSource source = (CswSource) request.getAttribute("csw-source");
        if (null == source) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }

        //
        // If we don't have a request then we need to bail
        Object o = request.getAttribute("csw-request");
        if (null == o) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }

        DescribeRecordRequest cr = null;
        // A request of any other type leaves cr null and ends in a 500.
        if (o instanceof DescribeRecordRequest) {
            cr = (DescribeRecordRequest) o;
        }
        if (null == cr) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }
        // Only the content type falls back to the default format; the registry lookup below uses
        // the raw requested format, which may be null.
        String cft = cr.getOutputFormat();
        if (null == cft)
            cft = c.getDefaultOutputFormat();
        source.setContentType(cft);
        
        String ans = cr.getOutputFormat();
        OWSTypeName[] tns = cr.getTypeNames();
        RendererContext rc = new RendererContext();
        rc.setOutputFormat(ans);
        if (null != tns) {
            // Only the first type name takes part in the lookup; an absent or empty list leaves
            // the type name unset.
            if (0 < tns.length) {
                rc.setTypeName(factory.createParamValue(tns[0]));
            }
        }

        // A null result means no registered schema matched the format and type name.
        RendererContext rc0 = c.getSchemaRendererRegistry().find(rc);
        
        if (null == rc0) {
            throw new RuntimeException("No Matching representation!");
        }
        
        Node node = rc0.getXmlNode();
        if (null == node) {
            throw new RuntimeException("XML node was null!");
        }

        XMLUtil.serializeNode(node, source.getWriter());
    }
}
