/*
 * Right-click menu for one map-notes layer, with a minimize/expand toggle and a description item.
 * The static getters let the package's listeners reach the tool and layer the menu was built with.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.util.Resource;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class LayerPopupMenu extends JPopupMenu {

    private MapNotesTool tool;
    private MapNotesLayer layer;

    /**
     * Constructor for layer pop-up menu.
     */
    LayerPopupMenu(MapNotesTool tool, MapNotesLayer layer) {
        super();
        this.tool = tool;
        this.layer = layer;
        // The label is fixed when the menu is built: Expand for a minimized layer, Minimize
        // otherwise. A later change of state only shows in a newly built menu.
        JMenuItem layerMinimize = new JMenuItem(this.layer.isMinimized() ? Resource
                .getBundleText("PopUp_Expand") : Resource
                .getBundleText("PopUp_Minimize"));
        layerMinimize
                .addActionListener(new ToggleMinimizeListener(this));
        add(layerMinimize);
        JMenuItem layerDescription = new JMenuItem(Resource
                .getBundleText("PopUp_Description"));
        layerDescription.addActionListener(new ShowDetailsListener(this));
        add(layerDescription);
    }

    static MapNotesTool getTool(LayerPopupMenu menu) {
        return menu.tool;
    }

    static MapNotesLayer getLayer(LayerPopupMenu menu) {
        return menu.layer;
    }

}
