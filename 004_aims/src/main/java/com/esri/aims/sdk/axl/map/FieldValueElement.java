/*
 * Holds one value of a field, either as the valuestring attribute or as a geometry child element.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import org.apache.crimson.tree.ElementNode;

public class FieldValueElement extends ElementNode {

  public static final String TagName = "FIELDVALUE";

  /**
   * A geometry replaces every existing child: the loop removes the first child until none remain,
   * then appends the geometry and returns. A string only sets the attribute, and any other
   * argument, null included, throws IllegalArgumentException.
   */
  public void setValue(Object value) {
    if(value instanceof GeometryElement) {
      // drop all existing children, then append the geometry
      for(boolean run=true; run; ) {
        if(hasChildNodes())
          removeChild(getFirstChild());
        else {
          Util.appendChild(this, (ElementNode)value);
          return;
        }
        run = true;
      }
    } else if (value instanceof String)
      setValueString((String)value);
    else
      throw new IllegalArgumentException();
  }

  public Object getValue() {
    if(getValueString().length() == 0 && hasChildNodes())
      return Util.getFirstChildNode(this);
    return getValueString();
  }

  public void setValueString(String valuestring) {
    setAttribute("valuestring", valuestring);
  }

  public String getValueString() {
    return getAttribute("valuestring");
  }

}
