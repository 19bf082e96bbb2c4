/*
 * Keeps a local table of server categories, keyed by name, and keeps it in step with the server.
 * Each constructor sets the target URL first and then calls loadFolders, which fills the table
 * from a GETCATEGORYINFO request. addFolder, changeFolder and removeFolder check the table and
 * send an ADDCATEGORY, UPDATECATEGORY or REMOVECATEGORY XML request over a fresh Esrimap for the
 * URL. They change the local table only when Util.isOK accepts the reply. Each of the three
 * overwrites the shared currentFolder field with the result of its own lookup.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.client.CategoryElement;
import com.esri.aims.sdk.axl.client.CategoryInfoDocElement;
import com.esri.aims.sdk.axl.client.Util;
import com.esri.aims.sdk.axl.client.XMLDictionary;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.StringReader;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

public class Folders {
  /**
   * Set by addFolder, changeFolder and removeFolder to the folder found under the given name.
   * After a successful addFolder it holds null, because the name was absent.
   */
  Folder currentFolder;
  BaseEsrimap esrimap;
  /**
   * Endpoint for every category request. It must be set before loadFolders runs, which is why both
   * constructors set it first.
   */
  String url;
  /**
   * Maps each category name to its Folder and is the only local record of which categories exist.
   * Entries change only after an OK server reply or during loadFolders.
   */
  Hashtable folders=new Hashtable();
  /**
   * name picks the stored folder and f carries the wanted values. Type and expiration are sent
   * only when they differ from the stored folder, while permissions and description are always
   * sent.
   */
  public void changeFolder(String name, Folder f) throws FolderDoesNotExistException {

    currentFolder = (Folder) folders.get(name);
    if(currentFolder == null) throw new FolderDoesNotExistException();
    
    StringBuffer buf=new StringBuffer();
    
    buf.append("<?xml version=\"1.0\" encoding=\"UTF8\"?>\n");
    buf.append ("<UPDATECATEGORY name=\""+escapeAttribute(name)+"\" ");
    if (f.getType() != currentFolder.getType()) {
      buf.append ("type=\""+f.getTypeName()+"\" ");
    }

    // Expiration is sent only when the expires flag changes and f turns it on. Turning it off, or
    // changing only the date while it stays on, sends no expiration attribute.
    if (f.getExpires() != currentFolder.getExpires() && f.getExpires() != false) {
      String exp = f.getExpirationDate();
      if(exp != null) { 
        String s = formatExpiration(exp);
        if(s != null) {
          System.out.println("<expiration=\""+s+"\"/>");
          buf.append(" expiration=\""+s+"\" ");
        }
      }
    }
    
    buf.append ("permissions=\""+ f.getPermissionString() + "\">");

    // change category summary
    buf.append ("<SUMMARY desc=\""+escapeAttribute(f.getDescription())+"\" /></UPDATECATEGORY>");

    System.out.println(buf.toString());
    String response=FolderUtil.getResponse(FolderUtil.getNewEsrimap(url), buf.toString());
    // On OK the stored folder takes f's values in place, so callers holding that Folder see the
    // change. The expiration date is copied last and its failure is ignored, so the earlier fields
    // still apply.
    if(Util.isOK(response)) {
      currentFolder.setDescription(f.getDescription());
      currentFolder.setPermissions(f.getPermissions());
      currentFolder.setType(f.getType());
      currentFolder.setExpires(f.getExpires());
      try {
        currentFolder.setExpirationDate(f.getExpirationDate());
      } catch (Exception ex) { }
    }
        
  }
  
  /**
   * The local entry is dropped only after the server answers OK.
   */
  private void sendRemoveCategory(String name) {
        StringBuffer buf=new StringBuffer();
        buf.append("<?xml version=\"1.0\" encoding=\"UTF8\"?>\n");
        buf.append("<REMOVECATEGORY name=\""+escapeAttribute(name)+"\">");

        // end xml request
        buf.append("</REMOVECATEGORY>");
   
        String response=FolderUtil.getResponse(FolderUtil.getNewEsrimap(url), buf.toString());
        if(Util.isOK(response)) folders.remove(name);
  }
  
  
  /**
   * Throws before any request when the name is unknown. A server refusal leaves the table
   * unchanged and raises nothing to the caller.
   */
  public void removeFolder(String name) throws FolderDoesNotExistException {
    currentFolder = (Folder) folders.get(name);
    if(currentFolder == null) throw new FolderDoesNotExistException();
    sendRemoveCategory(name);
    
  }
  
  /**
   * Parses str with the default-locale date format and returns year, month, day, hour, minute and
   * second joined by commas, taken from Calendar fields. The month is zero-based and the hour is
   * the 12-hour HOUR field, so a March date at 3 p.m. gives month 2 and hour 3. A parse failure is
   * logged and the current time is formatted instead.
   */
  private String formatExpiration(String str) { 
    DateFormat dfmt;
    Calendar cal;
 
    if ( str == null ) return null;
    
    cal = Calendar.getInstance();
  
    dfmt = DateFormat.getDateInstance();
    
    Date dt = new Date();
    
    try {
      dt = dfmt.parse(str);
    } catch (Exception e) { 
      MessageCentre.get().log(this, e);
    }
    
    if(str == null) { 
      cal.setTime(dt);
      return("0," + cal.get(Calendar.MONTH) +"," + cal.get(Calendar.DAY_OF_MONTH) + 
             "," + cal.get(Calendar.HOUR) + "," + cal.get(Calendar.MINUTE) + "," +
             cal.get(Calendar.SECOND));
    } else if (dt == null) {
      return null;
    } else {
      cal.setTime(dt);
      return("" + cal.get(Calendar.YEAR) +"," + cal.get(Calendar.MONTH) +"," + cal.get(Calendar.DAY_OF_MONTH) + 
             "," + cal.get(Calendar.HOUR) + "," + cal.get(Calendar.MINUTE) + "," +
             cal.get(Calendar.SECOND));
    }
  
  }

  // Escapes text placed inside an XML attribute value
  private static String escapeAttribute(String value) {
    // Null passes through unchanged. Only ampersand, angle brackets and double quote are replaced,
    // since every attribute built here is double-quoted.
    if (value == null) return null;
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      switch (ch) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        default: out.append(ch);
      }
    }
    return out.toString();
  }

  /**
   * Builds the ADDCATEGORY request with name, type, optional expiration, permissions and
   * description summary, the same shape changeFolder uses for updates.
   */
  private void sendAddCategory(Folder f) {
    StringBuffer buf=new StringBuffer();
    buf.append("<?xml version=\"1.0\" encoding=\"UTF8\"?>\n");
    buf.append ("<ADDCATEGORY name=\""+escapeAttribute(f.getName())+"\" ");
    buf.append (" type=\""+ f.getTypeName()+"\"");
    // Expiration is added only when the folder's flag is on and its date text formats to a
    // non-null value.
    if(f.getExpires()) {
      String exp = f.getExpirationDate();
      if(exp != null) { 
        String s = formatExpiration(exp);
        if(s != null) {
          System.out.println(" expiration=\""+s+"\" ");
          buf.append(" expiration=\""+s+"\" ");
        }
      }
    }
    buf.append (" permissions=\""+ f.getPermissionString() + "\">");
    buf.append ("<SUMMARY desc=\""+escapeAttribute(f.getDescription())+"\" /></ADDCATEGORY>");
    
    System.out.println(buf.toString());
    String response = FolderUtil.getResponse(FolderUtil.getNewEsrimap(url), buf.toString());
    // The folder is stored under its own name only on an OK reply, so a refused add leaves no
    // local trace.
    if(Util.isOK(response)) folders.put(f.getName(), f);
    
  }
  
  /**
   * Rejects a name already in the table before contacting the server. A server refusal adds
   * nothing and raises nothing.
   */
  public void addFolder(Folder f) throws FolderAlreadyExistsException {
    currentFolder = (Folder) folders.get(f.getName());
    if(currentFolder != null) throw new FolderAlreadyExistsException();
    sendAddCategory(f);
  }
  
  public Folder getFolder(String name) {
   return (Folder)folders.get(name);
  }
  
  /**
   * Copies the table's values into a new array sized from size(). The order follows Hashtable
   * enumeration and is not sorted.
   */
  public Folder [] getFolders() {
    int i;
    int size;
    
    size = folders.size();
    Enumeration en = folders.elements();
    Folder [] fl = new Folder[size];
    
    i = 0;
    while(en.hasMoreElements()) { 
      Folder f = (Folder) en.nextElement();
      fl[i] = f;
      i++;
    }
    
    return fl;
  }

  /**
   * Adds or replaces one entry per category returned by GETCATEGORYINFO. A null reply or null
   * parsed document leaves the table as it was, and existing entries are never cleared first.
   */
  void loadFolders() {
    String response;
    LinkedList list;
    
    list = new LinkedList();
    
    StringBuffer buf=new StringBuffer();
    
    buf.append("<?xml version=\"1.0\" encoding=\"UTF8\"?>\n");
    buf.append("<GETCATEGORYINFO/>");
    
    response = FolderUtil.getResponse(FolderUtil.getNewEsrimap(url), buf.toString());
    
    if ( response == null ) {  return; }
    
    XmlDocumentBuilder xmlDoc = Util.getXmlDoc(new StringReader(response), new  XMLDictionary());
    
    if(xmlDoc == null) return;
    
    CategoryInfoDocElement categorydocel = (CategoryInfoDocElement) xmlDoc.getDocument().getDocumentElement();
    
    CategoryElement [] categories = categorydocel.getCategoryElements();
  
    for (int i=0; i<categories.length;i++ ) {
      String name;
      
      name = categories[i].getName();
      // Each loaded folder gets its own Esrimap built from url.
      Folder f = new Folder (FolderUtil.getNewEsrimap(url), name);
      f.setDescription(categories[i].getSummary());
      f.setExpires(false);
      f.setExpirationDate(null);
      f.setPermissions(categories[i].getPermissions());
      String expir = categories[i].getExpiration();
      // A non-null expiration is kept only when "00:00:00" is absent or starts the text (indexOf
      // below 1). When it appears at position 1 or later, the folder stays non-expiring with a
      // null date.
      if(expir != null && ((expir.indexOf("00:00:00")) < 1)) { 
        f.setExpirationDate(expir);
        f.setExpires(true);
      }
               
      // A type the folder rejects is ignored, and the folder is still stored.
      try {
        f.setType(categories[i].getType());
      } catch ( Exception ex ) {
         
      }
      
      // A repeated category name replaces the earlier entry.
      folders.put(name, f);
      
    }
  }
  public String getURL() { return url; }
  void setURL(String url) { this.url = url; }
  /**
   * The URL is derived from the Esrimap's URL in external form, so later requests target the same
   * endpoint.
   */
  void setEsrimap (BaseEsrimap esrimap) { 
    this.esrimap = esrimap;
    this.url  = esrimap.getURL().toExternalForm();
  }
  public Folders(BaseEsrimap esrimap) { 
    setEsrimap(esrimap); 
    loadFolders();
  }
  public Folders(String url) { 
    setURL(url);
    loadFolders();
  }
}
