/*
 * Holds north-arrow attributes as plain strings and converts them to and from a NORTHARROW AXL
 * element. fromAXL copies all nine attributes from a NorthArrowElement and overwrites each field,
 * even with null. toAXL builds a new element and sets only the non-null fields, so unset
 * attributes stay off the output.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.ui.NorthArrowElement;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
* You should use this class as a data holder to 
* get information about the northarrow element.
*/
public class NorthArrow extends SerializableElement implements AXLSerializable{

	private String size;
	private String coord = null;
	private String type;

	public void fromAXL(ElementNode node) throws IOException{
		// A null node throws IOException, while toAXL rejects a null document with
		// IllegalArgumentException.
		if (node==null)
			throw new IOException();

		// Any other node type is ignored, and the fields keep their current values.
		if (node instanceof NorthArrowElement){
			NorthArrowElement na = (NorthArrowElement)node;
			coord    = na.getCoord();
			type     = na.getType();
			angle    = na.getAngle();
			antialiasing = na.getAntialiasing();
			outline      = na.getOutline();
			overlap      = na.getOverlap();
			shadow       = na.getShadow();
			size         = na.getSize();
			transparency = na.getTransparency();
		}
	}

	public ElementNode toAXL(XmlDocument xmlDoc) throws IOException{
		if (xmlDoc == null)
			throw new IllegalArgumentException();

		// The cast assumes the document creates a NorthArrowElement for this tag, and a null
		// result is reported as IncompleteDictionaryException.
		NorthArrowElement na = (NorthArrowElement)xmlDoc.createElement("NORTHARROW");
		if (na == null)
			throw new IncompleteDictionaryException();

		if (coord!=null)
			na.setCoord(coord);
		if (type!=null)
			na.setType(type);
		if (angle!=null)
			na.setAngle(angle);
		if (antialiasing!=null)
			na.setAntialiasing(antialiasing);
		if (outline!=null)
			na.setOutline(outline);
		if (overlap!=null)
			na.setOverlap(overlap);
		if (shadow!=null)
			na.setShadow(shadow);
		if (size!=null)
			na.setSize(size);
		if (transparency!=null)
			na.setTransparency(transparency);

		return na;
	}
	
	/**
	 * coord is already null from its initializer and the other eight fields are nulled here, so a
	 * fresh instance sets no attributes in toAXL.
	 */
	public NorthArrow(){
		type         = null;
		angle        = null;		
		antialiasing = null;
		outline      = null;
		overlap      = null;
		shadow       = null;
		size         = null;
		transparency = null;
	}

	private String angle;
	private String antialiasing;
	private String outline;
	private String overlap;
	private String shadow;
	private String transparency;
}
