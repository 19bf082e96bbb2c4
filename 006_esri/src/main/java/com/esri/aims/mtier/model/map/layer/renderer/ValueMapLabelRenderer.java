package com.esri.aims.mtier.model.map.layer.renderer;

import com.esri.dom4j.tree.AbstractNode;

import java.util.Vector;

/**
 * A label renderer that chooses label styles per value through an ordered list of ValueMap
 * entries.
 */
public class ValueMapLabelRenderer extends Renderer {

    // definition of the Vector that will serve as the
    // collection container storing different kinds of
    // Value Map objects like - Range, Exact,
    private Vector objects = new Vector();
    // private instance/global variables
    private String featureWeight = "no_weight";
    private String labelWeight = "high_weight";
    private String howManyLabels;
    /**
     * Unlike SimpleLabelRenderer, the priorities and angles here have no default and stay null
     * until set.
     */
    private String labelPriorities;
    private String rotationalAngles;
    private double labelBufferRatio;
    private String lineLabelPosition = "PlaceAbove";
    private String labelField;
    private String lookupField;

    public static final String NO_WEIGHT = "no_weight";
    public static final String MED_WEIGHT = "med_weight";
    public static final String HIGH_WEIGHT = "high_weight";
    public static final String ONE_LABEL_PER_NAME = "one_label_per_name";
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

    //Defines the implementation of the abstract method declared in the
    //Renderer super-class for this ValueMapLabel class.
    public String getType() {
        return "ValueMapLabel";
    }

    public ValueMapLabelRenderer() {
        super();
        // AbstractNode.b advances once any construction has been counted
        if (constructionCount != 0) {
            AbstractNode.b++;
        }
    }

    /**
     * Adds a ValueMap object to the collection.
     */
    public boolean addObject(Object obj) {
        // Any Object is accepted, but getObject casts to ValueMap, so other types fail on read.
        return objects.add(obj);
    }

    /**
     * Returns a ValueMap object specified at a particular index in the collection.
     */
    public ValueMap getObject(int index) {
        // This throws ClassCastException for a non-ValueMap entry and
        // ArrayIndexOutOfBoundsException for a bad index.
        return (ValueMap) objects.get(index);
    }

    /**
     * sets the value of the lookupField
     */
    public void setLookupField(String str) {
        lookupField = str;
    }

    /**
     * gets the value of the lookupField
     */
    public String getLookupField() {
        return lookupField;
    }

    /**
     * sets the value of the labelField
     */
    public void setLabelField(String str) {
        labelField = str;
    }

    /**
     * gets the value of the labelField
     */
    public String getLabelField() {
        return labelField;
    }

    /**
     * sets the value of the featureWeight
     */
    public void setFeatureWeight(String str) {
        featureWeight = str;
    }

    /**
     * returns the value of the featureWeight
     */
    public String getFeatureWeight() {
        return featureWeight;
    }

    /**
     * sets the value of the lineLabelPosition
     */
    public void setLineLabelPosition(String str) {
        lineLabelPosition = str;
    }

    /**
     * returns the value of the lineLabelPosition
     */
    public String getLineLabelPosition() {
        return lineLabelPosition;
    }

    /**
     * sets the value of the labelWeight
     */
    public void setLabelWeight(String str) {
        labelWeight = str;
    }

    /**
     * returns the value of the labelWeight string
     */
    public String getLabelWeight() {
        return labelWeight;
    }

    /**
     * sets the value of the howManyLabels
     */
    public void setHowManyLabels(String str) {
        howManyLabels = str;
    }

    /**
     * returns the value of the howManyLabels
     */
    public String getHowManyLabels() {
        return howManyLabels;
    }

    /**
     * sets the value of the labelPriorities
     */
    public void setLabelPriorities(String str) {
        labelPriorities = str;
    }

    /**
     * gets the value of the labelPriorities
     */
    public String getLabelPriorities() {
        return labelPriorities;
    }

    /**
     * sets the value of the rotationalAngles
     */
    public void setRotationalAngles(String str) {
        rotationalAngles = str;
    }

    /**
     * gets the value of the rotationalAngles
     */
    public String getRotationalAngles() {
        return rotationalAngles;
    }

    public int getCount() {
        return objects.size();
    }

    /**
     * clears the collection of ValueMap objects
     */
    public void clear() {
        objects.clear();
    }

    /**
     * removes a ValueMap object specified at a particular index in the collection.
     */
    public Object Remove(int index) {
        // Later entries shift down one index.
        return objects.remove(index);
    }

    /**
     * replace a ValueMap object specified at a particular index in the
     * collection with the Object that is passed in.
     */
    public Object Replace(int index, Object value) {
        // Inserting first pushes the old entry to index+1, which is then removed and returned; for
        // example, with [A,B,C], Replace(1,X) gives [A,X,C] and returns B. If index equals the
        // size, the insert succeeds but the remove throws, so the list grows by one.
        objects.add(index, value);
        return objects.remove(index + 1);
    }

    /**
     * sets the labelBufferRatio
     */
    public void setLabelBufferRatio(double value) {
        labelBufferRatio = value;
    }

    /**
     * gets the labelBufferRatio
     */
    public double getLabelBufferRatio() {
        return labelBufferRatio;
    }
}
