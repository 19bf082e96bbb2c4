package com.esri.aims.sdk.data.query;

/**
 * This interface must be implemented in order for a class to receive information
 * about NumericFieldEvents.
 *
 * @see NumericFieldEvent
 */

public interface NumericFieldListener
{

    /**
     * Notifies the listener that the numeric field state has changed.
     */
    
    void numericFieldChanged( NumericFieldEvent e );
}
