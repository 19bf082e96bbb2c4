/*
 * When a pick finds data, shows the toolbar's Identify window with the results for the picked
 * feature layer. The window is created on first use and stored on the toolbar, with the Frame that
 * contains the map as its owner. Before the results are set, the fields to show are looked up by
 * layer name, but only when the toolbar holds such a table.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.ui.bean.PickEvent;
import com.esri.aims.sdk.ui.bean.PickListener;
import com.esri.aims.sdk.ui.qry.Identify;
import com.esri.aims.sdk.util.Resource;
import com.esri.aims.sdk.util.Strings;

import java.awt.Frame;

import javax.swing.SwingUtilities;

class SelectionPickListener implements PickListener {

    private final SelectionToolBar toolBar;

    SelectionPickListener(SelectionToolBar toolBar, SelectionToolBarAccess access) {
        this(toolBar);
    }

    public void beginPick(PickEvent pickevent) {
    }

    public void endPick(PickEvent pickevent) {
    }

    public void foundData(PickEvent pickevent) {

        if (SelectionToolBar.getIdentify(toolBar) == null) {
            // getAncestorOfClass returns null when the map sits in no Frame, so Identify then gets
            // a null owner; frameClass is loaded once and cached.
            SelectionToolBar.setIdentify(toolBar, new Identify((Frame) (SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass : (frameClass = (loadClass("java.awt.Frame"))), toolBar.map))));
        }

        // This cast throws ClassCastException unless the picked layer is a FeatureLayer, and it
        // runs outside the try below.
        FeatureLayer fl = (FeatureLayer) pickevent.getLayer();

        // these attributes set the fields that
        // appear in the identify results
        if (SelectionToolBar.getIdentifiableFields(toolBar) != null) {
            // A failure in the lookup or the cast is printed and skipped, so the results are still
            // set and shown.
            try {
                Strings identifiable = (Strings) (SelectionToolBar.getIdentifiableFields(toolBar).get(fl.getName()));
                SelectionToolBar.getIdentify(toolBar).setIdentifiableFields(identifiable);
            } catch (Exception ei) {
                System.err.println("Exception with setIdentifiableFields: " + ei.getMessage());
            }
        }

        System.out.println("SelectionToolBar: SelectPickListener: ");
        SelectionToolBar.getIdentify(toolBar).setResults(fl, pickevent.getCursor());

        SelectionToolBar.getIdentify(toolBar).setTitle(Resource.getBundleText("Actions_Identify_Results"));
        SelectionToolBar.getIdentify(toolBar).setVisible(true);
    }

    static Class frameClass;

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private SelectionPickListener(SelectionToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
