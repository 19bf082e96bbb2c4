package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.map.dpy.BaseLayer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.cmn.Util;
import com.esri.aims.sdk.ui.toolbar.BaseToolBar;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

/**
 * A toolbar for the MapNotes tool.
 *
 * <p>The server used for maintaining MapNotes layers is specified using
 * {@link #setURL(URL)}.
 *
 * <p>{@link #addDefaultActions()} builds the default layer and edit toolbars.
 */
public class MapNotesToolBar extends BaseToolBar
{
    public static final String MAPNOTES_TOOL_REDO_ACTION = "MapNotesRedo";
    public static final String MAPNOTES_TOOL_UNDO_ACTION = "MapNotesUndo";
    public static final String MAPNOTES_TOOL_MODIFY_ELEMENT_ACTION = "MapNotesModifyMapNote";
    public static final String MAPNOTES_TOOL_DELETE_ELEMENT_ACTION = "MapNotesDeleteMapNote";
    public static final String MAPNOTES_TOOL_FREEHAND_ACTION = "MapNotesAddFreehand";
    public static final String MAPNOTES_TOOL_IMAGE_ACTION = "MapNotesAddImage";
    public static final String MAPNOTES_TOOL_TEXT_ACTION = "MapNotesAddText";
    public static final String MAPNOTES_TOOL_CIRCLE_ACTION = "MapNotesAddCircle";
    public static final String MAPNOTES_TOOL_RECTANGLE_ACTION = "MapNotesAddRectangle";
    public static final String MAPNOTES_TOOL_POLYGON_ACTION = "MapNotesAddPolygon";
    public static final String MAPNOTES_TOOL_LINE_ACTION = "MapNotesAddLine";
    public static final String MAPNOTES_TOOL_POINT_ACTION = "MapNotesAddPoint";
    public static final String MAPNOTES_TOOL_SELECT_ELEMENT_ACTION = "MapNotesSelectMapNote";
    public static final String MAPNOTES_TOOL_STOP_ACTION = "MapNotesStop";
    public static final String MAPNOTES_TOOL_SUBMIT_ACTION = "MapNotesSubmit";
    public static final String MAPNOTES_TOOL_DETAILS_ACTION = "MapNotesDetails";
    public static final String MAPNOTES_TOOL_DELETE_LAYER_ACTION = "MapNotesDeleteLayer";
    public static final String MAPNOTES_TOOL_MODIFY_ACTION = "MapNotesModifyLayer";
    public static final String MAPNOTES_TOOL_NEW_ACTION = "MapNotesNewLayer";
    public static final String MAPNOTES_TOOL_SELECT_LAYER_ACTION = "MapNotesSelectLayer";

    /**
     * Size of toolComponents. It must equal the highest component index plus one, which is
     * currently 16 + 1.
     */
    private static final int buttonCount = 17;

    private JComponent[] toolComponents;

    private static final int componentNewLayer = 0;
    private static final int componentDeleteLayer = 1;
    private static final int componentSubmit = 2;
    private static final int componentUndo = 3;
    private static final int componentRedo = 4;
    private static final int componentSeparator = 5;
    private static final int componentSelectMapNote = 6;
    private static final int componentAddPoint = 7;
    private static final int componentAddLine = 8;
    private static final int componentAddPolygon = 9;
    private static final int componentAddRectangle = 10;
    private static final int componentAddCircle = 11;
    private static final int componentAddText = 12;
    private static final int componentAddImage = 13;
    private static final int componentAddFreehand = 14;
    private static final int componentDeleteMapNote = 15;
    /**
     * This must stay the last slot. selectButton(null) stops one short of the end, so this button
     * keeps its selected state when the other buttons are cleared.
     */
    private static final int componentSelectLayer = 16;

    private String selectedLayerName = null;
    private String pendingLayerName = null;
    private int layerCounter = 0;
    private boolean sessionActive = false;
    /**
     * The listener is created during field initialization, so it receives this toolbar before the
     * constructor body runs.
     */
    private ActionListener actionListener = new MapNotesToolBarButtonListener(this);
    private Border defaultButtonBorder;
    private MapNotesTool mapNotesTool;
    private Map map;
    private JComboBox layerComboBox;
    private JToolBar layerToolBar;
    private JToolBar editToolBar;
    private ButtonGroup toolGroup;

