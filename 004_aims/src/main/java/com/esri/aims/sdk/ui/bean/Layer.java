package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.util.ReadOnlyIterator;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.Beans;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Implementation of a bean container for layers.
 * 
 */
public class Layer extends JComponent {
  
  private com.esri.aims.sdk.map.dpy.Layer layer;
  private String                           rendererDetails;
  private String                           dataset;
  
  /**
   * Handlers are found by position, so the index in a dataset key selects the handler registered
   * at that position. Appending keeps existing keys valid; reordering does not.
   */
  private static ArrayList                 layerHandlers;
  /**
   * This is set at its declaration because the static block at the end of the class runs later and
   * already registers a renderer handler.
   */
  private static ArrayList                 rendererHandlers = new ArrayList();
  
  
 
  
  
	/**
	 * A missing class is rethrown as NoClassDefFoundError, so callers need no checked exception
	 * handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  
  
  /**
   * Get the renderer details assigned to this layer. Only feature layers have 
   * renderers.
   */
  public String getRendererDetails() {
    return rendererDetails;
  }
  
  
  /**
   * Set the renderer details assigned to this layer. Only feature layers
   * have renderers. The renderer is serialized as an arbitrary string. 
   */
  public void setRendererDetails(String details) {
    rendererDetails = details;
  }
  

  
  /**
   * Build a key of the form <code>index;key</code>, where the index selects
   * a registered handler.
   */
  static String buildKey(int index, String key) {
    // For example, index 2 and key "roads" give "2;roads".
    StringBuffer sb;
    
    sb = new StringBuffer();
    sb.append(String.valueOf(index));
    sb.append(String.valueOf(getSeparator()));
    sb.append(key);
    
    return sb.toString();
  }
  
  
  /**
   * Returns the text after the first separator, so "2;a;b" gives "a;b". With no separator, indexOf
   * yields -1 and the whole string comes back. A null dataset gives null.
   */
  static String stripIndex(String dataset) {
    String key;
    
    try {
      key = dataset.substring(indexOfSeparator(dataset) +1);
    }
    catch (Exception ex) {
      key = null;
    }
    
    return key;
  }
  
  
  /**
   * Any failure gives null instead of an exception. This includes a missing separator, an
   * unparsable prefix (-1) and an index past the registered handlers.
   */
  static RendererHandler findRendererHandler(String dataset) {
    RendererHandler rh;
    
    try {
      rh = (RendererHandler) rendererHandlers.get(parseIndex(dataset));
    }
    catch (Exception ex) {
      rh = null;
    }
    
    return rh;
  }
  
  
  /**
   * This fails to null in the same way as the renderer lookup.
   */
  static LayerHandler findLayerHandler(String dataset) {
    LayerHandler lh;
    
    try {
      lh = (LayerHandler) layerHandlers.get(parseIndex(dataset));
    }
    catch (Exception ex) {
      lh = null;
    }
    
    return lh;
  }
  
  
  /**
   * Only the text before the first separator is parsed, so "2;roads" gives 2. A null input, a
   * missing separator or a non-numeric prefix gives -1.
   */
  static int parseIndex(String dataset) {
    int index;
    
    try {
      index = Integer.parseInt(dataset.substring(0, indexOfSeparator(dataset)));
    } 
    catch (Exception ex) {
      index = -1;
    }
    
    return index;
  }
  
  
  private static final int indexOfSeparator(String dataset) {
    return dataset.indexOf(getSeparator());
  }
  
  
  static final char getSeparator() {
    return ';';
  }
  

	//--------------------------------- rendering

  static Class resourceClass;

  static final Dimension getDesignSize() {
	  return new Dimension(32, 32);
  }

  static final Image getDesignImage() {
	  Class cl = (resourceClass == null 
      ? (resourceClass = loadClass("com.esri.aims.sdk.ui.bean.Layer")) 
      : resourceClass);
    URL url;
    Image image;
    
    url = cl.getResource(getDesignImagePath());
    image = Toolkit.getDefaultToolkit().getImage(url);
    return image;
  }

