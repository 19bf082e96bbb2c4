package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.NotSelectableException;
import com.esri.aims.sdk.map.dpy.SelectableLayer;

import java.awt.event.MouseEvent;

/** Simple Rubberband Selection Bean that wraps the RubberBandTool */
public class Select extends RubberBandTool {
    
    private boolean autoSelection = true;
    private SelectableLayer layer;
    private int selectionMode;
    
    private Fields selectionFields;
    
    private static final int SUBTRACT_MODE = 3;
    private static final int    ADD_MODE = 2;
    private static final int INTERSECT_MODE = 1;
    private static final int REPLACE_MODE = 0;
    
    /**
     * Does nothing without a layer or a geometry. The first selection on a layer always replaces,
     * whatever the mode.
     */
    protected void rubberbandCompleted() {
        if (getLayer() == null) {
            return;
        }
        FeatureGeometry geometry = getGeometry();
        if (geometry == null) { return; }
        try {
            BaseSpatialFilter filter = new BaseSpatialFilter();//single Geom select
            filter.setSubFields(selectionFields);
            // Spatial relation code 1 is passed to the filter as it stands.
            filter.setSpatialRelation(1);
            filter.setGeometry(geometry);
            //the resulting SelectionSet
            SelectionSet set = null;
            //execute the query on the layer
            set = getLayer().select(filter);
            //retrieving the selectionSet of previous selection
            SelectionSet selection = getSelection();
            //if there is no Selection formerly then
            if (selection == null){
                //Selection Set is the actual result set
                selection = set;
            }//if there was a previous Selection in this case apply options
            else {
                switch (selectionMode) {
                    //selectionMode picked from Shift and/or Ctrl key settings
                    case SUBTRACT_MODE:
                        // Subtract, add and intersect change the existing selection object in
                        // place, and the in-place change happens even when autoSelection is off.
                        selection.subtract(set);
                        break;
                    case ADD_MODE:
                        selection.add(set);
                        break;
                    case INTERSECT_MODE:
                        selection.intersect(set);
                        break;
                    case REPLACE_MODE:
                        selection = set;
                }
            }
            //if autoSelection is set, apply the selection to the layer
            if (getAutoSelection()) {
                getLayer().setSelectionSet(selection);
            }
        } catch (NotSelectableException e){//layer not selectable: nothing is selected
        }
    }
    
    /** Shift, Ctrl and button 1 masks. */
    protected int getMouseEventMask() {
        return MouseEvent.SHIFT_MASK | MouseEvent.CTRL_MASK | MouseEvent.BUTTON1_MASK;
    }

    /**
     * Ctrl alone gives intersect, Shift alone gives add and Ctrl with Shift gives subtract. The
     * mode must be set before super.mousePressed starts the rubber band.
     */
    public void mousePressed(MouseEvent e) {
        int mode = REPLACE_MODE;
        //if Ctrl key is pressed INTERSECT_MODE else REPLACE_MODE
        if ((e.getModifiers() & MouseEvent.CTRL_MASK) > 0) {
            mode = INTERSECT_MODE;
        }
        //Shift key pressed
        if ((e.getModifiers() & MouseEvent.SHIFT_MASK) > 0) {
            //IF ALSO CTRL SUBTRACT_MODE else ADD_MODE
            mode = mode == INTERSECT_MODE ? SUBTRACT_MODE : ADD_MODE;
        }
        //set SelectionMode based upon the pressed keys
        selectionMode = mode;
        //and then call RubberBandTool.mousePressed()
        super.mousePressed(e);
    }
    
    public SelectionSet getSelection() {
        return (getLayer() == null) ? null : getLayer().getSelectionSet();
    }
    
    public SelectableLayer getLayer() {
        return layer;
    }
    
    public void setLayer(SelectableLayer value) {
        layer = value;
        //Determine the fields we are interested in getting from the query
        if (layer instanceof FeatureLayer) {
            // Only a FeatureLayer supplies sub-fields. Any other layer queries with null
            // sub-fields.
            selectionFields = ((FeatureLayer)layer).getFeatureClass().getFields();
        } else {
            selectionFields = null;
        }
    }
    
    public boolean getAutoSelection() {
        return autoSelection;
    }
    
    public void setAutoSelection(boolean value) {
        autoSelection = value;
    }
    
    public Select() {
        selectionMode = REPLACE_MODE;
    }
}
