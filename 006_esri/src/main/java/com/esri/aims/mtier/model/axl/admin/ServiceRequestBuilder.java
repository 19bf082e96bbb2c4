package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.admin.Service;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.resources.Res;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Builds service administration requests.
 */
public class ServiceRequestBuilder {
  
  /**
   * Default class constructor.
   */
  private ServiceRequestBuilder() {
  }

  /**
   * Contructs the addService request, Adds a service to the server. 
   * @param service
   * @return Document String representation.
   * @throws ErrorAndWarningException
   */
  public static String constructAddServiceRequest(Service service)
      throws ErrorAndWarningException {
    int strictMode = AdminUtil.strictMode;

    Element newService = null;
    HashSet extensions = null;
    Element overrides = null;
    
    ErrorAndWarningException e = new ErrorAndWarningException();
    // open up the config file and get the extension.
    try {
      if (!service.usesBinary()) {
        ByteArrayInputStream inStream = new ByteArrayInputStream(
            service.getConfigContents().getBytes(Util.ENCODING));
        
        AXLHandler handler = new AXLHandler();    
        
        InputSource is = new InputSource();
        is.setByteStream(inStream);
        is.setEncoding(Util.ENCODING);

        SAXParserFactory spf = SAXParserFactory.newInstance();   
        SAXParser parser = spf.newSAXParser();        
        parser.parse(is, handler);
        
        extensions = handler.getExtensions();
        overrides = handler.getEnvironmentElement();
      }
    } catch (Exception ex) {
      if ( ex.getLocalizedMessage() != null && ex.getLocalizedMessage().startsWith("File") &&
          ex.getLocalizedMessage().endsWith("not found.")) {
        e.addError(0, Res
            .getBundleText("InvalidDTD"));
        throw e;
      }
      else {
        e.addError(0, ex.getLocalizedMessage());
        throw e;
      }
    }
    
    /* If the extension is 'extract' we need to have a ZipDir param. */
    try {
      if (!service.getIsCustom()) {
        newService = AdminElementFactory.createAddServiceElement(
            service.getName(), service.getVirtualServerName(), "*");
        newService.appendChild(AdminElementFactory.createCleanupElement(
                Integer.toString(service.getOutputCleanup())));
          
          if (overrides != null) {
            newService.appendChild(overrides);
          }
          
        newService.appendChild(AdminElementFactory.createXAPElement( 
            service.getConfigFile(), extractConfig(service.getConfigContents()), 
            service.getExtension()));
        
  		  String[] virtualServerInfo = service.getVirtualServerInfo();
        
        if (virtualServerInfo[0].equals("ImageServer")) {
          newService.appendChild(AdminElementFactory.createImageElement(
                                service.getOutputURL(), service.getOutputDir(),
                                service.getImageTypeString(),
                                service.getPixelCountString()));
          // if not Map Document based and "Query" not already in a private extension 
          if(!(virtualServerInfo[1].equals("ArcMap")) 
              && (extensions == null || !extensions.contains("Query"))) {
            
                newService
                    .appendChild(AdminElementFactory
                    .createPrivateServiceElement("Query"));
          }
        }
        boolean extractThere = false;
        if(extensions != null) {
          Iterator extensionsIt = extensions.iterator();
          while(extensionsIt.hasNext()) {
            
            String extensionAsString = extensionsIt.next().toString();
            newService.appendChild(AdminElementFactory
                .createPrivateServiceElement(
                    extensionAsString));
            // need to set the ZipDir attribute when using the extract
            if(extensionAsString.equalsIgnoreCase("extract")) {
              extractThere = true;
              if (strictMode != 0) {
                continue;
              }
            }
          } 
        }
  		  if(service.getVirtualServerInfo()[0].equals("MetadataServer")) {
              newService.appendChild(AdminElementFactory.createImageElement(
                      service.getOutputURL(), service.getOutputDir(), "xml,gnd,jpg", "0"));
        }
  		  
        String[] virtualServerInfo1 = service.getVirtualServerInfo();
        if(extractThere || virtualServerInfo1[0].equals("ExtractServer")) {
              newService.appendChild(AdminElementFactory.createZipElement(
                      service.getOutputURL(), service.getOutputDir()));
        }
	    } else {
	      newService = AdminElementFactory.createAddCustomServiceElement(
		      service.getName(), "*");
	      newService.appendChild(AdminElementFactory.createCleanupElement(
	              service.getOutputCleanupString()));
          
        if(overrides != null) {
          newService.appendChild(overrides);
        }
	      
	      newService.appendChild(AdminElementFactory.createCSDElement(
	              service.getConfigFile(), 
	              service.getConfigContents()));
	    }
	  } catch (AXLAttributeException ae) {
	    ae.printStackTrace();
	    e.addError(0, ae.getLocalizedMessage());
	    throw e;
	  }
        
    Document doc = AdminUtil.createAdminDocument(newService);
    return Util.documentToString(doc);    
  }

  /**
   * Contructs a remove service request for a predefined service
   * @param service 
   * @return Document The String Representation.
   * @throws AXLAttributeException 
   */
  public static String constructRemoveServiceRequest(Service service)
      throws AXLAttributeException {
    
    Element removeService = null;
    Document doc = null;
    if (!service.getIsCustom()) {
        removeService = AdminElementFactory.createRemoveServiceElement(
                service.getName());
        doc = AdminUtil.createAdminDocument(removeService);
    } else {
        removeService = AdminElementFactory.createRemoveCustomServiceElement(
                service.getName());
        doc = AdminUtil.createAdminDocument(removeService);
    }
       
    return Util.documentToString(doc);
  }

  /**
   * Constructs a start service request.
   * @param serviceName service to start.
   * @return a start service request string.
   * @throws AXLAttributeException
   */
  public static String constructStartServiceRequest(String serviceName) throws AXLAttributeException {
    Element start = AdminElementFactory.createStartServiceElement(serviceName);
    Document doc = AdminUtil.createAdminDocument(start);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a stop service request.
   * @param serviceName service to stop.
   * @return a stop service request string.
   * @throws AXLAttributeException 
   */
  public static String constructStopServiceRequest(String serviceName) throws AXLAttributeException {
    Element stop = AdminElementFactory.createStopServiceElement(serviceName);
    Document doc = AdminUtil.createAdminDocument(stop);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a service query request.
   * @param serviceName the service to query.
   * @return a Service query request string.
   */
  public static String constructGetServicesRequest(String serviceName) {
    Element svc = AdminElementFactory.createGetServicesElement(serviceName);
    Document doc = AdminUtil.createAdminDocument(svc);
    return Util.documentToString(doc);    
  }
  
  /**
   * Constructs a service query request for all services.
   * @return a Service query request string.
   */
  public static String constructGetServicesRequest() {
    return ServiceRequestBuilder.constructGetServicesRequest(null);
  }
  
  /**
   * Takes out the <CONFIG> tags from the provided String
   * @param input
   * @return String parsed input
   */
  private static String extractConfig(String input) {
    try {
      if (input.indexOf("<CONFIG>")>=0) {
        return input.substring(input.indexOf("<CONFIG>") + "<CONFIG>".length(), 
                input.indexOf("</CONFIG>"));      
      }else {
        // re-read the text in the configured encoding
        try {
          return new String(input.getBytes(), Util.ENCODING);
        }catch (UnsupportedEncodingException e) {
          return input;
        }
      }
    }catch (Exception e) {
      e.printStackTrace();
      return input;
    }
  }
}