    // Package-level access for the listener classes.
    static void setSelectedLayerNameOf(MapNotesToolBar toolBar, String name)
    {
        toolBar.setSelectedLayerName(name);
    }

    static void setPendingLayerNameOf(MapNotesToolBar toolBar, String name)
    {
        toolBar.setPendingLayerName(name);
    }

    static void applyLayerNameOf(MapNotesToolBar toolBar, String name)
    {
        toolBar.applyLayerName(name);
    }

    static MapNotesTool mapNotesToolOf(MapNotesToolBar toolBar)
    {
        return toolBar.mapNotesTool;
    }

    static void selectButtonOf(MapNotesToolBar toolBar, JButton button)
    {
        toolBar.selectButton(button);
    }

    static JComponent[] toolComponentsOf(MapNotesToolBar toolBar)
    {
        return toolBar.toolComponents;
    }

    /**
     * Sets the selected layer name.
     */
    private final void setSelectedLayerName(final String name)
    {
        selectedLayerName = name;
    }

     /**
     * Gets the selected layer name.
     */
   private final String getSelectedLayerName()
    {
        return selectedLayerName;
    }

    /**
     * Sets the pending layer name.
     */
    private final void setPendingLayerName(final String name)
    {
        pendingLayerName = name;
    }

    /**
     * Gets the pending layer name.
     */
    private final String getPendingLayerName()
    {
        return pendingLayerName;
    }

    /**
     * Returns the <code>MapNotesTool</code> associated with this toolbar.
     *
     * @return the <code>MapNotesTool</code> associated with this toolbar.
     */
    public MapNotesTool getMapNotesTool()
    {
        return mapNotesTool;
    }

    public void selectMapNotesTool()
    {
        // Asks the map to switch tools only when the MapNotes tool is not already the selected
        // one.
        if (false == getMapNotesTool().isSelected())
            getMap().setSelectedTool(getMapNotesTool());
    }

    private File chooseImageFile()
    {
        MapNotesImageDialog d = new MapNotesImageDialog();
        d.setTitle(Resource.getBundleText("CMap_MapNotes_Image"));
        d.setModal(true);
        d.setVisible(true);
        return d.getFile();
    }

    /**
     * Selects a MapNotes function by type.
     *
     * @param f the MapNotes function to select.
     */
    public void selectMapNotesToolFunction(final int f)
    {
        Image img=null;
        File imgFile = null;
        // function 12 places an image, which is chosen first
        if (f == 12) {
            // If the dialog is cancelled or the file fails to load, only a message is logged. The
            // mode is still set to 12, just without an image.
            imgFile = chooseImageFile();
            if (imgFile != null) {
                try {
                    img = Resource.getImage(imgFile);
                }
                catch(Exception ex) { img = null; }
            }
            if (img == null)
                MessageCentre.get().log
                    (this, Resource.getBundleText("CMap_No_file_was_chosen_or_an_error_occured"), 1);
        }
        // The tool becomes the map's selected tool before its mode is set. The image is passed
        // only after the mode change.
        selectMapNotesTool();
        getMapNotesTool().setMode(f);
        if (img != null)
            getMapNotesTool().setImage(img, imgFile);
    }

    /**
     * Returns the selected MapNotes layer.
     *
     * @return the selected MapNotes layer.
     */
    public String getSelectedMapNotesLayer()
    {
        return (String)layerComboBox.getSelectedItem();
    }

    /**
     * Removes a MapNotes layer.
     *
     * @param layerName the layer to remove.
     */
    public void removeMapNotesLayer(final String layerName)
    {
        // The index is kept before removal so the selection stays at the same position. Example:
        // removing the third of three items leaves two, and 2 % 2 selects the first. If nothing
        // was selected, p is -1, and -1 % n is still -1, which clears the selection.
        final int p = layerComboBox.getSelectedIndex();
        layerComboBox.removeItem(layerName);
        if (layerComboBox.getItemCount() == 0)
            layerComboBox.setEnabled(false);
        else
            layerComboBox.setSelectedIndex((p%layerComboBox.getItemCount()));

        // Clears every tool button except the select-layer one.
        selectButton(null);
    }

    /**
     * Selects a MapNotes layer.
     *
     * @param layerName the layer to select.
     */
    public void selectMapNotesLayer(final String layerName)
    {
        layerComboBox.setSelectedItem(layerName);
    }

