package com.esri.aims.sdk.ui.bean;

/**
 * Base of the zoom tools: an envelope rubber band whose completion the subclass turns into a
 * new extent. A click without a drag zooms by the default zoom factor.
 */
public abstract class ZoomRect extends RubberBandTool
{
    /** The factor a click zooms by. */
    public static final double DEFAULT_ZOOM_FACTOR = 2.0;

    public double getDefaultZoomFactor()
    {
        return DEFAULT_ZOOM_FACTOR;
    }

    protected abstract void rubberbandCompleted();
}
