/*
 * Tells the JSP container which scripting variables the httpConnection tag creates once it ends.
 * The variable named by the id attribute holds a ConnectionProxy. When a ping attribute is
 * present, a second String variable is declared with the name it gives.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class HttpConnectionTEI extends TagExtraInfo
{
    public VariableInfo[] getVariableInfo(TagData data)
    {
        int i = 0,size=1;
        VariableInfo vi1 = null;
        VariableInfo vi2=null;
        vi1 = new VariableInfo(data.getAttributeString("id"),
                "com.esri.aims.mtier.io.ConnectionProxy",
                true,
                VariableInfo.AT_END);
        if(data.getAttribute("ping") != null)
        {
            vi2 = new VariableInfo(data.getAttributeString("ping"),
                "java.lang.String",
                true,
                VariableInfo.AT_END);
            size++;
        }
        // size is 1 or 2, so the array holds the id variable first and the ping variable, if any,
        // second.
        VariableInfo[] vi=new VariableInfo[size];
        vi[i++] = vi1;
        if (vi2 != null)
            vi[i] = vi2;
        return vi;
    }
}
