package com.esri.aims.sdk.axl.map;

import java.util.StringTokenizer;

/**
 * Shield symbols extend TextSymbolElement, so they carry the text attributes as well as an image.
 */
public class RasterShieldSymbolElement extends TextSymbolElement {
	
	
	public static final String TagName = "RASTERSHIELDSYMBOL";

	

	
	// constructors
	public RasterShieldSymbolElement()
	{
		super();
        }
	
	
	
	
	
	
	public String getImageString() {
		return getAttribute("image");
	}
	
	public void setImageString(String imagestring) {
		setAttribute("image", imagestring);
	}
	
	
	
	
	public String getUrlString() {
		return getAttribute("url");
	}
	
	public void setUrlString(String urlstring) {
		setAttribute("url", urlstring);
	}
	
	
	
	
	
	// False if not found
	public boolean getBoundary() {
		// Any value other than "true", in any case, reads as false.
		boolean ans = false;
		try {
			ans = (new Boolean(getAttribute("boundary"))).booleanValue();
		}
		catch (Exception e) {
			// could not parse true/false. Leave ans alone.
		}
		return ans;
	}
	
	public void setBoundary(boolean boundary) {
		setAttribute("boundary", new Boolean(boundary).toString());
	}




	// The text position Y of this Symbol.
	// A value of zero return means not found.
	public int getTextPositionY() {
		// Parsed as "x,y"; missing or malformed values give 0.
		String textposition = getAttribute("textposition");
		try {
			StringTokenizer st = new StringTokenizer(textposition, ",");
			st.nextToken();
			return Integer.parseInt(st.nextToken());
		}
		catch(Exception e) {
			return 0;
		}
	}

	// The text position X of this Symbol.
	// A value of zero return means not found.
	public int getTextPositionX() {
		String textposition = getAttribute("textposition");
		try {
			StringTokenizer st = new StringTokenizer(textposition, ",");
			return Integer.parseInt(st.nextToken());
		}
		catch(Exception e) {
			return 0;
		}
	}

	/**
	 * Stored as given, not checked, so the getters return 0 unless the string is "x,y" integers.
	 */
	public void setTextPosition(String tposition) {
		setAttribute("textposition", tposition);
	}








	public String getLabelMode() {
		return getAttribute("labelmode");
	}
	
	public void setLabelMode(String lmode) {
		setAttribute("labelmode", lmode);
	}










	public String getPrintMode() {
		return getAttribute("printmode");
	}
	
	public void setPrintMode(String pmode) {
		setAttribute("printmode", pmode);
	}


	
	
}
