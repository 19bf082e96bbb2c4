/*
 * A toolbar that ties measuring, map tips, address location and layer property actions to a map.
 * The constructor runs addDefaultActions, which builds a MeasureGeocodeActions set, registers its
 * buttons and popup entries, and starts the four button actions disabled. setMap and
 * setSelectedLayer then enable them as layers appear or a layer is chosen. measure() adds the unit
 * actions on first use, shows a popup of them and makes one shared MeasureTool the map's active
 * tool. The unit and clear methods and the static accessor all act on that same tool, which exists
 * only after measure() has run once.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.map.dpy.DatasetLayer;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.Toc;
import com.esri.aims.sdk.ui.cmn.Util;
import com.esri.aims.sdk.ui.dlg.MapTipsUI;
import com.esri.aims.sdk.ui.qry.GeocodingUI;
import com.esri.aims.sdk.ui.renderer.LayerProperties;
import com.esri.aims.sdk.ui.tool.MeasureTool;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class provides a default set of
 * tools for navigating and investigating
 * a Map object.
 *
 *
 */

public class MeasureGeocodeToolBar extends BaseToolBar {
    // map tips dlg
    private MapTipsUI mapTipsUI;

    // measure tool
    private MeasureTool measureTool;
    /**
     * Crosshair cursor created together with measureTool in measure() and reapplied to the tool on
     * every call.
     */
    private Cursor cursor;

    // component that invoked the measure popup
    private Component popupInvoker;
    /**
     * Built on the first measure() call and only reshown after that, so its entries are fixed at
     * first use.
     */
    private JPopupMenu popupMenu;

    // map that the measure display listener has been added to
    private Map displayListenerMap;

    // toc table to pass to dialogs
    private Toc toc;

    // address location
    private GeocodingUI geocodingUI;

    public static final String LAYER_PROPERTY = "LayerProperty";

    /**
     * Keys of the popup entries; setMeasureActionsEnabled toggles these together with MEASURE.
     */
    public static final String CLEAR_MEASURE_TOTALS = "ClearMeasureTotals";
    public static final String MEASURE_BY_KILOMETERS = "MeasureByKilometers";
    public static final String MEASURE_BY_METERS = "MeasureByMeters";
    public static final String MEASURE_BY_MILES = "MeasureByMiles";
    public static final String MEASURE_BY_FEET = "MeasureByFeet";

    /**
     * Keys of the toolbar button actions registered in addDefaultActions.
     */
    public static final String MEASURE = "Measure";
    public static final String MAP_TIPS = "MapTips";
    public static final String LOCATE_ADDRESS = "LocateAddress";

    /**
     * Returns whether the layer supports
     * the geocode extension
     */
    private boolean isGeocodeLayer(Layer aLayer) {
        // The result decides whether LOCATE_ADDRESS is enabled in setSelectedLayer.
        return Util.checkOneExtensionForLayer(aLayer, "Geocode");
    }

    /**
     * Returns the map tips dlg
     * if one already exists it is first
     * disposed of, then recreated
     * otherwise a new one is created
     */
    private MapTipsUI getMapTipsUI() {
    	// Every call disposes any earlier dialog and returns a new one built with the map current
    	// at that moment, so a map swapped in by setMap is picked up.
    	if(mapTipsUI == null) {
    		mapTipsUI = new MapTipsUI(getMap());

    		} else {
    			mapTipsUI.dispose();
    			mapTipsUI = new MapTipsUI(getMap());
    		}
    		return mapTipsUI;
    	}

    private void setMeasureActionsEnabled(boolean aBool) {
        actions.setActionEnabled(MEASURE, aBool);
        actions.setActionEnabled(MEASURE_BY_FEET, aBool);
        actions.setActionEnabled(MEASURE_BY_MILES, aBool);
        actions.setActionEnabled(MEASURE_BY_METERS, aBool);
        actions.setActionEnabled(MEASURE_BY_KILOMETERS, aBool);
        actions.setActionEnabled(CLEAR_MEASURE_TOTALS, aBool);
    }

