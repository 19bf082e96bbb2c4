package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.admin.Server;
import com.esri.aims.mtier.model.admin.ServerCollection;
import com.esri.aims.mtier.model.axl.ResponseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The <code>ServerHandler</code> class is used to handle the response from
 * the server for a GetServers request.
 */
public class ServerHandler extends ResponseHandler {

  private Server server = null;
  private String containerId = null;
  private ServerCollection servers = new ServerCollection();
  
  /**
   * Gets the servers that were discovered.
   * @return Servers ServerCollection.
   */
  public ServerCollection getServers() {
    return servers;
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
      if (qname.equals("MACHINE")) {
        parseMachine(atts);
        if (strictMode == 0) {
          return;
        }
      }
      if (qname.equals("SERVER")) {
        parseServer(atts);
        if (strictMode == 0) {
          return;
        }
      }
      if (qname.equals("COMPONENT")) {
        parseComponent(atts);
      }
    }    
  }
  
  /**
   * Callback for SAX XML Document processing.
   */
  public void endElement(String uri, String localName, String qname) {
    super.endElement(uri,localName, qname);
    if ( qname.equals("MACHINE") && this.server != null ) {
      storeServer( this.server );
      this.server = null;
    }
  }
  
  /**
   * Create a Server object from the MACHINE tag
   * @param attributes the machine attributes.
   */
  private void parseMachine(Attributes attributes) {
    server = new Server();
    server.setName(attributes.getValue("name"));
  }

  /**
   * Store the containerId from the SERVER Tag in this parser.
   * @param attributes the server tag attributes.
   */
  private void parseServer(Attributes attributes) {
    if (server !=null) {
      server.addContainerID(attributes.getValue("id"));
      containerId = attributes.getValue("id");
    }
  }

  /**
   * Store the server virtual type information.
   * @param attributes the COMPONENT tag attributes.
   */
  private void parseComponent(Attributes attributes) {
    if (server !=null) {
      //Add the virtual type name and version to the server's list
      server.addVirtualServerType(attributes.getValue("type"),
          attributes.getValue("version"),
          attributes.getValue("access"));
      server.addComponent(containerId,attributes.getValue("type"),
          attributes.getValue("version"),
          attributes.getValue("access"),
          attributes.getValue("runningthreads"),
          attributes.getValue("allowed"));
  	}
  }

  /**
   * Saves parsed server to the servers collection for later access.
   * @param server the server to be stored.
   */
  private void storeServer(Server server) {
    servers.addServer(server);
  }
}
