/*
 * Declares a single String page variable, named by the tag's id attribute, which the JSP container
 * makes available from the end tag onward.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagExtraInfo;

public class GetServiceAttributeTEI extends TagExtraInfo {

  public javax.servlet.jsp.tagext.VariableInfo[] getVariableInfo( javax.servlet.jsp.tagext.TagData data) {
    javax.servlet.jsp.tagext.VariableInfo id = new javax.servlet.jsp.tagext.VariableInfo(data.getAttributeString("id"),
			"java.lang.String", true, javax.servlet.jsp.tagext.VariableInfo.AT_END);

      javax.servlet.jsp.tagext.VariableInfo vars[] = { id };
      return vars;
    }
}
