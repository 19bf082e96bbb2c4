/*
 * Wraps one QueryBuilder panel in a Swing dialog and offers static helpers that show it modally
 * and return a where clause. Every constructor chains to the five-argument one, which calls the
 * JDialog constructor and then initGui. initGui puts the builder in the content pane, uses the
 * builder's title text when no title was given, passes in the map and feature layer and makes the
 * optional buttons and panels visible. The accessors pass through to that builder, and
 * getQueryWhereClause prefers the QueryBuilderLight's clause when one is set. Each
 * showQueryBuilder helper builds, packs and shows the dialog, reads the clause once show returns,
 * then disposes it.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.qry.QueryBuilder;
import com.esri.aims.sdk.ui.qry.QueryBuilderLight;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A dialog to hold a QueryBuilder.
 */
public class QueryBuilderDialog extends JDialog implements WindowListener {

    /**
     * Key passed to QueryBuilder.getText to fetch the default dialog title.
     */
    private static final String QUERY_BUILDER_TITLE_KEY = "queryBuilderTitleText";
    /**
     * Assigned only in initGui, and only while still null, so one builder serves the dialog for
     * its whole life.
     */
    private QueryBuilder queryBuilder;

    public QueryBuilderDialog() {
        // getFrameForComponent(null) returns JOptionPane's shared root frame, so the dialog gets a
        // hidden owner rather than none.
        this(JOptionPane.getFrameForComponent(null));
    }
    ////////////////////////////////
    //Constructors
    ////////////////////////////////
    public QueryBuilderDialog(Component parent) {
        // A parent that lies inside no Frame also falls back to the shared root frame.
        this(JOptionPane.getFrameForComponent(parent));
    }

    public QueryBuilderDialog(Frame frame) {
        // An empty title makes initGui fetch the builder's title text.
        this(frame, "");
    }

    public QueryBuilderDialog(Frame frame, String title) {
        // Frame-based constructors default to modal.
        this(frame, title, true);
    }

    public QueryBuilderDialog(Frame frame, String title, boolean modal) {
        // The builder receives a null map and a null feature layer.
        this(frame, title, modal, null, null);
    }

    public QueryBuilderDialog(Map map) {
        // Chains on to a non-modal dialog with no owner frame and a null title.
        this(map, null);
    }

    public QueryBuilderDialog(FeatureLayer featureLayer) {
        // The second argument is a FeatureLayer, so this resolves to the Map and FeatureLayer
        // constructor with a null map.
        this(null, featureLayer);
    }

    public QueryBuilderDialog(Map map, FeatureLayer featureLayer) {
        // Map-based constructors default to non-modal, unlike the frame and title ones.
        this(map, featureLayer, false);
    }

    public QueryBuilderDialog(Map map, FeatureLayer featureLayer, boolean modal) {
        // A null title here means initGui sets the builder's title text.
        this(null, null, modal, map, featureLayer);
    }

    public QueryBuilderDialog(Frame frame, Map map, FeatureLayer featureLayer) {
        // Non-modal, with the given owner; the null title again selects the default title.
        this(frame, null, false, map, featureLayer);
    }

    public QueryBuilderDialog(Frame frame, String title, boolean modal, Map map, FeatureLayer featureLayer) {
        super(frame, title, modal);
        // The title is passed only so initGui can tell whether to replace it.
        initGui(title, map, featureLayer);
    }

    ///////////////////////////////
    //Initialize the GUI
    ///////////////////////////////
    private void initGui(String title, Map newMap, FeatureLayer newFeatureLayer) {

        // Prints to standard output on every construction.
        System.out.println("QueryBuilder: Start constructing GUIs... ... ...");


        // A fresh dialog's content pane is already empty; this keeps only the builder if initGui
        // runs on a filled one.
        if (getContentPane().getComponentCount() > 0) {
            getContentPane().removeAll();
        }

        // An existing builder is reused instead of replaced.
        if (queryBuilder == null) {
            queryBuilder = new QueryBuilder();
        }
        // A JDialog content pane uses BorderLayout by default, so CENTER lets the builder fill the
        // dialog.
        getContentPane().add(queryBuilder, BorderLayout.CENTER);

        // Validate and repaint so the newly added builder is laid out and drawn.
        getContentPane().validate();
        getContentPane().repaint();

        //Set the window title (if none was supplied)
        if ((title == null) || "".equals(title)) {
            // A null or empty title is replaced by the builder's text for the title key; otherwise
            // the title given to the super constructor stays.
            setTitle(queryBuilder.getText(QUERY_BUILDER_TITLE_KEY));
        }
        // A null map or layer is passed on unchanged.
        queryBuilder.setMap(newMap);
        queryBuilder.setFeatureLayer(newFeatureLayer);
        // Each optional control is made visible, so every dialog shows the full builder.
        queryBuilder.setSaveButtonVisible(true);
        queryBuilder.setPanButtonVisible(true);
        queryBuilder.setZoomButtonVisible(true);
        queryBuilder.setHighlightButtonVisible(true);
        queryBuilder.setStatisticsButtonVisible(true);
        queryBuilder.setDisplayFieldListVisible(true);
        queryBuilder.setAllAttributesCheckboxVisible(true);
        queryBuilder.setAttributePanelVisible(true);
    }

