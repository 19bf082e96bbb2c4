package com.esri.aims.mtier.model.map.layer.renderer;

/**
 * A value map that matches a single value; the method defaults to "IsExact".
 */
public class Exact extends ValueMap {

    private String exactField;
    /**
     * This default is used when setMethod is never called.
     */
    private String method  = "IsExact";
    private String value;
    private Object exactObject;

	public Exact() {
		super();
	}
	
	//Defines the implementation of the abstract method 
    //defined in ValueMap super-class for the Exact Class.
    public String getType(){
        return "Exact";
    }
	
	public void setMethod( String method ){
		this.method = method;
	}
	public String getMethod(){
		return method;
	}
	public void setValue( String value ){
		this.value = value;
	}
	public String getValue(){
		return value;
	}
}
