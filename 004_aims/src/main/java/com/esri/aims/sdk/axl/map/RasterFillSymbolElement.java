/*
 * Wraps a RASTERFILLSYMBOL element whose image, url and boundary settings are plain attributes,
 * read and written in place.
 */
package com.esri.aims.sdk.axl.map;

public class RasterFillSymbolElement extends SymbolElement {
	
	
	public static final String TagName = "RASTERFILLSYMBOL";

	

	
	// constructors
	public RasterFillSymbolElement()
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
		boolean ans = false;
		try {
			// new Boolean(String) yields true only for "true" in any case, so "TRUE" gives true
			// while "yes" or a missing value gives false.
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
	
	
	
	
}
