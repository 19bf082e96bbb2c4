/*
 * A toolbar that offers selection, identify, find, stored query, query builder, buffer and
 * attribute actions for the selected layer of a map. addDefaultActions builds a SelectionActions
 * set, registers buttons and the four select-shape popup entries, and starts every button action
 * disabled. setMap, setSelectedLayer and clearAllSelections then enable or disable them as state
 * changes. Most dialogs are created once and reset on reuse. The query builder is instead
 * retargeted when the layer changes, and the geocoding dialog is rebuilt on each use. The Select
 * and Pick tools are created once and pointed at the current selected layer on each activation.
 * Static accessors let package listener classes read or replace the identify dialog and read the
 * identifiable-fields table.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.SearchableLayer;
import com.esri.aims.sdk.map.dpy.SelectableLayer;
import com.esri.aims.sdk.ui.bean.BaseRubberCircle;
import com.esri.aims.sdk.ui.bean.BaseRubberEnvelope;
import com.esri.aims.sdk.ui.bean.BaseRubberPolygon;
import com.esri.aims.sdk.ui.bean.BaseRubberPolyline;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.Pick;
import com.esri.aims.sdk.ui.bean.Select;
import com.esri.aims.sdk.ui.cmn.Util;
import com.esri.aims.sdk.ui.dlg.QueryBuilderDialog;
import com.esri.aims.sdk.ui.qry.BufferUI;
import com.esri.aims.sdk.ui.qry.Find;
import com.esri.aims.sdk.ui.qry.GeocodingUI;
import com.esri.aims.sdk.ui.qry.Identify;
import com.esri.aims.sdk.ui.qry.StoredQueryUI;
import com.esri.aims.sdk.util.Resource;
import com.esri.aims.sdk.util.Strings;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class provides a default set of
 * tools for navigating and investigating
 * a Map object.
 *
 *
 */

public class SelectionToolBar extends BaseToolBar {
    /**
     * Key of the attributes action; it starts disabled and clearAllSelections disables it again.
     */
    public static final String ATTRIBUTES = "Atributes";

    // ui elm
    private BufferUI bufferUI;

    // dialogs
    private GeocodingUI geocodingUI;

    /**
     * Keys used to look up, enable and place actions in the SelectionActions set.
     */
    public static final String BUFFER = "Buffer";
    public static final String SELECT_BY_POLYGON = "SelectByPolygon";
    public static final String SELECT_BY_POLYLINE = "SelectByPolyline";
    public static final String SELECT_BY_CIRCLE = "SelectByCircle";
    public static final String SELECT_BY_RECTANGLE = "SelectByRectangle";
    public static final String CLEAR_SELECTION = "ClearSelection";
    public static final String SELECT = "Select";
    public static final String QUERY = "Query";
    public static final String SEARCH = "StoredQuery";
    public static final String FIND = "Find";
    public static final String IDENTIFY = "Identify";


    // Search dialog
    private StoredQueryUI storedQueryUI;

    // table of fields to identify
    private Hashtable identifiableFields = null;

    // component that invoked the select popup
    private Component popupInvoker;

    // popup menu for select
    private JPopupMenu popupMenu;

    /**
     * Reused across calls and pointed at the current feature layer; clearQueryBuilder discards it.
     */
    private QueryBuilderDialog queryBuilderDialog;
    private Find find;
    private Identify attributesIdentify;

    private Identify identify;

    /**
     * Created on the first activateSelectTool call with its listener attached once; only the
     * rubber band and layer change afterwards.
     */
    private Select selectTool;
    /**
     * Created on the first activateIdentifyTool call; later calls only change its layer.
     */
    private Pick pickTool;

    private boolean isStoredQueryLayer(Layer aLayer) {
        // The extension name checked is the SEARCH key itself, "StoredQuery"; the result gates
        // SEARCH in setSelectedLayer.
        return Util.checkOneExtensionForLayer(aLayer, SEARCH);
    }

    private BufferUI getBufferUI() {
        // getMap() is passed only when the dialog is first created; a reused dialog is only reset.
        if (bufferUI == null) {
            bufferUI = new BufferUI(getMap());
        } else {
            bufferUI.resetUI();
        }

        return bufferUI;
    }

