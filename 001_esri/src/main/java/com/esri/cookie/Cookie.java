package com.esri.cookie;

import java.util.Hashtable;

/**
 * A named cookie (folder item) of a category: its summary, when it last changed, and the data the
 * clients stored in it, by index.
 */
public class Cookie implements java.io.Serializable
{
  public String name, desc, lastUpdate;
  /** The data by index (Integer). */
  public Hashtable data = new Hashtable();
  public int nextIndex = 0;

  public static class Data implements java.io.Serializable
  {
    public String type;
    public byte[] bytes;
  }
}
