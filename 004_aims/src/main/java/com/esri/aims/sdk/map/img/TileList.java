package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.util.IteratorCursor;

import java.util.ArrayList;

/**
 * 	An sorted list of tiles.
 *
 * 	@see BaseCache
 */
class TileList extends ArrayList
{
	/**
	 * 	The sequence number of the list.
	 */
	int sequence;

	private final BaseCache cache;

	/**
	 * 	The reference scale of the list.
	 */
	double scale;

	/**
	 * 	Removes the first <code>keep</code> tiles, if positive.
	 */
	void trim(int keep)
	{
		// The argument is the number of leading tiles removed, not kept; zero or negative leaves
		// the list unchanged.
		if (keep > 0) {
			removeRange(0, keep);
		}
	}

	/**
	 * 	Returns a representation of the tile-list as
	 * a cursor.
	 * 
	 * 	@return A cursor.
	 */
	Cursor asCursor()
	{
		// Keeps only the last tile, whose scale is closest to the reference; an empty list stays
		// empty and gives an empty cursor.
		trim(size() - 1);
		return new IteratorCursor(iterator());
	}

	void insertSorted(ImageTileTask tile)
	{
		double diff = scaleDifference(tile);
		// we insert the tile sorted to the list
		int i, m = size();
		// Keeps the list in descending order of scale difference; equal differences go after
		// existing tiles. Reference 1000 with tiles at 500 (2.0) and 1500 (1.5) gives order 500,
		// 1500.
		for (i = 0; i < m && !(diff > scaleDifference((ImageTileTask) get(i))); ++i) ;
		add(i, tile);
	}
	
	/**
	 * 	Returns the ratio between the tile scale and the
	 * reference scale, never less than one.
	 */
	private double scaleDifference(ImageTileTask tile)
	{
		double scale = tile.getProposedImage().getScale();
		// The ratio is symmetric: 500 and 2000 against 1000 both give 2.0.
		return (scale < this.scale)
			? (this.scale/scale)
			: (scale/this.scale);
	}

	void setScale(double sc)
	{
		this.scale = sc;
	}
	
	/**
	 * 	Constructor of <code>TileList</code>.
	 */
	private TileList(BaseCache cache)
	{
		super();
		this.cache = cache;
		this.sequence = 0;
		// The default reference scale of 1.0 makes the difference the tile scale or its inverse.
		this.scale = 1.0;
	}

/**
 *	Package-level constructor for <code>TileList</code>.
 *
 *  @param cache    A base cache object.
 *  @param tag      Unused.
 */
TileList(BaseCache cache, ConstructorTag4 tag)
{
	this(cache);
}
}

/* end of source */
