/*
 * Declares nested String scripting variables for the raster info iteration tag: one named by the
 * required rasterId attribute, plus one for the number attribute and one for the value attribute
 * when each is present.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateRasterInfoTEI extends TagExtraInfo 
{
	public VariableInfo[] getVariableInfo(TagData data) 
	{
		VariableInfo[] info = null;
		VariableInfo rasterId = null;
		VariableInfo number = null;
		VariableInfo value = null;
		// Starts at one for rasterId, and each optional attribute present adds one, so the array
		// has no null slots. For example, if only value is given, the length is two and value sits
		// at index one.
		int iCount = 1;

		// Mandatory Attributes
		rasterId =
			new VariableInfo(
				data.getAttributeString("rasterId"),
				"java.lang.String",
				true,
				VariableInfo.NESTED);


		//Optional Attributes
		if (data.getAttribute("number") != null) 
		{
			number =
				new VariableInfo(
					data.getAttributeString("number"),
					"java.lang.String",
					true,
					VariableInfo.NESTED);
			iCount = iCount + 1;
			
		}
		
		if (data.getAttribute("value") != null) 
		{
			value =
				new VariableInfo(
				data.getAttributeString("value"),
				"java.lang.String",
				true,
				VariableInfo.NESTED);
			iCount = iCount + 1;
		}
		
		info = new VariableInfo[iCount];
		int idx = 0;

		info[idx] = rasterId;

		if(number != null)
		{
			idx = idx+1;
			info[idx] = number;
		}
		 
		 if(value != null)
		 {
			idx = idx+1;
			info[idx] = value;
		 }
		return info;
	}
}
