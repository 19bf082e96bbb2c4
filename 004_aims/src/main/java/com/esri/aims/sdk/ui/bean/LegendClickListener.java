/*
 * Turns clicks on a legend into table-of-contents behavior. When auto selection is on, a plain
 * left click toggles the legend's selected state. Every click, toggled or not, is then reported to
 * the table of contents as a CLICK TocEvent.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LegendClickListener extends MouseAdapter
{
  private final Legend legend;

  LegendClickListener(Legend paramLegend, LegendAccess paramLegendAccess)
  {
    this(paramLegend);
  }

  public final void mouseClicked(MouseEvent paramMouseEvent)
  {
    if ((this.legend.toc.isAutoSelecting()) && (Legend.checkPlainLeftClick(this.legend, paramMouseEvent))) {
      this.legend.setSelected(!this.legend.isSelected());
    }
    this.legend.toc.fireTocEvent(new TocEvent(this.legend.toc, TocEvent.CLICK, this.legend, paramMouseEvent));
  }

  private LegendClickListener(Legend paramLegend) {
    this.legend = paramLegend;
  }
}
