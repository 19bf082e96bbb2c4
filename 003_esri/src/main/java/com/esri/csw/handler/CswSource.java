package com.esri.csw.handler;

import com.esri.csw.servlet.CswRequestVisitable;
import com.esri.csw.servlet.config.Configuration;
import com.esri.ogc.ows.ExceptionReportFactory;

import java.io.OutputStream;
import java.io.Writer;
import java.util.Locale;

/**
 * Class which models information obtained from an incoming HTTP request.
 *
 *
 */
public interface CswSource extends CswRequestVisitable {

  /**
   * Returns client locale.
   *
   * @return client locale
   */
  Locale getLocale();


  /**
   * Gives handlers the service configuration, including the default output format and the
   * capabilities used to validate request values.
   */
  Configuration getConfiguration();

  /**
   * Convenience method which returns a Writer opened on the HTTP response's
   * OutputStream.
   *
   * @return Writer object
   */
  Writer getWriter();

  /**
   * Returns the OutputStream of the HTTP response.
   *
   * @return response OutputStream
   */
  OutputStream getOutputStream();

  /**
   * Method to be called by a handler implementation when it completes
   * processing of a request.
   */
  void complete();

  /**
   * Writes this object's HTTP response as bytes to the given OutputStream
   * os.
   *
   * @param os OutputStream to write to
   */
  public void echo(OutputStream os);

  /**
   * Sets the HTTP response's Content-type, e.g. text/xml, application/json
   * @param s content type
   */
  void setContentType(String s);

  /**
   * Gives handlers the factory for OWS exception reports, which they throw when a request value
   * fails validation.
   */
  ExceptionReportFactory getExceptionReportFactory();

}
// End of file.
