/*
 * Declares one new String scripting variable for the metadata iteration tag, named by its size
 * attribute.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 *TagExtraInfo for IterateMetadataTag
 */
public class IterateMetadataTEI extends TagExtraInfo 
{
	/**
	 * Method getVariableInfo.
	 * @param TagData
	 * @return VariableInfo
	 */
	public VariableInfo[] getVariableInfo(TagData data) 
	{
		// AT_BEGIN makes the variable visible from the start tag onward.
		VariableInfo size	= new VariableInfo(data.getAttributeString("size"),"java.lang.String",true,VariableInfo.AT_BEGIN);
		return new VariableInfo[] { size };
	}
}
