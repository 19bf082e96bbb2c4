package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.Envelope;

/**
 * Base class of the map datasets: extent, coordinate system (BaseGeoDataset) and data listeners.
 * Events given to dispatchEvent are delivered to the listeners on the shared event dispatcher
 * thread.
 */
public abstract class BaseMapDataset extends BaseGeoDataset implements MapDataset
{
    private static EventDispatcher dispatcher;

    private Envelope extent;
    private DataListener dataListener;

    public Envelope getExtent()
    {
        return extent;
    }

    protected void setExtent(Envelope extent)
    {
        this.extent = extent;
    }

    public synchronized void addDataListener(DataListener listener)
    {
        dataListener = DataEventMulticaster.add(dataListener, listener);
    }

    public synchronized void removeDataListener(DataListener listener)
    {
        dataListener = DataEventMulticaster.remove(dataListener, listener);
    }

    /**
     * Posts the event; the dispatcher thread delivers it later.
     */
    public void dispatchEvent(DataEvent e)
    {
        synchronized (BaseMapDataset.class)
        {
            if (dispatcher == null)
            {
                dispatcher = new EventDispatcher();
                Thread thread = new Thread(dispatcher, "DataEventDispatcher");
                thread.setDaemon(true);
                thread.start();
            }
        }
        dispatcher.postEvent(e);
    }

    void deliverEvent(DataEvent e)
    {
        processDataEvent(e);
    }

    /**
     * Calls the listener method of the event's kind.
     */
    protected void processDataEvent(DataEvent e)
    {
        DataListener listener = dataListener;
        if (listener == null)
            return;
        switch (e.getID())
        {
            case DataEvent.BEGUN:
                listener.begun(e);
                break;
            case DataEvent.NEWDATA:
                listener.newData(e);
                break;
            case DataEvent.COMPLETED:
                listener.completed(e);
                break;
            case DataEvent.CANCELLED:
                listener.cancelled(e);
                break;
            case DataEvent.GROUPED:
                listener.grouped(e);
                break;
        }
    }

    /** Local data is always present: nothing to fetch. */
    public void fetch(Envelope extent, double scale, int type, int options)
    {
    }

    public void invalidate()
    {
    }
}