    /**
     * Returns the attributes dlg
     * if one already exists the selection
     * set is first reset
     */
    private Identify getAttributesIdentify() {
        if (attributesIdentify == null) {
            attributesIdentify =
            new Identify((Frame) SwingUtilities.getAncestorOfClass(Frame.class,
                                    this));
            // The selected layer must be a FeatureLayer, or this cast throws; the dialog shows
            // that layer's current selection set.
            SelectableLayer fl = (FeatureLayer) selectedLayer;
            SelectionSet ss = fl.getSelectionSet();
            attributesIdentify.setResults(fl, ss);

            // set dlg title
            attributesIdentify.setTitle(Resource.getBundleText("Container_Attributes"));
            // Both branches set results, title and map in the same way, so a reused dialog shows
            // the current layer and selection.
            attributesIdentify.setMap(getMap());
        } else {
            // An existing dialog is reset before its new results are set.
            attributesIdentify.resetUI();
            SelectableLayer fl = (FeatureLayer) selectedLayer;
            SelectionSet ss = fl.getSelectionSet();
            attributesIdentify.setResults(fl, ss);

            // set dlg title
            attributesIdentify.setTitle(Resource.getBundleText("Container_Attributes"));
            attributesIdentify.setMap(getMap());
        }

        return attributesIdentify;
    }

    /**
     * Returns the Identify dlg
     * if one already exists the results
     * list is first cleared
     */
    private Identify getIdentifyUI() {
        // The map is set only at creation; a reused dialog has its results cleared by resetUI.
        if (identify == null) {
            identify =
            new Identify((Frame) SwingUtilities.getAncestorOfClass(Frame.class,
                                    this));
            identify.setMap(getMap());
        } else {
            identify.resetUI();
        }

        return identify;
    }

