package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.admin.VirtualServer;
import com.esri.aims.mtier.model.admin.VirtualServerCollection;
import com.esri.aims.mtier.model.axl.ResponseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The <code>VirtualServerHandler</code> class is used to process the
 * response from a GetVirtualServers request.
 */
public class VirtualServerHandler extends ResponseHandler {

  private VirtualServerCollection virtualServers = new VirtualServerCollection();
  private VirtualServer serviceGroup; 
  
  /**
   * Gets the virtual servers that were discovered.
   * @return VirtualServerCollection VirtualServerCollection
   */
  public VirtualServerCollection getVirtualServers() {
    return virtualServers;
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
      if (qname.equals("SERVICEGROUP")) {
        serviceGroup = parseServiceGroup(atts);
        if (strictMode==0) {
          return;
        }
      }
      if (qname.equals("RECYCLING")){
        parseRecycling(atts);
        if (strictMode==0) {
          return;
        }
      }
      if (qname.equals("SERVER")) {
        parseContainer(atts);
      }
    }    
  }
  
  /**
   * Callback for SAX XML Document processing.
   */
  public void endElement(String uri, String localName, String qname) {
    super.endElement(uri,localName, qname);
    if ( qname.equals("SERVICEGROUP") && this.serviceGroup != null ) {
      storeVirtualServer( this.serviceGroup );
      this.serviceGroup = null;
    }
  }

  /**
   * Creates a new VirtualServer object using the supplied attributes
   * @param attributes to use in creating a new VirtualServer object.
   * @return VirtualServer created from the supplied attributes
   */
  private VirtualServer parseServiceGroup(Attributes attributes) {
    VirtualServer vServer = new VirtualServer();
    vServer.setName(attributes.getValue("name"));
    vServer.setType(attributes.getValue("type"));
    vServer.setVersion(attributes.getValue("version"));
    vServer.setDescription(attributes.getValue("desc"));
    vServer.setAccess(VirtualServer.getAccessInt(attributes.getValue("access")));
    // default these to 0, we may or may not have a recycling service layer	
    vServer.setRecyclingFrequency("0");
    vServer.setRecyclingHour("0");
    vServer.setRecyclingMinute("0");
    return vServer;
  }

  /**
   * Sets the recycle information in the VirtualServer object
   * @param attributes The RECYCLING tag attributes.
   */
  private void parseRecycling(Attributes attributes) {
	  if (serviceGroup != null) {
	    serviceGroup.setRecyclingFrequency(attributes.getValue("frequency"));
	    serviceGroup.setRecyclingHour(attributes.getValue("referencehour"));
	    serviceGroup.setRecyclingMinute(attributes.getValue("referenceminute"));
	  }
  }
  
  /**
   * Adds a container to the server groups server collection.
   * @param attributes The SERVER Tag attributes to parse.
   */
  private void parseContainer(Attributes attributes) {
    String id = attributes.getValue("id");
    int minInstances = Integer.parseInt(attributes.getValue("threads"));
    if ( (serviceGroup != null) && id != null && minInstances >= 0 ){
      serviceGroup.addContainer(id, minInstances);
    }
  }
  
  /**
   * Saves the virtual server info in a collection
   * @param virtualServer virtualServer to store.
   */
  private void storeVirtualServer(VirtualServer virtualServer) {
    virtualServers.addVirtualServer(virtualServer);
  }
}
