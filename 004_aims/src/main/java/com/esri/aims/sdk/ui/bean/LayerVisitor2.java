package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.LayerVisitor;

/**
 * Internal class used to traverse the layers.
 *
 */
final class LayerVisitor2 implements LayerVisitor
{
  /** The layer to draw upon. */
  private final AcetateLayer layer;

  /** The drawing level. */
  int drawLevel;

  /**
   * Draw a layer.
   *
   * @param aLayer the layer to draw.
   * @throws AcetateDrawException on error.
   */
  final void drawLayer(com.esri.aims.sdk.map.dpy.Layer aLayer)
      throws AcetateDrawException {
    try {
      // Draws with the acetate layer's painter at the level last given to setDrawLevel, or 0 if
      // never set.
      aLayer.draw(AcetateLayer.getPainter(layer), drawLevel);
    }
    catch (InterruptedException ex) {
      // The interruption becomes an unchecked exception carrying only the layer.
      throw new AcetateDrawException(layer);
    }
  }

  /**
   * Visitor invoked for each layer.
   *
   * @param aLayer the layer to draw.
   * @return boolean <code>true</code> if the layer is shown.
   */
  public boolean visiting(com.esri.aims.sdk.map.dpy.Layer aLayer) {
    drawLayer(aLayer);
    // The layer is drawn even when hidden; its shown flag is returned only after drawing.
    return aLayer.isShown();
  }

  /**
   * Sets the drawing level being executed.
   *
   * @param aDrawingLevel the drawing level.
   */
  void setDrawLevel(int aDrawingLevel) {
    drawLevel = aDrawingLevel;
  }

  /**
   * Constructs an instance.
   *
   * @param aLayer the layer.
   */
  LayerVisitor2(AcetateLayer aLayer) {
    layer = aLayer;
  }
}
