package com.esri.aims.admincore.site;

import com.esri.aims.admincore.xml.AdminXMLUtil;

import java.net.URL;

/**
 * IMS Objects in this Class represent a IMS Server.  This Object
 * should be used with the ArcIMSAdmin when interacting with a server.
 * The IMS Object is everything you need to that connect and a way of
 * identifying it to the user.
 * 
 */
public class IMSSite {
	// Local variables
	private String url = null;
	/**
	 * url and alias are set only by the constructor; user and password stay null until their
	 * setters are called.
	 */
	private String alias = null;
	private String user = null;
	private String password = null;
	
	/**
	 * CONSTRUCTORS
	 */
	public IMSSite(String url, String alias) {
		this.url = url;
		this.alias = alias;
	}
	
	public String getURL() {
		return url;
	}
	
	public URL getURLObject() {
		URL retURL = null;
		
		try {
			// A malformed URL is printed and gives null rather than throwing.
			retURL = new URL(url);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		
		return retURL;
	}
	
	public void setURL(String url) {
		// Empty strings are ignored, so the old value stays; a null argument throws
		// NullPointerException.
		if (url.length() > 0) {
			this.url = url;
		}
	}
	
	public String getAlias() {
		return alias;
	}
	
	public void setAlias(String alias) {
		if (alias.length() > 0) {
			this.alias = alias;
		}
	}
	
	public boolean isURLValid() {
		boolean validURL = true;
		
		try {
			// Any exception from the check counts as an invalid URL.
			validURL = AdminXMLUtil.isURLValid(url);
		} catch (Exception e) {
			validURL = false;
		}
		
		return validURL;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
