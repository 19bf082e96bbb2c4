package com.esri.aims.mtier.csw.servlet;

import java.util.Properties;

/**
 * Holds the settings of one profile. load() reads them from properties and getProperties() writes
 * them back under the same keys, so a new field must be added to both or it will not survive a
 * save and reload.
 */
public class ConfigurationBean {
  
  // settings from the properties file
  private boolean enabled = true;
  private String cswServiceUrl;
  private String metadataServiceHost;
  private String metadataServiceName;
  private int appServerPort;
  private String userName;
  private String password;
  private boolean debug = false;
  private String capabilitiesOutputFormats;
  private String capabilitiesVersions;
  private String capabilitiesSchemaClass;
  
  /**
   * Starts at 6, the same value load() uses when the "foldermask" key is absent.
   */
  private int folderMask = 6; 
  
  /**
   * @return the appServerPort
   */
  public int getAppServerPort() {
    return appServerPort;
  }

  /**
   * @param appServerPort the appServerPort to set
   */
  public void setAppServerPort(int appServerPort) {
    this.appServerPort = appServerPort;
  }

  /**
   * @return the capabilitiesOutputFormats
   */
  public String getCapabilitiesOutputFormats() {
    return capabilitiesOutputFormats;
  }

  /**
   * @param capabilitiesOutputFormats the capabilitiesOutputFormats to set
   */
  public void setCapabilitiesOutputFormats(String capabilitiesOutputFormats) {
    this.capabilitiesOutputFormats = capabilitiesOutputFormats;
  }

  /**
   * @return the capabilitiesSchemaClass
   */
  public String getCapabilitiesSchemaClass() {
    return capabilitiesSchemaClass;
  }

  /**
   * @param capabilitiesSchemaClass the capabilitiesSchemaClass to set
   */
  public void setCapabilitiesSchemaClass(String capabilitiesSchemaClass) {
    this.capabilitiesSchemaClass = capabilitiesSchemaClass;
  }

  /**
   * @return the capabilitiesVersions
   */
  public String getCapabilitiesVersions() {
    return capabilitiesVersions;
  }

  /**
   * @param capabilitiesVersions the capabilitiesVersions to set
   */
  public void setCapabilitiesVersions(String capabilitiesVersions) {
    this.capabilitiesVersions = capabilitiesVersions;
  }

  /**
   * @return the cswServiceUrl
   */
  public String getCswServiceUrl() {
    return cswServiceUrl;
  }

  /**
   * @param cswServiceUrl the cswServiceUrl to set
   */
  public void setCswServiceUrl(String cswServiceUrl) {
    this.cswServiceUrl = cswServiceUrl;
  }

  /**
   * @return the debug
   */
  public boolean isDebug() {
    return debug;
  }

  /**
   * @param debug the debug to set
   */
  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  /**
   * @return the enabled
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * @param enabled the enabled to set
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * @return the folderMask
   */
  public int getFolderMask() {
    return folderMask;
  }

  /**
   * @param folderMask the folderMask to set
   */
  public void setFolderMask(int folderMask) {
    this.folderMask = folderMask;
  }

  /**
   * @return the metadataServiceHost
   */
  public String getMetadataServiceHost() {
    return metadataServiceHost;
  }

  /**
   * @param metadataServiceHost the metadataServiceHost to set
   */
  public void setMetadataServiceHost(String metadataServiceHost) {
    this.metadataServiceHost = metadataServiceHost;
  }

  /**
   * @return the metadataServiceName
   */
  public String getMetadataServiceName() {
    return metadataServiceName;
  }

  /**
   * @param metadataServiceName the metadataServiceName to set
   */
  public void setMetadataServiceName(String metadataServiceName) {
    this.metadataServiceName = metadataServiceName;
  }

  /**
   * @return the password
   */
  public String getPassword() {
    return password;
  }

  /**
   * @param password the password to set
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * @return the userName
   */
  public String getUserName() {
    return userName;
  }

  /**
   * @param userName the userName to set
   */
  public void setUserName(String userName) {
    this.userName = userName;
  }
  
