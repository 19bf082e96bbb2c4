/*
 * Adjustment listener that passes each adjustment event to the spinner's handleAdjustment method.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class SpinnerAdjustmentListener implements AdjustmentListener
{
    private final Spinner spinner;

    public void adjustmentValueChanged( AdjustmentEvent e )
    {
        spinner.handleAdjustment( e );
    }

    SpinnerAdjustmentListener( Spinner spinner )
    {
        this.spinner = spinner;
    }


}
