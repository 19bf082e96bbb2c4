/*
 * Wraps a GET_SERVICE_INFO request, the child that RequestElement finds by this class's TagName.
 */
package com.esri.aims.sdk.axl.map;

public class ServiceInfoRequestElement extends org.apache.crimson.tree.ElementNode {
	
	
	
	
	public static final String TagName = "GET_SERVICE_INFO";

	
	
	
	
	// constructors
	public ServiceInfoRequestElement()
	{
		super();
        }
	
	
	

	
	// dots per inch, 96 is 'normal'.
	public int getDpi() {
		// 96 is the fallback passed to Util.getInteger; the check below also maps any zero or
		// negative result to 96.
		int dpi = Util.getInteger(getAttribute("dpi"), 96);
		
		// If not found, assume 96
		if (dpi <= 0) {
			dpi = 96;
		}
			
		return dpi;
	}
	
	
	
	
	public void setDpi(int dpi) {
		setAttribute("dpi", new Integer(dpi).toString());
	}
	
	
	
	
}
