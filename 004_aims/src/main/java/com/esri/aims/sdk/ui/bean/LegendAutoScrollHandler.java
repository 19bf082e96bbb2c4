/*
 * Scrolls the table of contents while a legend is dragged: each drag event that lies above the top
 * or below the bottom of the visible area moves the vertical scroll bar by 16 units.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

final class LegendAutoScrollHandler extends MouseMotionAdapter
{
  private final Legend legend;

  LegendAutoScrollHandler(Legend paramLegend, LegendAccess paramLegendAccess)
  {
    this(paramLegend);
  }

  public final void mouseDragged(MouseEvent paramMouseEvent)
  {
    JScrollBar localJScrollBar = this.legend.toc.getVerticalScrollBar();
    JComponent localJComponent = this.legend.toc.getLegendContainer();
    // i starts as the mouse y inside the event component plus the legend container's own y offset,
    // so negative values lie above the visible area.
    int i = localJComponent.getY() + paramMouseEvent.getY();

    // sum the offsets up to the legend container to get the position in the visible area
    Component localComponent = paramMouseEvent.getComponent();
    while (localComponent != localJComponent) {
      i += localComponent.getY();
      localComponent = localComponent.getParent();
    }
    // Both checks run on every drag event, so holding the mouse past an edge keeps scrolling as
    // long as drag events arrive.
    if (i < 0) {
      localJScrollBar.setValue(localJScrollBar.getValue() - 16);
    }
    if (i > this.legend.toc.getVisibleRect().height)
      localJScrollBar.setValue(localJScrollBar.getValue() + 16);
  }

  private LegendAutoScrollHandler(Legend paramLegend)
  {
    this.legend = paramLegend;
  }
}
