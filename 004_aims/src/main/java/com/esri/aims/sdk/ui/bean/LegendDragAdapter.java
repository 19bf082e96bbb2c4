/*
 * Lets a selected legend be dragged to a new slot in its TocLegendContainer and mirrors the move
 * in the map's layer order. A press marks the source (the header component) and highlights the
 * container. Entering a legend marks it as the target, and leaving it clears the expanded flag. A
 * release moves the source component to the target index, moves the matching layer and redraws the
 * map. The container's header, legend, expanded and highlighted values carry the drag state
 * between these events.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.GroupLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.img.ImageServerLayer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

final class LegendDragAdapter extends MouseAdapter
{
  private final Legend legend;
  private final Border border;

  LegendDragAdapter(Legend paramLegend, LegendAccess paramLegendAccess)
  {
    this(paramLegend);
  }

  private final boolean canChangeLayer(Layer paramLayer)
  {
    // Layers can move by default; only a layer whose parent is an ImageServerLayer takes that
    // parent's getCanChange flag.
    boolean bool = true;
    if ((paramLayer != null) && (paramLayer.getParent() != null) && ((paramLayer.getParent() instanceof ImageServerLayer)))
    {
      ImageServerLayer localImageServerLayer = (ImageServerLayer)paramLayer.getParent();
      bool = localImageServerLayer.getCanChange();
    }
    return bool;
  }

  /**
   * Leaving a legend clears the expanded flag, so a release that follows without entering another
   * legend moves nothing.
   */
  public final void mouseExited(MouseEvent paramMouseEvent) {
    ((TocLegendContainer)paramMouseEvent.getComponent().getParent()).setExpanded(false);
    ((JComponent)paramMouseEvent.getComponent()).setBorder(null);
  }

  public final void mouseEntered(MouseEvent paramMouseEvent) {
    TocLegendContainer localTocLegendContainer = (TocLegendContainer)paramMouseEvent.getComponent().getParent();
    localTocLegendContainer.setExpanded(true);
    localTocLegendContainer.setLegendComponent(paramMouseEvent.getComponent());
    if (localTocLegendContainer.isHighlighted())
      ((JComponent)paramMouseEvent.getComponent()).setBorder(this.border);
  }

  public final void mouseReleased(MouseEvent paramMouseEvent)
  {
    TocLegendContainer localTocLegendContainer = (TocLegendContainer)paramMouseEvent.getComponent().getParent();

    ((JComponent)localTocLegendContainer.getLegendComponent()).setBorder(null);
    // Reorders only while a drag is active, the target differs from the source, and the pointer is
    // still over a legend.
    if ((localTocLegendContainer.isHighlighted()) && (localTocLegendContainer.getHeaderComponent() != localTocLegendContainer.getLegendComponent()) && (localTocLegendContainer.isExpanded()))
    {
      // i becomes the index of the source (header) component and k that of the target (legend)
      // component.
      int i = 0;
      int k = 0;
      Component[] arrayOfComponent = localTocLegendContainer.getComponents();
      for (int j = 0; j < localTocLegendContainer.getComponentCount(); j++) {
        if (arrayOfComponent[j] == localTocLegendContainer.getHeaderComponent())
          i = j;
        if (arrayOfComponent[j] == localTocLegendContainer.getLegendComponent())
          k = j;
      }
      localTocLegendContainer.remove(i);
      localTocLegendContainer.add(arrayOfComponent[i], k);
      // After the move the source sits at index k, so header and legend both refer to it.
      localTocLegendContainer.setHeaderComponent(localTocLegendContainer.getComponent(k));
      localTocLegendContainer.setLegendComponent(localTocLegendContainer.getComponent(k));

      localTocLegendContainer.invalidate();
      localTocLegendContainer.validate();
      localTocLegendContainer.repaint();

      Layer localLayer = localTocLegendContainer.getLayer();

      // layer order is the reverse of the component order
      if ((localLayer instanceof GroupLayer)) {
        GroupLayer localGroupLayer = (GroupLayer)localLayer;
        int m = localGroupLayer.getSize();
        // Example: with 5 layers, moving the component from index 1 to 3 moves layer 3 to layer 1.
        localGroupLayer.moveLayer(m - i - 1, m - k - 1);
      } else {
        // Without a group layer on the container, the move applies to the map's top-level layer
        // set.
        GroupLayer localGroupLayer = this.legend.toc.getMap().getLayerset();
        int m = localGroupLayer.getSize();
        localGroupLayer.moveLayer(m - i - 1, m - k - 1);
      }
      this.legend.toc.getMap().redraw();
    }
    // Runs on every release, ending any drag whether or not something moved.
    localTocLegendContainer.setHighlighted(false);
  }

  public final void mousePressed(MouseEvent paramMouseEvent) {
    Legend localLegend = (Legend)paramMouseEvent.getComponent();

    // Only a selected legend whose layer may change starts a drag.
    if ((localLegend.isSelected()) && (canChangeLayer(localLegend.getLayer()))) {
      TocLegendContainer localTocLegendContainer = (TocLegendContainer)paramMouseEvent.getComponent().getParent();
      localTocLegendContainer.setHeaderComponent(paramMouseEvent.getComponent());
      ((JComponent)paramMouseEvent.getComponent()).setBorder(this.border);
      localTocLegendContainer.setHighlighted(true);
    }
  }

  private LegendDragAdapter(Legend paramLegend) { this.legend = paramLegend;
    this.border = new EtchedBorder(0);
  }
}
