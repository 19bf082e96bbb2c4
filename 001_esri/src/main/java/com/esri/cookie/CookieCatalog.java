package com.esri.cookie;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The cookie store: categories (folders such as MapNotes), each holding named cookies (the data
 * the clients store). A category inside another one is named by its path, "Parent/Child". It is
 * saved to its file after each change.
 */
public class CookieCatalog implements java.io.Serializable
{
  private Hashtable categories = new Hashtable();
  private transient File file;

  /**
   * Loads the cookie catalog saved in dir, or makes an empty one; null if the file is unreadable.
   */
  public static CookieCatalog load(String dir)
  {
    File f = new File(com.esri.util.FileSystemUtil.getFileName(dir, Global.cookiesSezFileName));
    CookieCatalog c = new CookieCatalog();
    if (f.exists())
    {
      try
      {
        FileInputStream fin = new FileInputStream(f);
        try
        {
          ObjectInputStream in = new ObjectInputStream(fin);
          c = (CookieCatalog)in.readObject();
          in.close();
        }
        finally
        {
          fin.close();
        }
      }
      catch (Exception e)
      {
        com.esri.util.Logfile.printline("Cookies " + f + " could not be read: " + e);
        return null;
      }
    }
    c.file = f;
    return c;
  }

  public synchronized void save() throws IOException
  {
    if (file == null) return;
    FileOutputStream fout = new FileOutputStream(file);
    try
    {
      ObjectOutputStream out = new ObjectOutputStream(fout);
      out.writeObject(this);
      out.close();
    }
    finally
    {
      fout.close();
    }
  }

  public static String pathName(Vector path, String name)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; path != null && i < path.size(); i++) sb.append(path.elementAt(i)).append('/');
    return sb.append(name).toString();
  }

  public synchronized Category getCategory(String pathName)
  {
    return (Category)categories.get(pathName);
  }

  public synchronized Vector getCategoryNames()
  {
    return new Vector(categories.keySet());
  }

  public synchronized void addCategory(String pathName, Category c) throws IOException
  {
    categories.put(pathName, c);
    save();
  }

  public synchronized void removeCategory(String pathName) throws IOException
  {
    categories.remove(pathName);
    save();
  }

  public static class Category implements java.io.Serializable
  {
    public String name, type, owner, access, desc;
    public boolean hidden;
    public int maxCookies;
    /** The cookies by name. */
    public Hashtable cookies = new Hashtable();
  }
}
