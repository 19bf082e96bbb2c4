/*
 * Holds a source position, an optional file name plus a line and column fixed at construction, and
 * renders it as text for parse error messages.
 */
package com.esri.ogc.filter.translator.parser;

/**
 * Stores location information. Used for parse exception error messages.
 */
public class Location
{
  private String optionalFileName;
  /**
   * Line and column are stored as shorts, so positions above 32767 cannot be represented.
   */
  private short lineNumber;
  private short columnNumber;
  
  public Location(String optionalFileName,short lineNumber,short columnNumber)
  {
    this.optionalFileName = optionalFileName;
    this.lineNumber = lineNumber;
    this.columnNumber = columnNumber;
  }
  
  public String getFileName()
  {
    return optionalFileName;
  }
  
  public short getLineNumber()
  {
    return lineNumber;
  }
  
  public short getColumnNumber()
  {
    return columnNumber;
  }
  
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    if (optionalFileName != null)
      buf.append("File ").append(optionalFileName).append(", ");
    buf.append("Line ").append(lineNumber).append(", ");
    buf.append("Column ").append(columnNumber);
    return buf.toString();
  }
}
