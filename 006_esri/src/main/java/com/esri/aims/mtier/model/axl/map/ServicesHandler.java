package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.service.Service;
import com.esri.aims.mtier.model.service.Services;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The services handler is used to parse an ArcXML response from the server, to find
 * the services that are available on an ArcIMS server.
 * 
 */
public class ServicesHandler extends DefaultHandler {
    /** All of the discovered services **/
    private Services services = new Services();
    /** Current service being handled **/
    private Service currentService = null;
    
     /**
      * Construct a new handler.
      */
    public ServicesHandler() {
         super();
     }
     
     /**
      * The same container is returned on each call and keeps growing over every parse this handler
      * does.
      */
     public Services getServices() {
         return services;
     }

    @Override
    public void startElement(String namespaceURI,
                             String localName,
                             String qName,
                             Attributes attrs) throws SAXException {
        // Names are matched case-insensitively on qName, so this works without namespace
        // awareness.
        if (qName.equalsIgnoreCase("service")) {
            // Create a new service object.
            currentService = new Service();
            // Load attributes for new service.
            parseAttributes(attrs);
        }
    }
    
    private void parseAttributes(Attributes attributes) {
        // Trip flag, to break looping behavior
        boolean breakAfterFirst =
            RequestElementFactory.breakAfterFirst;
        for (int i = 0; i < attributes.getLength(); i++) {
            // Copy each known attribute to the current service
            if (attributes.getQName(i).equalsIgnoreCase("access")) {
                // Unknown attributes are ignored; a service without a given attribute keeps
                // whatever the new Service holds by default.
                currentService.setAccess(attributes.getValue(i));
            }
            if (attributes.getQName(i).equalsIgnoreCase("name")) {
                currentService.setName(attributes.getValue(i));
            }
            if (attributes.getQName(i).equalsIgnoreCase("servicegroup")) {
                currentService.setServiceGroup(attributes.getValue(i));
            }
            if (attributes.getQName(i).equalsIgnoreCase("status")) {
                currentService.setStatus(attributes.getValue(i));
            }
            if (attributes.getQName(i).equalsIgnoreCase("type")) {
                currentService.setType(attributes.getValue(i));
            }
            if (attributes.getQName(i).equalsIgnoreCase("version")) {
                currentService.setVersion(attributes.getValue(i));
            }
            if (breakAfterFirst) {
                break;
            }
        }
        // Add service to services container.
        services.addService(currentService);
    }
    
}
