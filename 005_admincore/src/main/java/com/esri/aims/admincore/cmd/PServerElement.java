/*
 * DOM element for a single PSERVER entry. It exposes the id, type, machine and threads attributes
 * as raw strings, with no parsing or empty-value handling, so threads stays text.
 */
package com.esri.aims.admincore.cmd;

public class PServerElement extends org.apache.crimson.tree.ElementNode {

  public PServerElement() {
  }

  public static final String TagName = "PSERVER";

  public String getID() {
    return getAttribute("id");
  }

  public String getType() {
    return getAttribute("type");
  }

  public String getMachine() {
    return getAttribute("machine");
  }

  public String getThreads() {
    return getAttribute("threads");
  }

  public static boolean flag;
}
