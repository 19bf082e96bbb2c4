package com.esri.aims.mtier.model.acetate;

/**
 * This is the base class for the typed objects of the acetate model.
 */
public abstract class Object {
    public static int instanceCount;
    public static boolean enabled;

    public abstract String getType();
}
