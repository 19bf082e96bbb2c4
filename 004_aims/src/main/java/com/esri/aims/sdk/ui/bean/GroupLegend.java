package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.GroupLayer;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * A Legend for GroupLayers. In additional to inherited functionality, this
 * Legend shows the constituent layers of the GroupLayer.
 * @see com.esri.aims.sdk.ui.bean.Legend
 */
public class GroupLegend extends Legend
{
  /**
   * Set in refresh; the cast there requires the layer to be a GroupLayer.
   */
  private GroupLayer layer;
  private TocLegendContainer detailsPanel;


  // size of container with embedded details
  @Override
  public void doLayout()
  {
    super.doLayout();
    // The details panel is hidden, not removed, when details are off.
    detailsPanel.setVisible(getShowDetails());
    if(getShowDetails())
    { 
      detailsPanel.doLayout();
      // Details are indented by half the title offset and placed below the legend content.
      int x = getTitleLeft() / 2;
      detailsPanel.setLocation(x, getContentHeight());
      Dimension viewR = getToc().getViewport().getExtentSize();
      Point pr2;
      try
      { 
        pr2 = SwingUtilities.convertPoint(this, x, 0, getToc().getLegendContainer());
      }
      catch(IllegalComponentStateException icse)
      { 
        // fall back to the origin when the container is not showing
        pr2 = new Point();
      }
      // Width fills to the right edge of the viewport. For example, a viewport 300 wide with pr2.x
      // of 40 gives 260.
      int width = viewR.width - pr2.x;
      Dimension dim = detailsPanel.getPreferredSize();
      detailsPanel.setSize(width, dim.height);
    }
  }

  // Add to details panel height
  @Override
  public Dimension getPreferredSize()
  {
    Dimension dim = super.getPreferredSize();
    if(getShowDetails())
    { 
      Dimension detailsDim = detailsPanel.getPreferredSize();
      // The details height is added only while details are shown, matching doLayout.
      dim.height += detailsDim.height;
    }
    return dim;
  }
  /**
   * Refreshes the legend display from the underlying Layer data.
   */
    @Override
    public void refresh()
  {
    super.refresh();
    // Throws ClassCastException if the layer is not a GroupLayer.
    layer = (GroupLayer)getLayer();
  }

  // methods
  TocLegendContainer getDetailsPanel()
  {
    return detailsPanel;
  }
  // constructor
  public GroupLegend(com.esri.aims.sdk.map.dpy.Layer layer, Toc toc)
  {
    super(layer, toc);
    detailsPanel = new TocLegendContainer(toc);
    detailsPanel.setLayer(layer);
    add(detailsPanel);
  }

}
