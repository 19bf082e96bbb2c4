package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.EsrimapCookieLink;
import com.esri.aims.sdk.util.MessageCentre;

/**
 * An aggregation of static methods to send requests for a Cookie.
 *
 *
 */

public class CookieUtil {
    
	public CookieUtil() {
		
	}
	
	/**
	 * Gets the response from cookie as text
	 * @param xml  request for a cookie
	 * @param o Esrimap object the request is sent to
	 * @return the response text, or null if none was received
	 */
    public static String getResponse(Esrimap o, String xml) {
        String s = null;
        try {
            EsrimapCookieLink cookieLink= new EsrimapCookieLink(o);
            cookieLink.setRequest(xml);
		    if (cookieLink.sendRequest()) {
		        if (cookieLink.readResponse()) {          
		            s = cookieLink.getResponse();
		        }
		    }
        } catch (Exception e) {
            MessageCentre.get().log(o, e);
        }
        return s;
    }
    
   
}
