/*
 * Builds the list of scripting variables for the map service iteration tag. The name attribute
 * always yields one String variable, and access, serviceGroup, status, type, count and version
 * each add one only when the page sets that attribute. Every variable is NESTED, so it exists only
 * inside the tag body.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 *TagExtraInfo class for IterateMapServiceTag
 */
public class IterateMapServiceTEI extends TagExtraInfo 
{
	/**
	 * Method getVariableInfo.
	 * @param TagData
	 * @return VariableInfo
	 */
	public VariableInfo[] getVariableInfo(TagData data) 
	{
		VariableInfo name			= null;		
		VariableInfo access			= null;
		VariableInfo serviceGroup	= null;
		VariableInfo status			= null;
		VariableInfo type			= null;
		VariableInfo count			= null;
		VariableInfo version		= null;
		
		// Starts at one for the name variable, which is always declared. Each optional attribute
		// found below adds one, so the array gets no null slots.
		int totalVariables	= 1;
		
		name = new VariableInfo(data.getAttributeString("name"),"java.lang.String",true,VariableInfo.NESTED);
		
		if (data.getAttribute("access")!=null)
		{
			access = new VariableInfo(data.getAttributeString("access"),"java.lang.String",true,VariableInfo.NESTED);		
			totalVariables++;
		}
		if (data.getAttribute("serviceGroup")!=null)
		{
			serviceGroup = new VariableInfo(data.getAttributeString("serviceGroup"),"java.lang.String",true,VariableInfo.NESTED);		
			totalVariables++;
		}
		if (data.getAttribute("status")!=null)
		{
			status = new VariableInfo(data.getAttributeString("status"),"java.lang.String",true,VariableInfo.NESTED);		
			totalVariables++;
		}
		if (data.getAttribute("type")!=null)
		{
			type = new VariableInfo(data.getAttributeString("type"),"java.lang.String",true,VariableInfo.NESTED);		
			totalVariables++;
		}
		if (data.getAttribute("count")!=null)
		{
			count = new VariableInfo(data.getAttributeString("count"),"java.lang.String",true,VariableInfo.NESTED);		
			totalVariables++;
		}
		if (data.getAttribute("version")!=null)
		{
			version	= new VariableInfo(data.getAttributeString("version"),"java.lang.String",true,VariableInfo.NESTED);
			totalVariables++;
		}
		// The array is filled in a fixed order with name first, and index ends equal to
		// totalVariables. For example, with name, status and version set, totalVariables is 3 and
		// the array holds name, status, version.
		VariableInfo[] myinfo = new VariableInfo[totalVariables];
		int index = 0;
		myinfo[index++] = name;
		if (access!=null)
			myinfo[index++] = access;
			
		if (serviceGroup!=null)
			myinfo[index++] = serviceGroup;
			
		if (status!=null)
			myinfo[index++] = status;
			
		if (type!=null)
			myinfo[index++] = type;
			
		if (count!=null)
			myinfo[index++] = count;
			
		if (version!=null)
			myinfo[index++] = version;
			
		return myinfo;
	}
}
