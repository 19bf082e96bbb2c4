/*
 * Declares one String scripting variable, named by the tag's count attribute, that is visible only
 * after the end tag (AT_END).
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateContainersForServerTEI extends TagExtraInfo
{

	public VariableInfo[] getVariableInfo( TagData tagData )
	{
		VariableInfo count   = new VariableInfo( tagData.getAttributeString( "count" ), "java.lang.String", true, VariableInfo.AT_END );
		return new VariableInfo[] { count };
	}
}
