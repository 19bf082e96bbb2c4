package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.axl.map.LayerDefElement;
import com.esri.aims.sdk.axl.ui.OverviewMapElement;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.map.dpy.DatasetLayer;
import com.esri.aims.sdk.map.dpy.DisplayArea;
import com.esri.aims.sdk.map.dpy.GroupLayer;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The OverviewMap bean class.
 *
 * A class that provides an overview of the entire map extent while zooming into 
 * the current extent of a running AIMS application, 
 */
public class OverviewMap extends JComponent
{
  /** A color for the rectangle outline. */
  private Color rectangleOutlineColor;

  /** A color for the rectangle fill. */
  private Color rectangleFillColor;

  /** The rectangle. */
  private OverviewRectangle frame;

  /** The display area. */
  private DisplayArea displayArea;

  /** An offscreen image. */
  private Image offscreenImage;

  /** The map to synchronize with. */
  private Map map;

  /** A list of layers. */
  private Vector layers;

  /** A list of pending layers. */
  private Hashtable pendingLayers;

  /** The zoom factor. */
  private double zoomFactor = 4;

  /**
   * Private method that creates the display area, the frame and the map listeners.
   */
  private void initListeners()
  {
    // Listeners attach to the map only if it was set before the first layer is added. This method
    // runs once, because it leaves displayArea non-null.
    if (map != null) 
    {
      map.addDisplayListener(new OverviewDisplayListener(this));
      map.addLayerListener(new OverviewLayerListener(this));
    }

    // displayArea and frame are created only here, so a non-null frame elsewhere means at least
    // one layer has been added.
    displayArea = new OverviewDisplayArea(this);

    frame = new OverviewRectangle(this);
    // The overview rectangle gets this component's mouse and mouse-motion events, so dragging the
    // frame is handled there.
    addMouseListener(frame);
    addMouseMotionListener(frame);

  }

  /**
   * Set the envelope.
   */
  void setViewEnvelope(Envelope envelope)
  {
    // The envelope comes in overview pixels, and the inverse transform turns it into world units
    // before it becomes the map extent. Requires map to be set.
    map.setExtent(displayArea.getInverseTransform().transform(envelope));
    repaint();
  }

  /**
   * Private method that computes the envelope.
   */
  private Envelope computeEnvelope()
  {
    // Builds a window zoomFactor times the current extent, clamped to the full extent. Example:
    // extent x=100, width=10 and factor 4 give x=max(f.x, 85) and width=min(f.width, 40).
    Rectangle2D.Double e = map.getExtent();
    Rectangle2D.Double f = map.getFullExtent();
    double x = Math.max(f.x, e.x - e.width * (zoomFactor - 1) / 2);
    double y = Math.max(f.y, e.y - e.height * (zoomFactor - 1) / 2);
    double width = Math.min(f.width, zoomFactor * e.width);
    double height = Math.min(f.height, zoomFactor * e.height);
    return new Envelope(x, y, width, height);
  }

  /**
   * Get the offscreen image.
   */
  Image getOffscreenImage()
  {
    return offscreenImage;
  }

  /**
   * Returns true if the specified layer is in this <code>OverviewMap</code> object.
   * @param layer The specified layer.
   */
  public boolean layerExists(com.esri.aims.sdk.map.dpy.Layer layer) 
  {
    // Membership uses the Vector's equals-based contains.
    return layers.contains(layer);
  }

  /**
   * Remove the specified layer from this <code>OverviewMap</code> object.
   * @param layer The specified layer.
   */  
  public boolean removeLayer(com.esri.aims.sdk.map.dpy.Layer layer)
  {
    return layers.removeElement(layer);
  }

  /**
   * Add the specified layer to this <code>OverviewMap</code> object.
   * @param name The specified layer.
   */  
  public void addLayer(String name)
  {
    // Names the map does not know yet are parked in pendingLayers, keyed by name, so a repeated
    // name is held once. Requires map to be set.
    com.esri.aims.sdk.map.dpy.Layer layer = map.getLayer(name);  
    if (layer != null) addLayer(layer);
    else pendingLayers.put(name, name);
  }

  /**
   * Add the specified layer to this <code>OverviewMap</code> object.
   * @param layer The specified layer.
   */
  public void addLayer(com.esri.aims.sdk.map.dpy.Layer layer)
  {
    // The first layer added lazily builds the display area, the frame and the listeners.
    if (displayArea == null)
      initListeners();

    // A layer already present is ignored, so its data listener is attached only once.
    if (!layerExists(layer))
    {
      layers.addElement(layer);
      if (layer instanceof DatasetLayer)
       ((DatasetLayer)layer).getDataset().addDataListener(new OverviewDataListener(this));
    }
  }

