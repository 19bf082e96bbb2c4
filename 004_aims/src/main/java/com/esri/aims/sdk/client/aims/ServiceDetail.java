/*
 * Plain holder for one service's listing: name, service type, description, server group,
 * expiration text, private and expired flags, and forbidden tags. Each field has a getter and a
 * setter, with no checks.
 */
package com.esri.aims.sdk.client.aims;

public class ServiceDetail {

  /**
   * Intended values for serviceType; the setters do not enforce them.
   */
  public static final String IMAGE_SERVICE_TYPE = "ImageServer";
  public static final String FEATURE_SERVICE_TYPE = "FeatureServer";

  
  private String name;
  private String serviceType;
  private String description;
  private String serverGroup;
  private String expiration;
  private boolean privateFlag;
  private boolean expired;
  private String forbiddenTags;



  
  public void  setForbiddenTags(String string) { 
    this.forbiddenTags =  string;
  }
  
  public String getForbiddenTags() {      
    return forbiddenTags;
  }
  
  
  public void  setExpiration(String s) { 
    this.expiration =  s;      
  }
  
  public String getExpiration() {      
    return expiration;
  }
  
  public void setPrivate(boolean b) { 
   this.privateFlag =  b;
  }
  
  public boolean isPrivate() {      
    return privateFlag;
  }

  public void setExpired(boolean b) { 
   this.expired =  b;
  }
  
  public boolean isExpired() {      
    return expired;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setServiceType(String serviceType) {
    this.serviceType = serviceType;
  }

  public String getServiceType() {
    return serviceType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
  
  public void setServerGroup(String s) {
    this.serverGroup = s;
  }
  public String getServerGroup() {
    return serverGroup;
  }
  
  /**
   * Sets the four descriptive fields. Expiration and forbidden tags stay null and both flags stay
   * false until set.
   */
  public ServiceDetail(String name, String serviceType, String description, String serverGroup) {
    this.name = name;
    this.serviceType = serviceType;
    this.description = description;
    this.serverGroup = serverGroup;

  }
  /**
   * Leaves every field null or false, to be filled through the setters.
   */
  public ServiceDetail() {
  }


}
