package com.esri.aims.sdk.axl.geom;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import org.apache.crimson.tree.ElementNode;

/**
 * Abstract base class for all types of geometry elements.
 */
public abstract class GeometryElement extends ElementNode
{
	/**
	 * Dummy tag name of this element. <b>Empty until further specified by subclass</b>.
	 */
	public static final String TagName		= "";
	
	/**
	 * Subclasses return the matching geometry, or null when the element cannot be converted.
	 */
	public abstract FeatureGeometry createGeometryFromAXL();
}
