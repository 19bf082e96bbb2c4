package com.esri.aims.sdk.map.draw;

import java.awt.Color;

/**
 * A chart value in the chart value dictionary
 */

public class ChartValue {
  private String lookUpField = "";
  /**
   * -1.0 means "not set". A value other than -1 is used as it stands, and the line is not parsed
   * for it.
   */
  private double value = DEFAULT_VALUE;
  /**
   * Bounds of -1.0 turn off the interval test in ChartSymbol.resolveValue. Because -1 is reserved,
   * it cannot serve as a real bound or value.
   */
  private double lower = DEFAULT_VALUE;
  private double upper = DEFAULT_VALUE;
  /**
   * Black is the fill color for slices or bars when no other color is given.
   */
  private Color color = Color.black;
  public static final double DEFAULT_VALUE = -1.0;

  /**
   * Gets the chart color.
   *
   * @return        chart color
   */

  public Color getColor () {
    return color;
  }

  /**
   * Sets the chart color.
   *
   * @param color chart color
   */

  public void setColor (Color color) {
    this.color = color;
  }

  /**
   * Gets the upper range.
   *
   * @return        upper range
   */

  public double getUpper () {
    return upper;
  }

  /**
   * Sets the upper range.
   *
   * @param upper range
   */

  public void setUpper (double upper) {
    this.upper = upper;
  }

  /**
   * Gets the lower range.
   *
   * @return        lower range
   */

  public double getLower () {
    return lower;
  }

  /**
   * Sets the lower range.
   *
   * @param lower range
   */

  public void setLower (double lower) {
    this.lower = lower;
  }

  /**
   * Gets the value.
   *
   * @return        value
   */

  public double getValue () {
    return value;
  }

  /**
   * Sets the value.
   *
   * @param value
   */

  public void setValue (double value) {
    this.value = value;
  }

  /**
   * Gets the look up field..
   *
   * @return        look up field name.
   */

  public String getLookUpField () {
    return lookUpField;
  }

  /**
   * Sets the look up field..
   *
   * @param lookUpField
   */

  public void setLookUpField (String lookUpField) {
    this.lookUpField = lookUpField;
  }

  /**
   * Sets the name of lookup field, value, range and color of a chart value.
   *
   * @param lookUpField name of field.
   * @param value       of this object. -1.0 if not used.
   * @param lower       lower range. -1.0 if not used.
   * @param upper       upper range. -1.0 if not used.
   * @param color       of the chart symbol.
   */

  ChartValue(String lookUpField, double value, double lower, double upper, Color color) {
    this.lookUpField = lookUpField;
    this.value = value;
    this.lower = lower;
    this.upper = upper;
    this.color = color;
  }

   /**
   * Constructs a chart value.
   */

  public ChartValue() {
  }
}
