/*
 * Declares four String scripting variables whose names come from the maxx, maxy, minx and miny
 * attributes. All four are visible after the tag's end and match the four page attributes the
 * envelope tag writes.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class GetEnvelopeTEI extends TagExtraInfo {
    public GetEnvelopeTEI() {
        super();
    }
  public  VariableInfo[] getVariableInfo(TagData data) {
	
	// index advances once per entry and ends at 4, the length of the array below.
	int index = 0;
	VariableInfo maxx = new VariableInfo(data.getAttributeString("maxx"),
	    "java.lang.String",true, VariableInfo.AT_END);
	VariableInfo maxy = new VariableInfo(data.getAttributeString("maxy"),
	    "java.lang.String",true, VariableInfo.AT_END);
	VariableInfo minx = new VariableInfo(data.getAttributeString("minx"),
	    "java.lang.String",true, VariableInfo.AT_END);
	VariableInfo miny = new VariableInfo(data.getAttributeString("miny"),
	    "java.lang.String",true, VariableInfo.AT_END);
      
	VariableInfo[] retVal= new VariableInfo[4];
	retVal[index++] =  maxx; 
	retVal[index++] =  maxy; 
	retVal[index++] =  minx; 
	retVal[index++] =  miny; 
	return retVal;
	}
}
