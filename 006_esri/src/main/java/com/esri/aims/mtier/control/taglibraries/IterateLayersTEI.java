/*
 * Tells the JSP translator that the layer iteration tag declares one new String scripting
 * variable, named by the value of its count attribute.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 *TagExtraInfo class for IterateLayersTag
 */
public class IterateLayersTEI extends TagExtraInfo 
{
	/**
	 * Method getVariableInfo.
	 * @param TagData
	 * @return VariableInfo
	 */
	public VariableInfo[] getVariableInfo(TagData data) 
	{
		// AT_END makes the variable visible only after the closing tag.
		VariableInfo count	= new VariableInfo(data.getAttributeString("count"),"java.lang.String",true,VariableInfo.AT_END);
		return new VariableInfo[] { count };
	}
}
