package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.core.Core;

import java.io.IOException;
import java.util.Vector;

/**
 * Adds a category (folder) to the cookie catalog.
 */
public class AddCategory
{
  /**
   * @param path the names of the enclosing categories, outermost first
   * @param owner the owning user, or null for the site
   * @param access e.g. "RW"
   * @param hidden whether clients that list categories skip it
   * @param maxCookies the most cookies it holds, 0 for no limit
   */
  public void doAllTheWork(Core core, Catalog catalog, CookieCatalog cookieCatalog, Vector path, String name, String type,
                           String owner, String access, boolean hidden, String desc, int maxCookies) throws CookieFunctionException
  {
    if (name == null || name.length() == 0) throw new CookieFunctionException(-102, AdminErrors.XML_NAME_MISSING_MESSAGE);
    String pathName = CookieCatalog.pathName(path, name);
    if (cookieCatalog.getCategory(pathName) != null) throw new CookieFunctionException(-103, "Category " + pathName + " already exists.");
    if (path != null && path.size() > 0 && cookieCatalog.getCategory(CookieCatalog.pathName(new Vector(path.subList(0, path.size() - 1)), (String)path.lastElement())) == null)
    {
      throw new CookieFunctionException(-104, "Category " + CookieCatalog.pathName(path, "") + " not found.");
    }
    CookieCatalog.Category c = new CookieCatalog.Category();
    c.name = name;
    c.type = type;
    c.owner = owner;
    c.access = access;
    c.hidden = hidden;
    c.desc = desc;
    c.maxCookies = maxCookies;
    try
    {
      cookieCatalog.addCategory(pathName, c);
    }
    catch (IOException e)
    {
      throw new CookieFunctionException(-100, e.toString());
    }
  }
}
