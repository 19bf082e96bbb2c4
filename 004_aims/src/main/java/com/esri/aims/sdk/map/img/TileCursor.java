package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.data.feat.BaseCursor;

/**
 *	A cursor that returns a single image-tile.
 */
final class TileCursor extends BaseCursor
{
	/**
	 * 	A back reference to the server.
	 */
	private final BaseImageServer server;

	/**
	 * 	The single tile that is represented by the cursor.
	 */
	private Tile tile;

	/**
	 *	Flushes the image of the tile.
	 * 
	 * 	@see com.esri.aims.sdk.data.feat.BaseCursor#dispose()
	*/
	@Override
	public void dispose()
	{
		tile.getImage().flush();
	}
	
		/**
	 * 	Makes sure that we always return <code>null</code>
	 * if the consumer tries to call <code>next</code> again.
	 */
	@Override
	protected void peek()
	{
		// Clearing the next element ends the cursor after that single tile, so any further next
		// call yields null.
		_next = null;
	}

/**
 *	Constructor for <code>TileCursor</code>.
 *
 * 	@param server A back reference to a server.
 * 	@param tile A single tile.
 */
TileCursor(BaseImageServer server, Tile tile)
{
	super();
	this.server = server;
	this.tile = tile;
	// The tile is preloaded as the one and only element.
	this._next  = tile;
}
}

/* end of source */
