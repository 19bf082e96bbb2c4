/*
 * Wraps a ShpFile for record-by-record reading. open must run before the methods that use file
 * state. It records the file's length and modification time, opens the file read-only, and caches
 * the shape type, the file's bounding envelope and the field that decodes records. Subclasses call
 * readGeometry here to load the next record into _shpfield, then build their own geometry from it.
 * seekRecord, rewind and getRecordNumber move or report the current position.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

class ShapeRecordReader {
    String getFileName()
    {
        return _shpfile.getName();
    }

    int getNumRecords()
    {
        return _shpfile.getNumRecs();
    }

    final void seekRecord(int recordNum)
    {
        _shpfile.seek(recordNum);
    }

    final int getRecordNumber()
    {
        return _shpfile.getRecNum();
    }

    FeatureGeometry readGeometry()
        throws IOException
    {
        // Status 4: a record was read; 5: end of file.
        int status = _shpfile.getRecord();
        switch(status)
        {
        case 4:
            // The field's value is fetched after a record is read and the result is discarded.
            // Subclasses read the coordinates from _shpfield themselves.
            _shpfield.getValue();
            return null;

        case 5:
            throw new EOFException();
        }
        // Any status other than 4 or 5 is reported as a plain IOException.
        throw new IOException();
    }

    final void rewind()
        throws IOException
    {
        _shpfile.reset();
    }

    void closeFile()
        throws IOException
    {
        _shpfile.close();
    }

    final Envelope getEnvelope()
    {
        return envelope;
    }

    // Maps the shape type to its dimension: points 0, lines 1, polygons 2.
    final int getGeometryDimension()
        throws InvalidFeatureTypeException
    {
        switch(fileType)
        {
        case 1:
        case 8:
        case 11:
        case 18:
        case 21:
        case 28:
            return 0;

        case 3:
        case 13:
        case 23:
            return 1;

        case 5:
        case 15:
        case 25:
            return 2;
        }
        // Any other shape type, 0 included, throws InvalidFeatureTypeException.
        throw new InvalidFeatureTypeException();
    }

    final int getFileType()
    {
        return fileType;
    }

    final long getFileLength()
    {
        return fileLength;
    }

    final long getLastModified()
    {
        return lastModified;
    }

    void open()
        throws IOException
    {
        File sourceFile = new File(_shpfile.getName());
        fileLength = sourceFile.length();
        lastModified = sourceFile.lastModified();
        _shpfile.openReadOnly();
        fileType = _shpfile.getFileType();
        double fileRangeX[] = _shpfile.getFileRangeX();
        double fileRangeY[] = _shpfile.getFileRangeY();
        // The envelope takes the lower corner plus the extents. For example, x range [10, 30] and
        // y range [5, 8] give corner (10, 5), width 20 and height 3.
        envelope = new Envelope(fileRangeX[0], fileRangeY[0], fileRangeX[1] - fileRangeX[0], fileRangeY[1] - fileRangeY[0]);
        _shpfield = _shpfile.getField();
    }

    ShapeRecordReader(ShapefileReader shapefilereader, String name)
    {
        this.reader = shapefilereader;
        _shpfile = new ShpFile(name);
        _shpfield = null;
    }

    private final ShapefileReader reader;
    private Envelope envelope;
    private long fileLength;
    private long lastModified;
    private int fileType;
    protected ShpField _shpfield;
    protected ShpFile _shpfile;
}
