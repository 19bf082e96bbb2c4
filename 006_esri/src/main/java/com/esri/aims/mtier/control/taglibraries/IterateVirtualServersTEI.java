package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

// Tag extra info class for the iterateVirtualServers tag for getting and setting the scripting variable
// The count variable is accessible inside the body of the iterateVirtualServers tag

public class IterateVirtualServersTEI extends TagExtraInfo {
	public IterateVirtualServersTEI() {}
	/**
	 * The "count" attribute names a page variable of type String that is declared new and visible
	 * only between the tag's start and end; the tag handler fills it in.
	 */
	public VariableInfo[] getVariableInfo(TagData data) {
		return new VariableInfo [] { 
			new VariableInfo(
					data.getAttributeString ("count"),	//Name of the id in tag
					"java.lang.String",					//Type of the variable
					true,								//Declare a new variable
					VariableInfo.NESTED					//Scope of the variable
					)
		};
	}

}
