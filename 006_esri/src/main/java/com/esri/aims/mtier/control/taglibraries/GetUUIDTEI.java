package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares the id attribute as a java.util.Vector scripting variable, visible after the end of the
 * tag.
 */
public class GetUUIDTEI extends TagExtraInfo {
 public VariableInfo[] getVariableInfo(TagData data) { 
	 VariableInfo uuidInfo = new VariableInfo(data.getAttributeString("id"), "java.util.Vector", true,VariableInfo.AT_END);
	 return new VariableInfo[] { uuidInfo };
 }
}