    /**
     * Returns the GeocodingUI dlg
     * if one already exists it is first
     * disposed of, then recreated
     * otherwise a new dlg is created
     */
    private GeocodingUI getGeocodingUI() {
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
     * Returns ref to query builder dlg
     * if one is already present it is reused
     * however it is always updated with
     * the currently selected layer which
     * may be a different layer
     * from last time the dlg was presented
     */
    private QueryBuilderDialog getQueryBuilderDialog() {
        if (queryBuilderDialog == null) {
            // Returns null without creating anything when the selected layer is not a
            // FeatureLayer; showQueryBuilder checks for that null.
            if (!(selectedLayer instanceof FeatureLayer)) {
                return null;
            }

            FeatureLayer fl = (FeatureLayer) selectedLayer;
            queryBuilderDialog =
            new QueryBuilderDialog((Frame) SwingUtilities.getAncestorOfClass(Frame.class, this),
                                   map, fl);

            // adjust size for platform
            String os = System.getProperty("os.name");

            // Size depends on whether os.name, lowercased, contains "win": "Windows 10" gives 450
            // by 500, while "Linux" gives 470 by 600.
            if (os.toLowerCase().indexOf("win") >= 0) {
                queryBuilderDialog.setSize(450, 500);
            } else {
                queryBuilderDialog.setSize(470, 600);
            }
        } else {
            // if the layer has changed then
            // update the dlg with the new layer
            // and repaint it
            if (queryBuilderDialog.getFeatureLayer() != selectedLayer) {
                // When the layer changed to a non-feature layer, null is returned and the dialog
                // stays bound to its earlier layer.
                if (!(selectedLayer instanceof FeatureLayer)) {
                    return null;
                }

                FeatureLayer fl = (FeatureLayer) selectedLayer;
                queryBuilderDialog.setFeatureLayer(fl);
                queryBuilderDialog.repaint();
            }
        }

        return queryBuilderDialog;
    }

    /**
     * Returns the find dlg
     * if one already exists it is first
     * cleared
     */
    private Find getFind() {
        if (find == null) {
            find =
            new Find((Frame) SwingUtilities.getAncestorOfClass(Frame.class, this));
        } else {
            find.resetUI();
        }

        // Rebinding the map and selected layer on every call, after any reset, keeps Find aimed at
        // the current layer.
        find.setMap(map, getSelectedLayer());

        return find;
    }

    /**
     * Toggles the select button, its four shape entries, identify and query together.
     */
    private void setSelectionActionsEnabled(boolean aBool) {
        actions.setActionEnabled(SELECT, aBool);
		actions.setActionEnabled(SELECT_BY_RECTANGLE,aBool);
		actions.setActionEnabled(SELECT_BY_CIRCLE,aBool);
		actions.setActionEnabled(SELECT_BY_POLYLINE,aBool);
		actions.setActionEnabled(SELECT_BY_POLYGON,aBool);
        actions.setActionEnabled(IDENTIFY, aBool);
        actions.setActionEnabled(QUERY, aBool);
    }

    /**
     * Returns the search dlg
     * if one already exists the selection
     * combo box is first reset otherwise
     * a new dlg is created
     */
    private StoredQueryUI getStoredQueryUI() {
        if (storedQueryUI == null) {
            storedQueryUI =
            new StoredQueryUI((Frame) SwingUtilities.getAncestorOfClass(Frame.class,
                                    this));
        } else {
            storedQueryUI.resetUI();
        }

        // The combo box, map and layer are reset on every call, so the list reflects the layer
        // selected now.
        storedQueryUI.clearComboBox();
        storedQueryUI.setMap(getMap());
        storedQueryUI.setSelectedLayer(selectedLayer);

        return storedQueryUI;
    }

    void showStoredQuery() {
        Component geo = getStoredQueryUI();
        geo.setVisible(true);
        geo.requestFocus();
    }

    void showBuffer() {
        BufferUI bufUI = getBufferUI();
        bufUI.setSelectedLayer(this.selectedLayer);
        bufUI.setVisible(true);
        bufUI.requestFocus();
    }

    void showAttributes() {
        Component geo = getAttributesIdentify();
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

    /**
     * Discards the query builder dlg
     * so it is recreated on next use
     */
    void clearQueryBuilder() {
        // Disposing and nulling forces getQueryBuilderDialog to build a fresh dialog on the next
        // show.
        if (queryBuilderDialog != null) {
            queryBuilderDialog.dispose();
        }
        queryBuilderDialog = null;
    }

    void showQueryBuilder() {
            Component q = getQueryBuilderDialog();
            // no dlg for layers that are not feature layers
            if (q == null) {
                return;
            }
            q.setVisible(true);
            q.requestFocus();
    }

    void showFind() {
        Find gotoPlace = getFind();
        gotoPlace.setVisible(true);
        gotoPlace.requestFocus();
    }

    void clearAllSelections() {
        // After the map's selections are cleared, attributes and buffer are disabled; the buffer
        // dialog is reset only if it was ever created.
        map.clearSelections();

        // disable attributes & buffer
        actions.setActionEnabled(ATTRIBUTES, false);
        actions.setActionEnabled(BUFFER, false);

        // reset buffer dlg
        if (bufferUI != null) {
            bufferUI.resetUI();
        }
    }

    void showSelectMenu(ActionEvent anEvent) {
        // The shape actions are added lazily; the cast relies on addDefaultActions having
        // installed a SelectionActions.
        if (!actions.actionExists(SELECT_BY_RECTANGLE))
            ((SelectionActions)actions).addSelectionActions();

        if (popupMenu == null) {
            popupMenu = new JPopupMenu();

            popupMenu.add(actions.getAction(SELECT_BY_RECTANGLE));
            popupMenu.add(actions.getAction(SELECT_BY_CIRCLE));
            popupMenu.add(actions.getAction(SELECT_BY_POLYLINE));
            popupMenu.add(actions.getAction(SELECT_BY_POLYGON));

            // grab the invoker so we can reshow
            popupInvoker = (Component) anEvent.getSource();
        }

        // Shown under the invoker captured at first build, at x 0 and y equal to its height.
        popupMenu.show(popupInvoker, 0, popupInvoker.getHeight());

        setSelectionActionsEnabled(true);
    }

    /**
     * Activates select tool using specified rubber band
     * Specific implementation requires SelectableLayer
     */
    void activateSelectTool(String acommand) {
        if (selectTool == null) {
            selectTool = new Select();
            selectTool.addActionListener(new SelectionActionListener(this, null));
        }

        // Commands match case-insensitively; an unknown command keeps the previous rubber band, or
        // none on the very first call.
        if (acommand.equalsIgnoreCase(SELECT_BY_RECTANGLE)) {
            selectTool.setRubberBand(new BaseRubberEnvelope());
        } else if (acommand.equalsIgnoreCase(SELECT_BY_CIRCLE)) {
            selectTool.setRubberBand(new BaseRubberCircle());
        } else if (acommand.equalsIgnoreCase(SELECT_BY_POLYLINE)) {
            selectTool.setRubberBand(new BaseRubberPolyline());
        } else if (acommand.equalsIgnoreCase(SELECT_BY_POLYGON)) {
            selectTool.setRubberBand(new BaseRubberPolygon());
        }

        // The selected layer must be a SelectableLayer, or this cast throws; a null layer passes
        // the cast unchanged.
        selectTool.setLayer((SelectableLayer) selectedLayer);

        map.setSelectedTool(selectTool);
    }

    /**
     * Activate the Pick Tool
     */
    void activateIdentifyTool() {
        if (pickTool == null) {
            Cursor defaultMapUnitCursor = null;
            // The cursor is made from this icon with its hotspot at (4, 10), and the pick width is
            // 5.
            Image image = Resource.getIcon("tb/id_cur.gif");

            Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(image,
                                    new Point(4, 10), "Identify"); // cursor hotspot
            pickTool = new Pick();
            pickTool.setCursor(cursor);
            pickTool.setPickWidth(5);

            pickTool.addPickListener(new SelectionPickListener(this, null));
        }
        // The selected layer must be a SearchableLayer, or this cast throws.
        pickTool.setLayer((SearchableLayer) selectedLayer);

        map.setSelectedTool(pickTool);
    }

    /**
     * The table is created on first use and keyed by layer name, so a later call for a layer with
     * the same name replaces the earlier list; aLayer must not be null.
     */
    public void setIdentifiableFields(Layer aLayer, Strings aList) {
        if (identifiableFields == null) {
            identifiableFields = new Hashtable();
        }

        identifiableFields.put(aLayer.getName(), aList);
    }

    /**
     * A null layer turns off all selection actions and SEARCH; otherwise they are enabled, with
     * SEARCH depending on the layer's stored-query extension.
     */
    public void setSelectedLayer(Layer aLayer) {
        super.setSelectedLayer(aLayer);

        // disable for no selected layers
        if (aLayer == null) {
            setSelectionActionsEnabled(false);
            actions.setActionEnabled(SEARCH, false);
        } else {
            setSelectionActionsEnabled(true);
            actions.setActionEnabled(SEARCH, isStoredQueryLayer(aLayer));
        }
    }

    /*
     * Enables the find and clear selection actions if
     *  layers are present initially
     */
    public void setMap(Map aMap) {
        // The layer listener is registered for every non-null map passed in; FIND and
        // CLEAR_SELECTION are enabled here only if the map already holds layers.
        super.setMap(aMap);

        if (aMap != null) {
            aMap.addLayerListener(new SelectionLayerListener(this, null));

            // layers present initially ?
            if (aMap.getLayerCount() != 0) {
				actions.setActionEnabled(FIND,true);
				actions.setActionEnabled(CLEAR_SELECTION,true);
            }
        }
    }

    /**
     * Actions must exist before the index lookups; all eight button actions start disabled and the
     * four shape entries enabled, and refresh() then rebuilds the toolbar.
     */
    public void addDefaultActions() {
        actions = new SelectionActions(this);

        setButtonAction(actions.getActionIndex(IDENTIFY), true);
        setButtonAction(actions.getActionIndex(FIND), true);
        setButtonAction(actions.getActionIndex(SEARCH), true);
        setButtonAction(actions.getActionIndex(QUERY), true);
        setButtonAction(actions.getActionIndex(CLEAR_SELECTION), true);
        setButtonAction(actions.getActionIndex(SELECT), true);
        setButtonAction(actions.getActionIndex(BUFFER), true);
        setButtonAction(actions.getActionIndex(ATTRIBUTES), true);

		setPopupAction(actions.getActionIndex(SELECT_BY_RECTANGLE),true);
		setPopupAction(actions.getActionIndex(SELECT_BY_CIRCLE),true);
		setPopupAction(actions.getActionIndex(SELECT_BY_POLYLINE),true);
		setPopupAction(actions.getActionIndex(SELECT_BY_POLYGON),true);

        // IDENTIFY is the only action of this toolbar placed in the join button group.
        setJoinButtonGroup(actions.getActionIndex(IDENTIFY), true);

        // set initial enabled states
        actions.getAction(IDENTIFY).setEnabled(false);
        actions.getAction(FIND).setEnabled(false);
        actions.getAction(SEARCH).setEnabled(false);
        actions.getAction(QUERY).setEnabled(false);
        actions.getAction(SELECT).setEnabled(false);
        actions.getAction(BUFFER).setEnabled(false);
        actions.getAction(CLEAR_SELECTION).setEnabled(false);
        actions.getAction(ATTRIBUTES).setEnabled(false);

		actions.getAction(SELECT_BY_RECTANGLE).setEnabled(true);
		actions.getAction(SELECT_BY_CIRCLE).setEnabled(true);
		actions.getAction(SELECT_BY_POLYLINE).setEnabled(true);
		actions.getAction(SELECT_BY_POLYGON).setEnabled(true);

        refresh();
    }

    /**
     * With false, addDefaultActions is skipped, so no action set is assigned here and nothing is
     * registered.
     */
    public SelectionToolBar(boolean bool) {
        if(bool) {
        	addDefaultActions();
    	}
    }

    public SelectionToolBar() {
    	this(true);
    }

    /**
     * Package-level access to the identify dialog; it is null until getIdentifyUI or setIdentify
     * has set it.
     */
    static Identify getIdentify(SelectionToolBar toolBar) {
        return toolBar.identify;
    }

    /**
     * Replaces the toolbar's identify dialog and returns the value just stored.
     */
    static Identify setIdentify(SelectionToolBar toolBar, Identify identify) {
        return toolBar.identify = identify;
    }

    /**
     * Returns null until setIdentifiableFields has been called once.
     */
    static Hashtable getIdentifiableFields(SelectionToolBar toolBar) {
        return toolBar.identifiableFields;
    }
}
