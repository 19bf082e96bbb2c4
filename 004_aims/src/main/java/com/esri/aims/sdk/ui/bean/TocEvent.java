/*
 * Carries a table of contents event: its kind as CHECK, CLICK or SWATCH, plus the toc, the legend,
 * and optionally the mouse event and swatch.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseEvent;
import java.util.EventObject;

public class TocEvent extends EventObject
{

    public static final int SWATCH = 2;
    public static final int CLICK = 1;
    public static final int CHECK = 0;
    private Swatch swatch;
    private MouseEvent mouseEvent;
    private Legend legend;
    private Toc toc;
    private int eventId;

    public Swatch getSwatch()
    {
        return swatch;
    }

    public MouseEvent getMouse()
    {
        return mouseEvent;
    }

    public Legend getLegend()
    {
        return legend;
    }

    public int getID()
    {
        return eventId;
    }

    public Toc getToc()
    {
        return toc;
    }

    /**
     * Each constructor chains to the shorter one and adds a field, so the mouse event and swatch
     * stay null when not passed; the toc is also the event source.
     */
    public TocEvent(Toc toc1, int i, Legend legend1, Swatch swatch1, MouseEvent mouseevent)
    {
        this(toc1, i, legend1, mouseevent);
        swatch = swatch1;
    }

    public TocEvent(Toc toc1, int i, Legend legend1, MouseEvent mouseevent)
    {
        this(toc1, i, legend1);
        mouseEvent = mouseevent;
    }

    public TocEvent(Toc toc1, int i, Legend legend1)
    {
        super(toc1);
        eventId = i;
        toc = toc1;
        legend = legend1;
    }
}
