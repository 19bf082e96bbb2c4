/*
 * Keeps a spatial index of shapefile records up to date. refreshIfModified reads the shapefile's
 * modification time at most once per 200 ms. When the file is newer than the version last indexed,
 * it hands a freshly opened ShapeRecordReader to a background thread. That thread, run, reads
 * geometries until end of file and inserts a ShapeRecordKey for each one, holding its envelope and
 * record number, into the inherited tree. It then closes the reader and clears busy. The busy
 * flag, lastModified and lastCheckTime are the state shared between the polling caller and the
 * loader thread.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.Geometry;
import com.esri.aims.sdk.data.spx.BaseTree;

import java.io.EOFException;
import java.io.IOException;

final class BackgroundTreeLoader extends BaseTree implements Runnable
{
    // Checks at most every 200 ms whether the shapefile changed; a newer file is
    // indexed on a background thread and false is returned until that is done.
    synchronized boolean refreshIfModified() throws IOException
    {
        if(busy)
            return false;
        long now = System.currentTimeMillis();
        // Inside the 200 ms window no file is touched. The answer is true once any version has
        // been indexed, because lastModified starts at -1 and stays there until the first load.
        if(now - lastCheckTime <= 200L)
        {
            return lastModified > 0L;
        } else
        {
            lastCheckTime = now;
            ShapeRecordReader _shapereader = ShapefileReader.getShapeReader(reader);
            long currentLastModified = _shapereader.getLastModified();
            if(currentLastModified > lastModified)
            {
                lastModified = currentLastModified;
                pendingReader = _shapereader;
                // busy is set under the lock before the loader thread starts. The loader thread clears
                // it later without holding the lock.
                busy = true;
                Thread thrd = new Thread(this);
                // Math.max(1, 2) evaluates to 2, so the loader thread runs at priority 2.
                thrd.setPriority(Math.max(1, 2));
                thrd.start();
                return false;
            }
            // The file is unchanged. The reader opened just to read its timestamp is closed, and
            // the existing index is reported as usable.
            closeReader(_shapereader);
            return true;
        }
    }

    public void run()
    {
        boolean done = false;
        // The loop ends only on EOFException. Any other exception drops that attempt, and the next
        // readGeometry call continues from wherever the reader now stands.
        while(!done) 
        try {
            Geometry geometry = pendingReader.readGeometry();
            ShapeRecordKey key = new ShapeRecordKey(reader, geometry.getEnvelope(), pendingReader.getRecordNumber());
            insert(key);
        }
        catch (EOFException eof) {
            done = true;
        }
        catch(Exception e) {
        }
        closeReader(pendingReader);
        busy = false;
    }

    private void closeReader(ShapeRecordReader _shapereader)
    {
        try {
            _shapereader.closeFile();
        }
        catch (Exception e) {
            ShapefileReader.getSingleFeatureClass(reader).reportError(e);
        }
    }

    BackgroundTreeLoader(ShapefileReader shapefilereader, ConstructorMarker constructormarker)
    {
        this(shapefilereader);
    }

    private BackgroundTreeLoader(ShapefileReader shapefilereader)
    {
        this.reader = shapefilereader;
        this.busy = false;
        this.lastModified = -1L;
        this.lastCheckTime = -1L;
    }

    private final ShapefileReader reader;
    private ShapeRecordReader pendingReader;
    private volatile boolean busy;
    private long lastModified;
    private long lastCheckTime;
}
