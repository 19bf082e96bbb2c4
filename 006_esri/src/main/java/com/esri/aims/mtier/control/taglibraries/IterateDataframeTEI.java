/*
 * Declares the dataframe tag's variables. id is always present, typed as a Map, while
 * dataframeName and dataframeCount are added as Strings only when those attributes are given; all
 * are visible only inside the body.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateDataframeTEI extends TagExtraInfo
{

	public VariableInfo[] getVariableInfo( TagData tagData )
	{
		VariableInfo id      = new VariableInfo( tagData.getAttributeString( "id" ), "com.esri.aims.mtier.model.map.Map", true, VariableInfo.NESTED );
		VariableInfo dataframeName = null;
		VariableInfo dataframeCount  = null;
		int variableCount = 1;
		if ( tagData.getAttribute( "dataframeName" ) != null )	{
			dataframeName  = new VariableInfo( tagData.getAttributeString( "dataframeName" ), "java.lang.String", true, VariableInfo.NESTED );
			variableCount ++;
		}
		if ( tagData.getAttribute( "dataframeCount" ) != null )	{
			dataframeCount = new VariableInfo( tagData.getAttributeString( "dataframeCount" ), "java.lang.String", true, VariableInfo.NESTED );
			variableCount ++;
		}		
		// The array is sized to the variables present and filled in a fixed order. With only
		// dataframeCount given it holds two entries: id, then dataframeCount.
		VariableInfo [] variables = new VariableInfo [ variableCount ];
		int index = 0;
		variables[ index ++ ] = id;
		if ( dataframeName != null )	{	variables[ index ++ ] = dataframeName; }
		if ( dataframeCount != null )	{	variables[ index ++ ] = dataframeCount; }
		return variables;
	}
}
