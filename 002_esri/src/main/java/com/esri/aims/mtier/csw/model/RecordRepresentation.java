/*
 * Identifies one way of rendering records and serves as the lookup key in RecordRendererRegistry.
 * The constructor normalizes its inputs: a null schema becomes a factory param value, null strings
 * become empty, and names and formats are lowercased. The hash code is computed once from those
 * normalized values. Equality compares schema, format and element set name, so two representations
 * that differ only in their elements match the same renderer.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;

public class RecordRepresentation
{
  private final OWSParamValue schema;
  private final String elementSetName;
  private final OWSTypeName[] elements;
  private final String format;
  private final int hashCode;

  private static final OWSFactory factory = OWSFactory.getInstance();

  public RecordRepresentation(
      final OWSParamValue schema,
      final OWSTypeName[] elements,
      final String elementSetName,
      final String format)
  {
  
    // A non-null schema is required here, because the hash code below and equals both call methods
    // on it.
    this.schema = null != schema ? schema : factory.createParamValue(
        "");
    
    // Lowercasing makes keys case-insensitive: "Summary" and "summary" give equal strings, so they
    // produce the same hash and compare equal.
    this.elementSetName = null != elementSetName ? elementSetName.toLowerCase() : "";
    this.format = null != format ? format.toLowerCase() : "";
    // Stored without a copy, and left out of both hashCode and equals.
    this.elements = null == elements ? new OWSTypeName[0] : elements;
    
    // Computed once, which is consistent because every field it reads is final; the XOR combines
    // the three hashes, so swapping the values between fields can give the same hash, but equals
    // still tells such keys apart.
    this.hashCode = this.schema.hashCode() ^ this.elementSetName.hashCode() ^ this.format.hashCode();
  }
  
  
  public OWSParamValue getSchema()
  {
    return schema;
  }
  
  
  public String getElementSetName()
  {
    return elementSetName;
  }
  
  
  public String getFormat()
  {
    return format;
  }
  
  
  public OWSTypeName[] getElements()
  {
    // Returns the stored array itself, not a copy.
    return elements;
  }
  
  
  @Override
  public int hashCode()
  {
    return hashCode;
  }
  
  @Override
  public boolean equals(Object _obj)
  {
    if (null == _obj)
    {
      return false;
    }
    
    if (this == _obj)
    {
      return true;
    }
    
    if (_obj instanceof RecordRepresentation)
    {
      RecordRepresentation rr = (RecordRepresentation)_obj;
      // Both sides are already lowercase, so the ignore-case comparison gives the same result as a
      // plain one.
      return rr.elementSetName.equalsIgnoreCase(elementSetName)
          && rr.format.equalsIgnoreCase(format)
          && rr.schema.equals(schema);
    }
    return false;
  }
  
  @Override
  public String toString()
  {
    // Leaves out the elements, in line with equality.
    return new StringBuffer("schema: ")
        .append(schema)
        .append("; format: ")
        .append(format)
        .append("; elementSetName: ")
        .append(elementSetName)
        .toString();
  }
}
