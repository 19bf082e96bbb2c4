/*
 * Presents a Channel as a cursor that stays one item ahead: peek stores the channel's next element
 * in the inherited _next, or null once the channel has none, and dispose stops the PrefetchTask
 * passed in at construction.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.BaseCursor;
import com.esri.aims.sdk.data.feat.Data;
import com.esri.aims.sdk.util.Channel;

final class CacheCursor
    extends BaseCursor
{

    protected void peek()
    {
	_next = null;
	if ( channel.hasNext() )
	    _next = (Data)channel.next();
    }

    public void dispose()
    {
	if ( worker != null )
	{
	    worker.stop();
	    // Clearing the reference makes a second dispose call do nothing.
	    worker = null;
	}
    }

    CacheCursor( Cache cache, Channel channel, 
	PrefetchTask worker )
    {
	this.cache = cache;
	this.channel = channel;
	this.worker = worker;

	peek();
    }

    private final Cache cache;
    private PrefetchTask worker;
    private Channel channel;
}
