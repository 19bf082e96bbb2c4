/*
 * Holds the string constants used to name filter and GML elements. First come the namespace URIs
 * for GML, the filter namespace and a filter-variable namespace. Then come local element names for
 * the filter root, GML boxes, envelopes and coordinates, spatial operators, comparison operators,
 * arithmetic operators, logical operators, between bounds, property names, literals and feature
 * ids. All of them are compile-time constant strings, so code that refers to them gets the values
 * inlined, and changing a value means recompiling the classes that use it.
 */
package com.esri.ogc.filter;

public class FilterSchema {
    /**
     * Namespace URIs that qualify the local names declared below.
     */
    public static final String GML_NS = "http://www.opengis.net/gml";
    public static final String FILTER_NS = "http://www.opengis.net/ogc";
    public static final String FILTER_VAR_NS = "http://www.esri.com/metadata/ogcfilter/var/";
    public static final String Filter = "Filter";
    public static final String GML_Box = "Box";
    public static final String GML_Envelope = "Envelope";
    /**
     * GML child element names that carry coordinate values.
     */
    public static final String GML_coordinates = "coordinates";
    public static final String GML_coord = "coord";
    public static final String GML_pos = "pos";
    public static final String GML_X = "X";
    public static final String GML_Y = "Y";
    public static final String GML_lowerCorner = "lowerCorner";
    public static final String GML_upperCorner = "upperCorner";
    /**
     * Spatial operator element names.
     */
    public static final String Equals = "Equals";
    public static final String Disjoint = "Disjoint";
    public static final String Touches = "Touches";
    public static final String Within = "Within";
    public static final String Overlaps = "Overlaps";
    public static final String Crosses = "Crosses";
    public static final String Intersects = "Intersects";
    public static final String Contains = "Contains";
    public static final String DWithin = "DWithin";
    public static final String Beyond = "Beyond";
    public static final String BBOX = "BBOX";
    /**
     * Comparison operator element names.
     */
    public static final String PropertyIsEqualTo = "PropertyIsEqualTo";
    public static final String PropertyIsNotEqualTo = "PropertyIsNotEqualTo";
    public static final String PropertyIsLessThan = "PropertyIsLessThan";
    public static final String PropertyIsGreaterThan = "PropertyIsGreaterThan";
    public static final String PropertyIsLessThanOrEqualTo = "PropertyIsLessThanOrEqualTo";
    public static final String PropertyIsGreaterThanOrEqualTo = "PropertyIsGreaterThanOrEqualTo";
    public static final String PropertyIsLike = "PropertyIsLike";
    public static final String PropertyIsNull = "PropertyIsNull";
    public static final String PropertyIsBetween = "PropertyIsBetween";
    /**
     * Arithmetic operator element names; FilterCapabilities reports arithmetic as unsupported.
     */
    public static final String Mul = "Mul";
    public static final String Div = "Div";
    public static final String Add = "Add";
    public static final String Sub = "Sub";
    /**
     * Logical operator element names.
     */
    public static final String And = "And";
    public static final String Or = "Or";
    public static final String Not = "Not";
    public static final String LowerBoundary = "LowerBoundary";
    public static final String UpperBoundary = "UpperBoundary";
    public static final String PropertyName = "PropertyName";
    public static final String Literal = "Literal";
    public static final String FeatureId = "FeatureId";

    public FilterSchema() {
    }
}
