/*
 * Gives pipeline filters typed access to the values a PipelineContext holds under the keys
 * "configuration", "translator", "request" and "httpRequest", and derives the data source,
 * capabilities and a locale-aware exception report factory from them. Filters build one per
 * document, from either a context or a filter's own context. Each getter reads the context when it
 * is called, so a helper sees whatever the context holds at that moment. Small helpers pick a SAX
 * attribute value, or a default when that value is null or empty.
 */
package com.esri.aims.mtier.csw.pipeline;

import com.esri.aims.mtier.csw.RecordRendererRegistry;
import com.esri.aims.mtier.csw.model.CSWRequest;
import com.esri.csw.service.CSWDataSource;
import com.esri.aims.mtier.csw.servlet.configuation.Configuration;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.filter.PipelineFilter;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.ExceptionReportFactory;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.Attributes;

public final class PipelineHelper {

  
 protected SAXState saxState = new SAXState();
  private PipelineContext pipelineContext;
  
  public PipelineHelper(PipelineContext context) {
    pipelineContext = context;
  }
  
  public PipelineHelper(PipelineFilter filter) {
    pipelineContext = filter.getPipelineContext();
  }

   
  /**
   * Clears only the SAX recording state; the context reference is kept.
   */
  public void reset(){
    saxState.reset();
  }
  
  public RecordRendererRegistry getRendererRegistry() {
    Configuration configuration = (Configuration) pipelineContext.getParameter("configuration");

    return configuration.getRendererRegistry();
  }
  
  /**
   * Returns the first configured data source, or null when no configuration has been stored in the
   * context.
   */
  public CSWDataSource getDataSource() {
    Configuration configuration = (Configuration) pipelineContext.getParameter("configuration");

    if (null == configuration)
      return null;

    return configuration.getDataSources()[0];
  }
  
  public Configuration getConfiguration() {
    return (Configuration) pipelineContext.getParameter("configuration");
  }
  
  
  /**
   * Null when there is no configuration, so callers such as the DescribeRecord filter must check
   * the result before using it.
   */
  public Capabilities getCapabilities() {
    return null == getDataSource() ? null : getDataSource().getCapabilities();
  }
  
  public ExceptionReportFactory getExceptionReportFactory() {
    return ExceptionReportFactory.getInstance(getServletRequestLocale());
  }
  
  public ISolver getTranslator() {
    return (ISolver)pipelineContext.getParameter("translator");
  }

  public CSWRequest getCSWRequest() {
    Object oRequest = pipelineContext.getParameter("request");
    
    if (null != oRequest)
      return (CSWRequest)oRequest;
    
    return null;
  }
  
  public HttpServletRequest getServletRequest() {
    return (HttpServletRequest) pipelineContext.getParameter("httpRequest");
  }

  /**
   * Falls back to the JVM default locale when the context holds no HTTP request, so the exception
   * report factory still gets a locale outside a servlet call.
   */
  public Locale getServletRequestLocale() {
    HttpServletRequest request = getServletRequest();

    return null == request ? Locale.getDefault() : request.getLocale();
  }

  public boolean isNonEmptyString(String s) {
    return (null != s && 0 < s.length());
  }
  
  public boolean isNonEmptyString(StringBuffer s) {
    return (null != s && 0 < s.length());
  }
  
  /**
   * Appends rather than replaces, so the caller must clear the buffer first if it should hold only
   * this attribute.
   */
  public void assignNonEmptyString(org.xml.sax.Attributes attrs, int pos, StringBuffer buffer, String defaultValue) {
    String value = attrs.getValue(pos);
    
    if (isNonEmptyString(value))
      buffer.append(value);
    else
      buffer.append(defaultValue);
  }

  public String getString(Attributes attrs, String localName, String defaultValue) {
    String value = attrs.getValue(localName);

    if (isNonEmptyString(value))
      return value;

    return defaultValue;
  }
  
  public String getString(String value, String defaultValue) {
   if (isNonEmptyString( value ))
      return value;

    return defaultValue;
  }
  
  /**
   * Unlike the overload with a default, an empty or missing value empties the buffer and discards
   * anything appended earlier.
   */
  public void assignNonEmptyString(org.xml.sax.Attributes attrs, int pos, StringBuffer buffer) {
    String value = attrs.getValue(pos);
    
    if (isNonEmptyString(value))
      buffer.append(value);
    else
      buffer.setLength(0);
  }

  /**
   * Integer.parseInt throws NumberFormatException for a non-numeric value such as "ten"; only a
   * null or empty value yields the default.
   */
  public int assignNonEmptyString(org.xml.sax.Attributes attrs, int pos, int defaultValue) {
    String value = attrs.getValue(pos);
    
    if (isNonEmptyString(value))
      return Integer.parseInt(value);
    
    return defaultValue;
  }
  
}
