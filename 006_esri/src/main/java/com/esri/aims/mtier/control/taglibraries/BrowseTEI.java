/*
 * Tells the JSP container which page variables BrowseTag creates: a DatasetCollection under the id
 * attribute in every case, plus a String for each of totalResults, numResults and startResult that
 * the page supplied. Each is declared new and AT_END, which matches BrowseTag setting these
 * attributes in doEndTag.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Class for exposing browse tag extra information.
 */
public class BrowseTEI extends TagExtraInfo{

    public VariableInfo[] getVariableInfo(TagData data) {
        VariableInfo top = null;
        VariableInfo total = null;
        VariableInfo num = null;
        VariableInfo start = null;

        // Counts the id variable, then one more per optional attribute present, so the array is
        // sized exactly.
        int numVars = 1 ;

        top = new VariableInfo(data.getAttributeString("id"),
                                "com.esri.aims.mtier.model.metadata.DatasetCollection",
                                 true,
                                 VariableInfo.AT_END);

        if (data.getAttribute("totalResults") != null) {
            total = new VariableInfo(data.getAttributeString("totalResults"),
                                "java.lang.String",
                                true,
                                VariableInfo.AT_END);
            numVars++ ;
        }

        if (data.getAttribute("numResults") != null) {
            num =  new VariableInfo(data.getAttributeString("numResults"),
                                "java.lang.String",
                                true,
                                VariableInfo.AT_END);
            numVars++ ;
        }

        if (data.getAttribute("startResult") != null) {
            start = new VariableInfo(data.getAttributeString("startResult"),
                                "java.lang.String",
                                true,
                                VariableInfo.AT_END);
            numVars++ ;
        }


        // Example: with totalResults and startResult given, numVars is 3 and the array becomes
        // [id, totalResults, startResult].
        VariableInfo [] info = new VariableInfo[numVars];

        int index = 0 ;
        info[index++]= top;
        if (total != null) {
            info[index++] = total;
        }
        if (num != null) {
            info[index++] = num;
        }
        if (start != null) {
            // The last optional slot needs no increment because nothing is written after it.
            info[index] = start;
        }

        return info;

    }

}
