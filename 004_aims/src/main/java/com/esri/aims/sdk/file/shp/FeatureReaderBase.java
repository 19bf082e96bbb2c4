/*
 * Reads shapefile features one at a time by pairing a geometry from a ShapeRecordReader with the
 * matching attribute row from a DbfTableReader. Callers set the shape reader and call initFields
 * before nextFeature. nextFeature takes the next geometry, seeks the dbf to the shape reader's
 * current record number, and wraps both in a ShapeFeature keyed by that number. Subclasses
 * override next to change which records are visited. dispose closes both files and reset rewinds
 * them; I/O errors in either go to the feature class's reportError instead of being thrown.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;

import java.io.IOException;

class FeatureReaderBase {
    final void seekRecord(ShapeRecordKey shapeRecordKey)
        throws IOException
    {
        // The dbf is moved to the same record number as the shape file so that geometry and
        // attributes stay aligned.
        _shp.seekRecord(ShapeRecordKey.getRecordNum(shapeRecordKey));
        if(_dbf != null)
            _dbf.seek(ShapeRecordKey.getRecordNum(shapeRecordKey));
    }

    protected FeatureGeometry next()
        throws IOException
    {
        return _shp.readGeometry();
    }

    public final void dispose()
    {
        try
        {
            if(_shp != null)
            {
                _shp.closeFile();
                _shp = null;
            }
            if(_dbf != null)
            {
                _dbf.close();
                _dbf = null;
            }
        }
        catch(IOException e)
        {
            ShapefileReader.getSingleFeatureClass(reader).reportError(e);
        }
    }

    public final void reset()
    {
        try
        {
            _shp.rewind();
            if(_dbf != null)
                _dbf.reset();
        }
        catch(IOException e)
        {
            ShapefileReader.getSingleFeatureClass(reader).reportError(e);
        }
    }

    Feature nextFeature()
        throws IOException
    {
        FeatureGeometry geometry = next();
        byte dbfRecord[] = null;
        if(_dbf != null)
        {
            // The seek uses the record number left by next(), so a subclass that jumps between
            // records still gets the matching row.
            _dbf.seek(_shp.getRecordNumber());
            dbfRecord = _dbf.readBuffer();
        }
        ShapeFeature feature = new ShapeFeature(reader, geometry, dbfFields, dbfRecord);
        feature.setDataID(new ShapeRecordKey(reader, _shp.getRecordNumber()));
        feature.setFields(fields);
        return feature;
    }

    final Fields getFields()
    {
        return fields;
    }

    // The dbf table is opened only when fields other than the shape field are requested.
    final void initFields(Fields fields)
        throws IOException
    {
        this.fields = fields;
        int numFields = fields.getNumFields();
        dbfFields = new DbfField[fields.getNumFields()];
        _dbf = null;
        int shapeIndex = this.fields.findField(ShapefileReader.getSingleFeatureClass(reader).getShapeField());
        int numDbfFields = numFields;
        // For example, fields [shape, NAME, POP] give 3 fields with the shape field found, so
        // numDbfFields is 2 and the table is opened. Requesting only the shape field gives 0, and
        // _dbf stays null.
        if(shapeIndex >= 0)
            numDbfFields--;
        // When the table is not opened, every dbfFields entry stays null, so ShapeFeature returns
        // the geometry for each field.
        if(numDbfFields > 0)
        {
            _dbf = new DbfTableReader(reader, (new StringBuffer()).append(reader.getBasePath()).append(".dbf").toString());
            for(int i = 0; i < numFields; i++)
            {
                Field field = fields.getField(i);
                dbfFields[i] = _dbf.findField(field.getName());
            }

        }
    }

    final void setShapeReader(ShapeRecordReader shapereader)
    {
        _shp = shapereader;
    }

    private FeatureReaderBase(ShapefileReader shapefilereader)
    {
        super();
        reader = shapefilereader;
    }

    FeatureReaderBase(ShapefileReader shapefilereader, ConstructorMarker constructormarker)
    {
        this(shapefilereader);
    }

    private final ShapefileReader reader;
    private DbfField dbfFields[];
    private Fields fields;
    protected ShapeRecordReader _shp;
    protected DbfTableReader _dbf;
}
