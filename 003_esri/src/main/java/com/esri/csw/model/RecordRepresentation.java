/*
 * Value object for how a record is represented: schema, element set name, format and type name.
 * Its equals and hashCode let it serve as a hash key. The element set name and the format are
 * lower-cased on entry and compared ignoring case. Computing the hash code freezes the object:
 * from then on every setter throws IllegalStateException, so the key cannot change while it sits
 * in a hash map or set.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;

public class RecordRepresentation {
  private OWSParamValue schema;
  private String elementSetName;
  private OWSParamValue typeName;
  private String format;
  /**
   * -1 means the hash is not yet computed; any other value is the cached hash and makes the
   * setters refuse changes. A computed hash that happens to equal -1 is recomputed on each call
   * and leaves the object modifiable.
   */
  private int hashCode = -1;

  private static final OWSFactory factory = OWSFactory.getInstance();
  /**
   * Shared empty value used by the instance initializer; the constructor creates its own empty
   * values instead.
   */
  private static final OWSParamValue EMPTY_VALUE = factory.createParamValue("");

  {
    // Runs before each constructor body, so the no-argument constructor yields an empty schema,
    // type name, element set name and format.
    schema = EMPTY_VALUE;
    elementSetName = "";
    typeName = EMPTY_VALUE;
    format = "";
  }

  public RecordRepresentation (OWSParamValue schema_p, OWSTypeName[] typeNames_p, String elementSetName_p, String format_p, OWSParamValue typeName_p)
  {
    // A null argument becomes an empty value, so equals can call methods on these fields without
    // null checks.
    this.schema = null != schema_p ? schema_p : factory.createParamValue("");
    this.typeName = null != typeName_p ? typeName_p : factory.createParamValue("");
    // Lower-casing here keeps hashCode consistent with the case-insensitive comparison in equals;
    // for example, Brief and brief give the same hash.
    this.elementSetName = null != elementSetName_p ? elementSetName_p.toLowerCase() : "";
    this.format = null != format_p ? format_p.toLowerCase() : "";
  }

  public RecordRepresentation () {}
  public OWSParamValue getSchema () { return this.schema; }
  public String getElementSetName () { return this.elementSetName; }
  public String getFormat () { return this.format; }
  public OWSParamValue getTypeName() { return this.typeName; }
  public void setTypeName(OWSParamValue typeName_p) {
	  if ( -1 != this.hashCode ) {
		  throw new IllegalStateException("Can't modify a representation." );
	  };
	  this.typeName = typeName_p;
  }
  public void setElementSetName(String elementSetName_p) {
	  if ( -1 != this.hashCode ) {
		  throw new IllegalStateException("Can't modify a representation." );
	  };
	  // Unlike the constructor, this stores null as null rather than an empty string; hashCode
	  // skips null fields.
	  this.elementSetName = null != elementSetName_p ? elementSetName_p.toLowerCase() : elementSetName_p;
  }
  public void setFormat(String format_p) {
	  if ( -1 != this.hashCode ) {
		  throw new IllegalStateException("Can't modify a representation." );
	  };
	  this.format = null != format_p ? format_p.toLowerCase() : format_p;
  }


  public void setSchema(OWSParamValue schema_p) {
	  if ( -1 != this.hashCode ) {
		  throw new IllegalStateException("Can't modify a representation." );
	  };
	  this.schema = schema_p;
  }


  public int hashCode(){
      if ( -1 == this.hashCode ) {
        // Starts from the empty string's hash and XORs in the hash of each non-null field, so
        // field order does not matter. Two fields with equal hashes cancel out; for example, an
        // element set name and a format that are both brief give the same code as both empty.
        this.hashCode = "".hashCode();
        if (null != this.schema ) { // altho I don't see how a representation could exist without a schema.
          this.hashCode = this.hashCode ^ this.schema.hashCode();}
        if (null != this.elementSetName) {
          this.hashCode = this.hashCode ^ this.elementSetName.hashCode();}
        if (null != this.format ) {
          this.hashCode = this.hashCode ^ this.format.hashCode();}
        if (null != this.typeName) {
          this.hashCode = this.hashCode ^ this.typeName.hashCode();}
        
      }
      return this.hashCode;
  }

  public boolean equals(Object obj_p){
      if (null == obj_p) { return false;}
      if (this == obj_p) { return true;}
      if (obj_p instanceof RecordRepresentation) {
          RecordRepresentation that = (RecordRepresentation)obj_p;
          // The element set name and format compare ignoring case, while schema and type name use
          // their own equals; since both strings are lower-cased on entry, equal objects get equal
          // hashes.
          return (that.elementSetName.equalsIgnoreCase(this.elementSetName) &&
               that.format.equalsIgnoreCase(this.format) &&
               that.schema.equals(this.schema) &&
               that.typeName.equals(this.typeName));
      }
      return false;
  }
  public String toString() {
      return new StringBuffer("schema: ").append(schema).
          append("; format: ").append(format).
          append("; elementSetName: ").append(elementSetName).
          append(" typeName: ").append(this.typeName).toString();
  }
}
