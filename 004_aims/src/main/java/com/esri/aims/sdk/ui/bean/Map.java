package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.client.aims.ServiceUser;
import com.esri.aims.sdk.cs.geom.BaseDisplayTransform;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Global;
import com.esri.aims.sdk.cs.geom.InvalidValuesException;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.dpy.BaseDisplayManager;
import com.esri.aims.sdk.map.dpy.BaseLayerset;
import com.esri.aims.sdk.map.dpy.DisplayListener;
import com.esri.aims.sdk.map.dpy.DisplayManager;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.GroupLayer;
import com.esri.aims.sdk.map.dpy.LayerListener;
import com.esri.aims.sdk.map.dpy.Layerset;
import com.esri.aims.sdk.map.prt.BaseMapPrinter;
import com.esri.aims.sdk.map.prt.MapPrinter;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Units;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.beans.Beans;
import java.net.URL;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JLayeredPane;

/**
 * A layered pane that manages and displays the layers, tools and acetates of a map.
 */
public class Map extends JLayeredPane {
    
    // filter coordinate system information
    private String[] filterCoordSysInfo;
    // feature coordinate system information
    private String[] featureCoordSysInfo;
    // whether layers are shown at design time
    private boolean showDesignTimeLayers;
    // whether the version still has to be logged
    private static boolean versionLogged = true;
    // whether to change the cursor for the user
    private boolean autoCursorManagement;
    // cursor to use when busy
    private Cursor waitingCursor;
    // counter to keep track of number of busy requests
    private int waitCount;
    // lazily created adapter for acetate redraws
    private DataRedrawAdapter acetateManager;
    // color to use for background
    private static final Color backgroundColor = Color.white;
    // focus listener that has not yet been installed on the event pane
    private FocusListener pendingFocusListener;
    // pane for receiving events
    private MapTipComponent eventPane;
    // pane for painting the map
    private MapPaintComponent backgroundPane;
    // bounds and position of the display
    // the height and width are usually the same as the size of the map
    private Rectangle displayBounds;
    // listener to manage repainting of the background layer
    private MapRepaintTimer displayListener;
    // half of the refresh time
    private long refreshInterval = 200;
    // fallback amount of time to wait between tests for repaint
    private int fallbackRefreshTime;
    // milliseconds between redraws of the layers
    private int refreshTime;
    // size in pixels of the area around the mouse that is searched for a map tip
    private double mapTipSensitivity;
   /*
    * 
    * Main management objects
    * 
    */
    // the minimum z-order for non-internally managed components
    public static final Integer MINIMUM_COMPONENT_LAYER;
    // the maximum z-order for acetate layers
    public static final Integer MAXIMUM_ACETATE_LAYER;
    // the minimum z-order for acetate layers
    public static final Integer MINIMUM_ACETATE_LAYER;
    // z-order for a tool
    private static final Integer toolLayer;
    // default z-order for an acetate layer
    private static final Integer acetateDefaultLayer;
    // z-order for the mouse handling pane
    private static final Integer eventPaneLayer;
    // z-order for the map display
    private static final Integer backgroundLayer = new Integer(FRAME_CONTENT_LAYER.intValue() + 100);
    // the currently selected Tool
    private Tool selectedTool;
    // the initial extent at the start
    private Envelope initialExtent;
    // the full extent of the map
    private Envelope fullExtent;
    // handles display management objects that doesn't deal with
    // swing specifically
    private DisplayManager displayManager;
    // all map layers
    private Layerset layerset;

    static {
        // All z-orders are offsets from backgroundLayer, which is FRAME_CONTENT_LAYER (-30000)
        // plus 100, or -29900. From bottom to top the order is: background, acetates (-29600 to
        // -29400, default -29500), tools (-29200), event pane (-29100), then outside components
        // from -29000 up. The event pane sits above every acetate and tool, and any other
        // component sits above the event pane.
        acetateDefaultLayer = new Integer(backgroundLayer.intValue() + 400);
        toolLayer = new Integer(backgroundLayer.intValue() + 700);
        eventPaneLayer = new Integer(backgroundLayer.intValue() + 800);
        MINIMUM_ACETATE_LAYER = new Integer(backgroundLayer.intValue() + 300);
        MAXIMUM_ACETATE_LAYER = new Integer(backgroundLayer.intValue() + 500);
        MINIMUM_COMPONENT_LAYER = new Integer(backgroundLayer.intValue() + 900);
    }
    
    /**
     * Get the map bounds
     * @return the map bounds as an owning reference.
     */
    static Rectangle getDisplayBoundsPtr(Map map) {
        // The field itself is returned, so changes to the rectangle change the map's display
        // bounds.
        return map.displayBounds;
    }
    
    /**
     * Check whether the map should show layers.
     * @return true if the layers should be drawn. this returns false only
     * at design time when the showDesignTimeLayers property is false.
     */
    static boolean isShowingLayers(Map map) {
        return map.shouldShowLayers();
    }
    
    /**
     * shows or hides the acetates of a map.
     * @param visible if the acetates should be visible.
     */
    static void internalSetAcetatesVisible(Map map, boolean visible) {
        map.setAcetatesVisible(visible);
    }

    /**
     * the fallback amount of time to wait before testing if should redraw
     */
    static int getFallbackRefreshTime(Map map) {
        return map.fallbackRefreshTime;
    }

    /**
     * the amount of time to wait before testing if should redraw
     */
    static int internalGetRefreshTime(Map map) {
        return map.refreshTime;
    }

    // retrieves a pending focus listener
    static FocusListener getPendingFocusListener(Map map) {
        return map.pendingFocusListener;
    }
    
