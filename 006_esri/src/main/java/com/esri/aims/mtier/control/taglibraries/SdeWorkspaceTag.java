/*
 * Builds an SDE workspace description from tag attributes and hands it, together with the feature
 * class name, to the enclosing CreateLayerTag when the tag ends. Setters store raw strings;
 * doEndTag runs otherDoEndTagOperations and returns 6, EVAL_PAGE, so the rest of the page is
 * processed; release clears every attribute.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.workspace.SDEWorkspace;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class SdeWorkspaceTag extends TagSupport {
  private String name = null;
  private String database = null;
  private String server = null;
  private String instance = null;
  private String geoIndexDir = null;
  private String user = null, password = null;
  private String featureClass = null;
  private String encrypted = null;

  public String getName() {
    return name;
  }

  public void setName(String value) {
    this.name = value;
  }

  public String getDatabase() {
    return database;
  }

  public void setDatabase(String value) {
    this.database = value;
  }

  public String getServer() {
    return server;
  }

  public void setServer(String value) {
    this.server = value;
  }

  public String getInstance() {
    return instance;
  }

  public void setInstance(String value) {
    this.instance = value;
  }

  public String getGeoIndexDir() {
    return geoIndexDir;
  }

  public void setGeoIndexDir(String value) {
    this.geoIndexDir = value;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String value) {
    this.user = value;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String value) {
    this.password = value;
  }

  public String getFeatureClass() {
    return featureClass;
  }

  public void setFeatureClass(String value) {
    this.featureClass = value;
  }

  public String getEncrypted() {
    return encrypted;
  }

  public void setEncrypted(String value) {
    this.encrypted = value;
  }

  /**
   * With no CreateLayerTag ancestor at any depth the method does nothing and prints nothing.
   */
  public void otherDoEndTagOperations() {
    CreateLayerTag clt = (CreateLayerTag)findAncestorWithClass(this, CreateLayerTag.class);

    if (clt != null) {
      SDEWorkspace sdeWorkspace = new SDEWorkspace();

      // These five values are passed even when null, while database and geoIndexDir below are
      // passed only when set.
      sdeWorkspace.setName(getName());
      sdeWorkspace.setInstance(getInstance());
      sdeWorkspace.setServer(getServer());
      sdeWorkspace.setUser(getUser());
      sdeWorkspace.setPassword(getPassword());
      if (getDatabase() != null) {
        sdeWorkspace.setDatabase(getDatabase());
      }
      if (getGeoIndexDir() != null) {
        sdeWorkspace.setGeoIndexDir(this.geoIndexDir);
      }

      // A null encrypted attribute leaves the SDEWorkspace's own setting. "true" in any case sets
      // it, except in debug mode, where it is set false. Any other text sets false, e.g. "yes"
      // gives false.
      if (getEncrypted() != null) {
        if (getEncrypted().equalsIgnoreCase("true")) {
          sdeWorkspace.setEncrypted(true);
          if (MapTag.debugMode) {
            sdeWorkspace.setEncrypted(false);
          }
        } else {
          sdeWorkspace.setEncrypted(false);
        }
      }

      // The feature class goes to the CreateLayerTag itself, not into the workspace, and is passed
      // even when null.
      clt.setSdeWorkspace(sdeWorkspace);
      clt.setFeatureClass(getFeatureClass());
    }
  }

  /**
   * Returns 1, EVAL_BODY_INCLUDE, so body content is written out unchanged.
   */
  public int doStartTag()
    throws JspException
  {
    return 1;
  }

  public int doEndTag() throws JspException
  {
    otherDoEndTagOperations();
    return 6;
  }

  public void release()
  {
    super.release();

    this.name = null;
    this.database = null;
    this.server = null;
    this.instance = null;
    this.geoIndexDir = null;
    this.user = null;
    this.password = null;
    this.featureClass = null;
    this.encrypted = null;
  }
}
