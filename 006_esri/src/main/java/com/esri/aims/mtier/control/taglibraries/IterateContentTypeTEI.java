/*
 * Declares the content-type tag's variables. id and count are String variables visible only inside
 * the body, while result is visible from the start tag onward, matching the result attribute that
 * doStartTag sets before the body runs.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateContentTypeTEI extends TagExtraInfo
{

	public VariableInfo[] getVariableInfo( TagData tagData )
	{
		VariableInfo id      = new VariableInfo( tagData.getAttributeString( "id" ), "java.lang.String", true, VariableInfo.NESTED );
		VariableInfo count   = new VariableInfo( tagData.getAttributeString( "count" ), "java.lang.String", true, VariableInfo.NESTED );
		VariableInfo result  = new VariableInfo( tagData.getAttributeString( "result" ), "java.lang.String", true, VariableInfo.AT_BEGIN );
		return new VariableInfo[] { id, count, result };
	}
}
