/*
 * Refreshes legends when the map display's extent changes. Each extent event runs one
 * LegendVisitor, built once at construction, over the Toc's legend container in post order.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.DisplayAdapter;
import com.esri.aims.sdk.map.dpy.DisplayEvent;

class TocExtentListener extends DisplayAdapter
{
  private final Toc toc;
  private LegendVisitor visitor;

  TocExtentListener(Toc paramToc, TocAccess paramTocAccess)
  {
    this(paramToc);
  }

  public void extent(DisplayEvent paramDisplayEvent)
  {
    ComponentVisitor.postOrderVisit(Toc.getLegendContainerOf(this.toc), this.visitor);
  }

  private TocExtentListener(Toc paramToc) {
    this.toc = paramToc;
    this.visitor = new LegendVisitor(this.toc, null);
  }
}
