/*
 * One callback per TocEvent kind; Toc.fireTocEvent calls the one matching the event ID.
 */
package com.esri.aims.sdk.ui.bean;

import java.util.EventListener;

public interface TocListener extends EventListener
{

    public abstract void swatch(TocEvent tocevent);

    public abstract void click(TocEvent tocevent);

    public abstract void check(TocEvent tocevent);
}
