/*
 * Callback that receives a string, such as trimmed element text from FilterTextState.
 */
package com.esri.aims.mtier.csw.util.xml;

public interface ReportString {
    public void reportString(String str);
}
