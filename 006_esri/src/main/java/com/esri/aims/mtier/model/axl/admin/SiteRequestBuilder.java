package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds site administration requests.
 */
public class SiteRequestBuilder {
  
  /**
   * Default class constructor.
   */
  private SiteRequestBuilder() {
  }
  /**
   * Contructs a request to make changes persistent.
   * @return Document String representation.
   */
  public static String constructSaveRequest() {
    Element save = AdminElementFactory.createSaveElement();
    Document doc = AdminUtil.createAdminDocument(save);
    return Util.documentToString(doc);
  }
  
   /**
   * Constructs a request to get admin information from a server.
   * @return The Default Document String representation for the SiteInfo Request.
    */
  public static String constructSiteInfoRequest() {
    Element getAdminInfo = AdminElementFactory.createGetAdminInfoElement();
    Document doc = AdminUtil.createAdminDocument(getAdminInfo);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a setUser request to set/change username/password of admin.
   * @param username The username to save.
   * @param password The password to save.
   * @throws AXLAttributeException
   */
  public static String constructSetUserRequest(String username, String password)
    throws AXLAttributeException {
    
    Element setUser = AdminElementFactory.createSetAdminPropertyElement(username, password);
    Document doc = AdminUtil.createAdminDocument(setUser);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a setPref request to set a user-defined preference.
   * @param name The Preference Key 
   * @param value The Preference Value
   * @throws AXLAttributeException 
   */
  public static String constructSetPrefRequest(String name, String value)
  throws AXLAttributeException {
    Element setPref = AdminElementFactory.createSetPrefElement(name, value);
    Document doc = AdminUtil.createAdminDocument(setPref);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a getPref request to retreive a user-defined preference.
   * @param name
   * @return the request string
   * @throws AXLAttributeException
   */
  public static String constructGetPrefRequest(String name) 
    throws AXLAttributeException {
    
    Element getPref = AdminElementFactory.createGetPrefElement(name);
    Document doc = AdminUtil.createAdminDocument(getPref);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a removePref request to remove a user-defined preference.
   * @param name
   * @return the request string
   * @throws AXLAttributeException
   */
  public static String constructRemovePrefRequest(String name)
  throws AXLAttributeException {
    Element removePref = AdminElementFactory.createRemovePrefElement(name);
    Document doc = AdminUtil.createAdminDocument(removePref);
    return Util.documentToString(doc);
  }
  
  /**
   * Constructs a request for the startup parameters.
   * @return The Document String representation of this request.
   * @throws AXLAttributeException
   */
  public static String constructGetStartupParametersRequest()
      throws AXLAttributeException {
    Element getStartupParams = AdminElementFactory.createGetStartupParametersElement();
    Document doc = AdminUtil.createAdminDocument(getStartupParams);
    return Util.documentToString(doc);
  }
}
