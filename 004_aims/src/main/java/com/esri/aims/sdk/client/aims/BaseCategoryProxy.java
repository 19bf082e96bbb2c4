package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.client.CategoryElement;
import com.esri.aims.sdk.axl.client.CategoryInfoDocElement;
import com.esri.aims.sdk.axl.client.CookieElement;
import com.esri.aims.sdk.axl.client.CookieInfoDocElement;
import com.esri.aims.sdk.axl.client.DataElement;
import com.esri.aims.sdk.axl.client.Util;
import com.esri.aims.sdk.axl.client.XMLDictionary;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.EsrimapCookieLink;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * A BaseCategoryProxy class provides a list of functions to access
 * and modify the categories in a catalog.
  */
public class BaseCategoryProxy
{
  // Hashtable (name, Vector(CookiesData))
   private Hashtable categoryData;
   private Vector dataList;
   private Hashtable cookies;
   private BaseEsrimap esrimap;
   private String name;
   private String summary = null;

   public String toString() { return name; }

   private void loadCookies(String cookie_cat)
   {
      if (cookie_cat == null)
        return;

      StringBuffer request = new StringBuffer();
      request.append("<GETCOOKIEINFO");
      // The test is on the category's own name, not on cookie_cat, so when name is null the
      // request asks for every cookie regardless of cookie_cat.
      if (name != null)
        request.append(" category=\"" + FolderItem.escapeXml(cookie_cat) + "\"");
      request.append("/>");

      String cdata = CookieUtil.getResponse(esrimap,
                                   request.toString());
      if (cdata == null)
        return;

      StringReader reader = new StringReader(cdata);
      XMLDictionary cookies_dic = new XMLDictionary();
      XmlDocumentBuilder builder = Util.getXmlDoc(reader, cookies_dic);
      if (builder == null)
        return;

      CookieInfoDocElement xml_doc
                                = (CookieInfoDocElement)builder.getDocument().getDocumentElement();
      CookieElement[] name_arr = xml_doc.getCookieElements();
      // The cookie table is replaced, not merged, so cookies removed on the server disappear from
      // it after a reload.
      cookies.clear();
      for (int i = 0; i < name_arr.length; i++)
      {
        // Each BaseCookieProxy with a non-empty name sends its own GETCOOKIEINFO request when
        // constructed, so loading n cookies costs n+1 server calls.
        BaseCookieProxy cook = new BaseCookieProxy(esrimap, cookie_cat, name_arr[i].getName());
        cookies.put(cook.getName(), cook);
      }
    }
/**
  * Returns the cookies belong to this category.
  * <pre>
  *   Enumeration cookies = cat_proxy.getCookies();
  *   while (cookies.hasMoreElements())
  *   {
  *      CookieProxy cook_proxy = (CookieProxy)cookies.nextElement();
  *      // do something with cookie.
  *   }
  * </pre>
  */
public Enumeration getCookies()
{
  return cookies.elements();
}
/**
  * Returns the cookie proxy of the cookie belongs to this category which
  * name is the same as <i>cookie_name</i>.
  */
public BaseCookieProxy getCookie(String cookie_name)
{
  // Returns null for an unnamed category even if a cookie of that name was stored by addCookie.
  if (name == null || cookie_name == null)
    return null;
  return (BaseCookieProxy)cookies.get(cookie_name);
}

