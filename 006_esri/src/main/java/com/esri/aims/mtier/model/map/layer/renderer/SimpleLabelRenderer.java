/*
 * Holds the settings for labelling features from one field: a symbol, feature and label weights,
 * priorities, rotation angles, label count, buffer ratio and line placement, each with a plain
 * setter and getter. Weights, label count and line placement are strings, and the public constants
 * give named values for them. Unset fields default to no_weight, high_weight and PlaceAbove. The
 * constructor may advance the static Renderer.constructionCount, which ValueMapLabelRenderer's
 * constructor reads.
 */
package com.esri.aims.mtier.model.map.layer.renderer;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.dom4j.tree.AbstractNode;

public class SimpleLabelRenderer extends Renderer {

    /**
     * Typed as Object so any value can be set, but getSymbol casts it to Symbol, so a non-Symbol
     * value fails with ClassCastException only when read.
     */
    private Object symbol;
    private String field;
    private String featureWeight = "no_weight";
    private String labelWeight  = "high_weight";
    /**
     * A comma-separated default kept as one string; nothing here parses or checks it.
     */
    private String labelPriorities = "2,2,1,4,5,3,2,4";
    /**
     * This and howManyLabels have no default and stay null until set.
     */
    private String rotationalAngles;
    private String howManyLabels;
    private String lineLabelPosition = "PlaceAbove";
    /**
     * Starts at 0.0, the Java default for a double field.
     */
    private double labelBufferRatio;
    
    public static final String NO_WEIGHT = "no_weight";
    public static final String MED_WEIGHT = "med_weight";
    public static final String HIGH_WEIGHT = "high_weight";
    public static final String ONE_LABEL_PER_NAME  = "one_label_per_name";
    public static final String ONE_LABEL_PER_SHAPE = "one_label_per_shape";
    public static final String ONE_LABEL_PER_PART = "one_label_per_part";
    
    public static final String PLACE_ABOVE = "PlaceAbove";
    public static final String PLACE_BELOW = "PlaceBelow";
    public static final String PLACE_ON_TOP = "PlaceOnTop";	
    public static final String PLACE_LEFT = "PlaceLeft";
    public static final String PLACE_RIGHT = "PlaceRight";
    public static final String PLACE_ABOVE_BELOW = "PlaceAboveBelow";
    public static final String PLACE_LEFT_RIGHT = "PlaceLeftRight";
    public static final String PLACE_IN_LINE = "PlaceInLine";
    public static final String PLACE_PARALLEL = "PlaceParallel";
    public static final String PLACE_ON_TOP_HORIZONTAL = "PlaceOnTopHorizontal";

    //Defines the implementation of the abstract method 
    //declared in Renderer parent class.
    public String getType(){
        return "SimpleLabel";
    }
    
    public SimpleLabelRenderer(){
    	super(); 
    	// The counter is read before the test and written only inside the branch, so otherwise it
    	// keeps its old value.
    	int count = constructionCount;
    	// the count only advances while AbstractNode.b is set
    	if (AbstractNode.b != 0) {
    		constructionCount = count + 1;
    	}
    }
	
	public void setSymbol( Object obj ){
		symbol = obj;
	}
	public void setField( String field ){
		this.field = field;
	}
	public String getField(){
		return field;
	}
	/**
	 * Any string is stored as given; NO_WEIGHT, MED_WEIGHT and HIGH_WEIGHT are the named choices.
	 */
	public void setFeatureWeight( String field ){
		featureWeight = field;
	}
	public String getFeatureWeight(){
		return featureWeight;
	}
	public void setLabelWeight( String field ){
		labelWeight = field;
	}
	public String getLabelWeight(){
		return labelWeight;
	}
	public void setLabelBufferRatio( double d ){
		labelBufferRatio = d;	
	}
	public double getLabelBufferRatio(){
		return labelBufferRatio;
	}
	public void setLabelPriorities( String field ){
		labelPriorities = field;
	}
	public String getLabelPriorities(){
		return labelPriorities;
	}
	public void setRotationalAngles( String field ){
		rotationalAngles = field;
	}
	public String getRotationalAngles(){
		return rotationalAngles;
	}
	/**
	 * The ONE_LABEL_PER_ constants name the choices, but no check is made.
	 */
	public void setHowManyLabels( String field ){
		howManyLabels = field;
	}
	public String getHowManyLabels(){
		return howManyLabels;
	}
	/**
	 * Stored without comparing it to the PLACE_ constants.
	 */
	public void setLineLabelPosition( String field ){
		lineLabelPosition = field;
	}
	public String getLineLabelPosition(){
		return lineLabelPosition;
	}
	/**
	 * Returns null before setSymbol is called.
	 */
	public Symbol getSymbol(){
		return (Symbol) symbol;
	}
}
