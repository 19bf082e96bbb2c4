/*
 * Holds one data item stored in a category, or in a cookie within a category, on an Esrimap
 * server. It either keeps bytes it was given or fetches them on first demand. getData returns the
 * stored bytes if there are any. Otherwise it builds a GETCATEGORYDATA or GETCOOKIEDATA request
 * for the current index, sends it through a cookie link and keeps the returned raw data, which
 * later calls then reuse.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.EsrimapCookieLink;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.util.Enumeration;

/**
 * CookieData is a container for cookie data.
 *  
 */

public class CookieData {
    private String categoryName;
    private String cookieName;
    /**
     * Defaults to 0 when a constructor does not set it.
     */
    private int index = 0;
    private String dataType; 
    /**
     * Once this is non-null, getData returns it and makes no further requests.
     */
    private byte [] data;
    private EsrimapCookieLink cookieLink;
    private Esrimap esrimap;

    public void setIndex(int i) {
        index = i;
    }
    
    public int getIndex() {
        return index;
    }
    
    public void setDataType(String d) {
        dataType = d;
    }
    
    public String getDataType() {
        return dataType;
    }
    
    public void setData(byte [] d) {
        data = d;
    }
    
    public byte [] getData () {
        if (data != null) {
            return data;
        }
        String xml = null;
        // Without a cookie name the request targets the category itself. Example: category "maps"
        // at index 2 gives <GETCATEGORYDATA name="maps"><DATA index="2"/></GETCATEGORYDATA>.
        if (cookieName == null) {
            xml = "<GETCATEGORYDATA name=\"" + FolderItem.escapeXml(categoryName) + "\"><DATA index=\"" + 
            	    index + "\"/></GETCATEGORYDATA>";
        } else {
            xml = "<GETCOOKIEDATA name=\"" + FolderItem.escapeXml(cookieName) + "\" category=\""
                  + FolderItem.escapeXml(categoryName) + "\"><DATA index=\"" 
                  + index + "\"/></GETCOOKIEDATA>";
        }
        // Each fetch creates a new cookie link. If creating it fails, the link is null, the call
        // below throws, and the error is logged.
        setEsrimapCookieLink(esrimap);
        
        try {
            cookieLink.setRequest(xml);
            if (cookieLink.sendRequest()) {
                boolean repeat = true;
	            if (cookieLink.readResponse()) {          
	                String lastResult = cookieLink.getResponse();
	                Enumeration iter = cookieLink.getRawDataReceived();
	                // Consumes the whole enumeration. data ends up holding the last raw chunk, or
	                // stays null if there were none.
	                while (repeat) {
	                    if (iter.hasMoreElements()) {
	                        data = (byte [])iter.nextElement();
	                    } else {
	                        repeat = false;
	                    }
	                }			
	            } else {
	                System.out.println(Resource.formatMessage0("NoResponse"));
	            }
	        } else {
	            System.out.println(Resource.formatMessage0("CouldNotSendRequest"));
	        }
	    } catch (Exception e) {
	        MessageCentre.get().log(this, e);
	    }
        return data;
    }
    
    protected void setEsrimapCookieLink(Esrimap aEsrimap) {
        try {
            cookieLink= new EsrimapCookieLink(esrimap);
        } catch (Exception e) {
            cookieLink = null;
            MessageCentre.get().log(this, e);
        }
    }
    
    public String getCookieName() {
        return cookieName;
    }
    
    public void setCategoryName(String c) {
        categoryName = c;
    }
    
    public void setCookieName(String c) {
        cookieName = c;
    }
    
    public CookieData(Esrimap o, String categoryName, String cookieName, int index, String dataType) {
        esrimap = o;
        setIndex(index);
        setDataType(dataType);
        setCookieName(cookieName);
        setCategoryName(categoryName);
    }
    
    public CookieData(Esrimap o, String categoryName, String cookieName) {
		esrimap = o;
        setCookieName(cookieName);
        setCategoryName(categoryName);
    }
    /**
     * Creates a cookie link now, but getData makes its own link anyway.
     */
    public CookieData(Esrimap o, String categoryName) {
        esrimap = o;
        setEsrimapCookieLink(esrimap);
        setCategoryName(categoryName);
    }
    /**
     * The bytes are supplied here, so getData never contacts the server. The category name stays
     * null.
     */
    public CookieData(Esrimap o, String cookieName, int index, String dataType, byte [] data) {
        esrimap = o;
        setIndex(index);
        setDataType(dataType);
        setData(data);
        setCookieName(cookieName);
    }
}