    //Interface implementation
    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
    }

    /**
     * Hides the dialog once it reports being closed.
     */
    public void windowClosed(WindowEvent e) {
        setVisible(false);
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * windowClose is not a WindowListener method, so it runs only when called directly.
     */
    public void windowClose(WindowEvent e) {
        setVisible(false);
    }

    /////////
    //Methods
    /////////
    public void setMap(Map newMap) {
        // Does nothing when there is no builder.
        if (queryBuilder != null) {
            queryBuilder.setMap(newMap);
        }
    }

    public Map getMap() {
        // Returns null when there is no builder.
        return (queryBuilder != null) ? queryBuilder.getMap() : null;
    }

    public QueryBuilder getQueryBuilder() {
        return queryBuilder;
    }

    public void execute() {
        // No null check here; the builder is always created during construction.
        queryBuilder.execute();
    }

    public void setQueryBuilderLightVisible(boolean b) {
        queryBuilder.setQueryBuilderLightVisible(b);
    }

    public QueryBuilderLight getQueryBuilderLight() {
        return queryBuilder.getQueryBuilderLight();
    }

    public void setQueryBuilderLight(QueryBuilderLight qbl) {
        queryBuilder.setQueryBuilderLight(qbl);
    }

    public void setQueryWhereClause(String whereClause) {
        queryBuilder.setQueryWhereClause(whereClause);
    }

    public String getQueryWhereClause() {
        // When a QueryBuilderLight is present, its clause is returned instead of the builder's
        // own.
        if (queryBuilder.getQueryBuilderLight() != null) {
            return queryBuilder.getQueryBuilderLight().getQueryWhereClause();
        } else {
            return queryBuilder.getQueryWhereClause();
        }
    }

    public FeatureLayer getFeatureLayer() {
        return (queryBuilder != null) ? queryBuilder.getFeatureLayer() : null;
    }

    public void setFeatureLayer(FeatureLayer fl) {
        if (queryBuilder != null) {
            queryBuilder.setFeatureLayer(fl);
        }
    }

    /**
     * Only the layer-only variant forces a 150 by 150 size after packing. The clause is read after
     * show returns; the dialog is modal, so show waits until it closes.
     */
    public static String showQueryBuilder(FeatureLayer fLayer) {
        QueryBuilderDialog qb = new QueryBuilderDialog(null, fLayer, true);
        qb.pack();
        qb.setSize(new Dimension(150, 150));
        qb.show();
        String whereClause = qb.getQueryWhereClause();
        // The clause has already been read, so disposing here releases the dialog without losing
        // the result.
        qb.dispose();
        return whereClause;
    }

    public static String showQueryBuilder(Map newMap, FeatureLayer fLayer) {
        // Modal with no owner frame; unlike the layer-only variant it keeps its packed size.
        QueryBuilderDialog qb = new QueryBuilderDialog(newMap, fLayer, true);
        qb.pack();
        qb.show();
        String whereClause = qb.getQueryWhereClause();
        qb.dispose();
        return whereClause;
    }

    public static String showQueryBuilder() {
        // The no-argument constructor gives a modal dialog owned by the root frame, with no map or
        // layer.
        QueryBuilderDialog qb = new QueryBuilderDialog();
        qb.pack();
        qb.show();
        String whereClause = qb.getQueryWhereClause();
        qb.dispose();
        return whereClause;
    }

    public static String showQueryBuilder(Frame owner, Map newMap, FeatureLayer fLayer) {
        // The only helper that takes an owner frame; the null title selects the builder's title
        // text.
        QueryBuilderDialog qb = new QueryBuilderDialog(owner, null, true, newMap, fLayer);
        qb.pack();
        qb.show();
        String whereClause = qb.getQueryWhereClause();
        qb.dispose();
        return whereClause;
    }
}
