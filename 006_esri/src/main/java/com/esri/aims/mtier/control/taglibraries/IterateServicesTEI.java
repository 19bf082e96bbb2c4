/*
 * Declares one String scripting variable, named by the count attribute.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateServicesTEI extends TagExtraInfo
{
	
    public IterateServicesTEI()
    {
        super();
    }
    
    public VariableInfo[] getVariableInfo(TagData data)
    {
        // Scope 2 is VariableInfo.AT_END, so the variable is visible only after the tag's end.
        VariableInfo count = new VariableInfo(data.getAttributeString("count"), "java.lang.String", true, 2);
        VariableInfo variableinfo[] = {count};
        return variableinfo;
    }
}
