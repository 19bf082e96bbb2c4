/*
 * Declares nested String scripting variables for the table description tag. One is named by the
 * required fieldName attribute, and one each by fieldType, fieldLength and fieldPrecision when
 * those attributes are present.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateTableDescTEI extends TagExtraInfo 
{	
	public VariableInfo[] getVariableInfo(TagData data) 
	{
		VariableInfo[] info = null;
		VariableInfo fieldName = null;
		VariableInfo fieldLength = null;
		VariableInfo fieldPrecision = null;
		VariableInfo fieldType = null;
		// One slot for fieldName plus one per optional attribute present, so the array has no null
		// entries.
		int iCount = 1;

		fieldName = new VariableInfo(data.getAttributeString("fieldName"),"java.lang.String", true, VariableInfo.NESTED);

		//Optional Attributes
		if (data.getAttribute("fieldType") != null) 
		{
			fieldType=
			new VariableInfo(
			data.getAttributeString("fieldType"),
				"java.lang.String",
				true,
				VariableInfo.NESTED);
				iCount = iCount + 1;
		}
		
		//Optional Attributes
		if (data.getAttribute("fieldLength") != null) 
		{
			fieldLength =
				new VariableInfo(
					data.getAttributeString("fieldLength"),
					"java.lang.String",
					true,
					VariableInfo.NESTED);
			iCount = iCount + 1;
		}
		
		//Optional Attributes
		if (data.getAttribute("fieldPrecision") != null) 
		{
			fieldPrecision =
				new VariableInfo(
				data.getAttributeString("fieldPrecision"),
					"java.lang.String",
					true,
					VariableInfo.NESTED);
				iCount = iCount + 1;
		}
		
		 info = new VariableInfo[iCount];
		 int idx = 0;

		 // Present variables fill consecutive slots in the order name, type, length, precision.
		 // For example, with only fieldPrecision given, the array is fieldName then
		 // fieldPrecision.
		 info[idx] = fieldName;

		 if(fieldType != null)
		 {
			idx = idx+1;
			info[idx] = fieldType;
		 }

		 if(fieldLength != null)
		 {
			idx = idx+1;
			info[idx] = fieldLength;
		 }

		 if(fieldPrecision != null)
		 {
			idx = idx+1;
			info[idx] = fieldPrecision;
		 }
		 return info;
	}
}
