package com.esri.aims.mtier.model.axl.admin;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the PARAMETER entries of a startup parameters response.
 */
public class StartupParametersHandler extends DefaultHandler {
  
  private Properties parameters = new Properties();
  
  /**
   * Gets the Properties that were retrieved from the axl document in 
   * the response that was parsed.
   * @return Properties The Startup parameters.
   */
  public Properties getStartupParameters() {
    return parameters;
  }
  
  /**
   * Callback for SAX XML document processing.
   */
  public void startElement(String uri, String localName, String qname,
      Attributes atts) throws SAXException {
    if (qname != null) {
      if (qname.equals("PARAMETER")) {
        parseParameter(atts);
      }
    }
  }
  
  /**
   * Adds the startup parameter to the Properties (parameters) in this handler
   * @param attributes The parameter specified in the axl doc.
   */
  private void parseParameter(Attributes attributes) {
    String key = attributes.getValue("name");
    String value = attributes.getValue("value");
    parameters.setProperty(key, value);
  }
}
