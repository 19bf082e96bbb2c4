package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.ErrorAndWarningException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handles the response of an SDE instance status request.
 */
public class SdeStatusHandler extends DefaultHandler {

  private String status = null;
  private String numConnections = null;
  private String release = null;
  
  // virtual overload for SAX
  public void startElement(String uri, String localName, String qname,
      Attributes atts) throws SAXException {
    if (qname != null) {
      if (qname.equalsIgnoreCase("INSTANCESTATUS")) {
        numConnections = atts.getValue("numconnections");
        release = atts.getValue("release");
        status = atts.getValue("status");
      }
      if (qname.equalsIgnoreCase("ERROR")) {
        ErrorAndWarningException ex = new ErrorAndWarningException();
        ex.addError(999, atts.getValue("message")); 
        throw ex;
      }
    } else {
      throw new SAXException("INVALID AXL PARAMETER");
    }
  }
  
  /**
   * Returns the previously-set SDE server status in String format.
   * @return status Sde Server status.
   */
  public String getSdeServerStatus(){
    return status;
  }
  
  /**
   * Returns the number of connections that exist for the sde server.
   * @return numConnections Number of Connections.
   */
  public String getNumConnections(){
    return numConnections;
  }
  
  /**
   * Returns the release info about the sde server.
   * @return release Release Information.
   */
  public String getSdeRelease(){
    return release;
  }
}
