/*
 * Holds one data block of a named entry, identified by folder name, item name and index, and loads
 * its bytes lazily from the server. getData sends GETCOOKIEDATA, or GETCATEGORYDATA when no folder
 * name is set, over a cookie link on the bound connection. It caches the last raw block received.
 * refresh clears that cache and fetches again, and setData supplies bytes that getData then
 * returns without any request.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.EsrimapCookieLink;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.util.Enumeration;

public class FolderItemData {

   /**
    * Server-side position of this block; stays 0 when the three-argument constructor is used.
    */
   private int index = 0;
   private String dataType;
   /**
    * Cached bytes; null means not loaded, which sends the next getData call to the server.
    */
   private byte[] data;
   private String url;
   private String timeStamp;
   private String folderName;
   private String itemName;
   /**
    * Replaced by a new link on each server fetch.
    */
   private EsrimapCookieLink cookieLink;
   private Esrimap esrimap;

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

    /**
     * The reloaded bytes stay in the cache, or stay null when the fetch fails or returns no raw
     * data.
     */
    public void refresh() { data = null; getData(); }

    public void setData(byte[] bytes) { data = bytes; }
    public byte[] getData() {
        if ( data != null ) return data;

        String requestString = "<?xml version=\"1.0\" encoding=\"UTF8\"?>\n"; 
        requestString += "<GETCOOKIEDATA name=\"" + escapeXml(itemName) + "\" category=\"" + escapeXml(folderName) + "\">" ;
        requestString += "<DATA index=\"" + index + "\"/>";
        requestString += "</GETCOOKIEDATA>";

        // Without a folder name, the request addresses the category named by itemName instead of
        // an item in a folder.
        if(folderName==null){
            requestString = "<?xml version=\"1.0\" encoding=\"UTF8\"?>\n"; 
            requestString += "<GETCATEGORYDATA name=\"" + escapeXml(itemName) + "\">" ;
            requestString += "<DATA index=\"" + index + "\"/>";
            requestString += "</GETCATEGORYDATA>";
        }


        String responseString = null;

        cookieLink = FolderUtil.getEsrimapCookieLink(esrimap);
        
        try {
            cookieLink.setRequest(requestString);

            if (cookieLink.sendRequest()) {
                if(cookieLink.readResponse()) {
                    responseString = cookieLink.getResponse();
                    // If no raw block arrives, data stays null and the next call tries the server
                    // again.
                    Enumeration e = cookieLink.getRawDataReceived();

                    // keeps the last raw data block received
                    while(e.hasMoreElements()) {
                        data = (byte[])e.nextElement();
                    }
                } else
                    System.out.println(Resource.formatMessage0("NoResponse"));
            } else {
                System.out.println(Resource.formatMessage0("CouldNotSendRequest"));
            }
        } catch (Exception e) {
            MessageCentre.get().log(this, e);
        }

        // Failures are logged or printed rather than thrown, so the caller sees null.
        return data;
    }

    public void setDataType(String s) { dataType = s; }
    public String getDataType() { return dataType; }

    public void setIndex(int i) { index = i; }
    public int getIndex() { return index; }

    public String getTimeStamp() {  return timeStamp; }

    public String getFolderName() {  return folderName; }
    public void setFolderName(String s) { folderName = s; }

    public String getItemName() { return itemName; }
    public void setItemName(String s) { itemName = s; }

    /**
     * Keeps the connection and records its URL as text in url.
     */
    private void bindEsrimap (BaseEsrimap esrimap) {
        this.esrimap = esrimap;
        url = this.esrimap.getURL().toExternalForm();
    }

    public FolderItemData(BaseEsrimap esrimap, String folderName, String itemName, int index) {
        bindEsrimap(esrimap); 
        setIndex(index);
        setItemName(itemName);
        setFolderName(folderName);
    }
    public FolderItemData(BaseEsrimap esrimap, String folderName, String itemName) {
        bindEsrimap(esrimap); 
        setItemName(itemName);
        setFolderName(folderName);
    }
}
