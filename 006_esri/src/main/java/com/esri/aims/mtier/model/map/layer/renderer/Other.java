package com.esri.aims.mtier.model.map.layer.renderer;

/**
 * A value map whose type is "Other"; it adds no settable state of its own.
 */
public class Other extends ValueMap {

	public Other() {
		super();
	}
	
	//Defines the implementation of the abstract method 
	//defined in ValueMap super-class for the Other Class.
    public String getType(){
        return "Other";
    }
	
	private String otherKey;
	private Object otherValue;	
}
