/*
 * Holds the values of one DescribeRecord request. Schema language and output format are plain
 * fields that start as null. Type names go into a set that drops duplicates, and getTypeNames
 * copies that set into a new array.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSTypeName;

import java.util.HashSet;
import java.util.Set;

public class DescribeRecordRequestBase extends CSWRequestBase
    implements DescribeRecordRequest
{
  private String outputFormat = null;
  private String schemaLanguage = null;
  /**
   * HashSet drops a type name added twice and keeps no order, so equality follows OWSTypeName's
   * equals and hashCode.
   */
  private Set   typeNameList = null;

  /**
   * Shared zero-length array that only gives toArray its element type; toArray returns this same
   * array when the set is empty.
   */
  private static final OWSTypeName[] EMPTY_TYPENAME_ARRAY = new OWSTypeName[0];

  public DescribeRecordRequestBase()
  {
    typeNameList = new HashSet();
  }

  public String getOutputFormat()
  {
    return this.outputFormat;
  }

  public String getSchemaLanguage()
  {
    return this.schemaLanguage;
  }

  public void setSchemaLanguage(String schemaLanguage)
  {
    this.schemaLanguage = schemaLanguage;
  }

  public void setOutputFormat(String outputFormat)
  {
    this.outputFormat = outputFormat;
  }

  /**
   * The declared exception is never thrown by this body; HashSet accepts null as well.
   */
  public void addTypeName(OWSTypeName typeName)
      throws IllegalArgumentException
  {
    this.typeNameList.add(typeName);
  }

  public boolean containsTypeName(OWSTypeName typeName)
  {
    return this.typeNameList.contains(typeName);
  }

  public OWSTypeName[] getTypeNames()
  {
    // Returns a new array on each call, with one entry per distinct type name.
    return (OWSTypeName[])this.typeNameList.toArray(EMPTY_TYPENAME_ARRAY);
  }
}
