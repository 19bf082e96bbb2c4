/*
 * Receives text that a FilterTextState recorded and trimmed.
 */
package com.esri.csw.util.xml.state;

public interface ReportString {
    public void reportString(String value);
}
