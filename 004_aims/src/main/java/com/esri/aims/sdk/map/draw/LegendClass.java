/*
 * Comparable, cloneable legend entry that pairs a label with a symbol and a value.
 */
package com.esri.aims.sdk.map.draw;

public interface LegendClass extends Comparable {
	public void   setLabel(String label);
	public String getLabel();
	public Symbol getSymbol();
	public Object getValue();
	public Object clone();
}
