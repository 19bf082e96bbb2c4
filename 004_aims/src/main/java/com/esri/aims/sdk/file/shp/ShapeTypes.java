/*
 * Integer codes stored in the first four bytes of a shape record to name its geometry; the
 * polyline classes write POLYLINE or POLYLINEZ, and a 0 marks a null record.
 */
package com.esri.aims.sdk.file.shp;

/**
 * ShapeTypes represents the known ESRI geometry types.
 */
public class ShapeTypes {

    public static final int NULL = 0;
    public static final int POINT = 1;
    public static final int POLYLINE = 3;
    public static final int POLYGON = 5;
    public static final int MULTIPOINT = 8;
    public static final int POINTZ = 11;
    public static final int POLYLINEZ = 13;
    public static final int POLYGONZ = 15;
    public static final int MULTIPOINTZ = 18;
    public static final int POINTM = 21;
    public static final int POLYLINEM = 23;
    public static final int POLYGONM = 25;
    public static final int MULTIPOINTM = 28;
    public static final int MULTIPATCH = 31;
    public static final int UNKNOWN = -1;
    
    /**
     * The private constructor prevents instances; only the constants are used.
     */
    private ShapeTypes() {
    }
}
