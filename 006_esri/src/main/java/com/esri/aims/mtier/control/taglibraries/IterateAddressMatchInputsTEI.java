/*
 * Declares the String scripting variables that become available after the
 * iterateAddressMatchInputs tag ends. There is always one named by the count attribute, plus one
 * each for style, maxCandidates and minScore when those attributes are present. Each variable's
 * name is the attribute's text, matching the page attributes the tag sets in doEndTag.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class IterateAddressMatchInputsTEI extends TagExtraInfo
{
    public VariableInfo[]  getVariableInfo(TagData data)
    {
        int i = 0, size = 1;
        VariableInfo vi1 = null;
        VariableInfo vi2 = null;
        VariableInfo vi3 = null;
        VariableInfo vi4 = null;
        vi1 = new VariableInfo(data.getAttributeString("count"),
                                    "java.lang.String",
                                    true,
                                    VariableInfo.AT_END);
        if(data.getAttribute("style") != null)
        {
            vi2 = new VariableInfo(data.getAttributeString("style"),
                                    "java.lang.String",
                                    true,
                                    VariableInfo.AT_END);
            size++;
        }
        if(data.getAttribute("maxCandidates") != null)
        {
            vi3 = new VariableInfo(data.getAttributeString("maxCandidates"),
                                    "java.lang.String",
                                    true,
                                    VariableInfo.AT_END);
            size++;
        }
        if(data.getAttribute("minScore") != null)
        {
            vi4 = new VariableInfo(data.getAttributeString("minScore"),
                                    "java.lang.String",
                                    true,
                                    VariableInfo.AT_END);
            size++;
        }
        
        // size runs from 1 to 4, and i advances only past variables that exist, so the array is
        // packed in the order count, style, maxCandidates, minScore. For example, with only count
        // and minScore given, vi is {count, minScore}.
        VariableInfo[] vi=new VariableInfo[size];
        vi[i++] = vi1;
        if (vi2 != null)
            vi[i++] = vi2;
        if (vi3 != null)
            vi[i++] = vi3;
        // The last slot needs no increment because nothing is written after it.
        if (vi4 != null)
            vi[i] = vi4;
        
        return vi;
    }
}
