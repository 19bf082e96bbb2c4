package com.esri.aims.sdk.ui.cmn;

import com.esri.aims.sdk.client.av.ArcViewIMS;
import com.esri.aims.sdk.client.mo.AEWeb;
import com.esri.aims.sdk.data.feat.BaseSelectionSet;
import com.esri.aims.sdk.data.feat.DataSelectionSet;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.GroupLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.img.BaseFeatureClassProxy;
import com.esri.aims.sdk.map.img.ImageServerLayer;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Helpers shared by the toolbars and query dialogs.
 */
public final class Util {
    private Util() {
    }

    /** Adds a button for the action to the toolbar, with the description as tool tip, in the group. */
    public static JButton addToolBarButton(JToolBar toolBar, Action action, String description, ButtonGroup group) {
        JButton b = toolBar.add(action);
        setButtonTexts(b, description);
        if (group != null) {
            group.add(b);
        }
        return b;
    }

    /** Adds a separator to the toolbar and returns it. */
    public static JComponent addToolBarSeparator(JToolBar toolBar) {
        JToolBar.Separator separator = new JToolBar.Separator();
        toolBar.add(separator);
        return separator;
    }

    /** The description becomes the tool tip; a button with an icon shows no text. */
    public static void setButtonTexts(JButton b, String description) {
        b.setToolTipText(description);
        if (b.getIcon() != null) {
            b.setText("");
        }
    }

    /** A floatable sub-toolbar (with its drag handle) in the owner's orientation. */
    public static JToolBar constructToolBarWithHandle(JToolBar owner) {
        JToolBar toolBar = new JToolBar(owner.getOrientation());
        toolBar.setFloatable(true);
        return toolBar;
    }

    /** Whether the layer exists and has the named extension. */
    public static boolean checkOneExtensionForLayer(Layer layer, String extension) {
        return layer != null && layer.hasExtension(extension);
    }

    /** The names of the fields of the feature class, the shape field left out. */
    public static String[] getNonShapeFieldNames(FeatureClass featureClass) {
        return com.esri.aims.sdk.ui.renderer.Util.getNonShapeFieldNames(featureClass);
    }

    /** A selection of the target holding the data of the cursor. */
    public static SelectionSet getSelectionSetFromCursor(Selectable target, com.esri.aims.sdk.data.feat.Cursor cursor) {
        // as QueryBuilder does: a service's features travel in the selection, local data are selected by id
        if (target instanceof BaseFeatureClassProxy)
            return new DataSelectionSet(target, cursor);
        return new BaseSelectionSet(target, cursor);
    }

    public static boolean isAVIMSLayer(Layer layer) {
        return !(layer instanceof GroupLayer) && layer.getLayerSource() instanceof ArcViewIMS;
    }

    public static boolean isAVIMSGroupLayer(Layer layer) {
        return layer instanceof GroupLayer && layer.getLayerSource() instanceof ArcViewIMS;
    }

    public static boolean isMOIMSLayer(Layer layer) {
        return !(layer instanceof GroupLayer) && layer.getLayerSource() instanceof AEWeb;
    }

    public static boolean isMOIMSGroupLayer(Layer layer) {
        return layer instanceof GroupLayer && layer.getLayerSource() instanceof AEWeb;
    }

    /** Whether the layer is a sub layer of an image server layer. */
    public static boolean isImageServerSubLayer(Layer layer) {
        return layer.getParent() instanceof ImageServerLayer;
    }

    public static void showWaitingCursor(Component component, boolean waiting) {
        component.setCursor(java.awt.Cursor.getPredefinedCursor(waiting ? java.awt.Cursor.WAIT_CURSOR
            : java.awt.Cursor.DEFAULT_CURSOR));
    }
}