  private String xmlWriterClass;
  private String xmlReaderClass;
  /**
   * Load properties.
   * 
   * @param props the properties
   */
  public void load(Properties props) {
    // Any value other than "true" in any case, such as "yes" or "1", disables the profile; a
    // missing key leaves it enabled.
    enabled = "true".equalsIgnoreCase(props.getProperty("enabled", "true"));
    
    // No default here, so this stays null when the key is absent.
    cswServiceUrl = props.getProperty("CSW_SERVICE_URL");
    metadataServiceHost = props.getProperty("url", "localhost");
    metadataServiceName = props.getProperty("meta_service_name", "Metadata");
    // Integer.parseInt throws NumberFormatException on a non-numeric or blank value, which stops
    // the whole load; a missing key gives 5300.
    appServerPort = Integer.parseInt(props.getProperty("appServerPort", "5300"));
    userName = props.getProperty("username", null);
    password = props.getProperty("password", null);
    // Only "true", ignoring case, turns debug on; anything else, or no key, leaves it off.
    debug = "true".equalsIgnoreCase(props.getProperty("debug", "false"));
    
    capabilitiesOutputFormats = props.getProperty("capabilities_output_formats", "text/xml application/xml");
    // Both defaults are single space-separated strings, for example "2 2.0 2.0.0" holds three
    // version tokens.
    capabilitiesVersions = props.getProperty("capabilities_versions", "2 2.0 2.0.0");
    capabilitiesSchemaClass = props.getProperty("capabilitiesSchemaClass");
    // Like appServerPort, a non-integer value throws here, and load() then stops without setting
    // the remaining fields.
    folderMask = Integer.parseInt(props.getProperty("foldermask", "6"));
    xmlWriterClass = props.getProperty("xmlwriter", null);
    xmlReaderClass = props.getProperty("xmlreader", null);
    requestFactoryClass = props.getProperty("requestFactoryClass", null);
  }
  

  /**
   * Properties are serialized with the same keys as on load, so can be just reread.
   * 
   * @return the properties for the servlet.
   */
  public Properties getProperties() {
    // Properties extends Hashtable, so put() throws NullPointerException on a null value. String
    // fields that may be null, for example username, password or xmlwriter when its key was absent
    // on load, are left out, and load() reads them back as null.
    Properties props = new Properties();
    // Booleans are written as "true" or "false", which load() reads back the same way.
    props.put("enabled", enabled ? "true" : "false");
    
    if (cswServiceUrl != null) props.put("CSW_SERVICE_URL", cswServiceUrl);
    props.put("url", metadataServiceHost);
    props.put("meta_service_name", metadataServiceName);
    props.put("appServerPort", String.valueOf(appServerPort));
    if (userName != null) props.put("username", userName);
    if (password != null) props.put("password", password);
    props.put("debug", debug ? "true" : "false");
    
    props.put("capabilities_output_formats", capabilitiesOutputFormats);
    props.put("capabilities_versions", capabilitiesVersions);
    if (capabilitiesSchemaClass != null) props.put("capabilitiesSchemaClass", capabilitiesSchemaClass);
    props.put("foldermask", String.valueOf(folderMask));
    
    if (xmlWriterClass != null) props.put("xmlwriter", xmlWriterClass);
    if (xmlReaderClass != null) props.put("xmlreader", xmlReaderClass);
    
    if (requestFactoryClass != null) props.put("requestFactoryClass", requestFactoryClass);
    
    return props;
  }
  
  /**
   * @return the xmlWriterClass
   */
  public String getXmlWriterClass() {
    return xmlWriterClass;
  }


  /**
   * @param xmlWriterClass the xmlWriterClass to set
   */
  public void setXmlWriterClass(String xmlWriterClass) {
    this.xmlWriterClass = xmlWriterClass;
  }


  /**
   * @return the xmlReaderClass
   */
  public String getXmlReaderClass() {
    return xmlReaderClass;
  }


  /**
   * @param xmlReaderClass the xmlReaderClass to set
   */
  public void setXmlReaderClass(String xmlReaderClass) {
    this.xmlReaderClass = xmlReaderClass;
  }


  private String requestFactoryClass;
  /**
   * @return the requestFactoryClass
   */
  public String getRequestFactoryClass() {
    return requestFactoryClass;
  }


  /**
   * @param requestFactoryClass the requestFactoryClass to set
   */
  public void setRequestFactoryClass(String requestFactoryClass) {
    this.requestFactoryClass = requestFactoryClass;
  }
}
