/*
 * Routes mouse input on the map to the active map notes sub tool and builds sub tools from numeric
 * function ids. Events first pass a filter that rejects the right button and any event while the
 * layer is minimized. They then reach the static currentTool shared with MapNotesDragTool, but are
 * held back while the text input dialog is visible. Right clicks instead open a layer popup menu
 * when they land on the layer's drawn content. constructSubTool reuses the current tool when it
 * already has the needed type and re-aims it at this tool's layer.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.bean.BaseRubberCircle;
import com.esri.aims.sdk.ui.bean.BaseRubberEnvelope;
import com.esri.aims.sdk.ui.bean.BaseRubberPoint;
import com.esri.aims.sdk.ui.bean.BaseRubberPolygon;
import com.esri.aims.sdk.ui.bean.BaseRubberPolyline;
import com.esri.aims.sdk.util.Resource;

import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class MapNotesEditTool extends MapNotesDragTool {

    /**
     * Assigned only for function 11 and kept afterwards; its visibility decides whether sub tools
     * receive mouse events.
     */
    private TextInput textInput = null;
    private boolean paused = false;
    private MapNotesLayer mapNotesLayer;
    private Frame ownerFrame;
    /**
     * Lazily filled cache of the java.awt.Frame class, used for the owner lookup in function 11.
     */
    static Class frameClass;

    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError, so callers need
     * not catch a checked exception.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }

    public MapNotesEditTool() {

        super();

        addComponentListener(new ComponentResizeListener(this));
    }

    /**
     * Accepts any button except the right one, so middle-button events also pass, and rejects
     * every event while the layer is minimized. mapNotesLayer must be set before the first mouse
     * event.
     */
    private boolean acceptsEvent(MouseEvent me){
        boolean rightMouseButton = SwingUtilities.isRightMouseButton(me);
        final boolean isLeftMouseClicked = !rightMouseButton && !this.mapNotesLayer.isMinimized();
        return isLeftMouseClicked;
    }


    /**
     * Movement goes only to the inherited handler; this method never sends mouseMoved to the sub
     * tool.
     */
    public void mouseMoved(MouseEvent me){
        if (paused) return;
        if (!acceptsEvent(me)) return;
        super.mouseMoved(me);
    }

    public void mouseDragged(MouseEvent me){

        if (!acceptsEvent(me)) return;

        super.mouseDragged(me);

        // Sub tools get events whenever no text input dialog (case 11) is showing, including
        // before any text tool has been built.
        if (this.textInput == null || !this.textInput.isVisible()) {
            currentTool.mouseDragged(me);
        }
    }

    public void mouseReleased(MouseEvent me){

        if (!acceptsEvent(me)) return;

        super.mouseReleased(me);

        if (this.textInput == null || !this.textInput.isVisible()) {
            currentTool.mouseReleased(me);
        }
    }

    public void mousePressed(MouseEvent me){

        // Unlike drag and release, the press reaches the sub tool before the inherited handler.
        if (!acceptsEvent(me)) return;

        if (this.textInput == null || !this.textInput.isVisible()) {
            currentTool.mousePressed(me);
        }

        super.mousePressed(me);
    }

    public void mouseClicked(MouseEvent me){

        // The inherited handler sees every click, including right clicks and clicks on a minimized
        // layer.
        super.mouseClicked(me);

        if (SwingUtilities.isRightMouseButton(me)){

            // Hit-tests the click against the layer's drawn content using the map's pixel-to-world
            // transform. A right click off the layer does nothing, and no right click reaches the
            // sub tool.
            final boolean selected = this.mapNotesLayer.containsVisually(_map.getPixelToWorldTransform(), me.getPoint());

            if (selected){
                final LayerPopupMenu menu = new LayerPopupMenu(mapNotesTool, this.mapNotesLayer);
                menu.show(_map, me.getX(), me.getY());
            }
            return;
        }

        if (!acceptsEvent(me)) return;

        if (this.textInput == null || !this.textInput.isVisible()) {
            currentTool.mouseClicked(me);
        }
    }

    /**
     * Returns the sub tool for a function id: 6 to 13 yield drawing tools, 15 an idle tool, and 4,
     * 5 and 14 the select tool. Any other id returns null.
     */
    public MapNotesSubTool constructSubTool(int functionId) {

        switch (functionId) {
        case 4:
        case 5:
            break;
        case 6:
        case 7:
        case 8:
        case 9:
        case 10: {
            MapNotesRubberBandFeatureTool nkt = null;
            // Reusing a current rubber band tool keeps the object but swaps in a fresh shape. For
            // example, id 9 on an existing rubber band tool returns the same object with a new
            // envelope.
            if (currentTool instanceof MapNotesRubberBandFeatureTool) {
                nkt = (MapNotesRubberBandFeatureTool)currentTool;
            }
            else {
                nkt = new MapNotesRubberBandFeatureTool();
            }
            nkt.setMapNotesLayer(getMapNotesLayer());

            switch(functionId) {
            case 6: {
                nkt.setRubberBand(new BaseRubberPoint());
                break;
            }
            case 7: {
                nkt.setRubberBand(new BaseRubberPolyline());
                break;
            }
            case 8: {
                nkt.setRubberBand(new BaseRubberPolygon());
                break;
            }
            case 9: {
                nkt.setRubberBand(new BaseRubberEnvelope());
                break;
            }
            case 10: {
                nkt.setRubberBand(new BaseRubberCircle());
                break;
            }
            default:
                break;
            }

            return nkt;
        }
        case 11: {
            final MapNotesAddTextTool anTool = new MapNotesAddTextTool();

            // The dialog's owner is the Frame enclosing the map, found through the cached class.
            // The cast passes null through when no such frame exists.
            this.textInput = new TextInput(
                anTool,
                Resource.getBundleText("ModifyMapNotesTool_MapNotes"),
                (Frame)SwingUtilities.getAncestorOfClass((frameClass != null ? frameClass : (frameClass = classForName("java.awt.Frame"))), _map));

            this.textInput.setSize(200, 100);
            this.textInput.setLocationRelativeTo(this);
            this.textInput.requestFocus();
            // Modality is set before showing, and text, color and font are read only after
            // setVisible returns, so the new text tool starts with the values the dialog holds at
            // that point.
            this.textInput.setModal(true);
            this.textInput.setVisible(true);

            anTool.setMapNotesLayer(getMapNotesLayer());
            anTool.setText(this.textInput.getText());
            anTool.setColor(this.textInput.getColor());
            anTool.setFont(this.textInput.getFont());
            return anTool;
        }
        case 12: {
            AddImageTool imTool=null;
            if (currentTool instanceof AddImageTool) {
                imTool = (AddImageTool)currentTool;
            }
            else {
                imTool = new AddImageTool();
            }
            imTool.setMapNotesLayer(getMapNotesLayer());
            return imTool;
        }
        case 13: {
            MapNotesPolylineTool fTool=null;
            if (currentTool instanceof MapNotesPolylineTool) {
                fTool = (MapNotesPolylineTool)currentTool;
            }
            else {
                fTool = new MapNotesPolylineTool();
            }
            fTool.setMapNotesLayer(getMapNotesLayer());
            return fTool;
        }
        case 14: {
            // Deletes the selected elements of the group's selected layer, which need not be this
            // tool's layer, and records that layer in history. It then falls through to the select
            // tool.
            this.mapNotesTool.getGroupMapNotesLayer().getSelectedLayer().removeSelectedElements();
            this.mapNotesTool.addToHistory(this.mapNotesTool.getGroupMapNotesLayer().getSelectedLayer());
            break;
        }
        case 15: {
            return new MapNotesIdleTool();
        }
        default:
            return null;
        }

        // layer selection, modification and deletion continue with the select tool
        MapNotesSelectTool nst = null;
        if (currentTool instanceof MapNotesSelectTool) {
            nst = (MapNotesSelectTool)currentTool;
        }
        else {
            nst = new MapNotesSelectTool();
        }
        nst.setMapNotesLayer(getMapNotesLayer());
        return nst;
    }


    public MapNotesLayer getMapNotesLayer() {
        return this.mapNotesLayer;
    }

    public void setMapNotesLayer(MapNotesLayer mapNotesLayer) {
        this.mapNotesLayer = mapNotesLayer;
    }
}
