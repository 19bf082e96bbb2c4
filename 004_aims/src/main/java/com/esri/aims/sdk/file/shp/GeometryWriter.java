/*
 * Abstract base for geometry writers. Each one keeps the ShapefileWriter it was built with and
 * implements write, which may throw ShpException.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;

abstract class GeometryWriter {
    public GeometryWriter(ShapefileWriter shapefilewriter)
    {
        _shapefileWriter = shapefilewriter;
    }

    public abstract void write(FeatureGeometry geometry) throws ShpException;

    private final ShapefileWriter _shapefileWriter;
}
