/*
 * Wraps a SCREEN element holding the display resolution in its dpi attribute.
 */
package com.esri.aims.sdk.axl.map;

public class ScreenElement extends org.apache.crimson.tree.ElementNode {
	
	

	public static final String TagName = "SCREEN";

	

	
	// constructors
	public ScreenElement() {
		super();
        }
	
	
	
	
	
	
	// dots per inch, 96 is 'normal'.
	public int getDpi() {
		// -1 marks "not parsed". Empty, unparsable, zero or negative values all end as 96: "abc"
		// gives -1 and then 96, while "150" stays 150.
		int retval = -1;
		String dpistring;
	
		dpistring = getAttribute("dpi");
		if (false == Util.isEmptyAttribute(dpistring)) {
			try {
				retval = Integer.parseInt(dpistring);
			}
			catch(Exception e) {
				retval = -1;
			}
		}
		
		// If not found, assume 96
		if (retval <= 0)
			retval = 96;
			
		return retval;
	}
	
	
	
	
	public void setDpi(int dpi) {
		setAttribute("dpi", new Integer(dpi).toString());
	}
	
	
	
}
