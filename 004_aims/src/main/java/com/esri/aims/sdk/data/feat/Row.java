/*
 * Declares an identifiable, cloneable record whose values are read and written by field index.
 */
package com.esri.aims.sdk.data.feat;

public interface Row extends Cloneable, Identifiable {

    public Fields getFields();
    public Object getValue(int index);
    public String getDisplayValue(int index);
    public void setValue(int index, Object value);
    public Object clone();

}
