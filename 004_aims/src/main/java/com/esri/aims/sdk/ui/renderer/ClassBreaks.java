package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.Range;

import java.awt.Color;

/**
 * A ClassBreaks describes what colors to apply to the features considered within values defined by the range
 */
public class ClassBreaks {
/**
 * Gets the range.
 * @return range the range.
 */
public Range getRange() {
	return range;
}
/**
 * Sets the range.
 * @param range the range.
 */
public void setRange(Range range) {
	// Keeps the passed object itself; no copy is made here.
	this.range = range;
}
/**
 * Gets the color.
 * @return color the color.
 */
public java.awt.Color getColor() {
	return color;
}
/**
 * Sets the color.
 * @param color the color.
 */
public void setColor(java.awt.Color color) {
	this.color = color;
}
/**
 * Gets the label.
 * @return label the label.
 */
public String getLabel() {
	return label;
}
/**
 * Sets the label
 * @param newLabel the label.
 */
public void setLabel(String newLabel) {
	this.label = newLabel;
}
/**
 * The no-argument constructor leaves color, range and label null until the setters are called.
 */
private java.awt.Color color;
private Range range;
//label
private String label;
/**
 * Creates a new ClassBreaks.
 * @param color the color.
 * @param lowerLimit the low limit of the value considered.
 * @param upperLimit the high limit of the value considered.
 */
public ClassBreaks(java.awt.Color color, Double lowerLimit, Double upperLimit)
{
	setColor(color);
	// The two limits are handed to BaseRange as given, lower first; this constructor leaves the
	// label null.
	setRange(new BaseRange(lowerLimit,upperLimit));
}
/**
 * Creates a new ClassBreaks.
 * @param color the color.
 * @param range the range of values considered.
 */
public ClassBreaks(java.awt.Color color, Range range)
{
	setColor(color);
	setRange(range);
}
/**
 * Creates a new ClassBreaks.
 * @param color the color.
 * @param range the range of values considered
 * @param label the string which describes the ClassBreaks
 */
public ClassBreaks(java.awt.Color color, Range range, String label)
{
	// Only this constructor sets a label; the other constructors leave it null.
	this.setLabel(label);
	setColor(color);
	setRange(range);
}
/**
 * Creates a new ClassBreaks.
 */
public ClassBreaks()
{

}
}
