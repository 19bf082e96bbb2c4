package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class GetRasterInfoTEI extends TagExtraInfo {
	
	/**
	 * Declares one RasterInfo scripting variable named by the id attribute, visible after the end
	 * tag; the class name must match what is stored.
	 */
	public VariableInfo[] getVariableInfo(TagData data) {
		
		/*
		'Return an array with the info for this tag
		'The VariableInfo has 4 fields: name, class name (or type), declare, and scope
		'Class name is needed to correctly get the object from the page context. 
		*/
		VariableInfo info = new VariableInfo(data.getAttributeString("id"), "com.esri.aims.mtier.model.map.layer.raster.RasterInfo", true, VariableInfo.AT_END);
		VariableInfo[] infoArray = { info }; 
		return infoArray;
	}
	
}
