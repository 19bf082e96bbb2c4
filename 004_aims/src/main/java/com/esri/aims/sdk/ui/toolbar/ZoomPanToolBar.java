package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.map.dpy.DatasetLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.draw.AoLineStyle;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleRenderer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.Pan;
import com.esri.aims.sdk.ui.bean.PanZoom;
import com.esri.aims.sdk.ui.bean.ZoomIn;
import com.esri.aims.sdk.ui.bean.ZoomOut;
import com.esri.aims.sdk.util.History;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * A toolbar that allows <BR>
 * 1. zooming in and out by clicking<BR>
 * 2. navigation forward and backward through a sequence of extents<BR>
 * 3. zoom to selected layer<BR>
 * 4. zoom to full extent of the map <BR>
 * 5. pan in 4 directions (as popup options)<BR>
 * 6. pan to anywhere by clicking <BR>
 * 
 * @see BaseToolBar
 */
public class ZoomPanToolBar extends BaseToolBar {
    /**
     * True while this toolbar changes the map extent itself, so that code in this package can
     * tell those changes apart from other extent changes. It ends with the (synchronous)
     * map.setExtent, which fires no event when the extent does not change.
     */
    private boolean navigating = false;
    private ZoomOut zoomOutTool;
    private ZoomIn zoomInTool;
    private Pan panTool;
    private PanZoom panZoomTool;
    private History history = null;
    private SimpleRenderer rubberBandRenderer;

    // static access to private state for other classes in this package
    static void refreshNavigationActions(ZoomPanToolBar toolBar) {
        toolBar.updateNavigationActions();
    }

    /**
     * Package-level accessors give the display and layer listeners access to the history, the
     * navigating flag and the button state. They take the toolbar as an argument because those
     * listeners keep no other handle on its private fields.
     */
    static History setHistory(ZoomPanToolBar toolBar, History history) {
        toolBar.history = history;
        return history;
    }

    static History getHistory(ZoomPanToolBar toolBar) {
        return toolBar.history;
    }

    static boolean setNavigating(ZoomPanToolBar toolBar, boolean navigating) {
        toolBar.navigating = navigating;
        return navigating;
    }

    static boolean isNavigating(ZoomPanToolBar toolBar) {
        return toolBar.navigating;
    }

    /**
     * One renderer, a thin red solid line, is built on first use and shared by the zoom-in and
     * zoom-out rubber bands. It is not rebuilt per tool, so a change to it shows on both.
     */
    private void createRubberBandRenderer() {
        // Create a renderer for the rubber band
        SimpleLineSymbol symbol = new SimpleLineSymbol();
        symbol.setLineColor(Color.red);
        symbol.setStroke(AoLineStyle.getStroke(0, 1.0F));
        rubberBandRenderer = new BaseSimpleRenderer();
        rubberBandRenderer.setSymbol(symbol);
    }

    /**
     * Name of this default Action: PanWest.
     */
    public static final String PAN_WEST = "PanWest";

    /**
     * Name of this default Action: PanEast.
     */
    public static final String PAN_EAST = "PanEast";

    /**
     * Name of this default Action: PanSouth.
     */
    public static final String PAN_SOUTH = "PanSouth";

    /**
     * Name of this default Action: PanNorth.
     */
    public static final String PAN_NORTH = "PanNorth";

    /**
     * Name of this default Action: PanOneDirection.
     */
    public static final String PAN_ONE_DIRECTION = "PanOneDirection";

    /**
     * Name of this default Action: Pan.
     */
    public static final String PAN = "Pan";

    /**
     * Name of this default Action: GoNextExtent.
     */
    public static final String GO_NEXT_EXTENT = "GoNextExtent";

    /**
     * Name of this default Action: GoPreviousExtent.
     */
    public static final String GO_PREVIOUS_EXTENT = "GoPreviousExtent";

    /**
     * Name of this default Action: ZoomToFullExtent.
     */
    public static final String ZOOM_TO_FULL_EXTENT = "ZoomToFullExtent";

    /**
     * Name of this default Action: ZoomToSelectedLayer.
     */
    public static final String ZOOM_TO_SELECTED_LAYER = "ZoomToSelectedLayer";

    /**
     * Name of this default Action: ZoomOut.
     */
    public static final String ZOOM_OUT = "ZoomOut";

