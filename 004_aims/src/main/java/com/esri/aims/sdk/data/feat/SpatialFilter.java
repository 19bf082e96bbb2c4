package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;

/**
 * Interface for constraining spatial queries.
 * <p>
 * This interface is an extension to <code>QueryFilter</code> that contains geometric constraints
 * to select a number of items in a <code>Selectable</code> or <code>Searchable</code> by spatial
 * relationships between the filter geometry and the <code>Data</code> objects provided by the
 * <code>Selectable</code> / <code>Searchable</code>.
 *
 * @see Selectable
 * @see Searchable
 * @see QueryFilter
 */
public interface SpatialFilter extends QueryFilter {
    // Testing envelope intersection.
    public static final int ENVELOPE_INTERSECTION = 0;
    // Testing area intersection.
    public static final int AREA_INTERSECTION = 1;
    // Testing that the envelopes do not intersect.
    public static final int NOT_ENVELOPE_INTERSECTION = 2;
    // Testing that the areas do not intersect.
    public static final int NOT_AREA_INTERSECTION = 3;
    // Testing whether the dataset is inside a geometry
    public static final int INSIDE_FILTER = 4;
    // Testing whether the dataset contains a geometry
    public static final int CONTAIN_FILTER = 5;
    // Testing whether the dataset overlaps the geometry
    public static final int OVERLAP_FILTER = 6;
    // Testing whether the dataset is disjoint with the geometry
    public static final int DISJOINT_FILTER = 7;
    // Testing whether the dataset crosses the geometry
    public static final int CROSS_FILTER = 8;
    // Testing whether the dataset touches the geometry
    public static final int TOUCH_FILTER = 9;
    // Testing whether the dataset is equal to the geometry
    public static final int EQUAL_FILTER = 10;
    // Testing whether the dataset is not inside a geometry
    public static final int NOT_INSIDE_FILTER = 11;
    // Testing whether the dataset does not contain a geometry
    public static final int NOT_CONTAIN_FILTER = 12;
    // Testing whether the dataset does not overlap with the geometry
    public static final int NOT_OVERLAP_FILTER = 13;
    // Testing whether the dataset is not disjoint with the geometry
    public static final int NOT_DISJOINT_FILTER = 14;
    // Testing whether the dataset does not cross the geometry
    public static final int NOT_CROSS_FILTER = 15;
    // Testing whether the dataset does not touch the geometry
    public static final int NOT_TOUCH_FILTER = 16;
    // Testing whether the dataset is not equal to the geometry
    public static final int NOT_EQUAL_FILTER = 17;

    // The interior intersection of the dataset with the interior of the geometry (Interior, Interior, ...)
    public static final int INTERIOR_INTERSECTS_FILTER_INTERIOR = 18;
    // The interior intersection of the dataset with the boundary of the geometry (Interior, Boundary, ...)
    public static final int INTERIOR_INTERSECTS_FILTER_BOUNDARY = 19;
    // The interior intersection of the dataset with the exterior of the geometry (Interior, Exterior, ...)
    public static final int INTERIOR_INTERSECTS_FILTER_EXTERIOR = 20;
    // The boundary intersection of the dataset with the interior of the geometry (Boundary, Interior, ...)
    public static final int BOUNDARY_INTERSECTS_FILTER_INTERIOR = 21;
    // The boundary intersection of the dataset with the exterior of the geometry (Boundary, Exterior, ...)
    public static final int BOUNDARY_INTERSECTS_FILTER_EXTERIOR = 22;
    // The boundary intersection of the dataset with the boundary of the geometry (Boundary, Boundary, ...)
    public static final int BOUNDARY_INTERSECTS_FILTER_BOUNDARY = 23;
    // The exterior intersection of the dataset with the interior of the geometry (Exterior, Interior, ...)
    public static final int EXTERIOR_INTERSECTS_FILTER_INTERIOR = 24;
    // The exterior intersection of the dataset with the boundary of the geometry (Exterior, Boundary, ...)
    public static final int EXTERIOR_INTERSECTS_FILTER_BOUNDARY = 25;

