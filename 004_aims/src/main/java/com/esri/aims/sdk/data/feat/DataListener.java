package com.esri.aims.sdk.data.feat;

import java.util.EventListener;

/**
 * The listener interface for fetching data events from a {@link com.esri.aims.sdk.data.feat.MapDataset}.
 * @see com.esri.aims.sdk.data.feat.DataEvent
 * @see com.esri.aims.sdk.data.feat.MapDataset
 */
public interface DataListener extends EventListener {

    /**
     * A DataListener responds to grouped events by performing
     * its role only, if it has not peformed it recently for the current map.
     *
     * @param evt a DataEvent describing the grouped event
     */
    void grouped(DataEvent evt);

    /**
    * A DataListener responds to cancelled events by removing
    * any data associated with the event from the
    * display.
    *
    * @param evt a DataEvent describing the cancelled event
    */
    void cancelled(DataEvent evt);

    /**
    * A DataListener responds to completed events by removing
    * any report associated with the event.
    *
    * @param evt a DataEvent describing the completed event
    */
    void completed(DataEvent evt);

    /**
     * A DataListener responds to new data events by adding
     * the new data to the screen.
     *
     * @param evt a DataEvent describing the new data event
     */
    void newData(DataEvent evt);

    /**
     * A DataListener responds by adding a report
     * of the begun event to the screen.
     *
     * @param evt a DataEvent describing the begun event
     */
    void begun(DataEvent evt);
}
