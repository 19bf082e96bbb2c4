package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/*
'this is needed to put the info about returned object in the PageContext
'Hence, it will be accessed from other Tags on the page
'All TEI's must extend TagExtraInfo which provides a getVariableInfo method
'This method returns all the scripting variables available at both the start and end of
'a Tag, and the information includes the class and the scope of the variable, among other things.
'The getVariableInfo method can use a TagData object to access the Tag attributes passed in from the JSP
*/
public class GetLayoutTEI extends TagExtraInfo {
	
	/**
	 * Declares one String scripting variable named by the id attribute, declared by the page and
	 * visible after the end tag.
	 */
	public VariableInfo[] getVariableInfo(TagData data) {
		
		/*
		'Return an array with the info for this tag
		'The VariableInfo has 4 fields: name, class name (or type), declare, and scope
		'Class name is needed to correctly get the object from the page context. 
		*/
		VariableInfo info = new VariableInfo(data.getAttributeString("id"), "java.lang.String", true, VariableInfo.AT_END);
		VariableInfo[] infoArray = { info }; 
		return infoArray;
	}
	
}