    /**
     * Reserves the name for a new MapNotes layer.
     *
     * @return the name of the new layer.
     */
    public String addNewMapNotesLayer() 
    {
        final GroupMapNotesLayer mapNotesGroupLayer = getMapNotesTool().getGroupMapNotesLayer();
        String newLayer;
        final String basePhrase = "MapNotes Layer";
        // Counts up from the last number used until the group has no layer of that name, so a name
        // is never reused by this toolbar, even after layers are removed. Example: with the
        // counter at 0 and "MapNotes Layer1" taken, the result is "MapNotes Layer2", with no space
        // before the number.
        do {
            layerCounter++;
            newLayer = new StringBuffer().append(basePhrase).append(layerCounter).toString();
        }
        while (null != mapNotesGroupLayer.getLayer(newLayer));

        // The name is only reserved here. applyLayerName adds it to the combo box once that same
        // name comes back.
        setPendingLayerName(newLayer);
        selectButton(null);
        
        return newLayer;
    }

    /**
     * Adds the layers of a group to the layer list and selects the first one.
     *
     * @param group the group of MapNotes layers to add.
     */
    public void addMapNotesLayers(final GroupMapNotesLayer group)
    {
        for (int i = 0; i < group.getSize(); i++) {
            final String layerName = group.layerAt(i).getName();
            layerComboBox.addItem(layerName);
        }
        // For an empty group the combo box stays disabled and no layer is selected.
        layerComboBox.setEnabled(group.getSize() > 0);

        if (group.getSize() > 0) {
            final String layerName=group.layerAt(0).getName();
            // The first layer is selected both in the combo box and in the group.
            layerComboBox.setSelectedItem(layerName);
            group.selectLayer(layerName);
        }
    }

