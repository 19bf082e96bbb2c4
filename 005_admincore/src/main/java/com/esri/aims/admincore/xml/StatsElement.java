/*
 * Wraps a parsed statistics element and turns its timing and count attributes into numbers,
 * reading the node again on every call. Each getter first stores the raw attribute text in the
 * shared value field, so that field always holds whatever the most recent getter read.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class StatsElement {
  private ElementNode node;
  private String value = "";

  public StatsElement(ElementNode e) {
    node = e;
  }

  /**
   * Unlike the other getters, any parse failure here, such as "12.5" or "abc", yields 0 instead of
   * an exception.
   */
  public int getTotTime() {
    value = node.getAttribute("tottime");
    int temp = 0;
    if (value == null) return temp;
    try {
      temp = new Integer(value).intValue();
    } catch (Exception e) {
      temp = 0;
    }
    return temp;
  }

  public double getMinTime() {
    value = node.getAttribute("mintime");
    if (value == null) return 0;
    // A non-numeric attribute makes new Double throw NumberFormatException to the caller.
    return new Double(value).doubleValue();
  }

  public double getMaxTime() {
    value = node.getAttribute("maxtime");
    if (value == null) return 0;
    return new Double(value).doubleValue();
  }

  public double getAvgTime() {
    value = node.getAttribute("avgtime");
    if (value == null) return 0;
    return new Double(value).doubleValue();
  }

  public int getNumTime() {
    value = node.getAttribute("numtime");
    if (value == null) return 0;
    return new Integer(value).intValue();
  }

  public int getWait() {
    value = node.getAttribute("wait");
    return new Integer(value).intValue();
  }

  public int getTimeOut() {
    value = node.getAttribute("timeout");
    if (value == null) return 0;
    return new Integer(value).intValue();
  }

  public int getRegistered() {
    value = node.getAttribute("registered");
    if (value == null) return 0;
    return new Integer(value).intValue();
  }

  public int getIdle() {
    value = node.getAttribute("idle");
    if (value == null) return 0;
    return new Integer(value).intValue();
  }
}
