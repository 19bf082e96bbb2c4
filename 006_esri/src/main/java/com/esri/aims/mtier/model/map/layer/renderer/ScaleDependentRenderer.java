package com.esri.aims.mtier.model.map.layer.renderer;

/**
 * A renderer that applies a wrapped renderer within a scale band from lower to upper.
 */
public class ScaleDependentRenderer extends Renderer {

	public ScaleDependentRenderer() {
		super();
	}

	// Defines the implementation of the abstract method declared in
	// the Renderer super-class for this Scale-Dependent Class.
	public String getType(){
		return "ScaleDependent";
	}
	/**
	 * These defaults cover every scale when no band is set.
	 */
	private String lower = "1:1";
	private String upper = "1:infinity";
	private Object renderer;
	
	public void setRenderer( Object renderer ){
		this.renderer = renderer;
	}
	public void setLower( String lower ){
		this.lower = lower;
	}
	public void setUpper( String upper ){
		this.upper = upper;
	}
	public String getLower(){
		return lower;
	}
	public String getUpper(){
		return upper;
	}
	public Renderer getRenderer(){
		// This throws ClassCastException if setRenderer was given a non-Renderer; it returns null
		// if none was set.
		return (Renderer) renderer;
	}
}
