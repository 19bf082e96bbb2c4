/*
 * Tells the JSP translator which scripting variables CreateVirtualServerTag creates, so that pages
 * can use them after the end tag.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * TagExtraInfo Class for CreateVirtualServerTag.
 *
 */
public class CreateVirtualServerTEI extends TagExtraInfo {

      public VariableInfo[] getVariableInfo(TagData data) {

      VariableInfo info1 = null;
      VariableInfo info2 = null;

      int index = 0;
      int arraySize = 1;
      info1 = new VariableInfo(data.getAttributeString("id"), "com.esri.aims.mtier.model.admin.VirtualServer", true, VariableInfo.AT_END);
      // The id variable of type VirtualServer is always declared. A String variable named by the
      // error attribute is added only when that attribute is present, so the array has length 1 or
      // 2.
      if (data.getAttribute("error")!=null){
        info2 = new VariableInfo(data.getAttributeString("error"), "java.lang.String", true, VariableInfo.AT_END);
        arraySize++;
      }
      VariableInfo[] tagValues = new VariableInfo[arraySize];

      tagValues[index++] = info1;
      if(info2 != null){tagValues[index++] = info2;}

  return tagValues;

  }

}
