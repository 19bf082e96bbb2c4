/*
 * Declares nested String scripting variables for the recordset iteration tag: one for fieldValue
 * always, and one each for recordLength and recordsetCount when those attributes appear.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateRecordsetTEI extends TagExtraInfo 
{	
	public VariableInfo[] getVariableInfo(TagData data) 
	{
		VariableInfo[] info = null;
		VariableInfo fieldValue = null;
		VariableInfo recordLength = null;
		VariableInfo recordsetCount = null;
		// Counts fieldValue plus each optional attribute present, so every slot is filled. With
		// both optional attributes given, the array holds three entries in the order fieldValue,
		// recordLength, recordsetCount.
		int iCount = 1;

		fieldValue = new VariableInfo(data.getAttributeString("fieldValue"),"java.lang.String", true, VariableInfo.NESTED);

		//Optional Attributes
		if (data.getAttribute("recordLength") != null) 
		{
			recordLength =
				new VariableInfo(
					data.getAttributeString("recordLength"),
					"java.lang.String",
					true,
					VariableInfo.NESTED);
			iCount = iCount + 1;
		}
		
		//Optional Attributes
		if (data.getAttribute("recordsetCount") != null) 
		{
			recordsetCount =
				new VariableInfo(
					data.getAttributeString("recordsetCount"),
					"java.lang.String",
					true,
					VariableInfo.NESTED);
			iCount = iCount + 1;
		}						
		 
		info = new VariableInfo[iCount];
		int idx = 0;

		// The post-increment places each present variable in the next free slot, keeping the array
		// free of gaps.
		info[idx++] = fieldValue;
		
		if(recordLength != null) info[idx++] = recordLength;
		if(recordsetCount != null) info[idx++] = recordsetCount;
		 
		 return info;
	}
}