  /**
   * Redraw the <code>OverviewMap</code> object.
   */
  public void redraw()
  {
    // With no map or no current extent there is nothing to frame, and the call returns without
    // repainting.
    if (map == null) return;
    if (map.getExtent() == null) return;

    // frame stays null until the first layer is added, and until then only a repaint happens.
    if (frame != null) 
    {
      // Data is fetched before drawing, so the layers draw the envelope computed for this extent.
      fetchDatasets();
      drawLayers(map);
      // The frame rectangle is the map's current extent mapped into overview pixels.
      Rectangle rect = 
        displayArea.getTransform().transform(map.getExtent()).toRectangle();
      frame.setBounds(rect);
    }

    repaint();
  }

  /**
   *  Get datasets within the <code>OverviewMap</code> object.
   */
  private void fetchDatasets()
  {
    // Every listed DatasetLayer is fetched for the enlarged envelope at this component's pixel
    // size; other layers have no dataset to fetch.
    for (int i=0; i<layers.size(); i++)
    {
      if (!(layers.elementAt(i) instanceof DatasetLayer)) continue;
      DatasetLayer layer = (DatasetLayer)layers.elementAt(i);
      layer.fetch(computeEnvelope(), displayArea.getInverseTransform().getScale(), getWidth(), getHeight());
    }
  }

  /**
   *  Draw layers.
   *
   *  @param     map the Map
   */
  private synchronized void drawLayers(Map map)
  {
    // The method is synchronized, so two redraws never paint the offscreen image at once. Without
    // an image nothing is drawn.
    if (offscreenImage != null)
    {
      Graphics offscreenGraphics = offscreenImage.getGraphics();
      // The background fill clears the previous drawing before the layers are painted.
      offscreenGraphics.setColor(getBackground());
      offscreenGraphics.fillRect(0, 0, getWidth(), getHeight());

      GroupLayer set = map.getLayerset();

      // Layers draw in the map's layerset order, not in this overview's list order. Only layers
      // that are also in that list are drawn.
      for(int ii = 0; ii < set.getSize(); ii++)
      {
	com.esri.aims.sdk.map.dpy.Layer layer = set.layerAt(ii);
        // An exception from one layer is logged, and the loop goes on with the next layer.
        try
        {
	  // check layer to see if it is in the layer base
	  if (layers.contains(layer))
	  {
	    // and if layer is within scale range
	    if (!layer.isOutOfScaleRange(layer.getMapScale()))
	    {
              layer.drawWithinScale(displayArea, 0);
	    }
          }
        }
        catch(Exception e)
        {
          MessageCentre.get().log(this, e);
        }

      }
      offscreenGraphics.dispose();
    }
  }

  /**
   *  Paint the <code>OverviewMap</code> object.
   */
  public void paintComponent(Graphics graphics)
  {
    super.paintComponent(graphics);

    // With no layers only the background is shown, and the frame is not drawn.
    if (layers.size() == 0)
    {
      graphics.setColor(getBackground());
      graphics.fillRect(0, 0, getWidth(), getHeight());
    }
    else if (graphics instanceof Graphics2D)
    {
      Graphics2D g2 = (Graphics2D)graphics; 

      if (offscreenImage != null)
      { 
        // The rectangle is drawn over the image. A context that is not Graphics2D shows nothing
        // beyond the super paint.
        g2.drawImage(offscreenImage, 0, 0, null);
	      frame.draw(g2);
      }
    }
  }

  /**
   * Private method that recreates the offscreen image when the size changed and redraws it.
   */
  private final void resizeImage()
  {
    boolean create;
    int width = getWidth();
    int height = getHeight();

    // The image is rebuilt only when it is missing or its size no longer matches the component.
    // The old image is flushed to release its resources.
    if (offscreenImage == null)
    {
      create = true;
    }
    else if (width != offscreenImage.getWidth(null) || height != offscreenImage.getHeight(null))
    {
      create = true;
      offscreenImage.flush();
    }
    else
    {
      create = false;
    }

    // createImage returns null while the component is not displayable, and in that case no redraw
    // is attempted.
    if (create) offscreenImage = createImage(width, height);

    if (offscreenImage != null) 
    {
      redraw();
    }
  }

  /**
   * Get the map to synchronize with.
   */
  public Map getMap()
  {
    return map;
  }

