/*
 * Color, name, size and style that EnvironmentImpl writes as UIFONT attributes; null ones are left
 * out.
 */
package com.esri.cat;

public class UifontImpl implements java.io.Serializable
{
  String color, name, size, style;

  public UifontImpl(String color, String name, String size, String style)
  {
    this.color = color;
    this.name = name;
    this.size = size;
    this.style = style;
  }
}