    /**
     * Stops the MapNotes session in this toolbar and in the associated
     * MapNotes tool and map.
     *
     * @param p if <code>true</code> and the current session has modifications, 
     *  a dialog prompting for changes to be committed is displayed; 
     * otherwise, stops the session without prompting for user input.
     * @throws IOException If the MapNotes tool was unable to perform some operation.
     */
    public synchronized void stopSession(final boolean p) throws IOException
    {
        if (true == sessionActive) {
            final MapNotesTool mn = getMapNotesTool();
            // The submit prompt appears only when p is true and the session has modifications.
            // Answering no stops the session without submitting.
            if (mn.isModified()) {
                if (p) {
                    final int selection =
                        JOptionPane.showConfirmDialog(
                            mn,
                            Resource.getBundleText("CMap_Do_you_want_to_submit_the_current_MapNotes_session_"),
                            Resource.getBundleText("CMap_MapNotes_Tool"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    if (selection == JOptionPane.YES_OPTION)
                        getActions().actionPerformed(MAPNOTES_TOOL_SUBMIT_ACTION);
                }
            }

            // Any submit above is dispatched before the tool is stopped and taken off the map.
            selectButton(null);
            mn.stop();
            getActions().setAllEnabled(false);
            getMap().remove(mn);

            // The layer counter and any pending layer name are kept, so the next session continues
            // the numbering.
            layerComboBox.removeAllItems();
            selectedLayerName = null;
            sessionActive = false;
        }
    }

    /**
     * Starts a MapNotes session in this toolbar and in the associated
     * MapNotesTool and map. If no server is set, the user may be prompted
     * for one.
     *
     * @param p If <code>true</code>&nbsp;, and no server URL has been set for the associated MapNotesTool a
     * server will be prompted for via a dialog; otherwise, an error will be thrown.
     * @throws IOException If the MapNotesTool was unable to perform some operation.
     * @throws NullPointerException If the associated map was not set.
     * @throws NullPointerException If there was no server URL and <code>p</code> is <code>false</code>.
     * @see #setURL(URL)
     */
    public synchronized void startSession(final boolean p) throws IOException
    {
        if (false == sessionActive) {
            if (null == getMap())
                throw new NullPointerException();
            if (null == getURL()) {
                if (p == false)
                    throw new NullPointerException();
                final String urlString = JOptionPane.showInputDialog(
                    getMap(),
                    Resource.getBundleText("Actions_Enter_an_ArcIMS_server_URL__http____hostname__"),
                    Resource.getBundleText("Actions_MapNotes_Tool"),
                    JOptionPane.QUESTION_MESSAGE);
                // If the dialog is cancelled, the method returns with the session still inactive
                // and nothing changed.
                if (null == urlString) {
                    return;
                }

                // A malformed entry makes new URL throw MalformedURLException, an IOException, out
                // of this method.
                setURL(new URL(urlString));
            }

            if (layerComboBox.getItemCount() > 0)
                layerComboBox.removeAllItems();

            // All actions are enabled, then the session set is disabled again. Until a layer
            // exists, only the new-layer and stop actions stay enabled.
            getActions().setAllEnabled(true);
            setSessionActionsEnabled(false);

            final MapNotesTool mn = getMapNotesTool();

            // The tool is attached to the map before init and loading, mirroring stopSession,
            // which removes it after stop.
            getMap().add(mn);
            mn.init();
            mn.loadMapNotes();

            // When not editable, every entry in toolComponents is hidden, including the new-layer
            // button.
            applyEditable(mn.isMapNotesEditable());

            final GroupMapNotesLayer mns=mn.getGroupMapNotesLayer();
            if (mns.getSize() > 0) {
                addMapNotesLayers(mns);
                setSessionActionsEnabled(true);
            }

            // This is set only after every step succeeds. If init or loading throws, the session
            // stays inactive and a later call repeats the whole start.
            sessionActive = true;
        }
    }

    /**
     * Gets the server in use by the MapNotesTool.
     *
     * @return the server in use by the MapNotesTool.
     */
    public URL getURL()
    {
        return getMapNotesTool().getServerURL();
    }

    /**
     * Sets the URL to use as a server for MapNotes layers.
     *
     * @param url the new server URL.
     */
    public void setURL(final URL url)
    {
        getMapNotesTool().setServerURL(url);
    }

    private JComboBox createLayerComboBox()
    {
        layerComboBox = new JComboBox();
        // Minimum, maximum and preferred sizes are all pinned, so the toolbar layout neither
        // stretches nor shrinks the box.
        final Dimension boxSize = new Dimension(125,24);
        layerComboBox.setMaximumSize(boxSize);
        layerComboBox.setMinimumSize(boxSize);
        layerComboBox.setPreferredSize(boxSize);
        layerComboBox.setAlignmentX(JComboBox.CENTER_ALIGNMENT);
        layerComboBox.setAlignmentY(JComboBox.CENTER_ALIGNMENT);
        layerComboBox.setEnabled(false);
        // Editable so a layer name can be typed in. It stays disabled until a layer is listed.
        layerComboBox.setEditable(true);
        layerComboBox.addItemListener(new MapNotesLayerComboListener(this));

        return layerComboBox;
    }

    private final int indexOfSelectedLayer()
    {
        int index = -1;
        final int size = layerComboBox.getItemCount();
        // Compares ignoring case and stops at the first match. Returns -1 when nothing matches,
        // and also when selectedLayerName is null, since equalsIgnoreCase(null) is false. Every
        // item must be a String.
        for (int i = 0; index < 0 && i < size; i++) {
            final String s = (String)layerComboBox.getItemAt(i);
            if (s.equalsIgnoreCase(selectedLayerName)) {
                index = i;
            }
        }

        return index;
    }

    private final void applyLayerName(final String newName)
    {
        // The cases run in order: an existing layer name selects that layer, the reserved pending
        // name is added to the combo box, and anything else renames the selected layer. Because
        // the lookup comes first, renaming to another layer's name selects that layer instead.
        if (null != getMapNotesTool().getGroupMapNotesLayer().getLayer(newName)) {
            getMapNotesTool().selectMapNotesLayer(newName);
        }
        else if (getPendingLayerName() != null && getPendingLayerName().equals(newName)) {
            layerComboBox.addItem(newName);
            layerComboBox.setEnabled(true);
            setPendingLayerName(null);
        }
        else if (getSelectedLayerName() != null) {
            final String selName = getSelectedLayerName();
            final int i = indexOfSelectedLayer();
            // A change of case alone is skipped; "Layer1" to "layer1" renames nothing. The item is
            // replaced at the same index so the list order is kept.
            if (i >= 0 && false == selName.equalsIgnoreCase(newName)) {
                BaseLayer mnl = getMapNotesTool().getGroupMapNotesLayer().getLayer(selName);
                if (null != mnl) {
                    mnl.setName(newName);
                    layerComboBox.removeItemAt(i);
                    layerComboBox.insertItemAt(newName, i);
                }
            }
        }

        // This runs in every case, so the combo box shows newName even when no branch above
        // matched.
        layerComboBox.setSelectedItem(newName);
        selectButton(null);
        getMapNotesTool().refresh();
    }

    /**
     * Sets the standard session actions that are disabled before starting a session.
     *
     * @param p if <code>true</code> enabled; otherwise disabled.
     */
    public void setSessionActionsEnabled(final boolean p)
    {
        // Covers every action except new layer and stop, which stay usable while no layer exists.
        // It reads the actions field, so addDefaultActions must have run first.
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_UNDO_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_REDO_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_SELECT_LAYER_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_MODIFY_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_DELETE_LAYER_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_SUBMIT_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_DETAILS_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_SELECT_ELEMENT_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_POINT_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_LINE_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_POLYGON_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_RECTANGLE_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_CIRCLE_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_TEXT_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_IMAGE_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_FREEHAND_ACTION, p);
        actions.setActionEnabled(MapNotesToolBar.MAPNOTES_TOOL_DELETE_ELEMENT_ACTION, p);
    }

    private final void applyEditable(final boolean v)
    {
        mapNotesTool.setMapNotesEditable(v);
        // The details and stop buttons and the combo box are not in toolComponents, so they stay
        // visible. invalidate marks each component for a new layout.
        for (int i = 0; i < toolComponents.length; i++) {
            JComponent c = toolComponents[i];
            c.setVisible(v);
            c.invalidate();
        }
    }

    // adds a tool button that belongs to the given button group
    private final JButton addToolButton(final JToolBar toolBar, final String action, final String descriptionKey, final ButtonGroup group)
    {
        return Util.addToolBarButton(toolBar, actions.getAction(action), Resource.getBundleText(descriptionKey), group);
    }

    // adds a plain action button that is not part of a button group
    private final JButton addToolBarButton(final JToolBar toolBar, final String action, final String descriptionKey)
    {
        final JButton b = toolBar.add(actions.getAction(action));
        Util.setButtonTexts(b, Resource.getBundleText(descriptionKey));
        return b;
    }

    /**
     * Adds a set of default MapNotes actions to this toolbar and creates
     * the associated MapNotes tool.
     */
    public void addDefaultActions()
    {
        // This must come first, because the button helpers below look up their actions in this
        // object.
        actions = new MapNotesActions(this);
        actions.setAllEnabled(false);
        mapNotesTool = new MapNotesTool();

        mapNotesTool.setFolder("MapNotes");
        mapNotesTool.addSelectionListener(new MapNotesLayerSelectListener(this));

        toolGroup = new ButtonGroup();
        // Slots are filled by the component constants, not in insertion order. The details and
        // stop buttons are not stored.
        this.toolComponents = new JComponent[buttonCount];

        layerToolBar = Util.constructToolBarWithHandle(this);
        toolComponents[componentNewLayer] = addToolBarButton(layerToolBar, MAPNOTES_TOOL_NEW_ACTION, "MapNotesToolBar_New_MapNotes_Layer");
        layerToolBar.add(createLayerComboBox());
        toolComponents[componentSelectLayer] = addToolButton(layerToolBar, MAPNOTES_TOOL_SELECT_LAYER_ACTION, "MapNotesToolBar_Select_MapNotes_Layer", toolGroup);
        toolComponents[componentDeleteLayer] = addToolBarButton(layerToolBar, MAPNOTES_TOOL_DELETE_LAYER_ACTION, "MapNotesToolBar_Delete_MapNotes_Layer");
        addToolBarButton(layerToolBar, MAPNOTES_TOOL_DETAILS_ACTION, "MapNotesToolBar_Description");
        toolComponents[componentSubmit] = addToolBarButton(layerToolBar, MAPNOTES_TOOL_SUBMIT_ACTION, "MapNotesToolBar_Submit");
        addToolBarButton(layerToolBar, MAPNOTES_TOOL_STOP_ACTION, "MapNotesToolBar_Stop");
        add(layerToolBar);

        editToolBar = Util.constructToolBarWithHandle(this);
        toolComponents[componentUndo] = addToolBarButton(editToolBar, MAPNOTES_TOOL_UNDO_ACTION, "MapNotesToolBar_Undo");
        toolComponents[componentRedo] = addToolBarButton(editToolBar, MAPNOTES_TOOL_REDO_ACTION, "MapNotesToolBar_Redo");
        toolComponents[componentSeparator] = Util.addToolBarSeparator(editToolBar);
        toolComponents[componentSelectMapNote] = addToolButton(editToolBar, MAPNOTES_TOOL_SELECT_ELEMENT_ACTION, "MapNotesToolBar_Select_MapNote", toolGroup);
        toolComponents[componentAddPoint] = addToolButton(editToolBar, MAPNOTES_TOOL_POINT_ACTION, "MapNotesToolBar_Add_Point", toolGroup);
        toolComponents[componentAddLine] = addToolButton(editToolBar, MAPNOTES_TOOL_LINE_ACTION, "MapNotesToolBar_Add_Line", toolGroup);
        toolComponents[componentAddPolygon] = addToolButton(editToolBar, MAPNOTES_TOOL_POLYGON_ACTION, "MapNotesToolBar_Add_Polygon", toolGroup);
        toolComponents[componentAddRectangle] = addToolButton(editToolBar, MAPNOTES_TOOL_RECTANGLE_ACTION, "MapNotesToolBar_Add_Rectangle", toolGroup);
        toolComponents[componentAddCircle] = addToolButton(editToolBar, MAPNOTES_TOOL_CIRCLE_ACTION, "MapNotesToolBar_Add_Circle", toolGroup);
        toolComponents[componentAddText] = addToolButton(editToolBar, MAPNOTES_TOOL_TEXT_ACTION, "MapNotesToolBar_Add_Text", toolGroup);
        toolComponents[componentAddImage] = addToolButton(editToolBar, MAPNOTES_TOOL_IMAGE_ACTION, "MapNotesToolBar_Add_Image", toolGroup);
        toolComponents[componentAddFreehand] = addToolButton(editToolBar, MAPNOTES_TOOL_FREEHAND_ACTION, "MapNotesToolBar_Add_Freehand", toolGroup);
        // Delete-mapnote has no group, so selecting it does not deselect the other tool buttons.
        toolComponents[componentDeleteMapNote] = addToolButton(editToolBar, MAPNOTES_TOOL_DELETE_ELEMENT_ACTION, "MapNotesToolBar_Delete_MapNote", null);

        // Adds the shared listener to indices 6 to 14, select-mapnote through freehand.
        // Delete-mapnote (15) is left out, and the select-layer button gets the listener
        // separately.
        for (int i=componentSelectMapNote;i<componentDeleteMapNote;i++) {
            if (toolComponents[i] instanceof JButton)
                ((JButton)toolComponents[i]).addActionListener(actionListener);
        }
        ((JButton)toolComponents[componentSelectLayer]).addActionListener(actionListener);

        add(editToolBar);
    }

    /**
     * Constructs a MapNotesToolBar.
     *
     * @param registerDefaultAction If <code>true</code>&nbsp;, the default
     * actions are added; otherwise, the toolbar is left empty.
     */
    public MapNotesToolBar(boolean registerDefaultAction)
    {
        // Taken from a fresh button before any are built, so selectButton can restore the plain
        // border. With false, the actions, the tool and toolComponents stay null until
        // addDefaultActions is called.
        defaultButtonBorder = new JButton().getBorder();
        if (registerDefaultAction)
            addDefaultActions();
    }

    /**
     * Constructs a MapNotesToolBar with the default actions.
     */
    public MapNotesToolBar()
    {
        this(true);
    }

    private void selectButton(final JButton b)
    {
        // With a button, every other button is cleared, the select-layer one included. With null,
        // all but the last slot are cleared. Entries that are not buttons are skipped.
        int limit = toolComponents.length;
        if (null != b) {
            b.setSelected(true);
            b.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            b.setBorderPainted(true);
        }
        else
            limit = toolComponents.length-1;

        for (int i=0;i<limit;i++) {
            if (!(toolComponents[i] instanceof JButton))
                continue;
            if (toolComponents[i] != b) {
                final JButton bb = (JButton)toolComponents[i];
                bb.setSelected(false);
                bb.setBorderPainted(false);
                bb.setBorder(defaultButtonBorder);
            }
        }
    }
}
