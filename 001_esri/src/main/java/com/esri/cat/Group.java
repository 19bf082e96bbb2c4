package com.esri.cat;

/**
 * A user group that private services are restricted to.
 */
public class Group implements java.io.Serializable
{
  private String name;
  private String desc;

  public Group(String name, String desc)
  {
    this.name = name;
    this.desc = desc;
  }

  public String getName() { return name; }

  public String getDesc() { return desc; }
}
