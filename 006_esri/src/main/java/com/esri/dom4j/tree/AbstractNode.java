/*
 * Declares one public static int field, b, zero until set.
 */
package com.esri.dom4j.tree;

public class AbstractNode {
  public static int b;
}
