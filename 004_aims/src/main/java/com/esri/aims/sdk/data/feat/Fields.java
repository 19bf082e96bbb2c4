/*
 * Declares an ordered, index-addressed set of column definitions, with lookups by name or by Field
 * and whole-array views.
 */
package com.esri.aims.sdk.data.feat;

/**
 * An collection of field definitions for a row.
 */
public interface Fields extends Cloneable {

  public Object clone();
  public boolean equals(Fields other);

  public Field getField(int idx) throws ArrayIndexOutOfBoundsException;
  public int findField(String fieldName);
  public int findField(Field field);

  public Field[] getFields();
  public String[] getNames();

   int getNumFields();
   int getDisplayFieldIndex();
}
