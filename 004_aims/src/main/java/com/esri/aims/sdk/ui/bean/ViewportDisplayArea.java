/*
 * Gives an acetate layer a DisplayArea over the part of the map being repainted. prepare must run
 * before the getters that read clip state: it stores the Graphics2D, takes its clip rectangle,
 * converts it to a world envelope through the map's pixel-to-world transform, then applies the
 * world-to-pixel transform to the graphics so later drawing works in world coordinates. Transforms
 * and background are read live from the layer's map on each call.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.dpy.DisplayArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

final class ViewportDisplayArea
  implements DisplayArea {
  private final AcetateLayer layer;
  /**
   * The clip and graphics fields are set only by prepare and stay null until it runs.
   */
  private Envelope clipEnvelope;
  private Envelope areaEnvelope;
  private Rectangle clipBounds;
  private Graphics2D graphics;

  ViewportDisplayArea(AcetateLayer layer, AcetateAccessMarker marker) {
    this(layer);
  }

  public void dispose(){
    // do nothing
  }

  public void clear() {
  }

  public Transform getInverseTransform() {
    return AcetateLayer.getMap(this.layer).getPixelToWorldTransform();
  }

  public Transform getTransform() {
    return AcetateLayer.getMap(this.layer).getWorldToPixelTransform();
  }

  public Graphics2D getGraphics() {
    return this.graphics;
  }

  /**
   * Pixel size of the clip rectangle, not of the whole map.
   */
  public Dimension getSize() {
    return clipBounds.getSize();
  }

  public Color getBackground() {
    return AcetateLayer.getMap(this.layer).getBackground();
  }

  /**
   * getArea and getExtent both return the world envelope of the clip.
   */
  public Envelope getArea() {
    return areaEnvelope;
  }

  public Envelope getExtent() {
    return this.areaEnvelope;
  }

  void prepare(Graphics2D graphics) throws AcetateDrawException {
    // Throws before any field changes, so a failed prepare leaves the previous graphics and clip
    // in place.
    if (AcetateLayer.getMap(this.layer) == null ||
        AcetateLayer.getMap(this.layer).getExtent() == null ||
        this.getInverseTransform() == null ||
        AcetateLayer.getMap(this.layer).getDisplayBounds().isEmpty()) {
      throw new AcetateDrawException(this.layer);
    }
    this.graphics = graphics;

    this.clipBounds = graphics.getClipBounds();
    this.clipEnvelope = new Envelope(this.clipBounds);
    this.areaEnvelope = getInverseTransform().transform(this.clipEnvelope);

    // Must follow the clip read: once the graphics is transformed, getClipBounds would report
    // world units instead of pixels.
    this.graphics.transform(this.getTransform().toAffine());
  }

  private ViewportDisplayArea(AcetateLayer layer) {
    this.layer = layer;
  }
}
