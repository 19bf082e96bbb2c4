/*
 * Fills the inherited Actions registry with the map notes toolbar commands. Each entry pairs a
 * lookup key with an action built from a command key and an icon path. Every action gets this
 * object and reads the toolBar field when it fires, which is how the commands reach the toolbar
 * and its map notes tool. The drawing and note-deletion actions only forward a numeric function id
 * to the toolbar, while the delete-layer and details actions work on the tool's group layer
 * directly.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Actions;

class MapNotesActions extends Actions {

    /**
     * Package-visible and assigned before any action is registered. Actions dereference it only
     * when fired, so it must refer to the toolbar that owns these actions.
     */
    MapNotesToolBar toolBar;

    MapNotesActions(MapNotesToolBar toolBar) {
        super();

        this.toolBar = toolBar;

        addAction("MapNotesNewLayer", new AddLayerAction(
                      this,"Actions_New_MapNotes_Layer", "mn/rt_new.gif"));

        addAction("MapNotesDeleteLayer", new MapNotesDeleteLayerAction(
                      this,"Actions_Delete_MapNotes_Layer", "mn/rt_delete.gif"));

        addAction("MapNotesDetails", new MapNotesDetailsAction(
                      this,"Actions_Details", "mn/rt_data.gif"));

        addAction("MapNotesSubmit", new SubmitSessionAction(
                      this,"Actions_Submit", "mn/rt_submit.gif"));

        addAction("MapNotesStop", new StopSessionAction(
                      this,"Actions_Stop", "mn/rt_stop.gif"));

        addAction("MapNotesSelectLayer", new MapNotesFunction1Action(
                      this,"Actions_Select_MapNotes_Layer", "mn/mapnotes_select.gif"));

        addAction("MapNotesModifyLayer", new MapNotesFunction4Action(
                      this,"Actions_Modify", "modify.gif"));

        addAction("MapNotesSelectMapNote", new MapNotesFunction5Action(
                      this,"Actions_Select_MapNote", "mn/rt_select.gif"));

        // The add actions below select function ids 6 to 13 in order (point, line, polygon,
        // rectangle, circle, text, image, freehand); deleting a note uses id 14.
        addAction("MapNotesAddPoint", new MapNotesAddPointAction(
                      this,"Actions_Add_Point", "mn/rt_point.gif"));

        addAction("MapNotesAddLine", new MapNotesAddLineAction(
                      this,"Actions_Add_Line", "mn/rt_line.gif"));

        addAction("MapNotesAddPolygon", new MapNotesAddPolygonAction(
                      this,"Actions_Add_Polygon", "mn/rt_polygon.gif"));

        addAction("MapNotesAddRectangle", new MapNotesAddRectangleAction(
                      this,"Actions_Add_Rectangle", "mn/rt_rectangle.gif"));

        addAction("MapNotesAddCircle", new MapNotesAddCircleAction(
                      this,"Actions_Add_Circle", "mn/rt_circle.gif"));

        addAction("MapNotesAddText", new MapNotesAddTextAction(
                      this,"Actions_Add_Text", "mn/rt_text.gif"));

        addAction("MapNotesAddImage", new MapNotesAddImageAction(
                      this,"Actions_Add_Image", "mn/rt_image.gif"));

        addAction("MapNotesAddFreehand", new MapNotesAddFreehandAction(
                      this,"Actions_Add_Freehand", "mn/rt_freehand.gif"));

        addAction("MapNotesDeleteMapNote", new MapNotesDeleteMapNoteAction(
                      this,"Actions_Delete_MapNote", "delete.gif"));

        addAction("MapNotesModifyMapNote", new MapNotesFunction15Action(
                      this,"Actions_Modify_MapNote", "modify.gif"));

        addAction("MapNotesUndo", new SelectMapNotesToolAction(
                      this,"Actions_Undo", "undo.gif"));

        addAction("MapNotesRedo", new MapNotesFunction17Action(
                      this,"Actions_Redo", "redo.gif"));
    }
}
