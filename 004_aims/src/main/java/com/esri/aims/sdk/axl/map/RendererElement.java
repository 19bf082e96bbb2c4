/*
 * Base RENDERER element that other renderers, such as the scale-dependent one, extend.
 */
package com.esri.aims.sdk.axl.map;

public class RendererElement extends org.apache.crimson.tree.ElementNode {
	
	
	public static final String TagName = "RENDERER";
	
	
	
	// constructors
	public RendererElement() {
		super();
        }
	
}
