package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.axl.map.FieldElement;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.util.Locale;

/**
 * The definition of a column in a definition of a row.
 * Use Fields to support structured data access to the data.
 * @see com.esri.aims.sdk.data.feat.Fields
 */
public interface Field extends Cloneable {

  /**
   * The native data type of the field.
   */
  public int getType();
  /**
   * An internal name defined for the field which cannot be changed.
   * Most applications will use the display name, but an internal name is needed for direct
   * retrieval of attributes.
   */
  public String getInternalName();

  public String getName();

  /**
   * A field's display length.  This is used in determining column widths in tables.  For applications
   * which don't support this, it is passed along in the interface and needs to be constructed from the
   * source data.
   */
  public int getDisplaySize();

  /**
   * A field's numeric precision. This is used in determining column widths in tables.  For applications
   * which don't support this, it is passed along in the interface and needs to be constructed from the
   * source data.
   */
  public int getPrecision();

  public Object clone();

  public Object cloneData(Object source);

  /**
   * This overload does not override Object.equals(Object). Collections and the == operator do not
   * use it.
   */
  public boolean equals(Field other);

  public String format(Object value);
  public String format(Object value, Locale loc);

  public Object parse(String text);
  public Object parse(String text, Locale loc);

  public Object parseNoDefault(String text, Locale loc) throws Exception;

  public Object defaultValue();

  public boolean isShape();
  public boolean isString();
  public boolean isBigDecimal();
  public boolean isBoolean();
  public boolean isByte();
  public boolean isShort();
  public boolean isInteger();
  public boolean isLong();
  public boolean isFloat();
  public boolean isDouble();
  public boolean isByteArray();
  public boolean isDate();
  public boolean isTime();
  public boolean isTimeStamp();
  public boolean isComparable();
  /**
   * True for any type that is neither a primitive nor an array of primitives.
   */
  public boolean isObject(); // not a primitive datatype (or array of primitive datatype)
  public boolean isNumeric();

  /**
   * The AXL representation of self.  This is free of map space.
   */
 public FieldElement toAXL(XmlDocument document, Object value) throws IOException;

 /**
  * Type code marking a shape column. The constant fields below are implicitly public, static and
  * final.
  */
 static final int ESRI_SHAPE = -98;
 static final String ShapeFieldName = "#SHAPE#";
 /**
  * Shared shape field descriptor with display size and precision both 0.
  */
 static final Field ShapeField = new BaseField(ShapeFieldName, ESRI_SHAPE, 0, 0);

}
