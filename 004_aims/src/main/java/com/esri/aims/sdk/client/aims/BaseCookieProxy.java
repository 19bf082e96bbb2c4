package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.client.CookieDataElement;
import com.esri.aims.sdk.axl.client.CookieElement;
import com.esri.aims.sdk.axl.client.CookieInfoDocElement;
import com.esri.aims.sdk.axl.client.DataElement;
import com.esri.aims.sdk.axl.client.Util;
import com.esri.aims.sdk.axl.client.XMLDictionary;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.EsrimapCookieLink;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A CookieProxy class provides a list of functions that can be used to
 * access or modify a cookie.
 *
 * Create a CookieProxy by providing the cookie name and esrimap. After that,
 * use the methods provided in this proxy to access the cookie.
 *
  */

public class BaseCookieProxy
{
   BaseEsrimap esrimap;
   String category;
   String name;
   String summary;

   Vector dataList;
   URL url;
   int count = 0;

  private void loadInfo()
  {
     StringBuffer request = new StringBuffer();
     // A new map is built from the saved url for each request instead of reusing the one passed to
     // the constructor.
     esrimap = createEsrimap();
     if (esrimap == null)
         return;

     // send the request.
     String request_str = "<GETCOOKIEINFO name=\"" + FolderItem.escapeXml(name) + "\" category=\""
       + FolderItem.escapeXml(category) + "\"" + "/>";
     String cookie_data = CookieUtil.getResponse(esrimap, request_str);
     if(cookie_data == null)
           return;

     // read the response
     StringReader reader = new StringReader(cookie_data);
     XMLDictionary cookies_dic = new XMLDictionary();
     XmlDocumentBuilder builder = com.esri.aims.sdk.axl.client.Util
           .getXmlDoc(reader, cookies_dic);

     if (builder == null || !(builder.getDocument().getDocumentElement() instanceof CookieInfoDocElement))
        return;

     CookieInfoDocElement xml_doc
                 = (CookieInfoDocElement)builder.getDocument().getDocumentElement();
     // Only the first cookie element is read; an error reply, as for a cookie the server does not
     // know, or an empty one leaves the summary unset.
     CookieElement[] cookie_elements = xml_doc.getCookieElements();
     if (cookie_elements.length == 0)
        return;
     summary = cookie_elements[0].getSummary();
  }
  public void setName(String name)
  {
    this.name = name;
  }
  public String getName()
  {
    return name;
  }
 /**
   * Returns a list of DataElement of this cookie in Enumeration.
  */
public Enumeration getDataElements()
{
     Hashtable cookies = new Hashtable();
     StringBuffer request = new StringBuffer();
     esrimap = createEsrimap();
     if (esrimap == null)
         return null;

     // send the request.
     String request_str = "<GETCOOKIEINFO name=\"" + FolderItem.escapeXml(name) + "\" category=\""
       + FolderItem.escapeXml(category) + "\"" + "/>";
     String cookie_data = CookieUtil.getResponse(esrimap, request_str);
     if(cookie_data == null)
           return null;

     // read the response
     StringReader reader = new StringReader(cookie_data);
     XMLDictionary cookies_dic = new XMLDictionary();
     XmlDocumentBuilder builder = com.esri.aims.sdk.axl.client.Util
           .getXmlDoc(reader, cookies_dic);

     if (builder == null || !(builder.getDocument().getDocumentElement() instanceof CookieInfoDocElement))
        return null;

     CookieInfoDocElement xml_doc
                 = (CookieInfoDocElement)builder.getDocument().getDocumentElement();

     CookieElement[] cookie_element =
       xml_doc.getCookieElements();
     if (cookie_element.length == 0)
        return null;
     summary = cookie_element[0].getSummary();
     DataElement[] data_arr = cookie_element[0].getDataElements();

     for (int i = 0; i < data_arr.length; i++)
     {
       CookieData data = new CookieData(esrimap, category, name,
          (new Integer(data_arr[i].getIndex())).intValue(),
          data_arr[i].getType());
       // Keys are the position in the reply, not the data index, and Hashtable.elements gives no
       // defined order, so callers must use CookieData's index rather than the enumeration order.
       cookies.put(new Integer(i).toString(), data);
     }
     return cookies.elements();
}

