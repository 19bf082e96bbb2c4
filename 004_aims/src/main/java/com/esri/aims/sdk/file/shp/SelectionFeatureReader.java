/*
 * Visits only the records in a SelectionSet. next takes each ShapeRecordKey from the set's
 * iterator, seeks the shape and dbf files to its record number, and reads that geometry. Once the
 * iterator is exhausted it throws EOFException, the same end signal a sequential read gives.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.SelectionSet;

import java.io.EOFException;
import java.io.IOException;
import java.util.Iterator;

class SelectionFeatureReader extends FeatureReaderBase {
    SelectionFeatureReader(ShapefileReader shapefilereader, SelectionSet selectionset)
        throws IOException
    {
        super(shapefilereader, null);
        reader = shapefilereader;
        iterator = selectionset.iterator();
    }

    protected FeatureGeometry next()
        throws IOException
    {
        if(iterator.hasNext()) {
            // Elements of the set must be ShapeRecordKey instances, or the cast fails.
            ShapeRecordKey shapeKey = (ShapeRecordKey)iterator.next();
            seekRecord(shapeKey);
            return super.next();
        }
        else
            throw new EOFException();
    }

    private final ShapefileReader reader;
    Iterator iterator;
}
