/*
 * Declares scripting variables for the container-attribute tag, all visible after its end tag.
 * There is always a String named by the id attribute, plus a VirtualServerCollection named by
 * virtualServers when that attribute is given.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class GetContainerAttributeTEI extends TagExtraInfo {
  public GetContainerAttributeTEI() {
    super();
  }
  
  public  VariableInfo[] getVariableInfo(TagData data){
		
  	VariableInfo virtualServers=null;
  	
  	// Array length. It starts at 1 for the id variable and rises to 2 when virtualServers is
  	// present; for example, id alone gives a one-entry array.
  	int i = 1;
  	
  	VariableInfo id1= new VariableInfo(data.getAttributeString("id"), "java.lang.String",true, VariableInfo.AT_END);
  	if (data.getAttribute("virtualServers") != null) {
  		++i;
      virtualServers = new VariableInfo(
      data.getAttributeString("virtualServers"),"com.esri.aims.mtier.model.admin.VirtualServerCollection",
      true, VariableInfo.AT_END);
	  }
    
    int n = 0;
  	VariableInfo[] retVal=new VariableInfo[i];
    
  	retVal[n++] = id1;

    if (virtualServers != null) {
    	retVal[n++] = virtualServers;
    }
    
  	return retVal;
	}

}
