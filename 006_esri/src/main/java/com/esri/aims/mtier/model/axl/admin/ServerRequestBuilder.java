package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds server administration requests.
 */
public class ServerRequestBuilder {

/**
 * Default class constructor.
 */
  private ServerRequestBuilder() {
  }
  /**
   * Constructs a Server query.
   * @return a Server query request string.
   * @throws AXLAttributeException
   */
  public static String constructGetServersRequest() throws AXLAttributeException {
    Element getServers = AdminElementFactory.createGetServersElement(null,null);
    Document doc = AdminUtil.createAdminDocument(getServers);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a Server query for one monitor.
   * @param monitorName machine name to get.
   * @return a Server query request string.
   * @throws AXLAttributeException
   */
  public static String constructGetServersRequestForMonitor(String monitorName) throws AXLAttributeException {
    Element getServers = AdminElementFactory.createGetServersElement(monitorName,null);
    Document doc = AdminUtil.createAdminDocument(getServers);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a Server query for one container.
   * @param containerName container name to get.
   * @return a Server query request string.
   * @throws AXLAttributeException
   */
  public static String constructGetServersRequestForContainer(String containerName) throws AXLAttributeException {
  Element getServers = AdminElementFactory.createGetServersElement(null,containerName);
  Document doc = AdminUtil.createAdminDocument(getServers);
  return Util.documentToString(doc);
}
  
  /**
   * Constructs a server start request.
   * @param monitorName monitor of the server to start.
   * @param containerName container to start.
   * @return a Start request string.
   * @throws AXLAttributeException
   */
  public static String constructStartServerRequest(String monitorName,String containerName) throws AXLAttributeException {
    Element start = AdminElementFactory.createStartServerElement(monitorName,containerName);
    Document doc = AdminUtil.createAdminDocument(start);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a server stop request.
   * @param containerName container to stop.
   * @return a Stop request string.
   * @throws AXLAttributeException
   */
  public static String constructStopServerRequest(String containerName) throws AXLAttributeException {
    Element stop = AdminElementFactory.createStopServerElement(containerName);
    Document doc = AdminUtil.createAdminDocument(stop);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a monitor query request.
   * @return a monitor query request string.
   * @throws AXLAttributeException
   */
  public static String constructGetMonitorsRequest() throws AXLAttributeException {
    Element server = AdminElementFactory.createGetMonitorsElement();
    Document doc = AdminUtil.createAdminDocument(server);
    return Util.documentToString(doc);
  }
}
