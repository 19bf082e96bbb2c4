/*
 * Tells the JSP container which scripting variables the search tag declares: one named by the id
 * attribute, of type DatasetCollection, and one String each for totalResults, numResults and
 * startResult when those attributes are given.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class SearchTEI extends TagExtraInfo {
  public VariableInfo[] getVariableInfo(TagData data) {
    VariableInfo info1 = null;
    VariableInfo info2 = null;
    VariableInfo info3 = null;
    VariableInfo info4 = null;
    // Starts at 1 for the id variable, which is always declared; each optional attribute found
    // adds one.
    int total = 1;

    // The last argument 2 is VariableInfo.AT_END, so the variable exists only after the end tag;
    // true declares it as a new variable.
    info1 = new VariableInfo(data.getAttributeString("id"), "com.esri.aims.mtier.model.metadata.DatasetCollection", true, 2);

    if (data.getAttribute("totalResults") != null) {
      info2 = new VariableInfo(data.getAttributeString("totalResults"), "java.lang.String", true, 2);

      total++;
    }

    if (data.getAttribute("numResults") != null) {
      info3 = new VariableInfo(data.getAttributeString("numResults"), "java.lang.String", true, 2);

      total++;
    }

    if (data.getAttribute("startResult") != null) {
      info4 = new VariableInfo(data.getAttributeString("startResult"), "java.lang.String", true, 2);

      total++;
    }

    // Fills the array in fixed order, skipping absent attributes; e.g. with only id and numResults
    // given, total is 2 and the array holds the id variable, then the numResults variable.
    VariableInfo[] resultSet = new VariableInfo[total];

    int n = 0;

    resultSet[(n++)] = info1;

    if (info2 != null) {
      resultSet[(n++)] = info2;
    }
    if (info3 != null) {
      resultSet[(n++)] = info3;
    }
    if (info4 != null) {
      resultSet[(n++)] = info4;
    }
    return resultSet;
  }
}
