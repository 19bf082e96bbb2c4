package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.admin.Service;
import com.esri.aims.mtier.model.admin.ServiceCollection;
import com.esri.aims.mtier.model.axl.ResponseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The <code>ServiceHandler</code> class is used to handle the response from
 * the server for a GetServices request.
 */
public class ServiceHandler extends ResponseHandler {

  private Service service = null;
  private ServiceCollection services = new ServiceCollection();
  /**
   * Gets the services that were discovered.
   * @return ServiceCollection
   */
  public ServiceCollection getServices() {
    return services;
  }
  
  /**
   * Callback for SAX XML Document processing.
   */
  public void startElement(
      String uri, String localName, String qname, Attributes atts) throws SAXException {
    
    int strictMode = AdminUtil.strictMode;
    
    // let the response handler parse out any tags
    super.startElement(uri, localName, qname, atts);
    
    if (qname != null) {
      if (qname.equals("SERVICE")) {
        parseService(atts);
        if (strictMode==0) {
          return;
        }
      }
      if (qname.equals("XAP")) {
        parseConfigFile(atts);
        if (strictMode==0) {
          return;
        }
      }
      if (qname.equals("IMAGE")) {
        parseImage(atts);
        if (strictMode==0) {
          return;
        }
      }
      if (qname.equals("CLEANUP")) {
        parseCleanup(atts);
      }
    }
  }
    
  /**
   * Callback for SAX XML Document processing.
   */
  public void endElement(String uri, String localName, String qname) {
    super.endElement(uri, localName, qname);
    if ( qname.equals("SERVICE") && this.service != null ) {
      storeService( this.service );
      this.service = null;
    }
  }

  /**
   * Parses a SERVICE tag to create a new Service object.
   * @param attributes The SERVICE Tag Attributes.
   */
  private void parseService(Attributes attributes) {
    service = new Service();
    service.setName(attributes.getValue("name"));
    service.setVirtualServer(attributes.getValue("servicegroup"),
        attributes.getValue("type"),
        attributes.getValue("version"));
    service.setAccess(Service.getAccessInt(attributes.getValue("access")));
    service.setRunning(attributes.getValue("status").equalsIgnoreCase("ENABLED"));
  }
  
  /**
   * Sets XAP attributes to the parsed service.
   * @param attributes The XAP tag attributes to parse.
   */
  private void parseConfigFile(Attributes attributes)
  {
    if (service !=null) {
      service.setConfigFile(attributes.getValue("name"));
    }
  }

  /**
   * Sets IMAGE attributes to the parsed service, including image type,
   * output directory, output URL, and pixel count.
   * @param attributes The IMAGE tag attributes to be parsed.
   */
  private void parseImage(Attributes attributes)
  {
    if (service !=null) {
      String imageTypeInt = attributes.getValue("type");
      String imageDir = attributes.getValue("path");
      String imageURL = attributes.getValue("url");
      String pixelCount = attributes.getValue("pixelcount");
      if (imageTypeInt != null) {
        service.setImageType(Service.getImageTypeInt(imageTypeInt)); 
      }
      if (imageDir != null) {
        service.setOutputDir(imageDir); 
      }
      if (imageURL != null) {
        service.setOutputURL(imageURL); 
      }
      // keep the current pixel count if the value is not a number
      if (pixelCount != null) {
        try {
          service.setPixelCount(Integer.parseInt(pixelCount));
        }
        catch (NumberFormatException e) {
          service.setPixelCount(service.getPixelCount());
        }
      }
    }
  }  

  /**
   * Sets the Output Cleanup attribute for the parsed service.
   * @param attributes The CLEANUP tag attributes to parse.
   */
  private void parseCleanup(Attributes attributes)
  {
    if (service!=null) {
      service.setOutputCleanup(Integer.parseInt(attributes.getValue("interval")));
    }
  }

  /**
   * Add the supplied Service to the ServiceCollection.
   * @param service The service to add. 
   */
  private void storeService(Service service)
  {
    services.addService(service);
  }
}
