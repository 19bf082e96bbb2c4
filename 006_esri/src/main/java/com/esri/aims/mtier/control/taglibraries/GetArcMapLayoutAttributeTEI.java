/*
 * Declares one String scripting variable, named by the tag's id attribute and newly created by the
 * tag.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * GetArcMapLayoutAttributeTEI TEI Class
 *  
 *
 */
public class GetArcMapLayoutAttributeTEI extends TagExtraInfo
{
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagExtraInfo#getVariableInfo(javax.servlet.jsp.tagext.TagData)
     */
    public VariableInfo[] getVariableInfo(TagData tagData)
    {
        // AT_END puts the variable in scope only after the end tag, not inside the body.
        VariableInfo info1 = new VariableInfo(tagData.getAttributeString("id"), "java.lang.String",true,VariableInfo.AT_END);
        
        return new VariableInfo[]{info1};
    }
}
