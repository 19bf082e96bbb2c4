/*
 * Declares a new String page variable, named by the "error" attribute and available after the end
 * tag, where the save tag stores its outcome message.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class SiteSaveTEI extends TagExtraInfo {
  public VariableInfo[] getVariableInfo(TagData data)
	{
		VariableInfo locus = new VariableInfo(data.getAttributeString("error"),"java.lang.String",true,VariableInfo.AT_END);
		VariableInfo[] tempTestArray = {locus};
		return tempTestArray;
	}
}
