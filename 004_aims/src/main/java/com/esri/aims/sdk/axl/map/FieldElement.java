/*
 * Wraps an ArcXML FIELD tag that describes one attribute column. It reads and writes the name,
 * alias, type, size and precision as XML attributes, along with an optional FIELDVALUE child, and
 * createField builds a data-layer Field from them.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.Field;
import org.apache.crimson.tree.ElementNode;

/**  
This tag specifies the structure of a single field in a feature's attributes.
**/
public class FieldElement extends ElementNode {

  private int length;
  private int flags;
  private int scale;
  private String defaultValue;

  public static final String TagName = "FIELD";

  public FieldValueElement getFieldValue() {
    return (FieldValueElement)Util.getFirstChildNodeByTagName(this, "FIELDVALUE");
  }
  public void setFieldValue(FieldValueElement value) {
    Util.replaceChild(this, value, getFieldValue());
  }

  /**
   * Returns 0 when the precision attribute is empty, so a field without one reads as zero
   * precision; a non-numeric value still throws NumberFormatException.
   */
  public int getPrecision() {
    if (Util.isEmptyAttribute(getAttribute("precision")))
      return 0;
    return Integer.parseInt(getAttribute("precision"));
  }
  public void setPrecision(int precsion) {
    setAttribute("precision" , String.valueOf(precsion));
  }

  public int getSize() {
    if (Util.isEmptyAttribute(getAttribute("size")))
      return 0;
    return Integer.parseInt(getAttribute("size"));
  }
  public void setSize(int size) {
    setAttribute("size" , String.valueOf(size));
  }

  public String getName() {
    return getAttribute("name");
  }
  public void setName(String name) {
    setAttribute("name", name);
  }

  /**
   * Unlike size and precision, type has no fallback, so a missing or non-numeric type attribute
   * throws NumberFormatException here and in createField.
   */
  public int getType() {
    return Integer.parseInt(getAttribute("type"));
  }
  public void setType(int type) {
    setAttribute("type", String.valueOf(type));
  }

  public String getAlias() {
    return getAttribute("alias");
  }
  public void setAlias(String alias) {
    setAttribute("alias", alias);
  }

  public Field createField() {
    return new BaseField(getName(), getType(), getSize(), getPrecision());
  }
}
