package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.bean.DragTool;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.RubberBandTool;

/**
 * Base class of the map notes rubber band tools; it delegates the work to a
 * sub tool constructed for the current mode.
 */

public class MapNotesRubberBandTool extends RubberBandTool implements MapNotesSubTool {

    private int mode;
    protected MapNotesTool mapNotesTool;

    /**
     * The current tool instance.
     */
    protected DragTool currentTool;

    /**
     * Installs the current tool.
     */
    private void installCurrentTool() {
        // Only one sub tool is hosted at a time. It is sized to fill this tool and given the map
        // and the map notes tool.
        removeAll();
        add(currentTool);
        ((MapNotesSubTool) currentTool).setMainMap(_map);
        ((MapNotesSubTool) currentTool).setMapNotesTool(mapNotesTool);
        currentTool.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Creates a default base tool.
     */
    public MapNotesRubberBandTool() {

    }

    public void setMapNotesTool(MapNotesTool mapNotesTool) {
        this.mapNotesTool = mapNotesTool;
    }

    public void setMainMap(Map _map) {
        this._map = _map;
    }

    /**
     * Returns the current operation mode.
     *
     * @return the current operation mode
     *
     * @see #setMode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets the current operation mode to support multiple tools in one class.
     *
     * @param mode the tool type to change to
     *
     * @see #getMode()
     */
    public void setMode(int mode) {
        // If no sub tool is built for the mode, the current mode and tool are left unchanged. This
        // base version always returns null, so only subclasses can switch modes.
        MapNotesSubTool tool = constructSubTool(mode);
        if (tool != null) {
            this.mode = mode;
            this.currentTool = (DragTool) tool;
            installCurrentTool();
            tool.setMode(mode);
        }
    }

    /**
     * Constructs the tool according to mode.
     *
     * @param mode the operation mode
     */
    public MapNotesSubTool constructSubTool(int mode) {
        return null;
    }

    public void cancel() {
    }
}
