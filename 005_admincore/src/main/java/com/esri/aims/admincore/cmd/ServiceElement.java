/*
 * DOM element for one SERVICE entry. Most getters read an attribute and turn an empty value into
 * null through Util.isEmptyAttribute; vsname and axl are returned as read. The image type is
 * normalized to one of four fixed spellings, and getContent cuts the MAP markup out of the
 * element's own serialized XML.
 */
package com.esri.aims.admincore.cmd;

import org.apache.crimson.tree.XmlWriteContext;

import java.io.StringWriter;

public class ServiceElement extends org.apache.crimson.tree.ElementNode {

  public ServiceElement() {
  }

  public static final String TagName = "SERVICE";
  public String getType() {
    // Util.isEmptyAttribute decides what counts as empty; any value it flags becomes null, so
    // callers test for null rather than an empty string.
    String value = getAttribute("type");
    if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(value)) {
      value = null;
    }
    return value;
  }

  public String getName() {
    String value = getAttribute("name");
    if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(value)) {
      value = null;
    }
    return value;
  }

  public String getVServerName() {
    return getAttribute("vsname");
  }

  public String getAXL() {
    return getAttribute("axl");
  }

  public String getImgLoc() {
    String value = getAttribute("imgloc");
    if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(value)) {
      value = null;
    }
    return value;
  }

  public String getImgUrl() {
    String value = getAttribute("imgurl");
    if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(value)) {
      value = null;
    }
    return value;
  }

  public String getCleanup() {
    String value = getAttribute("cleanup");
    if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(value)) {
      value = null;
    }
    return value;
  }

  public String getPixelCount() {
    String value = getAttribute("pixelcount");
    if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(value)) {
      value = null;
    }
    return value;
  }

  public String getImageMemory() {
    String value = getAttribute("imagememory");
    if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(value)) {
      value = null;
    }
    return value;
  }

  /**
   * Matches case-insensitively and returns the canonical uppercase form: "png8" yields "PNG8", and
   * "Jpg" yields "JPG". Any other value, including an empty attribute, yields null.
   */
  public String getImageType() {
    String imgTypeStr = getAttribute("imgtype");

    if (imgTypeStr.equalsIgnoreCase("JPG")) {
      return "JPG";
    }

    if (imgTypeStr.equalsIgnoreCase("GIF")) {
      return "GIF";
    }

    if (imgTypeStr.equalsIgnoreCase("PNG")) {
      return "PNG";
    }

    // equalsIgnoreCase compares the whole string, so checking "PNG" first does not swallow "PNG8".
    if (imgTypeStr.equalsIgnoreCase("PNG8")) {
      return "PNG8";
    }

    return null;
  }

  /**
   * Serializes this element and returns the text from the first "<MAP>" through the end of the
   * first "</MAP>". A MAP tag written with attributes does not match the literal "<MAP>".
   */
  public String getContent() {
    String str = null;

    StringWriter stringWriter = new StringWriter();
    XmlWriteContext c = new XmlWriteContext(stringWriter);
    try {
      this.writeXml(c);
      str = stringWriter.getBuffer().toString();
      // When "<MAP>" is missing, the start index is -1 and substring throws, so the catch returns
      // null. For example, with "<MAP>" at index 20 and "</MAP>" at index 80, the result spans 20
      // up to 86.
      str = str.substring(str.indexOf("<MAP>"),
                          str.indexOf("</MAP>") + "</MAP>".length());
    }
    catch (Exception ex) {
      str = null;
    }
    return str;
  }
}
