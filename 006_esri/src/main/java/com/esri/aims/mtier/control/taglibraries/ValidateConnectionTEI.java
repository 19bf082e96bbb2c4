package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/*
 * The Tag Extra Information class defines variables that will result in the creation
 * of scripting variables.
 */

public class ValidateConnectionTEI extends TagExtraInfo {

    public ValidateConnectionTEI() {
    }

    /**
     * Declares one String scripting variable, named by the tag's "error" attribute, that appears
     * after the end tag and holds the result text.
     */
    public VariableInfo [] getVariableInfo (TagData data) {

        VariableInfo info1 = new VariableInfo (data.getAttributeString ("error"),    // variable name
                                                "java.lang.String",                   // variable class
                                                true,                                // declare a new variable
                                                VariableInfo.AT_END);                // visible after the end tag
        // return an array of VariableInfo objects
        return new VariableInfo [] {info1};
    }
}
