/*
 * Declares the geometry tag's String variables, each visible only inside the body: x and y always,
 * plus recordNumber when that attribute is given.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateGeometryTEI extends TagExtraInfo
{

	public VariableInfo[] getVariableInfo( TagData tagData )
	{
		VariableInfo x   = null;// For X Coord
		VariableInfo y   = null;// For Y Coord
		VariableInfo recordNumber   = null;// For Record Number
		int variableCount = 2;

		x   = new VariableInfo( tagData.getAttributeString( "x" ), "java.lang.String", true, VariableInfo.NESTED );
		y   = new VariableInfo( tagData.getAttributeString( "y" ), "java.lang.String", true, VariableInfo.NESTED );
		if ( tagData.getAttribute( "recordNumber" ) != null )	{
			recordNumber   = new VariableInfo( tagData.getAttributeString( "recordNumber" ), "java.lang.String", true, VariableInfo.NESTED );
			variableCount ++;
		}
		// Sized to 2 or 3, so recordNumber, when present, always sits in the last slot after x and
		// y.
		VariableInfo [] variables = new VariableInfo [ variableCount ];
		variables[ 0 ] = x;
		variables[ 1 ] = y;
		if ( recordNumber != null )	{	variables[ 2 ] = recordNumber; }
		return variables;
	}
}
