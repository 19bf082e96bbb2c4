package com.esri.aims.sdk.map.draw;

import java.util.WeakHashMap;

/**
 * Temporary storage of point buffers.
 * The point buffer is stored in a WeakHashMap associating
 * Thread.currentThread() keys with PointBuffers objects as values.
 * So each thread has its own buffer.
 * The returned buffer is resized to the requested number of elements.
 */
final class PointBuffers 
{
    /**
     * The per-thread point buffer.
     */
    private GraphicPointCollection points;
    /**
     * Keys are threads held weakly, so a thread's buffer can be dropped once that thread is
     * collected.
     */
    private static WeakHashMap instances = new WeakHashMap(20);

    /**
     * Private constructor; instances are created through getPoints.
     */
    private PointBuffers()
    {
        this.points = new GraphicPointCollection();
    }
    
    public static GraphicPointCollection getPoints(int size) 
    {
        PointBuffers point;
        synchronized(instances) 
        {
            point = (PointBuffers)instances.get(Thread.currentThread());
            if( point == null) 
            {
                point = new PointBuffers();
                instances.put(Thread.currentThread(), point);
            }
        }
        // Each call from a thread returns the same collection, so a caller must be done with it
        // before asking again.
        point.points.resize( size );
        return point.points;
    }
}
