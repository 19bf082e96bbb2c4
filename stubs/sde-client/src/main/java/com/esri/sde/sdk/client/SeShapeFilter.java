/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

/** Keeps the rows whose shape envelope meets the filter shape's envelope. */
public class SeShapeFilter extends SeFilter {
    private final SeShape shape;

    public SeShapeFilter(String table, String column, SeShape shape, int method) {
        this.shape = shape;
    }

    SeShape getShape() {
        return shape;
    }
}