    /**
     * Returns the GeocodingUI dlg
     * if one already exists it is first
     * disposed of, then recreated
     * otherwise a new dlg is created
     */
    private GeocodingUI getGeocodingUI() {
        // The parent frame is found by walking up from this toolbar; getAncestorOfClass gives null
        // when the toolbar is not inside a Frame.
        if (geocodingUI == null) {
            geocodingUI =
            new GeocodingUI((Frame) SwingUtilities.getAncestorOfClass(Frame.class, this));
            geocodingUI.setMap(getMap());
        } else {
            geocodingUI.dispose();
            geocodingUI = null;
            geocodingUI =
            new GeocodingUI((Frame) SwingUtilities.getAncestorOfClass(Frame.class, this));
            geocodingUI.setMap(getMap());
        }

        return geocodingUI;
    }

    /**
     * Without a selected layer this does nothing; otherwise the layer must be a DatasetLayer, or
     * the cast below throws before the wait cursor is shown.
     */
    void showLayerProperties() {
        if (selectedLayer == null) {
            return;
        }

        DatasetLayer fl = (DatasetLayer) selectedLayer;

        try {
            // The finally block restores the normal cursor even if building or showing the dialog
            // throws.
            Util.showWaitingCursor(this, true);

            LayerProperties dlg = new LayerProperties();

            dlg.setMap(this.getMap());

            dlg.setToc(this.getToc());
            dlg.setLayer(fl);
            dlg.setIndex(0);

            dlg.setShowScaleButton(false);

            dlg.setVisible(true);

            // For feature layers, scale rendering is switched off only after setVisible has
            // returned.
            if (fl instanceof FeatureLayer) {
                dlg.useScaleRenderer(false);
            }
        } finally {
            Util.showWaitingCursor(this, false);
        }
    }

    /**
     * This and the four unit methods below need measure() to have run first, since measureTool is
     * null until then; each unit method passes its own fixed code to setMeasureUnit.
     */
    void clearMeasureTotals() {
        measureTool.clearMeasureTotals();
    }

    void measureInKilometers() {
        measureTool.setMeasureUnit(6);
    }

    void measureInMeters() {
        measureTool.setMeasureUnit(5);
    }

    void measureInMiles() {
        measureTool.setMeasureUnit(4);
    }

    void measureInFeet() {
        measureTool.setMeasureUnit(3);
    }

    void measure(ActionEvent anEvent) {
    	System.out.println("MeasureGeocodeToolBar: measure()");
        // The unit actions are added to the action set lazily; the cast relies on
        // addDefaultActions having installed a MeasureGeocodeActions.
        if (!actions.actionExists(MEASURE_BY_FEET))
            ((MeasureGeocodeActions)actions).addMeasureActions();

        if (popupMenu == null) {
            popupMenu = new JPopupMenu();

            JMenuItem mi = null;

            JMenuItem temp = popupMenu.add(actions.getAction(MEASURE_BY_FEET));
            setActionComponent(temp, MEASURE_BY_FEET);

            temp = popupMenu.add(actions.getAction(MEASURE_BY_MILES));
            setActionComponent(temp, MEASURE_BY_MILES);

            temp = popupMenu.add(actions.getAction(MEASURE_BY_METERS));
            setActionComponent(temp, MEASURE_BY_METERS);

            temp = popupMenu.add(actions.getAction(MEASURE_BY_KILOMETERS));
            setActionComponent(temp, MEASURE_BY_KILOMETERS);

            temp = popupMenu.add(actions.getAction(CLEAR_MEASURE_TOTALS));
            setActionComponent(temp, CLEAR_MEASURE_TOTALS);

            // grab the invoker so we can reshow
            popupInvoker = (Component) anEvent.getSource();
        }

        // Shown just under the invoker, at x 0 and y equal to its height; the invoker is captured
        // only when the menu is first built, so later calls from another component still open it
        // under the first one.
        popupMenu.show(popupInvoker, 0, popupInvoker.getHeight());

        setMeasureActionsEnabled(true);

        // The tool is created once; it takes the map's unit on every call, so a unit changed
        // since (e.g. from the scale bar's menu) is used.
        if (measureTool == null) {
            cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

            measureTool = new MeasureTool();
        }
        measureTool.setMapUnit(map.getMapUnit());

        measureTool.setCursor(cursor);
        map.setSelectedTool(measureTool);

        // Only the most recent map is remembered, so each new map gets one adapter and repeated
        // calls on the same map add none.
        if (displayListenerMap != map) {
            map.addDisplayListener(new MeasureGeocodeDisplayAdapter(this));
            displayListenerMap = map;
        }
    }

