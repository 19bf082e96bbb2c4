/*
 * Integer constants naming shape storage modes: unknown, or fixed or variable combined with
 * sequential or random.
 */
package com.esri.aims.sdk.file.shp;

class ShapeStorageMode {
    public static final int UNKNOWN = 0;
    public static final int FIXED_SEQUENTIAL = 9991;
    public static final int VARIABLE_SEQUENTIAL = 9992;
    public static final int FIXED_RANDOM = 9993;
    public static final int VARIABLE_RANDOM = 9994;
}
