/*
 * Reads one measured point per record. The base readGeometry loads the record into _shpfield, and
 * unless that field is null, its first x, y and m values are copied into a new PointM.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointM;

import java.io.IOException;

class PointMShapeReader extends ShapeRecordReader {

    public PointMShapeReader(ShapefileReader shapefilereader, String name)
    {
        super(shapefilereader, name);
        reader = shapefilereader;
    }

    public FeatureGeometry readGeometry()
        throws IOException
    {
        // The base call's null return is ignored. End of file surfaces from it as EOFException.
        super.readGeometry();
        if(_shpfield.isNull())
        {
            return null;
        } else
        {
            PointM geom = new PointM();
            geom.x = ((PointMShp)_shpfield).getXAt(0);
            geom.y = ((PointMShp)_shpfield).getYAt(0);
            geom.m = ((PointMShp)_shpfield).getMAt(0);
            return geom;
        }
    }

    private final ShapefileReader reader;
}
