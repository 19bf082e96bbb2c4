/*
 * Static helpers the folder classes share for server access: build a connection from a URL, open a
 * cookie link on a connection, and send one XML request and read its reply. Each helper logs
 * exceptions to the message centre and returns null instead of throwing, so callers treat null as
 * failure.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.EsrimapCookieLink;
import com.esri.aims.sdk.util.MessageCentre;

import java.net.URL;

public class FolderUtil {

static final String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF8\"?>\n";

  /**
   * Returns the reply text, or null when sending fails, reading fails, or any step throws.
   */
  public static final String getResponse(Esrimap esrimap, String request) {
	String responseString = null;

        try {
	   EsrimapCookieLink esrimapCookieLink = new EsrimapCookieLink(esrimap);
	   esrimapCookieLink.setRequest(request);
	   if (esrimapCookieLink.sendRequest()) {
	   	if (esrimapCookieLink.readResponse()) {
		    responseString = esrimapCookieLink.getResponse();
		}
	   }

       } catch (Exception e) {
        	com.esri.aims.sdk.util.MessageCentre.get().log(esrimap, e);
       }
       esrimap = null;
    return responseString;
  }

  public static final EsrimapCookieLink getEsrimapCookieLink(Esrimap esrimap) {
	EsrimapCookieLink esrimapCookieLink = null;
        try {
          esrimapCookieLink = new com.esri.aims.sdk.client.io.EsrimapCookieLink(esrimap);
        } catch(Exception e) {
          MessageCentre.get().log(esrimap, e);
        }
	return esrimapCookieLink;
  }

  /**
   * Returns null, after logging with the URL as the source, when the URL is malformed or the
   * connection cannot be built.
   */
  public static final BaseEsrimap getNewEsrimap(String url) {
	try {
	    return new BaseEsrimap(new URL(url));
        } catch (Exception e) {
             MessageCentre.get().log(url, e);
        }
        return null;
  }

}