    /**
     * Shows the map tips dlg,
     * recreating it each time
     */
    void showMapTips() {
        Component geo = getMapTipsUI();
        geo.setVisible(true);
        geo.requestFocus();
    }

    /**
     * Shows the locate address dlg,
     * recreating it each time
     */
    void showGeocoding() {
        Component geo = getGeocodingUI();
        geo.setVisible(true);
        geo.requestFocus();
    }

    public void setToc(Toc aToc) {
        toc = aToc;
    }

    public Toc getToc() {
        return toc;
    }

    /**
     * LOCATE_ADDRESS follows the layer's Geocode extension, while LAYER_PROPERTY is on for any
     * non-null layer; with null both go off.
     */
    public void setSelectedLayer(Layer aLayer) {
        super.setSelectedLayer(aLayer);

        // disable for no selected layers
        if(aLayer == null) {
		    // disable locate address & layer properties
		    actions.setActionEnabled(LOCATE_ADDRESS, false);
		    actions.setActionEnabled(LAYER_PROPERTY, false);
		} else {
			actions.setActionEnabled(LOCATE_ADDRESS, isGeocodeLayer(aLayer));
	        actions.setActionEnabled(LAYER_PROPERTY, true);
		}
    }

    /**
     * The layer listener is registered on every non-null map passed in; MAP_TIPS and MEASURE are
     * enabled here only if the map already holds layers, otherwise they keep their current state.
     */
    public void setMap(Map aMap) {
        super.setMap(aMap);

        if (aMap != null) {
            aMap.addLayerListener(new MeasureGeocodeLayerListener(this, null));

            // layers present initially ?
            if (aMap.getLayerCount() != 0) {
                actions.setActionEnabled(MAP_TIPS, true);
				actions.setActionEnabled(MEASURE, true);
            }
        }
    }

    /**
     * Actions must exist before any index lookup below; button actions start disabled and the five
     * popup actions start enabled, and refresh() rebuilds the toolbar from these settings.
     */
    public void addDefaultActions() {
        actions = new MeasureGeocodeActions(this);

        setButtonAction(actions.getActionIndex(LOCATE_ADDRESS), true);
        setButtonAction(actions.getActionIndex(MEASURE), true);
        setButtonAction(actions.getActionIndex(MAP_TIPS), true);
        setButtonAction(actions.getActionIndex(LAYER_PROPERTY), true);

		setPopupAction(actions.getActionIndex(MEASURE_BY_FEET),true);
		setPopupAction(actions.getActionIndex(MEASURE_BY_MILES),true);
		setPopupAction(actions.getActionIndex(MEASURE_BY_METERS),true);
		setPopupAction(actions.getActionIndex(MEASURE_BY_KILOMETERS),true);
		setPopupAction(actions.getActionIndex(CLEAR_MEASURE_TOTALS),true);

        // MEASURE is the only action of this toolbar placed in the join button group.
        setJoinButtonGroup(actions.getActionIndex(MEASURE), true);

        // set initial enabled states
        actions.getAction(MAP_TIPS).setEnabled(false);
        actions.getAction(LOCATE_ADDRESS).setEnabled(false);
        actions.getAction(LAYER_PROPERTY).setEnabled(false);
        actions.getAction(MEASURE).setEnabled(false);

        actions.getAction(MEASURE_BY_FEET).setEnabled(true);
		actions.getAction(MEASURE_BY_MILES).setEnabled(true);
        actions.getAction(MEASURE_BY_METERS).setEnabled(true);
        actions.getAction(MEASURE_BY_KILOMETERS).setEnabled(true);
        actions.getAction(CLEAR_MEASURE_TOTALS).setEnabled(true);

        refresh();
    }

    public MeasureGeocodeToolBar() {
        addDefaultActions();
    }

    /**
     * Package-level access to the shared tool; it returns null until measure() has run.
     */
    static MeasureTool getMeasureTool(MeasureGeocodeToolBar toolBar) {
        return toolBar.measureTool;
    }
}
