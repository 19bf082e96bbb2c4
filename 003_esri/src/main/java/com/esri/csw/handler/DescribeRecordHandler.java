/*
 * Decides whether an incoming CSW request is a DescribeRecord request and builds a
 * DescribeRecordRequest from it. Both accept and createRequest dispatch through the visitor
 * pattern: the source calls back the visit overload for its kind, either a key-value parameter map
 * or an XML DOM node. For DOM sources the node's attributes and the node itself are handed to
 * HandlerUtil. For map sources, output format, schema language and type name are read, defaulted
 * or blanked, and checked against the configured capabilities.
 */
package com.esri.csw.handler;

import com.esri.csw.model.CSWRequest;
import com.esri.csw.model.DescribeRecordRequest;
import com.esri.csw.model.DescribeRecordRequestBase;
import com.esri.csw.servlet.CswRequestSourceVisitor;
import com.esri.csw.servlet.CswRequestVisitable;
import com.esri.csw.util.RequestUtils;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSTypeName;

import org.w3c.dom.Node;

/**
 * The {@code DescribeRecordHandler} builds a {@code CSWRequest} from a {@code CswHandlerSource} when
 * the request is a {@code DescribeRecord} request.
 */
public class DescribeRecordHandler implements Handler {

  @Override
  public boolean accept(CswRequestVisitable source) {
    // The anonymous visitor cannot assign a local variable, so the answer goes into this mutable
    // holder; it stays false if the source calls neither visit method.
    final Bool yes = new Bool();
    source.accept(new CswRequestSourceVisitor() {
      public void visit(CswMapSource source) {
        // Matching ignores case, so "describerecord" also matches; a missing request parameter
        // yields false.
        yes.value = "DescribeRecord".equalsIgnoreCase(source.getParameter("request"));
      }

      public void visit(CswDOMSource source) {
        Node n = source.getNode();
        yes.value = "DescribeRecord".equalsIgnoreCase(n.getLocalName());
      }
    });
    return yes.value;
  }

  private static final class Bool {
    public boolean value = false;
  }

  @Override
  public CSWRequest createRequest(CswRequestVisitable source) throws ExceptionReport {
    // Each call gets a fresh visitor and request, so no request state is shared between calls.
    DRVisitable src = new DRVisitable();
    source.accept(src);
    return src.getRequest();
  }


  private class DRVisitable implements CswRequestSourceVisitor {

    private DescribeRecordRequest describeRecordRequest = null;

    public DRVisitable() {
      describeRecordRequest = new DescribeRecordRequestBase();
    }

    public DescribeRecordRequest getRequest() {return describeRecordRequest; }

    public void visit(CswDOMSource s) {
      com.esri.csw.util.RequestUtils.extractBaseParameters(s.getNode().getAttributes(),describeRecordRequest);
      ExceptionReportFactory exceptionReportFactory = s.getExceptionReportFactory();
      HandlerUtil.extractDescribeRecordAttributes(s.getNode(), s, exceptionReportFactory, describeRecordRequest);
    }

    public void visit(CswMapSource s) {
      com.esri.csw.util.RequestUtils.extractBaseParameters(s.getMap(), describeRecordRequest);
      // Unlike the DOM branch, the factory here is built from the client locale rather than taken
      // from the source.
      ExceptionReportFactory exceptionReportFactory = ExceptionReportFactory.getInstance(s.getLocale());

      String outputFormat = s.getParameter("outputFormat");
      // An absent or empty outputFormat falls back to the configured default; if that is also null
      // or empty, "" is stored and validation is skipped.
      if (null == outputFormat || 0 == outputFormat.length()) {
        outputFormat = s.getConfiguration().getDefaultOutputFormat();
      }

      if (null != outputFormat && 0 < outputFormat.length()) {
        HandlerUtil.validateOutputFormat(s.getConfiguration().getCapabilities(), outputFormat, exceptionReportFactory);
      } else {
        outputFormat="";
      }
      describeRecordRequest.setOutputFormat(outputFormat);

      String schemaLanguage = s.getParameter("schemaLanguage");
      // Schema language has no default: absent or empty becomes "" without validation.
      if (null != schemaLanguage && 0 < schemaLanguage.length()) {
        HandlerUtil.validateSchemaLanguage(s.getConfiguration().getCapabilities(), schemaLanguage, exceptionReportFactory);
      } else {
        schemaLanguage = "";
      }
      describeRecordRequest.setSchemaLanguage(schemaLanguage);


      String typeNames = s.getParameter("typeName");
      // Type names are set only when typeName is given; otherwise the request keeps the value it
      // was constructed with.
      if (null != typeNames && 0 < typeNames.length()) {
        // a missing NAMESPACE parameter is treated as an empty declaration list
        String ns = s.getParameter("NAMESPACE");
        if (null == ns) {
          ns = "";
        }
        MapNsLookup lookup = new MapNsLookup(ns);
        // Prefixes in typeName are resolved against the NAMESPACE declarations; a null result is
        // thrown as an invalid type name exception.
        OWSTypeName owsTypeName = OWSFactory.getInstance().createTypeName(lookup, typeNames);
        if (null == owsTypeName) {
          throw exceptionReportFactory.createInvalidTypeNameQNameException(typeNames);
        }
        HandlerUtil.validateTypeName(s.getConfiguration().getCapabilities(), owsTypeName, exceptionReportFactory);

        // Only one type name is stored, wrapped in a single-element array.
        describeRecordRequest.setTypeNames(new OWSTypeName[]{owsTypeName});
      }
    }

  }
}
// End of file.