  /**
   * Set the schronized Map.
   */
  public void setMap(Map map)
  {
    this.map = map;
  }

  /**
   * Set the zoom factor property.
   */
  public void setZoomFactor(double factor)
  {
    // A factor below 2 is ignored and the previous value is kept.
    if (factor < 2) return;
    zoomFactor = factor;
  }

  /**
   * Set the color of the rectangle outline.
   */
  public void setRectangleOutlineColor(Color color)
  {
    rectangleOutlineColor = color;
    // The frame image is rebuilt so the new color shows. Before the first layer there is no frame
    // to update.
    if (frame != null) frame.constructFrameImage();
  }

  /**
   * Set the color and opacity of the rectangle fill.
   */
  public void setRectangleFillColor(Color color, int opacity)
  {
    // Opacity is an alpha value from 0 to 255, and it replaces the color's own alpha.
    if (color == null || opacity < 0 || opacity > 255)
    {
      throw new IllegalArgumentException();
    }
    else
    {
      int r = color.getRed();
      int g = color.getGreen();
      int b = color.getBlue();
      rectangleFillColor = new Color(r, g, b, opacity);
      if (frame != null) frame.constructFrameImage();
    }
  }

  /**
   * Set the color, with transparancy,  of the rectangle fill.
   */
  public void setRectangleFillColor(Color color)
  {
    // A fully opaque color gets alpha 80 so the map stays visible under the fill; for example,
    // Color.blue becomes (0, 0, 255, 80). A null color throws NullPointerException here.
    int opacity = color.getAlpha();
    if (opacity == 255)
      setRectangleFillColor(color, 80);
    else
      setRectangleFillColor(color, opacity);
  }

  /**
   * Construct the overview map using an axl element.
   */
  public void fromAXL(OverviewMapElement element)
  {
    setBackground(element.getBackgroundColor());
    setRectangleFillColor(element.getFramefillColor());
    setRectangleOutlineColor(element.getFrameoutlineColor());
    setZoomFactor(element.getZoomfactor());

    // Layers are added after the styling. Names the map does not know go to pendingLayers.
    LayerDefElement[] list = element.getLayerDefs();
    if (list != null)
    {
      for (int i=0; i<list.length; i++)
      {
        addLayer(list[i].getName());
      }
    }

    redraw();
  }

  /**
   * Create an axl element for this overview map.
   */
  public OverviewMapElement toAXL(XmlDocument xmlDocument)
  {
    OverviewMapElement overview = (OverviewMapElement)xmlDocument.createElement("OVERVIEWMAP");

    overview.setBackgroundColor(getBackground());
    overview.setFramefillColor(rectangleFillColor);
    overview.setFrameoutlineColor(rectangleOutlineColor);
    overview.setZoomfactor(zoomFactor);

    // Only resolved layers are written, and names still in pendingLayers are left out.
    for (int i=0; i<layers.size(); i++)
    {
      LayerDefElement child = (LayerDefElement)xmlDocument.createElement("LAYERDEF");
      child.setName(((com.esri.aims.sdk.map.dpy.Layer)layers.elementAt(i)).getName());
      overview.addLayerDef(child);
    }

    return overview;
  }

  /**
   * Setup the overview map and add a resize listener.
   */
  public OverviewMap()
  {
    pendingLayers = new Hashtable(11);
    layers = new Vector(11);

    offscreenImage = null;
    // The default fill uses the same alpha 80 that is given to opaque fill colors.
    rectangleFillColor = new Color(255, 0, 0, 80);
    rectangleOutlineColor = Color.red;

    // Swing double buffering is off because the layers are already composed in offscreenImage.
    setDoubleBuffered(false);

    setSize(new Dimension(300, 120));
    setPreferredSize(new Dimension(120, 120));
    setMinimumSize(new Dimension(120, 120));

    setBackground(Color.white);

    // Only the resize listener is registered here. Display area, frame and map listeners come from
    // the first addLayer.
    addComponentListener(new OverviewMapResizeListener(this));
  }


  static Envelope computeViewEnvelope(OverviewMap map) { return map.computeEnvelope(); }

  static Color getFillColor(OverviewMap map) { return map.rectangleFillColor; }

  static Color getOutlineColor(OverviewMap map) { return map.rectangleOutlineColor; }

  static Hashtable getPendingLayers(OverviewMap map) { return map.pendingLayers; }

  static void refreshMap(OverviewMap map) { map.resizeImage(); }
}