  /**
    * Warehouse transactions are not supported; always returns false.
    */
public boolean commitTrans()
{
    return false;
}

  /**
    * Warehouse transactions are not supported; always returns false.
    */
public boolean beginTrans()
{
    return false;
}

  /**
    * Returns the number of data in this cookie.
    */
public int size()
{
  // Counts the data the server lists for this cookie, as getDataElements reads it; dataList holds
  // only local inserts. 0 when the cookie cannot be read.
  int n = 0;
  for (Enumeration data = getDataElements(); data != null && data.hasMoreElements(); data.nextElement())
    n++;
  return n;
}

  /**
    * Removes the data indicated by <i>data_index</i> from this cookie.
    */
public boolean removeData(int data_index)
{
    // The local entry, if present, is removed only after the server confirms the removal.
    StringBuffer request = new StringBuffer("<REMOVECOOKIEDATA name=\"" + FolderItem.escapeXml(name)
                       + "\" category=\"" + FolderItem.escapeXml(category) + "\">");
    request.append("<DATA index=\"" + data_index + "\"/>");
    request.append("</REMOVECOOKIEDATA>");

    esrimap = createEsrimap();
    if (esrimap == null)
        return false;


    String response = CookieUtil.getResponse(esrimap, request.toString());
    if (com.esri.aims.sdk.axl.client.Util.isOK(response))
    {
        if (data_index >= 0 && data_index < dataList.size())
            dataList.removeElementAt(data_index);
        return true;
    }
    else
        return false;

}

/**
  * Inserts the data at specified index.
  *
  * @param index index for inserting data.
  *
  * @return true if the operation is successfully.
  *
  */
public boolean insertDataAt(int index, CookieData data)
{
    String response = null;
    StringBuffer request = new StringBuffer("<UPDATECOOKIE name=\"" + FolderItem.escapeXml(name) +
                             "\" category=\"" + FolderItem.escapeXml(category) + "\">");
    request.append("<DATA index=\"" + data.getIndex() + "\" type=\"" +
                    FolderItem.escapeXml(data.getDataType()) + "\"/>");
    request.append("</UPDATECOOKIE>");

    esrimap = createEsrimap();
    if (esrimap == null)
        return false;

    response = CookieUtil.getResponse(esrimap, request.toString());

    if (com.esri.aims.sdk.axl.client.Util.isOK(response))
    {
      // The server request uses data.getIndex() while the local insert uses index; the two can
      // differ if a caller passes different values.
      dataList.insertElementAt(data, index);
      return true;
    }
    else
      return false;
}

/**
  * Updates the summary of this cookie.
  *
  * @param summary new summary to be added.
  *
  */
public void setSummary(String summary)
{
    try
    {
      // Unlike the other update methods, this builds the map directly, so a failure returns
      // silently without changing the summary.
      esrimap = new BaseEsrimap(url);
    }
    catch (Exception ex)
    {
      MessageCentre.get().log(this, ex);
      return;
    }

    // Kept locally even when the server rejects the update: a cookie not yet added takes its
    // summary here, which BaseCategoryProxy.addCookie then sends.
    this.summary = summary;

    StringBuffer request = new StringBuffer("<UPDATECOOKIE name=\"" + FolderItem.escapeXml(name) +
                            "\" category=\"" + FolderItem.escapeXml(category) + "\">");
    request.append("<SUMMARY desc=\"" + FolderItem.escapeXml(summary) + "\" />");
    request.append("</UPDATECOOKIE>");

    String response = CookieUtil.getResponse(esrimap, request.toString());
    if (!com.esri.aims.sdk.axl.client.Util.isOK(response))
        System.out.println(com.esri.aims.sdk.util.Resource.formatMessage0("UpdateCookieSumFailed"));
}


