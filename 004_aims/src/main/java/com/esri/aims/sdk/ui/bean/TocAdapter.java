/*
 * Empty TocListener, so a subclass overrides only the callbacks it needs.
 */
package com.esri.aims.sdk.ui.bean;

public class TocAdapter
    implements TocListener
{

    public void swatch(TocEvent tocevent)
    {
    }

    public void click(TocEvent tocevent)
    {
    }

    public void check(TocEvent tocevent)
    {
    }

    public TocAdapter()
    {
    }
}
