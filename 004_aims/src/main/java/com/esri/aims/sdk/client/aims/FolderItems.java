/*
 * Keeps the entries of one server category in a table keyed by name, loaded from the server when
 * the object is built. loadItems creates a FolderItem for each listed entry, using an empty name
 * so the item skips its own fetch. It then fills in the name, summary and last-update time.
 * addFolderItem and removeFolderItem check the table, change it, and send ADDCOOKIE or
 * REMOVECOOKIE requests. lastItem holds whatever the most recent of those calls found.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.client.CookieElement;
import com.esri.aims.sdk.axl.client.CookieInfoDocElement;
import com.esri.aims.sdk.axl.client.Util;
import com.esri.aims.sdk.axl.client.XMLDictionary;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.EsrimapCookieLink;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;

public class FolderItems {

    String categoryName;
    String url;
    /**
     * Used directly by addItemOnServer; the other requests build fresh connections from url.
     */
    BaseEsrimap esrimap;
    /**
     * Set by each add or remove call to the table lookup result, so it is null after a successful
     * add.
     */
    FolderItem lastItem;
    Hashtable items = new Hashtable();

    private static String escapeXml(String s) {
        if (s == null) return null;
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public void changeFolderItem(String name,FolderItem item) {  }
    /**
     * The isOK result is discarded, so the caller does not learn whether the server removed the
     * entry.
     */
    private void deleteItemOnServer(FolderItem item) {
        String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF8\"?>\n";
        StringBuffer sb = new StringBuffer(xmlHeader);
        sb.append("<REMOVECOOKIE name=\"" + escapeXml(item.getName()) + "\" category=\"");
        sb.append(escapeXml(categoryName)+"\"></REMOVECOOKIE>");

         Esrimap esrimap = FolderUtil.getNewEsrimap(url);

        String responseMessage = FolderUtil.getResponse( esrimap,sb.toString());
        Util.isOK(responseMessage);

    }

    /**
     * The entry leaves the local table before the server request and stays out whatever the reply;
     * an unknown name throws without any request.
     */
    public void removeFolderItem(String name) throws com.esri.aims.sdk.client.aims.FolderItemDoesNotExistException {
        lastItem = (FolderItem)items.get(name);
        if(lastItem!= null) {
            items.remove(name);
            deleteItemOnServer(lastItem);
        }
        else
            throw new FolderItemDoesNotExistException();
    }
    /**
     * Sends the item's name, this category and the item's summary over the shared esrimap
     * connection. responseString stays null when sending or reading fails or throws, and the
     * result is Util.isOK of that text.
     */
    private boolean addItemOnServer(FolderItem item)  {
        String responseString = null;
        String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF8\"?>\n";
        StringBuffer sb = new StringBuffer(xmlHeader);
        sb.append("<ADDCOOKIE name=\"" + escapeXml(item.getName()) + "\" category=\"");
        sb.append(escapeXml(categoryName)+"\">");

        sb.append("<SUMMARY desc=\"" + escapeXml(item.getDescription()) + "\" />" );
        sb.append("</ADDCOOKIE>");
        try {            
            EsrimapCookieLink esrimapCookieLink = new EsrimapCookieLink(esrimap);
            esrimapCookieLink.setRequest(sb.toString());

            if (esrimapCookieLink.sendRequest()) {
                if (esrimapCookieLink.readResponse()) {
                    responseString = esrimapCookieLink.getResponse();
                }
            }
        } catch (Exception e) {
            com.esri.aims.sdk.util.MessageCentre.get().log(this, e);
            
        }

       return Util.isOK(responseString);
    }

    /**
     * The item goes into the table after the request even when the server rejects it, because
     * addItemOnServer's result is not checked; a known name throws without any request.
     */
    public void addFolderItem(FolderItem item) throws com.esri.aims.sdk.client.aims.FolderItemAlreadyExistsException {
         lastItem = (FolderItem)items.get(item.getName());
        if(lastItem== null) {
            addItemOnServer(item);
            items.put(item.getName(),item);
        }
        else
            throw new FolderItemAlreadyExistsException();
    }
    public FolderItem getFolderItem(String name) { return (FolderItem)items.get(name); }

    /**
     * The array length is the table size, and the order follows Hashtable enumeration, not the
     * order items were added.
     */
    public FolderItem[] getFolderItemArray() {
        int i = items.size();
        Enumeration e = items.elements();
        int idx = 0;
        FolderItem[] array = new FolderItem[i];

        while(e.hasMoreElements()) {
            array[idx] = (FolderItem)e.nextElement();
            idx++;
        }

        return array;
    }
    /**
     * The table is cleared first, so any failure after this point leaves it empty.
     */
    private void loadItems() {
        String request ;
        StringBuffer sb = new StringBuffer();
        String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF8\"?>\n";
        items.clear();

        if(url==null) return ;
        request = xmlHeader;

        request += "<GETCOOKIEINFO category=\"" + escapeXml(categoryName) + "\"/>";
        
        Esrimap esrimap = FolderUtil.getNewEsrimap(url);

        String responseString = FolderUtil.getResponse( esrimap, request );
        if ( responseString == null ) return ;
        
        XmlDocumentBuilder xmlDocRef = Util.getXmlDoc(new StringReader(responseString), new XMLDictionary());
        if ( xmlDocRef == null ) return ;

        CookieInfoDocElement cookiesXML = (CookieInfoDocElement)xmlDocRef.getDocument().getDocumentElement();

        CookieElement[] cookieArray = cookiesXML.getCookieElements();

        for(int i = 0; i< cookieArray.length;i++) {
            String name = cookieArray[i].getName();

            // The empty name stops the constructor from sending its own GETCOOKIEINFO for each
            // entry.
            FolderItem folderItem = new FolderItem(url,categoryName,"");
            folderItem.setName(name);
            // setDescription sends an UPDATECOOKIE request, so loading n entries also issues n
            // update requests.
            folderItem.setDescription(cookieArray[i].getSummary());
            folderItem.setTimeStamp(cookieArray[i].getLastUpdate());
            items.put(name,folderItem);
        }
    }

    /**
     * Returns null, after logging, when the link cannot be built.
     */
    protected EsrimapCookieLink getEsrimapCookieLink(Esrimap esrimap) {
        EsrimapCookieLink esrimapCookieLink = null;
        try {
            esrimapCookieLink = new EsrimapCookieLink(esrimap);
        } catch(Exception e) {
            MessageCentre.get().log(this, e);
        }
	return esrimapCookieLink;
    }

    /**
     * The category is loaded at once, so the table reflects the server as it was at construction.
     */
    public FolderItems(BaseEsrimap esrimap, String folder) {
        this.esrimap = esrimap;
        url = this.esrimap.getURL().toExternalForm();
        categoryName = folder;
        loadItems();
    }

}