  static final String getDesignImagePath() {
    return "/com/esri/aims/resources/sdk/ico/Workspace32c.gif";
  }


	//------------------------------------- operations

  
  /**
   * Get the internal layer represented by the bean.
   */
  public com.esri.aims.sdk.map.dpy.Layer getLayer() throws IOException {
    LayerHandler lh;
    RendererHandler rh;
    String key;
    
    // The layer is resolved once and cached until setDataset names another dataset. If no
    // handler matches, layer stays null and the lookup repeats on the next call.
    if ((layer == null) && (getDataset() != null)) {

      lh = findLayerHandler(getDataset());
      if (lh != null) {
        layer = lh.getLayer(stripIndex(getDataset()));  
      }
      
      // Set the renderer if applicable...
      if ((layer instanceof FeatureLayer) && (getRendererDetails() != null)) {
        rh = findRendererHandler(getRendererDetails());
        key = stripIndex(getRendererDetails());
        if (rh != null) {
          rh.setRenderer((FeatureLayer) layer, key);
        }
      }
    }

    return layer;
  }
  
  
  /**
   * Set the dataset key of the represented layer.
   */
	public void setDataset(String key) {
    dataset = key;
    layer = null;
  }
  
  
  /**
   * Get the dataset associated with this layer.
   */
	public String getDataset()
  {
    return dataset;
  }
  
  
  /**
   * Paint the component. Draw a special design-time area if applicable.
   */
  public void paintComponent(Graphics g) {
  	String name;
    
    super.paintComponent(g);
    
    if (Beans.isDesignTime()) {
      g.drawImage(getDesignImage(), 0, 0, this);
      // getName may resolve the layer through its handler, so design-time painting can read the
      // dataset.
      name = getName();
      if (name != null) {
        Dimension d;
        d = getDesignSize();
        // The design size is square, so its width, 32, puts the text baseline at the icon's bottom
        // edge.
        g.drawString(name, 1, d.width);
      }
    }
  }
  
  
  /**
   * Get the preferred size, being careful to return design time preferred
   * size if applicable.
   */
  public Dimension getPreferredSize() {
    Dimension d;
    
    if (Beans.isDesignTime()) {
      d = getDesignSize();
    }
    else {
      d = super.getPreferredSize();
    }
    
    return d;
  }
  
  
  /**
   * Get the name of the layer. The name is really a property of the Layer
   * class itself. Therefore, we must dereference the layer object to do this.
   */
  public String getName() {
		String name;
    
    try {
      // If the layer cannot be resolved for any reason, the component's own name is used.
      name = getLayer().getName();
    }
    catch (Exception ex) {
      name = super.getName();
    }
    
    return name;
  }
  
  
  /**
   * Gets a read-only iterator over the registered <code>RendererHandler</code>
   * objects.
   */
  public static Iterator getRendererHandlers() {
    return new ReadOnlyIterator(rendererHandlers.iterator());
  }
  
  
  /**
   * Gets a read-only iterator over the registered <code>LayerHandler</code>
   * objects.
   */
  public static Iterator getLayerHandlers() {
    return new ReadOnlyIterator(layerHandlers.iterator());
  }
  
  
  /**
   * Add a renderer handler to the bean class. 
   * 
   * @see #getRendererHandlers
   */
  public static void addRendererHandler(RendererHandler rh) {
    rendererHandlers.add(rh);
  }
  
  
  /**
   * Add a layer handler to the bean class. 
   * 
   * @see #getLayerHandlers
   */
  public static void addLayerHandler(LayerHandler lh) {
    layerHandlers.add(lh);
  }
  
  
  static {
    // Registration order fixes the key indexes: 0 ShapefileHandler, 1 ImagefileHandler, 2
    // ArcImsServiceHandler, 3 SDEHandler; renderer index 0 is SimpleRendererHandler.
    layerHandlers = new ArrayList();
    
    // register the default handlers
    addLayerHandler(new ShapefileHandler());
    addLayerHandler(new ImagefileHandler());
    addLayerHandler(new ArcImsServiceHandler());
    addLayerHandler(new SDEHandler());
    addRendererHandler(new SimpleRendererHandler());
  }
  
}
