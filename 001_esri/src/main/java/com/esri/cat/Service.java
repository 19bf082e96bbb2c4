/*
 * Holds one service's settings as plain serializable state, written out with the whole catalog
 * graph. A service belongs to one ServiceGroup, or to none when Catalog.createCustomService makes
 * it, and it always has a GroupSet. The setters here never save anything; their values reach the
 * catalog file only when Catalog next saves after some other change. getLocationXml turns the
 * image, zip and environment settings into XML elements.
 */
package com.esri.cat;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A service of a service group: its configuration (inline XAP text or an uploaded binary file),
 * output locations, environment and private service types.
 */
public class Service implements java.io.Serializable
{
  private ServiceGroup serviceGroup;
  private String name;
  private GroupSet groupSet;
  private String desc;
  private boolean enabled = true;
  private String imageUrl, imagePath, imageType, zipUrl, zipPath;
  /**
   * Only a value above zero is written as pixelcount; zero, the default, and negative values leave
   * the attribute out.
   */
  private int pixelCount;
  private int cleanupInterval;
  private Environment environment;
  private String contentExt;
  private boolean binaryContent;
  private File localXAPFile;
  private String xapContent;
  private String remoteXAPFilename;
  private Vector privateServices = new Vector();

  /**
   * Package-private: ServiceGroup.createService and Catalog.createCustomService make services
   * after checking that the name is unused. A null groupSet becomes an empty GroupSet, and since
   * the field is set only here, getGroupSet never returns null.
   */
  Service(ServiceGroup serviceGroup, String name, GroupSet groupSet)
  {
    this.serviceGroup = serviceGroup;
    this.name = name;
    this.groupSet = (groupSet == null) ? new GroupSet() : groupSet;
  }

  public String getName() { return name; }

  public ServiceGroup getServiceGroup() { return serviceGroup; }

  public GroupSet getGroupSet() { return groupSet; }

  public String getDesc() { return desc; }

  public void setDesc(String desc) { this.desc = desc; }

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public void setImageLocation(String url, String path)
  {
    imageUrl = url;
    imagePath = path;
  }

  public String getImageUrl() { return imageUrl; }

  public String getImagePath() { return imagePath; }

  public int getPixelCount() { return pixelCount; }

  public String getZipUrl() { return zipUrl; }

  public String getRemoteXAPFilename() { return remoteXAPFilename; }

  public void setImageType(String type) { imageType = type; }

  public String getImageType() { return imageType; }

  public void setPixelCount(int count) { pixelCount = count; }

  public void setZipLocation(String url, String path)
  {
    zipUrl = url;
    zipPath = path;
  }

  public String getZipPath() { return zipPath; }

  public void setCleanupInterval(int interval) { cleanupInterval = interval; }

  public int getCleanupInterval() { return cleanupInterval; }

  public void setEnvironment(Environment environment) { this.environment = environment; }

  public Environment getEnvironment() { return environment; }

  public void setContentExt(String ext) { contentExt = ext; }

  public String getContentExt() { return contentExt; }

  public void setBinaryContent(boolean binary) { binaryContent = binary; }

  public boolean isBinaryContent() { return binaryContent; }

  public void setLocalXAPFile(File f) { localXAPFile = f; }

  public void setXAPContent(String content) { xapContent = content; }

  public String getXAPContent() { return xapContent; }

  public void setRemoteXAPFilename(String name) { remoteXAPFilename = name; }

  /**
   * Each type is kept once; adding a type that is already present does nothing.
   */
  public void addPrivateService(String type)
  {
    if (!privateServices.contains(type)) privateServices.addElement(type);
  }

  public Enumeration getPrivateServices()
  {
    // Enumerates a copy of the list, so types added while the caller iterates do not disturb it.
    return ((Vector)privateServices.clone()).elements();
  }

  /**
   * Appends the output locations and the environment for the spatial server:
   * <IMAGE url path type pixelcount/>, <ZIP url path/>, <ENVIRONMENT>.
   */
  public void getLocationXml(StringBuffer sb)
  {
    // IMAGE is written when either the url or the path is set; type is added only when non-null.
    // For example, url "/output" with no path and pixelCount 0 gives <IMAGE url="/output"/>.
    if (imageUrl != null || imagePath != null)
    {
      sb.append("<IMAGE");
      Catalog.attr(sb, "url", imageUrl);
      Catalog.attr(sb, "path", imagePath);
      Catalog.attr(sb, "type", imageType);
      if (pixelCount > 0) Catalog.attr(sb, "pixelcount", String.valueOf(pixelCount));
      sb.append("/>");
    }
    // The same rule holds for ZIP: it is written when either the url or the path is set.
    if (zipUrl != null || zipPath != null)
    {
      sb.append("<ZIP");
      Catalog.attr(sb, "url", zipUrl);
      Catalog.attr(sb, "path", zipPath);
      sb.append("/>");
    }
    // With no environment set, nothing follows the IMAGE and ZIP elements.
    if (environment != null) environment.getXml(sb);
  }
}
