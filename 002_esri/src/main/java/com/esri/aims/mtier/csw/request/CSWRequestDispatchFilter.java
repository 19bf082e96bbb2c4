/*
 * Inspects the root element of an incoming request to choose which pipeline branch handles it,
 * then replays the buffered events and forwards everything after them unchanged. It stores the
 * created request and the continuation name in the shared pipeline context. On an unknown root it
 * records an OWS OperationNotSupported report there and throws it.
 */
package com.esri.aims.mtier.csw.request;

import com.esri.aims.mtier.csw.RequestFactory;
import com.esri.aims.mtier.csw.model.CSWRequest;
import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.csw.xml.pipeline.filter.PipelineStateFilter;
import com.esri.csw.xml.pipeline.filter.ResetFilter;
import com.esri.csw.xml.state.BufferingState;
import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.ogc.ows.ExceptionReport;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CSWRequestDispatchFilter extends PipelineStateFilter implements ResetFilter {

  private final BufferingState bufferingState = new FindRequestState();
  private final FilterState    passThroughState = new FilterState();

  public void reset(){
    bufferingState.recycle();
  }
  /**
   * Each document starts in the buffering state, so the root element is examined before anything
   * reaches the downstream handler.
   */
  @Override
  protected FilterState getInitialState() {
    // the states pass the request on to this filter's handler
    bufferingState.setContentHandler(getContentHandler());
    return bufferingState;
  }
    
  
  private class FindRequestState extends BufferingState {
    private PipelineHelper messageHelper = null;
    
    @Override
    public SAXFilterState startDocument() throws SAXException {
      messageHelper = new PipelineHelper(CSWRequestDispatchFilter.this);
      
      return super.startDocument();
    }
    
    @Override
    public SAXFilterState startElement(String uri, String local, String raw, Attributes attrs) throws SAXException {
      // Only the first element reaches this method, since every path either switches to
      // passThroughState or throws.
      boolean  foundHandler = false;
      
      // An ExceptionReport root, matched in any letter case, goes to the exception-report branch
      // without creating a request.
      if ("ExceptionReport".equalsIgnoreCase(local)) {
        getPipelineContext().setContinuation("exception-report");
        foundHandler = true;
      }
      else {
        RequestFactory factory = (RequestFactory) getPipelineContext().getParameter("requestFactory");
        CSWRequest     request = factory.createRequest(uri, local);

        if (null != request) {
          foundHandler = true;
          // Stored under "request" so later filters can read it through
          // PipelineHelper.getCSWRequest; the root's local name, for example "DescribeRecord",
          // becomes the continuation.
          getPipelineContext().setParameter("request", request);

          getPipelineContext().setContinuation(local);
        }
      }

      if (foundHandler) {
        // replay the buffered events, then pass everything else straight through
        super.startElement(uri, local, raw, attrs);
        bufferingState.flushEvents( getContentHandler() );

        passThroughState.setContentHandler(getContentHandler());

        return passThroughState;
      }
      
      // The report is put into the context before it is thrown, so the filter that writes
      // ExceptionReport documents can find it through getException.
      ExceptionReport report = messageHelper.getExceptionReportFactory().createOperationNotSupported( local );
      
      getPipelineContext().setException(report);
      
      throw report;
    }
  }
}
