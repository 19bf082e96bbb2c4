/*
 * Reports the tag's scripting variables to the JSP container. The id attribute names a
 * ServiceCollection variable, and the optional error attribute names a String variable for the
 * message. Both are declared new and visible after the end tag.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagExtraInfo;

public class GetServicesTEI extends TagExtraInfo {

  /**
   * Returns the variable information defined by this extra info
   */
  public javax.servlet.jsp.tagext.VariableInfo[] getVariableInfo( javax.servlet.jsp.tagext.TagData data) {

    javax.servlet.jsp.tagext.VariableInfo id = new javax.servlet.jsp.tagext.VariableInfo(data.getAttributeString("id"),
                               "com.esri.aims.mtier.model.admin.ServiceCollection",
                               true,
                               javax.servlet.jsp.tagext.VariableInfo.AT_END);

    javax.servlet.jsp.tagext.VariableInfo err = null;

    javax.servlet.jsp.tagext.VariableInfo[] vars = null;
    int numVars = 1;
    // With no error attribute, only the collection variable is declared, and numVars stays at 1.
    if (data.getAttribute("error") != null) {
      err = new javax.servlet.jsp.tagext.VariableInfo(data.getAttributeString("error"),
                                 "java.lang.String",
                                 true,
                                 javax.servlet.jsp.tagext.VariableInfo.AT_END);
      numVars++;
    }
    // The array length equals numVars, so with an error attribute it holds two entries, the
    // collection at index 0 and the message at index 1.
    vars = new javax.servlet.jsp.tagext.VariableInfo[numVars];
    int x = 0;
    vars[x++] = id;
    if (err != null)
      vars[x++] = err;

    return vars;
  }
}
