/*
 * Reads one 3D measured point per record. The base readGeometry loads the record into _shpfield,
 * then its first x, y, z and m values are copied into a new PointZ. A null shape gives null.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointZ;

import java.io.IOException;

class PointZShapeReader extends ShapeRecordReader {

    public PointZShapeReader(ShapefileReader shapefilereader, String name)
    {
        super(shapefilereader, name);
        reader = shapefilereader;
    }

    public FeatureGeometry readGeometry()
        throws IOException
    {
        // End of file surfaces from this call as EOFException, which ends a caller's read loop.
        super.readGeometry();
        if(_shpfield.isNull())
        {
            return null;
        } else
        {
            PointZ geom = new PointZ();
            geom.x = ((PointZShp)_shpfield).getXAt(0);
            geom.y = ((PointZShp)_shpfield).getYAt(0);
            geom.z = ((PointZShp)_shpfield).getZAt(0);
            geom.m = ((PointZShp)_shpfield).getMAt(0);
            return geom;
        }
    }

    private final ShapefileReader reader;
}