    /**
     * Name of this default Action: ZoomIn.
     */
    public static final String ZOOM_IN = "ZoomIn";

    /**
     * Builds a map tool only on the first request for it. It loads the cursor image and adds the
     * tool to the map. Names are matched case-insensitively, and a name other than the three tool
     * names does nothing.
     */
    private void constructTool2(String toolName) {
        System.out.println("ZoomPanToolbar: constructTool() " + toolName);
        if (toolName.equalsIgnoreCase(ZOOM_IN)) {
            Image image = null;
            image = Resource.getIcon("tb/zi_cur.gif");
            // The hotspot (6, 5) is the pixel of the cursor image that marks the click point.
            Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(6, 5), ZOOM_IN);
            zoomInTool = new ZoomIn();
            zoomInTool.setCursor(cursor);
            if (rubberBandRenderer == null) {
                createRubberBandRenderer();
            }
            zoomInTool.getRubberBand().setRenderer(rubberBandRenderer);
            map.add(zoomInTool);

        } else if (toolName.equalsIgnoreCase(ZOOM_OUT)) {
            Image image = null;
            image = Resource.getIcon("tb/zo_cur.gif");
            Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(6, 5), ZOOM_OUT);
            zoomOutTool = new ZoomOut();
            zoomOutTool.setCursor(cursor);
            if (rubberBandRenderer == null) {
                createRubberBandRenderer();
            }
            zoomOutTool.getRubberBand().setRenderer(rubberBandRenderer);
            map.add(zoomOutTool);
        } else if (toolName.equalsIgnoreCase(PAN)) {
            Image image = null;
            image = Resource.getIcon("tb/pan_cur.gif");
            // The pan cursor uses its own hotspot (6, 2), unlike the zoom cursors.
            Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(6, 2), PAN);
            panTool = new Pan();
            panTool.setCursor(cursor);
            map.add(panTool);
        }
    }

    // reset the status of the prev/next buttons (enabled/disabled)
    private void updateNavigationActions() {
        // This dereferences history without a null check, so callers must make sure a history
        // exists first.
        System.out.println("has previous=" + history.hasPrevious() + " has next=" + history.hasNext());
        Action action = actions.getAction(ZoomPanToolBar.GO_PREVIOUS_EXTENT);
        if (action != null)
            action.setEnabled(history.hasPrevious());
        action = actions.getAction(ZoomPanToolBar.GO_NEXT_EXTENT);
        if (action != null)
            action.setEnabled(history.hasNext());
    }

    // zoom to the given extent and record it in the history
    private void zoomToExtent(Envelope newExtent) {

        navigating = true;
        map.setExtent(newExtent);
        navigating = false;
        if (history == null) {
            history = new History();
        }
        history.add(newExtent);
        updateNavigationActions();
    }

    /**
     * Zoom to the selected layer's full extent.
     */
    void zoomToSelectedLayer() {

        // With no selected layer, or a layer that is not a DatasetLayer, nothing happens and no
        // history entry is added.
        if (selectedLayer == null) {
            return;
        }
        Envelope g = null;
        if (selectedLayer instanceof DatasetLayer) {
            g = ((DatasetLayer) selectedLayer).getDataset().getExtent();
        }
        if (g != null) {
            // The extent is enlarged by the factor 1.05 before zooming, so the layer is not drawn
            // flush against the map edge.
            g.grow(1.05);
            zoomToExtent(g);
        }
    }

    /**
     * Zoom to the full extent.
     */
    void zoomToFullExtent() {

        // Unlike zoomToSelectedLayer, this still calls zoomToExtent when the full extent is null.
        MessageCentre.get().log(this, "", 0);
        Envelope g = map.getFullExtent();
        if (g != null) {
            g.grow(1.05);
        }
        zoomToExtent(g);
    }

    /**
     * Shows a popup menu for panning North, South, East or West.
     */
    void showPanMenu(ActionEvent e) {

        JPopupMenu popup = new JPopupMenu();
        System.out.println("PAN_DIRECTION");
        // The order north, south, east, west is the order the entries appear in the popup.
        popup.add(actions.getAction(PAN_NORTH));
        popup.add(actions.getAction(PAN_SOUTH));
        popup.add(actions.getAction(PAN_EAST));
        popup.add(actions.getAction(PAN_WEST));

        Component com = (Component) e.getSource();
        // The popup opens just below the button that fired the event, so the event source must be
        // a Component.
        popup.show(com, 0, com.getHeight());
    }

    /**
     * Builds the tool on demand, then makes it the map's single selected tool. Any other name
     * clears the selection, leaving no tool active.
     */
    void selectTool2(String toolName) {
        System.out.println("ZoomPanToolbar: selectTool() " + toolName);
        if (toolName.equalsIgnoreCase(ZOOM_IN)) {
            if (zoomInTool == null) {
                constructTool2(toolName);
            }
            map.setSelectedTool(zoomInTool);
        } else if (toolName.equalsIgnoreCase(ZOOM_OUT)) {
            if (zoomOutTool == null) {
                constructTool2(toolName);
            }
            map.setSelectedTool(zoomOutTool);
        } else if (toolName.equalsIgnoreCase(PAN)) {
            if (panTool == null) {
                constructTool2(toolName);
            }
            map.setSelectedTool(panTool);
        } else {
            map.setSelectedTool(null);
        }
    }

    /**
     * Shifts the view by half its width or height and keeps its size. For example, a 100 x 60 view
     * at xMin 0 panned east moves to xMin 50. North and east are capped so the minimum corner
     * never passes the full extent's maximum. South and west have no lower cap. Each pan is
     * recorded in the history.
     */
    void pan(String direction) {
        Envelope extent = map.getExtent();
        if (extent == null) {
            return;
        }
        double xAmount = extent.getWidth() / 2;
        double yAmount = extent.getHeight() / 2;
        Envelope fullExtent = map.getFullExtent();
        double xMin = extent.getXMin();
        double yMin = extent.getYMin();

        if (direction.equalsIgnoreCase(PAN_NORTH)) {
            yMin = Math.min(extent.getYMin() + yAmount, fullExtent.getYMax());
        } else if (direction.equalsIgnoreCase(PAN_SOUTH)) {
            yMin = extent.getYMin() - yAmount;
        } else if (direction.equalsIgnoreCase(PAN_EAST)) {
            xMin = Math.min(extent.getXMin() + xAmount, fullExtent.getXMax());

        } else if (direction.equalsIgnoreCase(PAN_WEST)) {
            xMin = extent.getXMin() - xAmount;
        }
        zoomToExtent(new Envelope(xMin, yMin, extent.getWidth(), extent.getHeight()));
    }

    /**
     * Moves one step forward in the history if a later extent exists. Nothing is added to the
     * history, so repeated back and forward steps do not grow it. The buttons are refreshed even
     * when there is no next extent.
     */
    void goForward() {

        System.out.println("goForwardToExtent: ");
        if (history == null) {
            return;
        }
        Envelope lastExtent = (Envelope) (history.getNext());

        if (lastExtent != null) {
            navigating = true;
            map.setExtent(lastExtent);
            navigating = false;
        }
        updateNavigationActions();

    }

    /**
     * Mirrors goForward but steps one extent back.
     */
    void goBack() {

        System.out.println("goBackToExtent: ");
        if (history == null) {
            return;
        }
        Envelope lastExtent = (Envelope) (history.getPrevious());

        if (lastExtent != null) {
            navigating = true;
            map.setExtent(lastExtent);
            navigating = false;
        }

        updateNavigationActions();

    }

    /**
     * Set the selected layer. Enables the zoom to selected layer action when a layer is given and disables it
     * otherwise.
     * 
     * @param selectedLayer Layer selected in the map
     * @see BaseToolBar
     */
    public void setSelectedLayer(Layer selectedLayer) {
        // The base class stores the layer first, so zoomToSelectedLayer later reads the same value
        // that decides whether the action is enabled.
        super.setSelectedLayer(selectedLayer);

        if (selectedLayer == null) {
            actions.setActionEnabled(ZoomPanToolBar.ZOOM_TO_SELECTED_LAYER, false);
        } else {
            actions.setActionEnabled(ZoomPanToolBar.ZOOM_TO_SELECTED_LAYER, true);
        }
    }

    /**
     * Sets the map to work with. Adds display and layer listeners to it and enables the navigation actions when it
     * already has layers. Calls BaseToolBar.setMap first.
     * 
     * @param map A valid map to work with.
     * @see BaseToolBar
     */
    public void setMap(Map map) {
        // Each call adds a new pair of listeners, so calling it twice with the same map registers
        // them twice. Buttons are enabled here only when the map already has layers. For an empty
        // map, enabling is left to the layer listener.
        super.setMap(map);
        if (map != null) {
            map.addDisplayListener(new ZoomPanDisplayListener(this, null));
            map.addLayerListener(new ZoomPanLayerListener(this, null));
            if (map.getLayerCount() != 0) {
                actions.setActionEnabled(ZoomPanToolBar.ZOOM_IN, true);
                actions.setActionEnabled(ZoomPanToolBar.ZOOM_OUT, true);
                actions.setActionEnabled(ZoomPanToolBar.PAN, true);
                actions.setActionEnabled(ZoomPanToolBar.ZOOM_TO_FULL_EXTENT, true);
                actions.setActionEnabled(ZoomPanToolBar.PAN_ONE_DIRECTION, true);
            }
        }
    }

    /**
     * Sets up the default actions
     * 
     * @see BaseToolBar
     */
    public void addDefaultActions() {
        // Action indexes come from the new action set, so this must run before any button or popup
        // is set up. Zoom in, zoom out and pan share one button group, so only one of them can be
        // active at a time.
        actions = new ZoomPanActions(this);
        setButtonAction(actions.getActionIndex(ZOOM_IN), true);
        setButtonAction(actions.getActionIndex(ZOOM_OUT), true);
        setButtonAction(actions.getActionIndex(ZOOM_TO_SELECTED_LAYER), true);
        setButtonAction(actions.getActionIndex(ZOOM_TO_FULL_EXTENT), true);
        setButtonAction(actions.getActionIndex(PAN), true);
        setButtonAction(actions.getActionIndex(PAN_ONE_DIRECTION), true);
        setButtonAction(actions.getActionIndex(GO_PREVIOUS_EXTENT), true);
        setButtonAction(actions.getActionIndex(GO_NEXT_EXTENT), true);
        setPopupAction(actions.getActionIndex(PAN_NORTH), true);
        setPopupAction(actions.getActionIndex(PAN_SOUTH), true);
        setPopupAction(actions.getActionIndex(PAN_EAST), true);
        setPopupAction(actions.getActionIndex(PAN_WEST), true);
        setJoinButtonGroup(actions.getActionIndex(ZOOM_IN), true);
        setJoinButtonGroup(actions.getActionIndex(ZOOM_OUT), true);
        setJoinButtonGroup(actions.getActionIndex(PAN), true);
        // Everything that needs a map or history starts disabled until setMap or the listeners
        // enable it. The four pan directions stay enabled because they are reached only through
        // the pan popup.
        actions.getAction(ZOOM_IN).setEnabled(false);
        actions.getAction(ZOOM_OUT).setEnabled(false);
        actions.getAction(ZOOM_TO_SELECTED_LAYER).setEnabled(false);
        actions.getAction(ZOOM_TO_FULL_EXTENT).setEnabled(false);
        actions.getAction(PAN).setEnabled(false);
        actions.getAction(PAN_ONE_DIRECTION).setEnabled(false);
        actions.getAction(GO_PREVIOUS_EXTENT).setEnabled(false);
        actions.getAction(GO_NEXT_EXTENT).setEnabled(false);
        actions.getAction(PAN_NORTH).setEnabled(true);
        actions.getAction(PAN_SOUTH).setEnabled(true);
        actions.getAction(PAN_EAST).setEnabled(true);
        actions.getAction(PAN_WEST).setEnabled(true);
        refresh();
    }

    /**
     * Constructs this tool bar, adding the default actions if requested.
     * 
     * @see BaseToolBar
     */
    public ZoomPanToolBar(boolean defaultActions) {
        // Passing false leaves actions unset. The caller must supply them before setMap or
        // setSelectedLayer is used.
        if (defaultActions) {
            addDefaultActions();
        }
    }

    /**
     * Constructs this toolbar and adds the default actions.
     * 
     * @see BaseToolBar
     */
    public ZoomPanToolBar() {
        this(true);
    }
}