    // The interior intersection of the dataset with the interior of the geometry is false (Interior, Interior, ...)
    public static final int NOT_INTERIOR_INTERSECTS_FILTER_INTERIOR = 26;
    // The interior intersection of the dataset with the boundary of the geometry is false (Interior, Boundary, ...)
    public static final int NOT_INTERIOR_INTERSECTS_FILTER_BOUNDARY = 27;
    // The interior intersection of the dataset with the exterior of the geometry is false (Interior, Exterior, ...)
    public static final int NOT_INTERIOR_INTERSECTS_FILTER_EXTERIOR = 28;
    // The boundary intersection of the dataset with the interior of the geometry is false (Boundary, Interior, ...)
    public static final int NOT_BOUNDARY_INTERSECTS_FILTER_INTERIOR = 29;
    // The boundary intersection of the dataset with the exterior of the geometry is false (Boundary, Exterior, ...)
    public static final int NOT_BOUNDARY_INTERSECTS_FILTER_EXTERIOR = 30;
    // The boundary intersection of the dataset with the boundary of the geometry is false(Boundary, Boundary, ...)
    public static final int NOT_BOUNDARY_INTERSECTS_FILTER_BOUNDARY = 31;
    // The exterior intersection of the dataset with the interior of the geometry is false (Exterior, Interior, ...)
    public static final int NOT_EXTERIOR_INTERSECTS_FILTER_INTERIOR = 32;
    // The exterior intersection of the dataset with the boundary of the geometry is false (Exterior, Boundary, ...)
    public static final int NOT_EXTERIOR_INTERSECTS_FILTER_BOUNDARY = 33;

    /**
     * Display names of the spatial relations, indexed by the spatial relation constants.
     */
    public static final String[] SpatialRelationNames = {
        "envelope_intersection", // 0
        "area_intersection", // 1
        "not_envelope_intersection", // 2
        "not_area_intersection", // 3
        "inside_filter", // 4
        "contain_filter", // 5
        "overlap_filter", // 6
        "disjoint_filter", // 7
        "cross_filter", // 8
        "touch_filter", // 9
        "equal_filter", // 10
        "not_inside_filter", // 11
        "not_contain_filter", // 12
        "not_overlap_filter", // 13
        "not_disjoint_filter", // 14
        "not_cross_filter", // 15
        "not_touch_filter", // 16
        "not_equal_filter", // 17
        "interior_intersects_filter_interior", // 18
        "interior_intersects_filter_boundary", // 19
        "interior_intersects_filter_exterior", // 20
        "boundary_intersects_filter_interior", // 21
        "boundary_intersects_filter_exterior", // 22
        "boundary_intersects_filter_boundary", // 23
        "exterior_intersects_filter_interior", // 24
        "exterior_intersects_filter_boundary", // 25
        "not_interior_intersects_filter_interior", // 26
        "not_interior_intersects_filter_boundary", // 27
        "not_interior_intersects_filter_exterior", // 28
        "not_boundary_intersects_filter_interior", // 29
        "not_boundary_intersects_filter_exterior", // 30
        "not_boundary_intersects_filter_boundary", // 31
        "not_exterior_intersects_filter_interior", // 32
        "not_exterior_intersects_filter_boundary", // 33
    };

    /**
     * Sets the search scale (in <code>Coordinate</code> units per display unit).
     */
    public abstract void setScale(double scale);

    /**
     * Returns the search scale (in <code>Coordinate</code> units per display unit).
     */
    public abstract double getScale();

    /**
     * Returns the <code>Envelope</code> (an internal reference) that bounds the search in <i>x-y</i> space,
     * so that it can be modified if necessary.
     *
     * @see SpatialFilter#ENVELOPE_INTERSECTION
     * @see SpatialFilter#AREA_INTERSECTION
     */
    public abstract Envelope getSearchEnvelopeByRef();

    /**
     * Returns the spatial relation for the filter.
     */
    public abstract int getSpatialRelation();

    /**
     * Sets the spatial relation for the filter.
     */
    public abstract void setSpatialRelation(int relation);

    /**
     * Returns the geometry used by the filter.
     */
    public abstract FeatureGeometry getGeometry();

    /**
     * Sets the geometry used by the filter.
     */
    public abstract void setGeometry(FeatureGeometry geometry);
}
