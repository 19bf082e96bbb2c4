/*
 * Background Task that empties the tile cache level by level. run repeatedly takes the oldest
 * ScaleLevel from FeatureClassCache.getLevels and deletes its tiles from disk until no level
 * remains. getReservee reports the TileCache instance and rethrows any failure to get it as
 * IllegalStateException.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.sys.tp.Task;

final class RemoveAllTask
    implements Task
{

    public String getName()
    {
	return "TileCache.RemoveAll";
    }

    public Object getReservee()
    {
	try
	{
	    return TileCache.get();
	}
	catch ( Exception e )
	{
	    throw new IllegalStateException( e.getLocalizedMessage() );
	}
    }

    public void run()
    {
	// Minimum priority keeps the disk deletion behind other threads.
	Thread.currentThread().setPriority( Thread.MIN_PRIORITY );

	// drain the levels, removing each one's tiles from disk
	for ( ; ; )
	{
	    if (FeatureClassCache.getLevels(cache).isEmpty())
		break;
	    
	    ScaleLevel level = (ScaleLevel)FeatureClassCache.getLevels(cache).removeOldest();
	    
	    level.removeAllFromDisk();
	}
    }

    RemoveAllTask( final FeatureClassCache cache,
	AccessMarker access )
    {
	this( cache );
    }

    private RemoveAllTask( final FeatureClassCache cache )
    {
	this.cache = cache;
    }

    private final FeatureClassCache cache;
}
