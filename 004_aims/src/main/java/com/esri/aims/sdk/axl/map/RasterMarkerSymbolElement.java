package com.esri.aims.sdk.axl.map;

import java.util.StringTokenizer;

public class RasterMarkerSymbolElement extends SymbolElement {
	
	public static final String TagName = "RASTERMARKERSYMBOL";

	
	// constructors
	public RasterMarkerSymbolElement()
	{
		super();
        }
	
	
	
	

	// false if not found
	public boolean getUseCentroid() {
		// Only "true", in any case, gives true; a missing attribute gives false.
		boolean ans = false;
		try {
			ans = (new Boolean(getAttribute("usecentroid"))).booleanValue();
		}
		catch (Exception e) {
			// could not parse true/false. Leave ans alone.
		}
		return ans;
	}
	
	public void setUseCentroid(boolean ucentroid) {
		setAttribute("usecentroid", new Boolean(ucentroid).toString());
	}
	
	
	
	
	public String getImageString() {
		return getAttribute("image");
	}
	
	public void setImageString(String image) {
		setAttribute("image", image);
	}



	public String getUrlString() {
		return getAttribute("url");
	}
	
	public void setUrlString(String url) {
		setAttribute("url", url);
	}





	
	
	// The hotspot Y of this Symbol.
	// A value of zero return means not found.
	public int getHotSpotY() {
		// Hotspot is stored as "x,y". A missing attribute, a missing second token or a non-integer
		// all give 0, which is also a valid coordinate.
		String hotspot = getAttribute("hotspot");
		try {
			StringTokenizer st = new StringTokenizer(hotspot, ",");
			st.nextToken();
			return Integer.parseInt(st.nextToken());
		}
		catch(Exception e) {
			return 0;
		}
	}

	// The hotspot X of this Symbol.
	// A value of zero return means not found.
	public int getHotSpotX() {
		// Only the first token is read, so "5" gives X 5 even though Y is then 0.
		String hotspot = getAttribute("hotspot");
		try {
			StringTokenizer st = new StringTokenizer(hotspot, ",");
			return Integer.parseInt(st.nextToken());
		}
		catch(Exception e) {
			return 0;
		}
	}

	// Stored as "x,y".
	public void setHotSpot(int x, int y) {
		setAttribute("hotspot", x + "," + y);
	}








	// The size Y of this Symbol.
	// A value of zero return means not found.
	public int getSizeY() {
		// Same "x,y" layout and zero fallback as hotspot; a size of 0 cannot be told apart from a
		// missing one.
		String size = getAttribute("size");
		try {
			StringTokenizer st = new StringTokenizer(size, ",");
			st.nextToken();
			return Integer.parseInt(st.nextToken());
		}
		catch(Exception e) {
			return 0;
		}
	}

	// The size X of this Symbol.
	// A value of zero return means not found.
	public int getSizeX() {
		String size = getAttribute("size");
		try {
			StringTokenizer st = new StringTokenizer(size, ",");
			return Integer.parseInt(st.nextToken());
		}
		catch(Exception e) {
			return 0;
		}
	}

	// Stored as "x,y".
	public void setSize(int x, int y) {
		// Example: setSize(16, 24) stores "16,24".
		setAttribute("size", x + "," + y);
	}


	
	
}
