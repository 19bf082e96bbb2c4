/*
 * A feature for one shapefile record. It holds the geometry, the raw dbf row bytes and the
 * per-field DbfField decoders, and getValue decodes a field from the row on each call.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseFeature;

final class ShapeFeature extends BaseFeature {
    ShapeFeature(ShapefileReader reader, FeatureGeometry geometry, DbfField[] dbfFields, byte[] dbfRecord)
    {
        this.reader = reader;
        this.geometry = geometry;
        this.dbfRecord = dbfRecord;
        this.dbfFields = dbfFields;
    }

    public Object getValue(int i)
    {
        // A field without a dbf column is the shape field.
        if(dbfFields[i] == null)
            return geometry;
        try
        {
            Object value = dbfFields[i].getValue(dbfRecord);
            // Null dbf values, and values failing with DbfFieldValueException, both become the
            // field's default value. Other errors are reported to the feature class and give null.
            if(value instanceof DbfNullValue)
                return dbfFields[i].getDefaultValue();
            else
                return value;
        }
        catch(Exception e)
        {
            if(e instanceof DbfFieldValueException)
                return dbfFields[i].getDefaultValue();
            ShapefileReader.getSingleFeatureClass(reader).reportError(e);
        }
        return null;
    }

    public Object[] getValues()
    {
        int numFields = dbfFields.length;
        // The array is allocated once and refilled on every call, so the same array is returned
        // each time and earlier results are overwritten.
        if(_values == null)
            _values = new Object[numFields];
        for(int i = 0; i < numFields; i++)
            _values[i] = getValue(i);

        return _values;
    }

    private final ShapefileReader reader;
    private DbfField dbfFields[];
    private byte dbfRecord[];
    private FeatureGeometry geometry;
}