    /**
     * retrieves the display manager for the map
     * @return the display manager.
     */
    static DisplayManager getDisplayManager(Map map) {
        return map.displayManager;
    }
    
    /**
     * retrieves the layerset pointer
     * @return the layerset for the map.
     */
    static Layerset internalGetLayerset(Map map) {
        return map.layerset;
    }
    
    /**
     * retrieves the full extent of the map.
     * @return the full extent of the map as an owning reference.
     */
    static Envelope internalGetFullExtent(Map map) {
        // The field itself is returned, unlike getFullExtent, which goes through getEnvelope.
        return map.fullExtent;
    }

    static DataRedrawAdapter internalGetAcetateManager(Map map) {
        return map.getAcetateManager();
    }
    
    /**
     * clears the selections for a layer
     */
    private void clearLayer(com.esri.aims.sdk.map.dpy.Layer layer) {
        // The layerset itself is passed in as the root. Groups are walked recursively, and layers
        // that are neither features nor groups are left as they are.
        if (layer instanceof FeatureLayer) {
            ((FeatureLayer) layer).clear();
        } else if (layer instanceof GroupLayer) {
            GroupLayer group;
            int i;

            group = (GroupLayer) layer;
            for (i = 0; i < group.getSize(); i++) {
                clearLayer(group.layerAt(i));
            }
        }
    }
    
    /**
     * clears selections from layers.
     */
    public void clearSelections() {
        clearLayer(getLayerset());
    }
    
    /**
     * creates a new map printer for this map.
     * @param bounds the bounds for the printable extent for the printer.
     * @return the newly created map printer.
     * @see MapPrinter
     */
    public MapPrinter createMapPrinter(Rectangle bounds) {
        return new BaseMapPrinter(this, bounds);
    }
    
