package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.admin.SdeServer;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;

import org.w3c.dom.Element;

/**
 * The <code>SdeServiceRequestBuilder</code> class exposes a series of
 * static methods that create SDE service requests to be sent to the Server.
 */
public class SdeServiceRequestBuilder {

  /**
   * Construct request to get a list of the valid SDE server instances.
   * @param monitorName the name of the machine hosting the SDE service.
   * @return a XML string that can be sent to the server.
   */
  public static String constructGetSdeServersRequest(String monitorName) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createSdeServersElement(monitorName);
    } catch (AXLAttributeException e1) {
      throw new RuntimeException(e1);
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  }  

  /**
   * Construct a request to get the Status information associated with an SDE service.
   * @param service the SDE Server for which the information is available for.
   * @return a XML string that can be sent to the server.
   */  
  public static String constructSdeStatusRequest(SdeServer service) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createSdeStatusElement(service.getName(), service.getInstanceName());
    } catch (AXLAttributeException e1) {
      throw new RuntimeException(e1);
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  }
  
  /**
   * Construct a request to start the SDE service.
   * @param service the SDE Server for which the information is available for.
   * @return a XML string that can be sent to the server.
   */
  public static String constructStartServiceRequest(SdeServer service) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createStartSDEServiceElement(service.getName(), service.getInstanceName(), service.getPassword());
    } catch (AXLAttributeException e1) {
      throw new RuntimeException(e1);
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  }
  
  /**
   * Construct a request to stop the SDE service.
   * @param service the SDE Server for which the information is available for.
   * @return a XML string that can be sent to the server.
   */  
  public static String constructShutdownServiceRequest(SdeServer service) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createShutdownSDEServiceElement(service.getName(), service.getInstanceName(), service.getPassword());
    } catch (AXLAttributeException e1) {
      throw new RuntimeException(e1);
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  }
  
  /**
   * Construct a request to pause the SDE service.
   * @param service the SDE Server for which the information is available for.
   * @return a XML string that can be sent to the server.
   */  
  public static String constructPauseServiceRequest(SdeServer service) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createPauseSDEServiceElement(service.getName(), service.getInstanceName(), service.getPassword());
    } catch (AXLAttributeException e1) {
      throw new RuntimeException(e1);
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  }  
  
  /**
   * Construct a request to resume the SDE service.
   * @param service the SDE Server for which the information is available for.
   * @return a XML string that can be sent to the server.
   */  
  public static String constructResumeServiceRequest(SdeServer service) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createResumeSDEServiceElement(service.getName(), service.getInstanceName(), service.getPassword());
    } catch (AXLAttributeException e1) {
      throw new RuntimeException(e1);
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  } 
  
  /**
   * Construct a request to compress the SDE Database.
   * @param service the SDE Server for which the information is available for.
   * @return a XML string that can be sent to the server.
   */ 
  public static String constructCompressDbRequest(SdeServer service) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createCompressSDEServiceElement(service.getName(), service.getInstanceName(), service.getPassword());
    } catch (AXLAttributeException e1) {
      throw new RuntimeException(e1);
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  } 
  
  /**
   * Construct a request to reread the SDE instance information. 
   * @param monitor the machine that the SDE server is registered on.
   * @return a XML string that can be sent to the server.
   */
  public static String constructReReadSdeInstance(String monitor) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createReReadSdeInstanceElement(monitor);
    } catch (AXLAttributeException e1) {
      e1.printStackTrace();
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  }  
  
  /**
   * Construct a request to list the SDE server connections.
   * @param service the SDE server object to retrieve connections for.
   * @return a XML string that can be sent to the server.
   */
  public static String constructListConnectionsRequest(SdeServer service) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createListSDEConnectionsElement(service.getName(), service.getInstanceName());
    } catch (AXLAttributeException e1) {
      throw new RuntimeException(e1);
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  }    
  
  /**
   * Construct a request to stop the connection.
   * @param service the SDE server object.
   * @param connectionId the ID string for the connection to stop.
   * @return a XML string that can be sent to the server.
   */
  public static String constructTerminateConnectionRequest(SdeServer service, String connectionId) {
    Element e = null;
    try {
      e = AdminSdeElementFactory.createKillSDEConnectionElement(
          service.getName(), service.getInstanceName(), service.getPassword(), connectionId);
    } catch (AXLAttributeException e1) {
      throw new RuntimeException(e1);
    }
    return Util.documentToString(AdminUtil.createAdminDocument(e));
  }  
}
