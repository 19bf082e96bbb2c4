/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

public class SeExtent {
    private final double minX, minY, maxX, maxY;

    public SeExtent(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public double getMinX() { return minX; }

    public double getMinY() { return minY; }

    public double getMaxX() { return maxX; }

    public double getMaxY() { return maxY; }

    public boolean isEmpty() {
        return !(maxX >= minX && maxY >= minY);
    }

    boolean intersects(SeExtent other) {
        return !isEmpty() && !other.isEmpty() && minX <= other.maxX && other.minX <= maxX
            && minY <= other.maxY && other.minY <= maxY;
    }
}