    /**
     * returns all the acetates for the map.
     * @return an iterator over the acetates.
     */
    public Iterator getAcetateLayers() {
        LinkedList list;

        list = new LinkedList();
        // Only direct children are scanned, in pane order; JLayeredPane keeps the topmost
        // component at index 0.
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i) instanceof AcetateLayer) {
                list.add(getComponent(i));
            }
        }

        return list.iterator();
    }
    
    /**
     * Retrieves the current version of this bean.
     * @return the current version string.
     */
    public static final String getVersion() {
        return Version.VERSION_BUILD;
    }
    
    /**
     * @return the currently selected tool; null if no tool is selected.
     */
    public Tool getSelectedTool() {
        return selectedTool;
    }
    
    /**
     * Sets the current tool.  The tool is added to the map if not already
     * a child of the map.  Only one tool can be selected in a map at a time.
     * @param tool the tool you want to be selected; pass in null to have
     * no tool selected.
     */
    public synchronized void setSelectedTool(Tool tool) {
        Cursor cursor;

        // uninstall the old tool
        if (selectedTool != null) {
            // Tools are only hidden and disabled when layers are shown, which matches the state
            // addImpl gives them.
            if (shouldShowLayers()) {
                selectedTool.setVisible(false);
                selectedTool.setEnabled(false);
            }

            selectedTool.setSelected(false);
        }
        cursor = Tool.DefaultCursor;

        if (tool != null) {
            if (false == isAncestorOf(tool)) {
                add(tool);
            }

            if (shouldShowLayers()) {
                tool.setEnabled(true);
                tool.setVisible(true);
                tool.setBounds(0, 0, getWidth(), getHeight());
            }

            tool.setSelected(true);
            cursor = tool.getCursor();
        }

        // While the map is waiting, the wait cursor is kept. setWaiting puts the tool cursor back
        // once the wait count drops to zero.
        if (getAutoCursorManagement() && false == isWaiting()) {
            eventPane.setCursor(cursor);
        }

        selectedTool = tool;
    }

    /**
     * Overrides the Container method to route adds for special processing;
     * do not call this method directly.
     * @param comp the component to add.
     * @param constraint the additional constraints, which must be an Integer.
     * @param index whether the component should be added at the end (-1) or the new component's location (>=0).
     */
    protected void addImpl(Component comp, Object constraint, int index) {
        // preprocess all parameters and deal with the common cases
        if (comp instanceof Tool) {
            Tool tool;

            tool = (Tool) comp;
            // Any constraint the caller gives is replaced, so a tool always sits at the single
            // tool layer.
            constraint = toolLayer;
    
            // tools stay hidden until they are selected
            if (shouldShowLayers()) {
                tool.setVisible(false);
                tool.setEnabled(false);
            }

            // assign the tool to us
            tool.attach(this);
        } else if (comp instanceof Layer) { 
            // the wrapped layer is only added to the layerset when layers are shown
            if (shouldShowLayers()) {
                Layer layer;
    
                layer = (Layer) comp;
                
                try {
                    com.esri.aims.sdk.map.dpy.Layer apiLayer;
            
                    // skip layers without a layer or an extent
                    apiLayer = layer.getLayer();
                    if(apiLayer != null && apiLayer.getExtent()!=null) {
                        String name;
                        
                        //If Map is empty, get Initial Extent
						if (getLayerset().getSize() == 0){
	                        setExtent(apiLayer.getExtent());
						}
						
                        // fall back to the name from the layer info
                        name = apiLayer.getName();
                        if(name == null) {
                            name = apiLayer.getLayerInfo().getName();
                        }
                        
                        apiLayer.setName(name);
                        apiLayer.setVisible(layer.isVisible());
                        getLayerset().addLayer(apiLayer);
                    }
                } catch (Exception layerEx) {
                    MessageCentre.get().log(this, layerEx);
                    layerEx.printStackTrace();
                };
            }
        } else {
            boolean manageComp;
            
            manageComp = false;
            if (comp instanceof AcetateLayer) {
                AcetateLayer acetate;
                Integer layer;
    
                acetate = (AcetateLayer) comp;
                manageComp = true;
    
                if (constraint == null) {
                    layer = acetateDefaultLayer;
                } else {
                    // The constraint must be an Integer, or the cast throws ClassCastException.
                    // Values outside the acetate range are clamped; for example, backgroundLayer +
                    // 600 becomes MAXIMUM_ACETATE_LAYER.
                    layer = (Integer) constraint;
    
                    if (layer.intValue() < MINIMUM_ACETATE_LAYER.intValue()) {
                        layer = MINIMUM_ACETATE_LAYER;
                    } else if (layer.intValue() > MAXIMUM_ACETATE_LAYER.intValue()) {
                        layer = MAXIMUM_ACETATE_LAYER;
                    }
                }
    
                constraint = layer;
                acetate.setMap(this);
            } else if (comp == backgroundPane || comp == eventPane) {
                manageComp = true;
            } else if (constraint != null) {
                Integer layer;
    
                // Outside components with a layer at or below MINIMUM_COMPONENT_LAYER (-29000) are
                // raised to it. The usual JLayeredPane constants such as DEFAULT_LAYER (0) are
                // above it and kept. A null constraint is passed through unchanged.
                layer = (Integer) constraint;
                if (layer.intValue() <= MINIMUM_COMPONENT_LAYER.intValue()) {
                    layer = MINIMUM_COMPONENT_LAYER;
                }
    
                constraint = layer;
            }
    
            // managed components are shown, enabled and sized to fill the map
            if (manageComp) {
                comp.setVisible(true);
                comp.setEnabled(true);
    
                // With empty bounds the component is not sized now. doLayout later sizes every
                // managed component to the map.
                if (false == getBounds().isEmpty()) {
                    Rectangle bounds;
    
                    bounds = getBounds();
                    // getBounds is relative to the parent, but children must start at the map's
                    // own origin.
                    bounds.setLocation(0, 0);
    
                    comp.setBounds(bounds);
                }
            }
        }

        super.addImpl(comp, constraint, index);
    }
    
    /**
     * checks whether the map is in design mode
     * @return true if the contents should be drawn.
     */
    private final boolean shouldShowLayers() {
        return false == Beans.isDesignTime() || getShowDesignTimeLayers();
    }
    
    /**
     * transform a world coordinate to a pixel location.
     * @param worldX the x world coordinate.
     * @param worldY the y world coordinate.
     * @return the transform to a pixel location in the map's coordinate system.
     */
    public Point transformWorldToPixel(double worldX, double worldY) {
        Point2D.Double wpt;
        wpt =
            getWorldToPixelTransform().transform(
                new com.esri.aims.sdk.cs.geom.Point(worldX, worldY), null);
        // The casts truncate toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
        return new Point((int) wpt.x, (int) wpt.y);
    }
    
    /**
     * transform a pixel location to world coordinates.
     * @param pixelX the x pixel offset.
     * @param pixelY the y pixel offset.
     * @return the world coordinates for the pixel location.
     */
    public com.esri.aims.sdk.cs.geom.Point transformPixelToWorld(int pixelX, int pixelY) {
        // The integer pixel is used as an exact point, not as a pixel centre.
        return getPixelToWorldTransform().transform(new com.esri.aims.sdk.cs.geom.Point(pixelX, pixelY), null);
    }
    
	/**
     * computes the cartographic scale for a map scale.  the map scale is the ratio
     * between the map and the real world that is represented.
     * @param mapScale the map scale to convert.
     * @return	the cartographic scale
	 * @see #getCartScale()
	 * @see #getScale(int)
	 * @see #getScale()
     */
    public double getCartScale(double mapScale) {
        return Units.convertMapScaleToCartScale(mapScale, getMapUnit());
    }
    
    /**
     * @return	the current cartographic scale for the map.  if the cartographic scale is not known a value of 1 is returned.
     * @see #getCartScale(double)
     * @see #getScale(int)
     * @see #getScale()
     */
    public double getCartScale() {
        // Without an extent the cartographic scale is reported as 1, not converted from the
        // fallback map scale.
        if(getExtent()==null) {
            return 1.0;
        }
        
        return getCartScale(getScale());
    }
    
    /**
     * Computes the map scale for a given cartographic scale.
	 * @param cartScale the cartographic scale to convert.
     * @return the computed scale.
     * @see #getCartScale()
     * @see #getCartScale(double)
     * @see #getScale()
     */
    public double getScale(int cartScale) {
		return Units.convertCartScaleToMapScale(cartScale, getMapUnit()); 
    }
    
    /**
     * sets the extent of the map using an cartographic scale and the current
     * center point of the map.
     * @param cartScale new scale.
	 * @see #getCartScale()
	 * @see #getCartScale(double)
	 * @see #getScale(int)
     */
    public void zoomToCartScale(int cartScale) {
        zoomToScale(Units.convertCartScaleToMapScale(cartScale, getMapUnit()));
    }
    
    /**
     * sets the extent of the map using a scale and the current
     * center point of the map.
     * @param scale new scale.
     * @see #getScale()
     */
    public void zoomToScale(double scale) {
        // The zoom factor is the requested scale times the map width in pixels over the extent
        // width. For example, scale 0.5 with a width of 800 pixels over 400 world units gives 1.0.
        // There must be a current extent.
        zoom(scale * getWidth() / getExtent().getWidth());
    }
    
    /**
     * grows the current map extent by the given factor, see
     * {@link Envelope#grow(double)}, and applies it with setExtent.
     * @param scale the factor to grow the extent by.  
     */
    public void zoom(double scale) {
        Envelope extent;

        extent = getExtent();
        extent.grow(scale);
        // The grown extent goes through setExtent so the acetates are hidden and the display
        // manager is updated.
        setExtent(extent);
    }
    /**
     * gets the current map scale being used.
     * @return a scale of 1 if the scale is not known.
     * @see #getCartScale()
     * @see #getCartScale(double)
     */
    public double getScale() {
		// Any failure while computing the scale, including a missing display or transform, yields
		// 1.
		try {
			return getPixelToWorldTransform().getScale();
		} catch (Exception e) {
			// fall back to 1 if the scale cannot be computed
			return 1.0;
		}
    }
    
    /**
     * return a transform from pixel coordinates to world coordinates
     * @return the transform for the map.
     * @see Transform
     */
    public Transform getPixelToWorldTransform() {
        return displayManager.getMapDisplay().getInverseTransform();
    }
    
    /**
     * return a transform from world coordinates to pixel coordinates.
     * @return the transform for the map.
     * @see Transform
     */
    public Transform getWorldToPixelTransform() {
        return displayManager.getMapDisplay().getTransform();
    }
    
    /**
     * synchronizes the extent with the display bounds and resets the
     * display bounds to the size of the map.
     */
    public synchronized void setExtentFromDisplay() {
        Envelope setter;

        setter = getExtent();
        if (setter != null) {
            Transform transform;
            // If the transform cannot be inverted, the extent is left as it was. The display
            // bounds are also left as they were, because resetDisplayBounds has not run yet.
            try {
                // The transform is built from the current extent and the current display size.
                // This must happen before resetDisplayBounds, which overwrites the display size
                // that getDisplaySize reads.
                transform = BaseDisplayTransform.create(setter, getDisplaySize());
                // The inverse maps pixels to world units. The display offset is then folded into
                // it, so the map's own area at (0,0) maps to the world area currently shown there.
                transform = transform.inverse();
                transform = transform.translate(-(double) displayBounds.x, -(double) displayBounds.y);

                resetDisplayBounds();
                // From here on, setter holds a pixel rectangle the size of the map, not world
                // coordinates. It is transformed back into world units on the next line.
                setter.setRect(displayBounds);

                setExtent(transform.transform(setter));
            } catch (java.awt.geom.NoninvertibleTransformException e) {
                // do nothing...can't do anything anyways..
            }
        }
    }
    
    /**
     * resets the display bounds of the map.
     */
    void resetDisplayBounds() {
        Dimension size;

        size = getSize();
        displayBounds.x = 0;
        displayBounds.y = 0;
        displayBounds.width = size.width;
        displayBounds.height = size.height;
    }
    
    /**
     * sets the location and size of the display.
     * @param x x location.
     * @param y y location.
     * @param width display width.
     * @param height display height.
     */
    public void setDisplayBounds(int x, int y, int width, int height) {
        displayBounds.x = x;
        displayBounds.y = y;
        displayBounds.width = width;
        displayBounds.height = height;

        repaintAll();
    }
    
    /**
     * sets the width and height.
     * @param width display width.
     * @param height display height.
     */
    public void setDisplaySize(int width, int height) {
        displayBounds.width = width;
        displayBounds.height = height;

        repaintAll();
    }

    /**
     * sets the display bounds location.
     * @param x x location.
     * @param y y location.
     */
    public void setDisplayLocation(int x, int y) {
        displayBounds.x = x;
        displayBounds.y = y;

        repaintAll();
    }
    
    /**
     * hides the acetates and repaints the map.
     */
    private final void repaintAll() {
        // The hidden acetates are not shown again by this method.
        setAcetatesVisible(false); 

        repaint();
    }

    /**
     * gets the display bounds location and size.
     * Do not use the result as the actual values to change the display.
     * @return a copy of the display bounds.
     * @see #setDisplayBounds(int, int, int, int)
     */
    public Rectangle getDisplayBounds() {
        return new Rectangle(displayBounds.x, displayBounds.y, displayBounds.width, displayBounds.height);
    }

    /**
     * gets the display bounds location.
     * @return a copy of the display location.
     */
    public Point getDisplayLocation() {
        return new Point(displayBounds.x, displayBounds.y);
    }

    /**
     * gets the display bounds size.
     * @return a copy of the display size.
     */
    public Dimension getDisplaySize() {
        return new Dimension(displayBounds.width, displayBounds.height);
    }

    /**
     * removes a display listener.
     * @param l display listener to remove.
     */
    public final void removeDisplayListener(DisplayListener l) {
        displayManager.removeDisplayListener(l);
    }

    /**
     * adds a display listener.
     * @param l display listener to add.
     */
    public final void addDisplayListener(DisplayListener l) {
        displayManager.addDisplayListener(l);
    }

    /**
     * set the rendering hints for the map.
     * @param hints	the rendering hints for the map.
     */
    public void setRenderingHints(RenderingHints hints) {
        displayManager.setRenderingHints(hints);
    }

    /**
     * gets the current rendering hints for the map.
     * @return the current rendering hints.
     * @see #setRenderingHints(java.awt.RenderingHints)
     */
    public RenderingHints getRenderingHints() {
        return displayManager.getRenderingHints();
    }

    /**
     * Get the rough number of milliseconds between redraws of the layers.
     * @return the number of milliseconds that must elapse before refreshing the display.
     */
    public int getRefreshTime() {
        return refreshTime;
    }

    /**
     * Set the rough number of milliseconds between redraws of the layers.
     * @param ms the number of milliseconds to elapse before refreshing the display.
     * Must be at least 20 ms or the call is ignored.
     */
    public void setRefreshTime(int ms) {
        // Values under 20 are ignored and leave both the refresh time and the interval as they
        // were.
        if (ms >= 20) {
            refreshTime = ms;
            // Integer division: 25 ms gives an interval of 12.
            refreshInterval = ms / 2;
        }
    }
    
    // get the size of the default icon
    static final Dimension defaultIconSize() {
        return new Dimension(32, 32);
    }

    // load the default icon
    static final Image loadDefaultIcon() {
        URL url;

        url = Layer.class.getResource(defaultIconPath());
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    // return the class path of the default icon
    static final String defaultIconPath() {
        return "/com/esri/aims/resources/sdk/ico/Map32c.gif";
    }
    
    /**
     * Whether the map is a design time bean and the user has elected
     * to show an area for the map in design time.  Defaults to false.
     */
    public boolean getShowDesignTimeLayers() {
        return showDesignTimeLayers;
    }

    /**
     * Whether the map is a design time bean and the user has elected
     * to show an area for the map in design time.  Defaults to false.
     * @param enable if the layer area should be shown at design time. 
     */
    public void setShowDesignTimeLayers(boolean enable) {
        boolean visual;

        // The map is only redrawn when the setting actually changes.
        visual = showDesignTimeLayers != enable;
        showDesignTimeLayers = enable;

        if (visual) {
            redraw();
        }
    }
    
    /**
     * @return whether the map is busy or not.
     */
    public boolean isWaiting() {
        return waitCount > 0;
    }

    /**
     * @return the cursor when this map is waiting.
     */
    public Cursor getWaitingCursor() {
        return waitingCursor;
    }
    
    /**
     * sets the cursor the map uses when waiting.
     * @param cursor	the cursor to use when busy.
	 * @see #setAutoCursorManagement(boolean)
	 * @see #getWaitingCursor()
     */
    public void setWaitingCursor(Cursor cursor) {
        // A null cursor is rejected with IllegalArgumentException, so getWaitingCursor never
        // returns null.
        if (cursor == null) {
            throw new IllegalArgumentException();
        }

        waitingCursor = cursor;
    }
    
    /**
     * indicate whether the map is busy or not.
     * @param busy true when becoming busy, false when no longer busy.
     */
    public synchronized void setWaiting(boolean busy) {
        // With automatic cursor management off, busy calls are not counted at all. Extra false
        // calls drive the count below zero; a later busy call then has to bring it above zero
        // before isWaiting reports true.
        if (getAutoCursorManagement()) {
            if (busy) {
                waitCount++;
                eventPane.setCursor(getWaitingCursor());
            } else {
                waitCount--;

                if (waitCount <= 0) {
                    // Reselecting the current tool deselects it and selects it again, mainly to
                    // restore its cursor, or the default cursor when no tool is selected.
                    setSelectedTool(getSelectedTool());
                }
            }
        }
    }
    
    /**
     * checks if the map automatically changes the cursor.
     * @return true if the map changes the cursor to waiting when busy.  false means no automatic cursor managent.
	 * @see #setWaitingCursor(Cursor)
     */
    public boolean getAutoCursorManagement() {
        return autoCursorManagement;
    }

    /**
     * toggles the automatic change of the cursor between default and
     * busy.
     * @param auto	whether the map supports managing the cursor automatically.
	 * @see #getWaitingCursor()
     */
    public void setAutoCursorManagement(boolean auto) {
        autoCursorManagement = auto;
    }
    
    /**
     * cancels a group of layer's services.
     * @param layer the group layer to cancel.
     */
    private void cancelGroupServices(GroupLayer layer) {
        int i;

        for (i = 0; i < layer.getSize(); i++) {
            com.esri.aims.sdk.map.dpy.Layer current;

            current = layer.layerAt(i);

            // A layer with a source is not searched further. Only sources that are ServiceUser
            // instances have their service cancelled, and only layers without a source are
            // recursed into when they are groups.
            if (current.getLayerSource() != null) {
                if (current.getLayerSource() instanceof ServiceUser) {
                    ((ServiceUser) current.getLayerSource()).getService().cancel();
                }
            } else if (current instanceof GroupLayer) {
                cancelGroupServices((GroupLayer) current);
            }
        }
    }
    
    /**
     * cancels the services of all layers of the map.
     */
    public void cancel() {
        cancelGroupServices(getLayerset());
    }
    
    /**
     * gets the list of layer names in the map, not recursive.
     * @return the names of the layers.
     */
    public String[] getLayerNames() {
        GroupLayer layerset;
        String[] names;
        int n;

        layerset = getLayerset();
        // Only the top level is listed. Names inside groups are not included.
        names = new String[n = layerset.getSize()];

        for (int i = 0; i < n; i++) {
            names[i] = layerset.layerAt(i).getName();
        }

        return names;
    }
    
    /**
     * gets the number of layers in the map.
     * @return the number of layers in the map.
     */
    public int getLayerCount() {
        return getLayerset().getSize();
    }
    
    /**
     * gets a layer by its index.
     * @param index the index of the layer.
     * @return the layer at the position.
     */
    public com.esri.aims.sdk.map.dpy.Layer getLayer(int index) {
        return getLayerset().layerAt(index);
    }
    
    /**
     * gets a Layer from the Layerset by name. A layer inside a top-level group
     * layer can be named as "AGROUP.MYLAYER".
     * @param name name of the layer, or of the group and the layer.
     * @return the layer with the given name or null if not found.
     */
    public com.esri.aims.sdk.map.dpy.Layer getLayer(String name) {
        GroupLayer layerset;
        int index;
        int dotIdx;

        if(name == null) {
            return null;
        }
        
        layerset = getLayerset();
        // first look for a single name, finds non nested layer
        index = layerset.findLayer(name);
        if (index < 0) {
            // must be looking for nested group layer
            for (dotIdx = name.indexOf('.'); dotIdx >= 0; dotIdx = name.indexOf('.', dotIdx + 1)) {
                index = layerset.findLayer(name.substring(0, dotIdx));
                if (index >= 0 && layerset.layerAt(index) instanceof GroupLayer) {
                    GroupLayer group;
                    int i;

                    group = (GroupLayer) layerset.layerAt(index);
                    i = group.findLayer(name.substring(dotIdx + 1));
                    if (i >= 0) {
                        return group.layerAt(i);
                    }
                }
            }

            // unable to find
            return null;
        }

        return layerset.layerAt(index);        
    }

    /**
     * removes a layer listener.
     * @param l layer listener to remove.
     * @see LayerListener
     */
    public final void removeLayerListener(LayerListener l) {
        layerset.removeLayerListener(l);
    }

    /**
     * adds a layer listener.
     * @param l the layer listener to add.
     */
    public final void addLayerListener(LayerListener l) {
        layerset.addLayerListener(l);
    }
    
    /**
     * returns the modifiable layerset for the map.
     * @return the layerset for the map.
     */
    public Layerset getLayerset() {
        return layerset;
    }
    
    /**
     * gets the current extent limit.
     * @return the current extent limit.
     */
    public Envelope getExtentLimit() {
        return displayManager.getExtentLimit();
    }

    /**
     * sets the limit the extent is allowed to go to.
     * @param env	the extent you want to use as the bounding limit for maps
	 * @see #getFullExtent()
     */
    public void setExtentLimit(Envelope env) {
        displayManager.setExtentLimit(env);
    }

    /**
     * copies an envelope.
     * @param copy the envelope to copy into.
     * @param from value to use in copy.
     */
    final void copyEnvelope(Envelope copy, Envelope from) {
        // A null source leaves the target unchanged, so setInitialExtent(null) keeps the previous
        // initial extent.
        if (from != null) {
            copy.setRect(from);
        }
    }
    
    /**
     * gets the current map extent in a string format.
     * @return the extent in a string format.
     * @see Global#parseEnvelope(Envelope, String)
     */
    public String getMapExtent() {
        Envelope env;
        String extent;

        extent = null;
        env = getExtent();
        // Returns null when the map has no extent yet.
        if (env != null) {
            extent = env.toString();
        }

        return extent;
    }
    
    /**
     * sets the extent based on a string.
     * @param extent the extent to use in string format.
     * @throws ParseException if the string cannot be parsed.
     * @throws InvalidValuesException if the parsed extent has illegal values.
     * @see Global#parseEnvelope(Envelope, String)
     */
    public void setMapExtent(String extent) throws ParseException, InvalidValuesException {
        Envelope env;

        // The extent is parsed into a fresh envelope. A parse failure throws before setExtent, so
        // the current extent is not touched.
        env = new Envelope();
        Global.parseEnvelope(env, extent);

        setExtent(env);
    }
    
    /**
     * gets the initial map extent as a string.
     * @return the initial map extent.
     * @see Global#parseEnvelope(Envelope, String)
     */
    public String getInitialMapExtent() {
        return initialExtent.toString();
    }
    
    /**
     * sets the initial map extent using a string.
     * @param extent the initial extent to set.
     * @throws ParseException if the string cannot be parsed.
     * @throws InvalidValuesException	if the parsed extent is illegal.
     * @see Global#parseEnvelope(Envelope, String)
     */
    public void setInitialMapExtent(String extent) throws ParseException, InvalidValuesException {
        Global.parseEnvelope(initialExtent, extent);
    }
    
    /**
     * gets the full extent for the map.
     * @return the full extent for the map.
     */
    public String getFullMapExtent() {
        return fullExtent.toString();
    }

    /**
     * gets the initial extent.
     * @return the initial map extent.
     */
    public Envelope getInitialExtent() {
        // The initial extent is only stored. Nothing in this class applies it to the display.
        return initialExtent.getEnvelope();
    }

    /**
     * sets the initial extent.  this extent is not applied immediately;
     * it is only stored.
     * @param extent the initial map extent.
     */
    public void setInitialExtent(Envelope extent) {
        copyEnvelope(initialExtent, extent);
    }

    /**
     * gets the full extent for the map.
     * @return the full map extent.
     */
    public Envelope getFullExtent() {
        return fullExtent.getEnvelope();
    }

    /**
     * get the previous extent the map was set to.
     * @return the previous extent the map was at in map coordinates.
     */
    public Envelope getPreviousExtent() {
        return displayManager.getPreviousExtent();
    }

    /**
     * causes map to redraw; this only redraws the map and not any of the containers or children
     * that are part of the map or views that the map is a part of.  For complete repaints, use
     * repaint instead.
     */
    public void redraw() {
        displayManager.redraw();
    }

    /**
     * gets the current extent of the map.
     * @return the extent currently showing in the map.
     */
    public Envelope getExtent() {
        return displayManager.getExtent();
    }

    /**
     * set the extent for the map.
     * @param extent the geometry envelope for the extent you want the map to use
     */
    public void setExtent(Envelope extent) {
        // Acetates are hidden before every extent change. When the extent does change they stay
        // hidden here and are shown again elsewhere.
        setAcetatesVisible(false);

        // show the acetates again if the display manager reports no change
        if (!displayManager.setExtent(extent)) {
            setAcetatesVisible(true);
        }
    }

    /**
     * Get the sensitivity setting.
     * @return size in pixels of the area around the mouse location that is searched for a map tip.
     */
    public double getMapTipSensitivity() {
        return mapTipSensitivity;
    }

    /**
     * Set the sensitivity setting.
     * @param radius the size in pixels of the area around the mouse position to search for a map tip.
     * Must be at least 1 or this call is ignored. Fractional pixels values
     * are allowed.
     */
    public void setMapTipSensitivity(double radius) {
        // Values under 1 are ignored, and so is NaN, since the comparison is false for it.
        if (radius >= 1) {
            mapTipSensitivity = radius;
        }
    }

    /**
     * the map is always opaque.
     * @return	whether the Map class is completely opaque.
     */
	public boolean isOpaque() {
		return true;
	}

    /**
     * remove a mouse motion listener from the map.
     * @param l the listener to remove.
     */
    public void removeMouseMotionListener(MouseMotionListener l) {
        eventPane.removeMouseMotionListener(l);
    }

    /**
     * remove a mouse listener from the map.
     * @param l the listener to remove.
     */
    public void removeMouseListener(MouseListener l) {
        eventPane.removeMouseListener(l);
    }

    /**
     * remove a key listener from the map.
     * @param l the listener to remove.
     */
    public void removeKeyListener(KeyListener l) {
        eventPane.removeKeyListener(l);
    }

    /**
     * Removes the focus listener from the event pane, or from the map
     * itself while the event pane does not exist yet.
     */
    public void removeFocusListener(FocusListener l) {
        if (eventPane == null) {
            super.removeFocusListener(l);
        } else {
            eventPane.removeFocusListener(l);
        }
    }

    /**
     * add a mouse motion listener to the map.
     * @param l the listener to add.
     */
    public void addMouseMotionListener(MouseMotionListener l) {
        eventPane.addMouseMotionListener(l);
    }

    /**
     * add a mouse listener to the map.
     * @param l the listener to add.
     */
    public void addMouseListener(MouseListener l) {
        eventPane.addMouseListener(l);
    }

    /**
     * add a key listener to the map.
     * @param l the listener to add.
     */
    public void addKeyListener(KeyListener l) {
        eventPane.addKeyListener(l);
    }

    /**
     * Adds the focus listener to the event pane, or keeps it pending
     * while the event pane does not exist yet.
     */
    public void addFocusListener(FocusListener l) {
        if (eventPane == null) {
            // Only one listener is held while the event pane does not exist yet. A second call
            // before then replaces the first. The held listener is read back through
            // getPendingFocusListener.
            pendingFocusListener = l;
        } else {
            eventPane.addFocusListener(l);
        }
    }

    /**
     * request that the focus be given to the map.
     */
    public void requestFocus() {
        eventPane.requestFocus();
    }

    /**
     * computes the tool tip for a map.  first the tool is checked,
     * and then the map is checked.
     * @param e the mouse event to check for tool tip text.
     * @return the tool tip text for the map.
     */
    public String getMapTipText(MouseEvent e) {
        String text;

        text = null;
        // Text from the selected tool takes precedence. The layers are only asked when the tool
        // returns null.
        if (selectedTool != null) {
            text = selectedTool.getToolTipText(e);
        }

        if (text == null) {
            Envelope env;
            Transform transform;
            // The search square is centred on the mouse. With the default sensitivity of 5 at
            // pixel (100, 40), it spans x 97.5 to 102.5 and y 37.5 to 42.5 before being
            // transformed into world units.
            env =
                new Envelope(
                    e.getX() - mapTipSensitivity * .5,
                    e.getY() - mapTipSensitivity * .5,
                    mapTipSensitivity,
                    mapTipSensitivity);
            transform = getPixelToWorldTransform();
            // Without a pixel-to-world transform no map tip is looked up, and null is returned.
            if (transform != null) {
                text =
                    getLayerset().getMapTipText(
                        transform.transform(env));
            }
        }

        return text;
    }
    
    /**
     * shows or hides the acetates.
     * @param visible whether the acetates should be visible.
     */
    private void setAcetatesVisible(boolean visible) {
        int i;

        // Only direct children are changed, and only those that are AcetateLayer instances.
        for (i = 0; i < getComponentCount(); i++) {
            if (getComponent(i) instanceof AcetateLayer) {
                getComponent(i).setVisible(visible);
            }
        }
    }
    
    /**
     * sets the bounds for all managed components in the map.
     * @param x the x location for the components.
     * @param y the y location for the components.
     * @param width the width for the components.
     * @param height the height for the components.
     */
    private void setComponentBounds(int x, int y, int width, int height) {
        int i;

        for (i = 0; i < getComponentCount(); i++) {
            if (isManagedComponent(getComponent(i))) {
                getComponent(i).setBounds(x, y, width, height);
            }
        }
    }

    /**
     * sets whether the map is visible or not. All managed child components
     * are also changed to match the visibility of this component.
     * @param b whether the map should be visible or not.
     */
    public void setVisible(boolean b) {
        int i;

        // The map changes visibility first, then each managed child is matched to it. Unmanaged
        // children are left as they are.
        super.setVisible(b);
        for (i = 0; i < getComponentCount(); i++) {
            if (isManagedComponent(getComponent(i))) {
                getComponent(i).setVisible(b);
            }
        }
    }
 
    /**
     * checks whether a component is managed by the map; managed components are set to the size
     * of the map when the map is laid out.  tools are only managed when layers are shown.
     * @param comp the component to check.
     * @return	true if the component is a managed component; false otherwise.
     */
    private final boolean isManagedComponent(Component comp) {
        // Tools count as managed only when layers are shown. At design time, with layers hidden,
        // tools keep whatever bounds and visibility they have.
        return comp == backgroundPane
            || comp == eventPane
            || (comp instanceof Tool && shouldShowLayers())
            || comp instanceof AcetateLayer;
    }

    /**
     * performs the relayout of the map and its children.
     */
    public final void doLayout() {
        Dimension d;

        super.doLayout();
        // Every layout resets the display bounds to the map size. Any offset or size set through
        // setDisplayBounds, setDisplaySize or setDisplayLocation lasts only until the next layout.
        resetDisplayBounds();

        d = getSize();

        displayManager.setSize(d.width, d.height);

        // The display manager is resized before the managed components so that it already has the
        // new size when they are laid out.
        setComponentBounds(0, 0, d.width, d.height);
    }

    /**
     * sets the layout, which is ignored for the map.
     * @param lm Layout Manager.
     */
    public final void setLayout(LayoutManager lm) {}

    /**
     * sets the background color.  a non-null color is also applied to the
     * map display and the layerset is marked for redraw.
     * @param c the color of the background.
     */
    public void setBackground(Color c) {
        super.setBackground(c);
        // A null color is passed to the superclass only. The map display keeps its previous
        // background.
        if (c != null) {
            displayManager.getMapDisplay().setBackground(c);
            getLayerset().setNeedsRedraw(2);
        }
    }

    /**
     * get the current cartographic map unit.
     * @return the current map unit.
     */
    public int getMapUnit() {
        return displayManager.getMapUnit();
    }

    /**
     * set the Cartographic map unit to use in calculating map scale.
     * @param unit the map unit.
     */
    public void setMapUnit(int unit) {
        displayManager.setMapUnit(unit);
    }

    /**
     * retrieves the last known filter coordinate system information.
     * @return the last known filter coordinate system information.
     */
    public String[] getFilterCoordSysInfo() {
        return filterCoordSysInfo;
    }

    /**
     * retrieves the last known feature coordinate system information.
     * @return the last known feature coordinate system information.
     */
    public String[] getFeatureCoordSysInfo() {
        return featureCoordSysInfo;
    }

    /**
     * sets the last known filter coordinate system information.
     * @param info the last known filter coordinate system information to set.
     */
    public void setFilterCoordSysInfo(String[] info) {
        filterCoordSysInfo = info;
    }

    /**
     * sets the last known feature coordinate system information.
     * @param info the last known feature coordinate system information to set.
     */
    public void setFeatureCoordSysInfo(String[] info) {
        featureCoordSysInfo = info;
    }
    
	/**
     * returns the acetate manager, and creates if null.
     */
    private final DataRedrawAdapter getAcetateManager() {
        // Created on first use and kept for the life of the map.
        if (acetateManager == null) {
            acetateManager = new DataRedrawAdapter(this, null);
        }

        return acetateManager;
    }
    
    /**
     * installs the OSB factories on the displays of the display manager.
     * @param displayMan the display manager to use.
     */
	private final void installOsbFactories(DisplayManager displayMan) {
		// the map display gets its own factory
		displayMan.getMapDisplay().setOSBFactory(new TypeAdjustingImageFactory(this, null));
		
		// label and selection displays share one factory
		ArgbImageFactory factory = new ArgbImageFactory(this, null);
		// The label and selection displays share one factory instance; the map display has its
		// own.
		displayMan.getLabelDisplay().setOSBFactory(factory);
		displayMan.getSelectionDisplay().setOSBFactory(factory);
	}

    /**
     * creates a new map object.
     */
    public Map() {
        refreshTime = 800;
        fallbackRefreshTime = 400;
        mapTipSensitivity = 5;
        waitCount = 0;
        waitingCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        autoCursorManagement = true;
        showDesignTimeLayers = false;
    
        featureCoordSysInfo = null;
        filterCoordSysInfo = null;
        
        // components are positioned by the map itself
        super.setLayout(null);
        
        // set up panes and listeners
        displayBounds = new Rectangle(0, 0, 0, 0);
        
		//Creates Event Pane
        eventPane = new MapTipComponent(this);
        // The eventPane field is assigned before this add so that addImpl recognizes the pane as
        // managed. Managed panes keep their own layer, the event pane layer, instead of being
        // raised to MINIMUM_COMPONENT_LAYER. Because the map has empty bounds here, its size is
        // left to doLayout.
        add(eventPane, eventPaneLayer);

		//Creates Background Pane
        backgroundPane = new MapPaintComponent(this, null);
        // As with the event pane, backgroundPane must be assigned first so that addImpl treats it
        // as managed and keeps it at backgroundLayer.
        add(backgroundPane, backgroundLayer);
        
        // set up layerset and listeners
        layerset = new BaseLayerset();
        layerset.setVisible(true);
        layerset.setName("Map");
        layerset.addLayerListener(new MapLayerListener(this, null));
        
        // set up display management
        displayListener = new MapRepaintTimer(this);
        
        initialExtent = new Envelope();
        fullExtent = new Envelope();

        // The display manager is built on the layerset created above, and the OSB factories need
        // the manager's displays, so these steps must stay in this order.
        displayManager = new BaseDisplayManager(layerset);
        displayManager.addDisplayListener(displayListener);
        installOsbFactories(displayManager);
        
        // apply the background color after setting up the objects that it
        // affects
        setBackground(getBackground());
            
        // This is static, so the version is logged once for the first map created, not for each
        // map. True means it has not been logged yet.
        if (versionLogged) {
            String message;

		   versionLogged = false;

		   message = "ArcIMS SDK v" + Map.getVersion();
		   MessageCentre.get().log(message, message, 1);
        }

        // This runs last, so every new map starts with a white background, whatever getBackground
        // returned above.
        setBackground(backgroundColor);
    }
}
