/*
 * Declares one String scripting variable, named by the tag's id attribute, that becomes visible
 * after the tag's end.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class GetInputAttributeTEI extends TagExtraInfo {
    public GetInputAttributeTEI() {
        super();
    }
  
  public  VariableInfo[] getVariableInfo(TagData data){
    VariableInfo id= new VariableInfo(data.getAttributeString("id"),"java.lang.String",true, VariableInfo.AT_END);
      
  	VariableInfo[] retVal= { id };
  	return retVal;
	}
}
