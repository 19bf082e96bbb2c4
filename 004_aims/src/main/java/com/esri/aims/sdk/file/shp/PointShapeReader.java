/*
 * Reads one point per record. The base readGeometry loads the record into _shpfield, then the
 * first x and y values are copied into a new Point. A null shape gives null.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;

import java.io.IOException;

class PointShapeReader extends ShapeRecordReader {
    public PointShapeReader(ShapefileReader shapefilereader, String name)
    {
        super(shapefilereader, name);
        reader = shapefilereader;
    }

    public FeatureGeometry readGeometry() throws IOException
    {
        super.readGeometry();
        if(_shpfield.isNull())
            return null;
        Point geom = new Point();
        geom.x = ((PointShp)_shpfield).getXAt(0);
        geom.y = ((PointShp)_shpfield).getYAt(0);
        return geom;
    }

    private final ShapefileReader reader;
}
