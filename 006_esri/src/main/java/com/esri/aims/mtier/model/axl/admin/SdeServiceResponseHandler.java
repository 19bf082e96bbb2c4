package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Response handler for Start, Stop and Resume a SDE service.
 */
public class SdeServiceResponseHandler extends DefaultHandler {
  private String result = null;

  /**
   * SAX callback for start of an element.
   */
  @Override
  public void startElement(
      String uri, String localName, String qname, Attributes atts) throws SAXException {
    
    if (qname != null) {
      if (qname.equalsIgnoreCase("CHANGESDEINSTANCERESULT")) {
        result = atts.getValue("status");      
        return;
      }
      if (qname.equalsIgnoreCase("ERROR")) {
        ErrorAndWarningException ex = new ErrorAndWarningException();
        ex.addError(999, atts.getValue("message")); 
        throw ex;
      }
      // specific to kill SDE connections
      if (qname.equalsIgnoreCase("SDECONNECTIONTERMINATIONRESULT")) {
        result = atts.getValue("success");
        if (AdminUtil.strictMode == 0) {
          return;
        }
        return;
      } else {
        return;
      }
    }
    // throw an exception for a missing tag name
    ErrorAndWarningException e = new ErrorAndWarningException();
    e.addError(999, "SdeServiceResponseHandler empty response"); 
    throw e;  
  }
  
  /**
   * Return the result of the start, stop or pause operation.
   * @return String the status on the SDE service operation.
   * @throws AXLAttributeException Invalid response handler.
   */
  public String getSdeServiceResponse() throws AXLAttributeException {
    if (result != null) {
      return result;
    } else {
      throw new AXLAttributeException("SdeServiceResponseHandler empty response", 0);
    }
  }
}
