/*
 * Declares one String scripting variable, named by the count attribute, that becomes available
 * after the iterateAddressMatchResults tag ends.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateAddressMatchResultsTEI extends TagExtraInfo
{
    public VariableInfo[]  getVariableInfo(TagData data)
    {
        VariableInfo vi1 = new VariableInfo(data.getAttributeString("count"),
                                    "java.lang.String",
                                    true,
                                    VariableInfo.AT_END);
        return new VariableInfo[] {vi1};
    }
}