  /**
    * Returns the cookie of category <i>parent</i> and name <i>cookie</i>.
    *
    * @param parent  category that owns this cookie
    * @param cookie  name of the cookie
    * @return  cookie proxy object The cookie does not have to belong to
    *              this category.
    */
  public BaseCookieProxy getCookie(String parent, String cookie)
  {
    if (parent == null || cookie == null)
      return null;
    // Builds a fresh proxy on every call, which queries the server; nothing is cached in this
    // category.
    return new BaseCookieProxy(esrimap, parent, cookie);
  }

private void loadCategoryData()
{
  CategoryElement[] categories_arr = fetchCategoryElements();
  if (categories_arr == null)
    return;
  for (int i = 0; i < categories_arr.length; i++)
  {
    DataElement[] data_arr = categories_arr[i].getDataElements();
    // data are placed at their index, so they must arrive in order
    Vector tmp = new Vector();
    for (int j = 0; j < data_arr.length; j++)
    {
      CookieData c_data = new CookieData(esrimap, this.name);
      // Vector.add at an index beyond the current size throws, so data indexes must arrive as 0,
      // 1, 2 and so on in that order; a gap or an out-of-order index fails the whole load.
      tmp.add((new Integer(data_arr[j].getIndex())).intValue(), c_data);
    }
    // A repeated category name replaces the earlier entry.
    categoryData.put(categories_arr[i].getName(), tmp);
  }
  // load the cookies of this category.
  loadCookies(this.name);
}
private CategoryElement[] fetchCategoryElements()
{
  LinkedList elements = new LinkedList();
  StringBuffer request = new StringBuffer();
  request.append("<GETCATEGORYINFO");
  if (name != null)
    request.append(" name=\"" + FolderItem.escapeXml(this.name) + "\"");
  request.append("/>");
  String cdata = CookieUtil.getResponse(esrimap, request.toString());
  if (cdata == null)
    return null;

  System.out.println("getCategoryData return value: " + cdata);
  StringReader reader = new StringReader(cdata);
  XMLDictionary cookies_dic = new XMLDictionary();
  XmlDocumentBuilder builder = Util.getXmlDoc(reader, cookies_dic);
  if (builder == null)
    return null;

  CategoryInfoDocElement xml_doc = (CategoryInfoDocElement)builder.getDocument().getDocumentElement();
  CategoryElement[] categories_arr = xml_doc.getCategoryElements();
  return categories_arr;
}
/**
  * Removes the cookie <i>cookie_name</i> from this category.
  *
  * @param cate parent category of <i>cookie_name</i>
  * @param cookie_name name of the cookie
  * @return true if the cookie has been removed successfully.
  *
  */
public boolean removeCookie(String cate, String cookie_name)
{
  StringBuffer request
                 = new StringBuffer("<REMOVECOOKIE name=\"" + FolderItem.escapeXml(cookie_name) + "\" category=\"");
  request.append(FolderItem.escapeXml(cate) + "\"></REMOVECOOKIE>");
  String response = CookieUtil.getResponse(esrimap, request.toString());
  if (com.esri.aims.sdk.axl.client.Util.isOK(response))
    return true;
  else
    return false;
}
  /**
    * Adds the cookie  in this category.
    *
    * @param cookie  proxy that points to the cookie to be added.
    * @return true if the cookie has been added successfully.
    *
    */
public boolean addCookie(BaseCookieProxy cookie)
{
  String response = null;
  StringBuffer request = new StringBuffer("<ADDCOOKIE name=\"");
  request.append(FolderItem.escapeXml(cookie.getName()) + "\" category=\"");
  request.append(FolderItem.escapeXml(name) + "\">");
  request.append("<SUMMARY desc=\"" + FolderItem.escapeXml(cookie.getSummary()) + "\" />");
  request.append("</ADDCOOKIE>");

  try
  {
    EsrimapCookieLink link = new EsrimapCookieLink(esrimap);
    link.setRequest(request.toString());

    // Any failure to send, read or build the link leaves response null, which isOK treats as
    // failure, so the cookie is not cached.
    if (link.sendRequest())    // send to server
    {
      if (link.readResponse())  // read response from server
      {
        response = link.getResponse();
        System.out.println("AddCookie Response:" + response);
      }
    }
  }
  catch (Exception ex)
  {
    MessageCentre.get().log(this, ex);
  }

  if (com.esri.aims.sdk.axl.client.Util.isOK(response))
  {
    // The local table changes only after the server confirms, keeping it in step with the server.
    cookies.put(cookie.getName(), cookie);
    return true;
  }
  else
    return false;
}
public String getSummary()
{
  return summary;
}
public boolean setSummary(String sname, String category_summary)
{
  // The summary is stored locally before the request, so it stays changed even when the server
  // rejects the update.
  this.summary = category_summary;

  StringBuffer request = new StringBuffer("<UPDATECATEGORY name=\"" + FolderItem.escapeXml(sname) + "\">");
  request.append("<SUMMARY desc=\"" + FolderItem.escapeXml(category_summary) + "\" />");
  request.append("</UPDATECATEGORY>");
  String response = CookieUtil.getResponse(esrimap, request.toString());
  if (com.esri.aims.sdk.axl.client.Util.isOK(response))
    return true;
  else
    return false;
}
/**
 * Always returns false; nothing is sent.
 */
public boolean updateCategory(String category_name)
{
   return false;
}
public boolean removeCategory(String sname)
{
  StringBuffer request = new StringBuffer("<REMOVECATEGORY name=\"" + FolderItem.escapeXml(sname) + "\">");
  request.append("</REMOVECATEGORY>");
  String response = CookieUtil.getResponse(esrimap, request.toString());
  if (com.esri.aims.sdk.axl.client.Util.isOK(response))
    return true;
  else
    return false;
}
public boolean addCategory(String category_name, String summary)
{
  StringBuffer request = new StringBuffer("<ADDCATEGORY name=\"" + FolderItem.escapeXml(category_name) + "\">");
  request.append("<SUMMARY desc=\"" + FolderItem.escapeXml(summary) + "\" />");
  request.append("</ADDCATEGORY>");

  String response = CookieUtil.getResponse(esrimap, request.toString());
  if (com.esri.aims.sdk.axl.client.Util.isOK(response))
  {
    // A successful add renames this proxy to the new category, but its cookie table and category
    // data are not reloaded.
    name = category_name;
    this.summary = summary;
    return true;
  }
  else
    return false;
}
/**
  * Returns the name of the category.
  */
public String getName()
{
  return name;
}
public BaseCategoryProxy(BaseEsrimap emap, String name)
   {
      categoryData = new Hashtable();
      dataList = new Vector();
      cookies = new Hashtable();
     esrimap = emap;
     this.name = name;

     // load all the data in this category.
     if (this.name != null)
      loadCategoryData();
   }
public BaseCategoryProxy(BaseEsrimap emap)
   {
     this(emap, null);
   }
}