  /**
    * Returns the summary of this cookie.
    */
public String getSummary()
{
    return summary;
}

  /**
    * Adds this data at the end of the cookie data list.
    *
    * @param c_data cookie data to be added.
    *
    * @return the index of the data in the cookie data list. 0 indicates that
    *        the operation failed.
    */
public int addData(CookieData c_data)
{
    String response = null;
    StringBuffer request = new StringBuffer("<ADDCOOKIEDATA name=\"" + FolderItem.escapeXml(name) +
                                 "\" category=\"" + FolderItem.escapeXml(category) + "\">");
    request.append("<DATA type=\"" + FolderItem.escapeXml(c_data.getDataType()) + "\"/>");
    request.append("</ADDCOOKIEDATA>");

    esrimap = createEsrimap();
    if (esrimap == null)
        return 0;

    // getEsrimapCookieLink returns null when the link cannot be built, and the next line would
    // then throw NullPointerException outside the try block.
    EsrimapCookieLink link = getEsrimapCookieLink(esrimap);
    link.setRequest(request.toString());
    // The raw bytes of the data are sent along with the XML request in a single exchange.
    link.addRawData(c_data.getData());

    try
    {
        if (! link.sendRequest())    // send to server
            System.out.println(com.esri.aims.sdk.util.Resource.formatMessage0("CouldNotSendRequest"));
        else
        {
             if (link.readResponse())  // read response from server
                 response = link.getResponse();
             else
                 System.out.println(com.esri.aims.sdk.util.Resource.formatMessage0("NoResponse"));
       }
    }
    catch (Exception ex)
    {
        MessageCentre.get().log(this, ex);
        return 0;
    }

    if (response == null)
        return 0;

    StringReader reader = new StringReader(response);
    XMLDictionary cookies_dic = new XMLDictionary();
    XmlDocumentBuilder builder = Util.getXmlDoc(reader, cookies_dic);

    if (builder == null)
        return 0;

    // Any other root element, such as an error reply, is reported as 0.
    if (builder.getDocument().getDocumentElement() instanceof CookieDataElement)
    {
        CookieDataElement c_element = (CookieDataElement)builder.getDocument()
                                             .getDocumentElement();
        // 0 also signals failure, so a real data index of 0 cannot be told apart from an error.
        return c_element.getDataIndex();
    }

    return 0;
}

BaseEsrimap createEsrimap()
{
  try
  {
    return new BaseEsrimap(url);
  }
  catch (Exception ex)
  {
    MessageCentre.get().log(this, ex);
  }
  return null;
}
protected EsrimapCookieLink getEsrimapCookieLink(Esrimap esrimap)
{
  EsrimapCookieLink link = null;
  try
  {
    link = new EsrimapCookieLink(esrimap);
  }
  catch (Exception ex)
  {
    MessageCentre.get().log(this, ex);
  }
  return link;
}

  /**
    * Creates a cookie proxy to handle basic cookie operations such as getting
    * the data element of the cookie, adding data to the cookie, etc.
    *
    * @param emap esrimap pointing to the warehouse URL.
    * @param category category of the cookie.
    * @param name name of the cookie.
    */
   public BaseCookieProxy(BaseEsrimap emap, String category, String name)
   {
     esrimap = emap;
     // emap must be non-null; its URL is kept so later requests can build fresh maps.
     url = esrimap.getURL();
     this.category = category;
     this.name = name;

     dataList = new Vector();
     // load the information about the cookie.
     if (this.name.length() > 0)
         loadInfo();
   }


public BaseCookieProxy(BaseEsrimap emap, String category)
{
  this(emap, category, "");
}

}
