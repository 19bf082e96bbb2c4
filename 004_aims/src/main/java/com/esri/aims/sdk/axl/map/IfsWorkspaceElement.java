/*
 * Describes a feature server workspace. Its service and url are XML attributes, while the user
 * name and password are held only in Java fields and are never set as attributes of the tag.
 * getLayerSource returns what FeatureServer.fromAXL builds from this element and passes on its
 * IOException.
 */
package com.esri.aims.sdk.axl.map;

public class IfsWorkspaceElement extends WorkspaceElement {

  public static final String TagName = "FEATURESERVERWORKSPACE";

  private String service, url, password;
  private String userName = null;


  public IfsWorkspaceElement() {
    super();
    password = null;
  }

  public String getPassword() {
      return password;
  }


  public String getUserName() {
      return userName;
  }
  public void setUserCredentials(String userName, String password) {
      this.userName = userName;
      this.password = password;
  }

  public String toString() {
    return getService();
  }

  /**
   * Two workspaces match when both are of this class and have equal url and service attributes;
   * the credentials are not compared.
   */
  public boolean equals(WorkspaceElement ws) {
    if ( ws instanceof IfsWorkspaceElement ) {
      IfsWorkspaceElement ifsWs = (IfsWorkspaceElement)ws;
      if ( ifsWs.getURL().equals(this.getURL()) &&
           ifsWs.getService().equals(this.getService()))
	return true;
    }
    return false;
  }

  public String getService() {
    return getAttribute("service");
  }

  public void setService(String name) {
    setAttribute("service", name);
  }

  public String getURL() {
    return getAttribute("url");
  }

  public void setURL(String url) {
    setAttribute("url", url);
  }

  public com.esri.aims.sdk.map.dpy.LayerSource getLayerSource() throws java.io.IOException {
    return com.esri.aims.sdk.client.aims.FeatureServer.fromAXL(this);
  }
}
