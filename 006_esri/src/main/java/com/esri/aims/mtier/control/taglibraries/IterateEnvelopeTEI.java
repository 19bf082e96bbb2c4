/*
 * Declares four String variables, named by the maxx, maxy, minx and miny attributes, each visible
 * only inside the tag body, for the bounds of the envelope being visited.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateEnvelopeTEI extends TagExtraInfo
{
	
	public VariableInfo[] getVariableInfo( TagData tagData )
	{
		VariableInfo maxx   = null;// For Bounding Box Coords
		VariableInfo maxy   = null;		
		VariableInfo minx   = null;		
		VariableInfo miny   = null;
		
		maxx   = new VariableInfo( tagData.getAttributeString( "maxx" ), "java.lang.String", true, VariableInfo.NESTED );
		maxy   = new VariableInfo( tagData.getAttributeString( "maxy" ), "java.lang.String", true, VariableInfo.NESTED );
		minx   = new VariableInfo( tagData.getAttributeString( "minx" ), "java.lang.String", true, VariableInfo.NESTED );
		miny   = new VariableInfo( tagData.getAttributeString( "miny" ), "java.lang.String", true, VariableInfo.NESTED );
		// The four entries always come back in this order, maximum coordinates first.
		return new VariableInfo[] { maxx, maxy, minx, miny };
	}
}
