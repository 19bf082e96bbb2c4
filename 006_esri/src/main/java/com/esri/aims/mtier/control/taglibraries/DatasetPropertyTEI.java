/*
 * Declares the tag's id attribute as a new String scripting variable, so the value the tag stores
 * in page scope is visible to the page after the tag ends.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class DatasetPropertyTEI extends TagExtraInfo {

    public VariableInfo[] getVariableInfo(TagData data) {
        VariableInfo v = new VariableInfo(data.getAttributeString("id"), "java.lang.String", true, VariableInfo.AT_END);
        return new VariableInfo[] { v };
    }
}
