/*
 * Wraps an SQVAR element: a name and a position held as attributes, plus one FIELD child reached
 * by tag name.
 */
package com.esri.aims.sdk.axl.map;

public class SQVarElement extends org.apache.crimson.tree.ElementNode {
	
	

	
	
	private int position;




	
	
	public static final String TagName = "SQVAR";




	
	// constructors
	public SQVarElement() {
		super();
        }
	
	
	

	
	
	
	
	
	public FieldElement getField() {
		return (FieldElement) Util.getFirstChildNodeByTagName(this, "FIELD");
	}
		
	public void setField(FieldElement field) {
		Util.replaceChild(this, field, getField());
	}
		
	
	
	
	

	
	public String getName() {
		return getAttribute("name");
	}
	
	public void setName(String fname) {
		setAttribute("name", fname);
	}

	
	
	public int getPosition() {
		// Integer.parseInt throws NumberFormatException when position is missing or not a whole
		// number; setPosition writes it with String.valueOf, so 3 is stored as "3".
		return Integer.parseInt(getAttribute("position"));
	}

	public void setPosition(int val) {
		setAttribute("position", String.valueOf(val));
	}
	
	
	


	
	
}
