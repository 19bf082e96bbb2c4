package com.esri.csw.handler;

import com.esri.csw.model.CSWRequest;
import com.esri.csw.model.GetCapabilitiesRequest;
import com.esri.csw.model.GetCapabilitiesRequestBase;
import com.esri.csw.servlet.CswRequestSourceVisitor;
import com.esri.csw.servlet.CswRequestVisitable;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSOperation;
import com.esri.ogc.ows.OWSParameter;

import java.util.StringTokenizer;

import org.w3c.dom.Node;

/**
 * The {@code GetCapabilitiesHandler} builds a {@code CSWRequest} from a {@code CswHandlerSource} when
 * the request is a {@code GetCapabilities} request.
 *
 *
 */
public class GetCapabilitiesHandler implements Handler {

  /**
   * Accepts a key/value request whose "request" parameter is GetCapabilities, or an XML request
   * whose root local name is GetCapabilities, ignoring case in both.
   */
  @Override
  public boolean accept(CswRequestVisitable source) {
    final Bool yes = new Bool();
    source.accept(new CswRequestSourceVisitor() {
      public void visit(CswMapSource source) {
        yes.value = "GetCapabilities".equalsIgnoreCase(source.getParameter("request"));
      }

      public void visit(CswDOMSource source) {
        Node n = source.getNode();
        yes.value = "GetCapabilities".equalsIgnoreCase(n.getLocalName());
      }
    });
    return yes.value;
  }

  private static final class Bool {
    public boolean value = false;
  }


  /**
   * The visitor validates the source and sets the content type; any ExceptionReport it throws
   * propagates. The request it builds is returned, or a fresh instance when it builds none.
   */
  @Override
  public CSWRequest createRequest(CswRequestVisitable source) throws ExceptionReport {
    Creator creator = new Creator();
    source.accept(creator);
    if (null != creator.getRequest()) {
      return creator.getRequest();
    }
    return new GetCapabilitiesRequestBase();
  }



  private class Creator implements CswRequestSourceVisitor {


    private GetCapabilitiesRequest cswReq = null;

    public GetCapabilitiesRequest getRequest() {
      return cswReq;
    }

    /**
     * The content type is set before validation, so an exception report raised below goes out with
     * the configured default format.
     */
    public void visit(CswMapSource source) {
      // Note "source" is a Kvp based source.
      GetCapabilitiesRequestBase getCapabilitiesRequest = new GetCapabilitiesRequestBase();
      ExceptionReportFactory exceptionReportFactory = source.getExceptionReportFactory();

      String outputFormat = source.getConfiguration().getDefaultOutputFormat();
      if (null != outputFormat) {
        source.setContentType(outputFormat);
      }

      // If the "service" key/value is missing for a Kvp request, fail out.
      if (null == source.getParameter("service")) {
        throw exceptionReportFactory.createMissingServiceException();
      }

      HandlerUtil.extractBaseAttributes(source, getCapabilitiesRequest);

      OWSOperation operation = source.getConfiguration().getCapabilities().getRootOperation();
      HandlerUtil.validate(source.getConfiguration().getCapabilities(), getCapabilitiesRequest, source.getExceptionReportFactory());

      // additional validations
      String acceptVersions = source.getParameter("ACCEPTVERSIONS");
      // ACCEPTVERSIONS is a comma-separated list; it passes when at least one entry is an allowed
      // value of the root operation's version parameter. With "1.0.0,2.0.2" and 2.0.2 allowed, it
      // passes. When no operation or version parameter is configured, any list given fails
      // negotiation.
      if (null != acceptVersions) {
        boolean ok = false;
        if (null != operation) {
          OWSParameter vp = operation.getParameter("version");
          if (null != vp) {
            StringTokenizer st = new StringTokenizer(acceptVersions, ",");
            while (st.hasMoreTokens()) {
              // at least one match
              if (vp.containsValue(st.nextToken())) {
                ok = true;
                break;
              }
            }
          }
        }
        if (!ok) {
          throw exceptionReportFactory.createVersionNegotiationFailedException(acceptVersions);
        }
      }

      this.cswReq = getCapabilitiesRequest;
    }

    public void visit(CswDOMSource s) {
      Node n = s.getNode();
    }
  }

  ;


}
// End of file.
