package com.esri.aims.mtier.model.map.layer.renderer;

/**
 * A value map for a lower..upper span of values, stored as strings.
 */
public class Range extends ValueMap {
        
	/**
	 * The default "lower" is used when setEquality is never called.
	 */
	private String equality = "lower";
	private String lower;
	private String upper;
    private String rangeLabel;
    private Object rangeObject;

    public Range() {
        super();
    }

    //Defines the implementation of the abstract method declared in
    //the ValueMap super-class for this Range class.
    public String getType(){
        return "Range";
    }
    
    /**
     * This is optional and defaults to lower
     */
    public void setEquality( String equality ){
    	this.equality = equality;
    }
    public String getEquality(){
    	return equality;
    }

	/**
	 * No check ties lower to upper; their order is up to the caller.
	 */
	public void setLower( String lower ){
		this.lower = lower;
	}
	public String getLower(){
		return lower;
	}
	public void setUpper( String upper ){
		this.upper = upper;
	}
	public String getUpper(){
		return upper;
	}	
}
