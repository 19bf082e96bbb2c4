/*
 * Single-method callback that takes a string to be reported.
 */
package com.esri.csw.util.xml;

public interface ReportString {

    void reportString(String string);
}
