/*
 * Wraps a RANGE element: bounds, equality and label are raw attribute strings and the symbol is a
 * child element. RangeHelper.toAXL fills them from a legend class, and fromAXL parses the bounds
 * back according to the field type.
 */
package com.esri.aims.sdk.axl.map;

public class RangeElement extends ValueMapElement {
	
	
	public static final String TagName = "RANGE";

	

	
	// constructors
	public RangeElement()
	{
		super();
        }
	
	
	

	
	
	// Matches any child tag ending in SYMBOL, so every symbol sub-type is found.
        public SymbolElement getSymbol() {
                return (SymbolElement) Util.getFirstChildNodeByTagNameSuffix(this, "SYMBOL");
        }
	
        public void setSymbol(SymbolElement symbol) {
                Util.replaceChild(this, symbol, getSymbol());
        }
	
	
	public String getLabel() {
		return getAttribute("label");
	}
	
	public void setLabel(String mylabel) {
		setAttribute("label", mylabel);
	}
	
	
	
	
	
	/**
	 * RangeHelper.toAXL sets this only when the range's equality is not "lower" (any case), so it
	 * may be absent.
	 */
	public String getEquality() {
		return getAttribute("equality");
	}
	
	public void setEquality(String equality) {
		setAttribute("equality", equality);
	}
	

	
	
	
	public String getUpper() {
		return getAttribute("upper");
	}
	
	public void setUpper(String upper) {
		setAttribute("upper", upper);
	}
	
	
	

	
	public String getLower() {
		return getAttribute("lower");
	}
	
	public void setLower(String lower) {
		setAttribute("lower", lower);
	}
	

	
	
}
