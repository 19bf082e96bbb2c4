/*
 * Declares the scripting variables for the virtual-servers listing tag. The id attribute always
 * becomes a VirtualServerCollection variable. When an error attribute is present, its value also
 * becomes a String variable. Both are visible only inside the tag body.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class GetVirtualServersTEI extends TagExtraInfo {
 public VariableInfo[] getVariableInfo(TagData data) {
  VariableInfo errorInfo = null;	
  VariableInfo vServersInfo = new VariableInfo(data.getAttributeString("id"),"com.esri.aims.mtier.model.admin.VirtualServerCollection",true, VariableInfo.NESTED);
  // Counts the variables: 1 for id, plus 1 when error is given. The array therefore has length 1
  // or 2, with id always first.
  int vi_index=1;		
  if (data.getAttribute("error") != null) {
   errorInfo = new VariableInfo(data.getAttributeString("error"),"java.lang.String", true, VariableInfo.NESTED);
   vi_index++;
  }
  VariableInfo[] vi_info = new VariableInfo[vi_index];		
  int index = 0; 
  vi_info[index++] = vServersInfo;
  if (errorInfo != null) {
   vi_info[index++] = errorInfo;
  }
  return vi_info;
 }
}
