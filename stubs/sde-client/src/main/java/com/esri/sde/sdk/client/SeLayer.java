/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

public class SeLayer {
    private final String table;
    private final String spatialColumn;
    private final int shapeTypes;
    private final SeExtent extent;

    SeLayer(String table, String spatialColumn, int shapeTypes, SeExtent extent) {
        this.table = table;
        this.spatialColumn = spatialColumn;
        this.shapeTypes = shapeTypes;
        this.extent = extent;
    }

    public String getName() { return table; }

    public String getQualifiedName() throws SeException { return table; }

    public String getSpatialColumn() { return spatialColumn; }

    public SeExtent getExtent() { return extent; }

    public SeCoordinateReference getCoordRef() throws SeException { return new SeCoordinateReference(); }

    public boolean hasSpatialIndex() throws SeException { return true; }

    public boolean isPoint() { return (shapeTypes & 1) != 0; }

    public boolean isLine() { return (shapeTypes & 2) != 0; }

    public boolean isPoly() { return (shapeTypes & 4) != 0; }
}
