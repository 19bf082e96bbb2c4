/*
 * Builds the named actions used by SelectionToolBar, each holding this object so it can reach the
 * toolbar through toolBar. SelectionActionListener and SelectionLayerListener pass these string
 * keys to setActionEnabled, for example "Buffer", "Atributes", "Find" and "ClearSelection". A key
 * must therefore be spelled exactly as those callers spell it, or their enable and disable calls
 * lose their target.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Actions;

class SelectionActions extends Actions {

    /**
     * Actions such as AttributesAction read this field each time they run.
     */
    SelectionToolBar toolBar;

    /**
     * Registers the four shape-select keys again with different resource texts; whether they
     * replace the constructor's entries depends on Actions.addAction.
     */
    void addSelectionActions() {

        addAction("SelectByRectangle", new SelectByRectangleAction(this, "Actions_Select_By_Rectangle", "tb/select_rect.gif"));
        addAction("SelectByCircle", new SelectByCircleAction(this, "Actions_Select_By_Circle", "tb/select_circle.gif"));
        addAction("SelectByPolyline", new SelectByPolylineAction(this, "Actions_Select_By_Polyline", "tb/select_line.gif"));
        addAction("SelectByPolygon", new SelectByPolygonAction(this, "Actions_Select_By_Polygon", "tb/select_poly.gif"));

    }

    public SelectionActions(SelectionToolBar selectionToolBar) {
        // Set first, before any action that holds this object is added.
        toolBar = selectionToolBar;

        addAction("Identify", new ResetSelectionAction(this, "Actions_Identify", "tb/identify.gif"));

        addAction("StoredQuery", new ClearSelectionAction(this, "Actions_Search___", "tb/search.gif"));

        addAction("Find", new DeleteSelectionAction(this, "Actions_Find___", "tb/find.gif"));

        addAction("Query", new SelectAllAction(this, "Actions_Query_Builder___", "tb/query.gif"));

        addAction("Select", new SelectByPointAction(this, "Actions_Select_Features", "tb/select.gif"));

        addAction("ClearSelection", new ExportSelectionAction(this, "Actions_Clear_All_Selection", "tb/clearhighlight.gif"));

        addAction("SelectByRectangle", new SelectByRectangleAction(this, "Actions_Select_Rectangle", "tb/select_rect.gif"));
        addAction("SelectByCircle", new SelectByCircleAction(this, "Actions_Select_Circle", "tb/select_circle.gif"));
        addAction("SelectByPolyline", new SelectByPolylineAction(this, "Actions_Select_Line", "tb/select_line.gif"));
        addAction("SelectByPolygon", new SelectByPolygonAction(this, "Actions_Select_Polygon", "tb/select_poly.gif"));

        addAction("Buffer", new ZoomToSelectionAction(this, "Actions_Buffer", "tb/buffer.gif"));
        addAction("Atributes", new AttributesAction(this, "Actions_Attributes", "tb/attributes.gif"));
    }

}
