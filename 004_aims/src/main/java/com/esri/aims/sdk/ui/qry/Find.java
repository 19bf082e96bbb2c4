/*
 * Non-modal Swing dialog that searches the string attributes of the chosen map feature layers for
 * a typed value, lists the matching features in a table and selects them on the map. setMap must
 * be called before the dialog is shown, because it fills the layer list from the map's layerset
 * and setVisible refuses to run without a map. A search reads the combo text and queries each
 * chosen layer with a where clause over its string fields. It then scans the returned features
 * again to find the first string field that contains the value, and builds table rows of layer,
 * feature and field index. Table row selection is pushed back to the map as one selection set per
 * layer, and static accessors give the listener classes of the package access to the private state
 * and methods.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.DataSelectionSet;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.GroupLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.SelectableLayer;
import com.esri.aims.sdk.map.ext.StoredQueryExtension;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.cmn.Util;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class Find 
    extends javax.swing.JDialog 
{
    /**
     * Holds the result of the most recent queryLayer call; it is reset to null before each query,
     * so it stays null when no string field qualifies or the query throws.
     */
    private SelectionSet lastSelection;

    /**
     * Set through setComboSelected; when true, runSearch takes the combo's selected item,
     * otherwise it reads the raw text of the combo's editor component.
     */
    private boolean comboSelected = false;

    private Map map;

    /**
     * Each model row holds three objects: the layer, the matching Feature and an Integer index of
     * the first string field that contains the search value.
     */
    private FindResultsTableModel resultsModel;

    private javax.swing.JTable resultsTable;

    /**
     * Holds layer names, with layers nested in a group listed as "group.layer"; its selected
     * values are the names resolved through map.getLayer during a search.
     */
    private javax.swing.JList layerList;

    private javax.swing.JLabel statusLabel;

    private String searchValue;

    private javax.swing.JComboBox valueCombo;

    /**
     * Method value passed to queryLayer; when it matches, ignoring case, the query does a
     * contains-style match, and any other value gives an exact equality test.
     */
    static final String FIND_TOOL_WILDCARD = "FIND_TOOL_WILDCARD";

    /**
     * Clears all map selections, queries the selected layers for the current combo value, fills
     * the results table, and finally leaves only the first result's feature selected on the map.
     */
    private final void runSearch() {
        map.clearSelections();
        this.setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String searchString = null;
        // The two sources differ: a combo selection gives the chosen item, while typed text is
        // read straight from the editor even before it is committed.
        if (this.comboSelected)
            searchString = (String) valueCombo.getSelectedItem();
        else if (valueCombo.getEditor().
                 getEditorComponent() instanceof javax.swing.text.JTextComponent)
            searchString = ((javax.swing.text.JTextComponent) 
                valueCombo.
                getEditor().getEditorComponent()).getText();
        // A null value means neither a selected item nor a text-component editor gave any text, so
        // the user is told to press Enter and nothing is queried.
        if (searchString == null) {
            this.setCursor(Cursor.getDefaultCursor());
            com.esri.aims.sdk.ui.dlg.MessageBox.showMessageDialog(this,
                com.esri.aims.sdk.util.Resource.getBundleText(
                    "Find_you_need_to_press_Enter_after_typing_text"));
            return;
        }
        // check if this string is already in list
        int index = 0;
        // Linear scan for an exact match; when nothing matches, the loop leaves index equal to the
        // item count, which the next test uses.
        for (; index < valueCombo.getItemCount(); index++) {
            if (searchString.equals(valueCombo.getItemAt(index).toString())) {
                break;
            }
        }
        // add it to end of list if not found
        if (index == valueCombo.getItemCount()) {
            // New values go to the end of the history here, while addComboItem inserts them at the
            // front.
            valueCombo.addItem(searchString);
        }
        // convert selected values to an array of strings
        Object[] selections = layerList.getSelectedValues();
        // The order of the selected values fixes the order of layerNames, and queryLayers returns
        // one entry per name at the same index, which buildResultRows relies on to map results
        // back to layers.
        String[] layerNames = new String[selections.length];
        for (int i = 0; i < layerNames.length; i++)
            layerNames[i] = selections[i].toString();
        // execute search
        if (map != null) {
            String oldStatus = statusLabel.getText();
            statusLabel.setText(com.esri.aims.sdk.util.Resource.
                                getBundleText("Find_Searching____"));
            // Invalidating, validating and repainting lays out the "Searching" text and requests a
            // repaint before the blocking query starts.
            statusLabel.invalidate();
            statusLabel.validate();
            statusLabel.repaint();
            SelectionSet[] queryResults = new SelectionSet[0];
            int maxResults = 0;
            // An empty value skips the query and leaves maxResults at 0, so the zero-results
            // branch clears the table.
            if (!searchString.equals("")) {
                // The query and the row matching below both use searchString.
                queryResults = queryLayers(layerNames, 
                    searchString, FIND_TOOL_WILDCARD);
                for (int i = 0; i < queryResults.length; i++) {
                    // Null entries come from layers that are not FeatureLayers or whose query
                    // produced no selection, and they add nothing to the count.
                    if (queryResults[i] != null)
                        maxResults += queryResults[i].size();
                }
            }
            this.setCursor(Cursor.getDefaultCursor());
            // maxResults counts query hits, not final rows, because buildResultRows later drops
            // features whose string fields do not contain the value. With 150 hits, No caps the
            // build at 100 rows, Yes keeps 150, and Cancel restores the old status and leaves the
            // previous table. Closing the dialog returns neither NO_OPTION nor CANCEL_OPTION, so
            // it behaves like Yes.
            if (maxResults > 100) {
                int result = javax.swing.JOptionPane.showConfirmDialog(
                    map,
                    com.esri.aims.sdk.util.Resource.getBundleText(
                        "Find_There_are_more_than_100_results___n_Do_you_want_to_display_all_"),
                    com.esri.aims.sdk.util.Resource.getBundleText(
                        "Find_Find"),
                    javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
                    javax.swing.JOptionPane.WARNING_MESSAGE);
                if (result == javax.swing.JOptionPane.NO_OPTION)
                    maxResults = 100;
                else if (result == javax.swing.JOptionPane.CANCEL_OPTION) {
                    statusLabel.setText(oldStatus);
                    statusLabel.repaint();
                    return;
                }
            }
            else if (maxResults < 1) {
                statusLabel.setText(com.esri.aims.sdk.util.Resource.
                    getBundleText("Find_0_results_returned"));
                statusLabel.invalidate();
                statusLabel.validate();
                statusLabel.repaint();
                resultsModel.setData(new Object[0][0]);
                resultsModel.fireTableDataChanged();

                return;
            }
            // buildResultRows also selects every kept feature on its layer and rewrites the status
            // label; those selections are cleared on the next line, so afterwards only the first
            // row is selected.
            resultsModel.setData(
                buildResultRows(queryResults, layerNames, searchString, maxResults));
            resultsModel.fireTableDataChanged();
            map.clearSelections();
            // The first row is highlighted in the table and its feature alone becomes the map
            // selection; row[0] is cast to FeatureLayer, so every row must come from a feature
            // layer or a ClassCastException is thrown.
            if (resultsTable.getRowCount() >= 1) {
                resultsTable.setRowSelectionInterval(0,0);
                resultsTable.setColumnSelectionInterval(0,0);
                // select the feature of the first result row
                Object[] row = resultsModel.getRowAt(0);
                com.esri.aims.sdk.map.dpy.SelectableLayer layer = 
                    (com.esri.aims.sdk.map.dpy.FeatureLayer) row[0];
                Feature data = (Feature) row[1];
                DataSelectionSet selectionSet = new DataSelectionSet(layer.getSelectableDataset());
                selectionSet.add(data);
                try {
                    layer.setSelectionSet(selectionSet);
                }
                catch (Exception e) {
                    com.esri.aims.sdk.util.MessageCentre.get().log(this, e);
                }
            }
        }
    }

    /**
     * Rebuilds the map selection from the table's selected rows. It first creates one empty
     * DataSelectionSet for every name from getLayerNames, keyed by the layer object, then adds the
     * feature of each selected row, with activeRow added to each selected index before the model
     * lookup. Finally it assigns every set, so layers with no selected rows end with an empty
     * selection. A row's layer must be the same object that map.getLayer returns for its name, or
     * the Hashtable lookup yields null.
     */
    private final void applyRowSelection(int activeRow) {
        map.clearSelections();
        Hashtable layerMap = new Hashtable();
        String[] names = this.getLayerNames();
        for (int i = 0; i < names.length; i++) {
            SelectableLayer layer = 
                (com.esri.aims.sdk.map.dpy.FeatureLayer) map.getLayer(names[i]);
            layerMap.put(layer, new DataSelectionSet(layer.getSelectableDataset()));
        }
        int[] selectedRows = resultsTable.getSelectedRows();
        // With no rows selected, the map stays cleared and no selection sets are assigned.
        if (selectedRows.length <= 0) return;
        for (int i = 0; i < selectedRows.length; i++) {
            Object[] row = 
                resultsModel.getRowAt(selectedRows[i]+activeRow);
            com.esri.aims.sdk.map.dpy.FeatureLayer layer = 
                (com.esri.aims.sdk.map.dpy.FeatureLayer) row[0];
            Feature feature = (Feature) row[1];
            DataSelectionSet selectionSet = 
                (DataSelectionSet) layerMap.get(layer);
            selectionSet.add(feature);
        }
        for (int i = 0; i < names.length; i++) {
            try {
                SelectableLayer layer = (FeatureLayer) map.getLayer(names[i]);
                layer.setSelectionSet((DataSelectionSet) 
                                      layerMap.get(layer));
            }
            catch (Exception e) {
                com.esri.aims.sdk.util.MessageCentre.get().log(this, e);
            }
        }
    }
    
    /**
     * Returns the index of the first string field whose non-null value contains searchString as a
     * case-sensitive substring, or -1 when none does. For example, with NAME="Main St" at index 0
     * and CITY="Mainz" at index 1, searching "Main" returns 0.
     */
    private int findStringField(Feature feature, String searchString) {
        Fields fields = feature.getFields();
        for (int i = 0; i < fields.getNumFields(); i++) {
            if (!fields.getField(i).isString()) continue;
            if (feature.getValue(i) == null) continue;
            if (((String) feature.getValue(i)).indexOf(searchString) != -1) 
                return i;
        }
        return -1;
    }

    /**
     * Walks each non-empty result set through a cursor over its selected data, keeping only
     * features for which findStringField finds a match, until rowCount reaches maxResults. The cap
     * is shared across layers, so once the first layers fill it, later layers add no rows. Each
     * kept feature also goes into a selection set for its layer, which is applied to that layer,
     * and the status label shows the running total after each layer.
     */
    private Object[][] buildResultRows(SelectionSet[] queryResults,
                                       String[] layerNames,
                                       String searchString,
                                       int maxResults) {
        int rowCount = 0;
        int targetField;
        LinkedList rowList = new LinkedList();
        if (queryResults != null) {
            for (int i = 0; i < queryResults.length; i++) {
                if (queryResults[i] != null && queryResults[i].size() > 0) {
                    SelectableLayer layer = (SelectableLayer) 
                        map.getLayer(layerNames[i]);
                    com.esri.aims.sdk.data.feat.Cursor cursor = 
                        queryResults[i].getTarget().getSelectedData(queryResults[i]);
                    if (cursor != null) {
                        DataSelectionSet selectionSet = 
                            new DataSelectionSet(layer.getSelectableDataset());
                        // Because rowCount carries over between layers, a layer reached after the
                        // cap opens a cursor but reads nothing from it, and its selection set
                        // stays empty.
                        while (rowCount < maxResults && cursor.hasMore()) {
                            Identifiable attributes = 
                                (Identifiable) cursor.next();
                            targetField = findStringField(
                                (Feature) attributes, searchString);
                            if (targetField >= 0) {
                                Object[] row = new Object[3];
                                row[0] = layer;
                                row[1] = attributes;
                                row[2] = new Integer(targetField);
                                rowList.add(row);
                                selectionSet.add(attributes);
                                rowCount++;
                            }
                        }
                        // rowCount is the total so far across all layers, not the count for this
                        // layer alone.
                        if (rowCount < 1) {
                            statusLabel.setText(
                                com.esri.aims.sdk.util.Resource.
                                getBundleText("Find_0_results_returned"));
                        }
                        else {
                            statusLabel.setText(
                                com.esri.aims.sdk.util.Resource.
                                formatMessage2("Find_ResultCount", 
                                               new Integer(rowCount), 
                                               rowCount == 1 ? 
                                                   com.esri.aims.sdk.util.Resource.
                                                   getBundleText("Find_Result") :
                                                       com.esri.aims.sdk.util.Resource.
                                                       getBundleText("Find_Results")));
                        }
                        statusLabel.invalidate();
                        statusLabel.validate();
                        statusLabel.repaint();
                        try {
                            layer.setSelectionSet(selectionSet);
                            cursor.dispose();
                        }
                        catch (Exception e) {
                            com.esri.aims.sdk.util.MessageCentre.get().log(this, e);
                        }
                    }
                }
            }
        }
        // Passing an array of exactly rowCount elements makes toArray fill and return that same
        // array, in the order the rows were collected.
        Object[][] rows = new Object[rowCount][3];
        return (Object[][]) rowList.toArray(rows);
    }
    

    /**
     * Filters getLayerNames down to layers that are within their scale range at the current map
     * scale and that Util does not report as AVIMS or MOIMS layers or group layers.
     */
    private Vector getSearchableLayers(Map map) {
        String[] layerNames = getLayerNames();
        Vector searchables = new Vector();
        for (int i = 0; i < layerNames.length; i++) {
            Layer layer = this.map.getLayer(layerNames[i]);
            if (!layer.isOutOfScaleRange(layer.getMapScale()))
                if (!(Util.isAVIMSGroupLayer(layer) ||
                      Util.isAVIMSLayer(layer)))
                    if (!(Util.isMOIMSGroupLayer(layer) ||
                          Util.isMOIMSLayer(layer)))
                        searchables.add(layerNames[i]);
        }
        return searchables;
    }

    /**
     * Returns the index of an existing equal item, or inserts the value at the front and returns
     * 0; the argument must be a String, or the cast throws ClassCastException.
     */
    private final int addComboItem(Object object) {
        String value = (String) object;
        for (int i = 0; i < valueCombo.getItemCount(); i++) {
            if (value.equals((String) valueCombo.getItemAt(i)))
                return i;
        }
        valueCombo.insertItemAt(value, 0);
        return 0;
    }

    /**
     * Builds a where clause that ORs one test per qualifying string field, runs it through the
     * layer's "StoredQuery" extension and converts the returned cursor to a selection set. For
     * example, in wildcard mode with where-clause support 1 and fields NAME and TYPE, "O'Hare"
     * gives "NAME LK '*O''Hare*'  or TYPE LK '*O''Hare*'". In non-wildcard mode it gives "NAME =
     * 'O''Hare'" instead.
     */
    private SelectionSet queryLayer(FeatureLayer layer,
                                    String searchString,
                                    String method) {
        String operator;
        // quotes in the value are doubled so they stay inside the literal
        String escapedString = searchString.replace("'", "''");
        if (false == method.equalsIgnoreCase(FIND_TOOL_WILDCARD))
            operator = " = '" + escapedString + "' ";
        else if (layer.getFeatureClass().getWhereClauseSupport() == 1)
            operator = " LK '*" + escapedString + "*' ";
        else operator = " like '%" + escapedString + "%' ";
        // build whereclause for string fields
        String qualifiedFields = "";
        Fields fields = layer.getFeatureClass().getFields();
        for (int i = 0; i < fields.getNumFields(); i++) {
            Field field = fields.getField(i);
            if (!field.isString()) continue;
            // A field whose display size is shorter than the search text cannot hold it, so it is
            // left out of the clause.
            if (field.getDisplaySize() < searchString.length()) continue;
            if (qualifiedFields.length() == 0) {
                qualifiedFields = field.getName() + operator;
            }
            else {
                qualifiedFields = qualifiedFields + " or " + 
                    field.getName() + operator;
            }
        }
        System.out.println("Find query: " + qualifiedFields);
        // query attributes and get cursor
        lastSelection = null;
        // Each operator ends with a space, which trim removes; an empty clause means no string
        // field qualified, so the method returns null without querying.
        qualifiedFields = qualifiedFields.trim();
        if (qualifiedFields.length() > 0) {
            BaseQueryFilter queryFilter = new BaseQueryFilter();
            queryFilter.setWhereClause(qualifiedFields);
            queryFilter.setSubFields(fields);
            StoredQueryExtension ext = (StoredQueryExtension) layer.
                getExtension("StoredQuery");
            try {
                // Any exception from the extension query or the cursor conversion is logged, and
                // lastSelection then stays null.
                com.esri.aims.sdk.data.feat.Cursor cursor = ext.query(queryFilter);
                lastSelection = Util.getSelectionSetFromCursor(
                    layer.getSelectableDataset(), cursor);
            }
            catch (Exception e) {
                com.esri.aims.sdk.util.MessageCentre.get().log(this, e);
            }
        }
        return lastSelection;
    }

    /**
     * Returns an array parallel to layerNames; a name that does not resolve to a FeatureLayer,
     * including one that resolves to null, leaves its entry null.
     */
    private SelectionSet[] queryLayers(String[] layerNames,
                                       String searchString,
                                       String method) {
        SelectionSet[] selectionSets = new SelectionSet[layerNames.length];
        for (int i = 0; i < layerNames.length; i++) {
            Layer layer = map.getLayer(layerNames[i]);
            if (layer instanceof FeatureLayer) {
                selectionSets[i] = queryLayer((FeatureLayer) layer,
                                              searchString, method);
            }
            else {
                selectionSets[i] = null;
            }
        }
        return selectionSets;
    }

    
    /**
     * Collects the names of feature layers whose capability at index 1 reports isOkToUse. It
     * checks top-level layers and one level into group layers, naming nested ones "group.layer";
     * groups inside groups are not descended, and the names keep layerset order.
     */
    private String[] getLayerNames() {
        GroupLayer layerset;
        layerset = map.getLayerset();
        int size = layerset.getSize();
        ArrayList layerList = new ArrayList(size);
        for (int i=0; i<size; i++) {
            if (layerset.layerAt(i) instanceof FeatureLayer) {
                if (((FeatureLayer) layerset.layerAt(i)).
                    getCapabilities().getCapability(1).isOkToUse())
                    layerList.add(
                        layerset.layerAt(i).getName());
            }else if(layerset.layerAt(i) instanceof GroupLayer){
                System.out.println("it is a grouplayer");
                GroupLayer subgrouplayer = (GroupLayer) layerset.layerAt(i);
                for(int j=0; j<subgrouplayer.getSize(); j++){
                    if(subgrouplayer.layerAt(j) instanceof FeatureLayer){
                        if(((FeatureLayer)subgrouplayer.layerAt(j)).
                           getCapabilities().getCapability(1).isOkToUse()){
                            layerList.add(subgrouplayer.getName()+"."+ 
                                              subgrouplayer.layerAt(j).getName());
                        } 
                    }
                }
            }
        }
        String[] layerNames = new String[layerList.size()];
        layerList.toArray(layerNames);
        return layerNames;
    }

    /**
     * Throws NullPointerException whenever no map is set, even for a call that hides the dialog.
     */
    public void setVisible(boolean visible) {
        if (map == null)
            throw new NullPointerException("Map has not yet been set");
        super.setVisible(visible);
    }

    /**
     * Clears the value history, the status text and the results table; map selections and the
     * layer list are left unchanged.
     */
    public void resetUI() {
        valueCombo.removeAllItems();
        statusLabel.setText("");
        resultsModel.setData(new Object[0][0]);
        resultsModel.fireTableDataChanged();
    }

    /**
     * Replaces the map and refills the layer list with its searchable layers. With no preferred
     * layer every entry is selected; otherwise only the matching entry is selected and scrolled
     * into view. A null map leaves the previous list entries in place.
     */
    public void setMap(Map newMap, Layer newLayer) {
        map = newMap;
        if (map != null) {
            Vector searchableLayers = getSearchableLayers(map);
            layerList.setListData(searchableLayers);
            if (newLayer == null) {
                int[] indices = new int[searchableLayers.size()];
                for (int i = 0; i < indices.length; i++) indices[i] = i;
                layerList.setSelectedIndices(indices);
            }
            else if (Util.isImageServerSubLayer(newLayer)
                     || Util.isAVIMSLayer(newLayer)) {
                // Image server sublayers and AVIMS layers are looked up under their parent's name,
                // as "parent.layer".
                String displayName = 
                    newLayer.getParent().getName() + "." 
                        + newLayer.getName();
                layerList.setSelectedValue(displayName, true);
            }else {
                layerList.setSelectedValue(newLayer.getName(), true);
                // layers nested in a group are listed as "group.layer"
                if (layerList.isSelectionEmpty() && newLayer.getParent() != null)
                    layerList.setSelectedValue(newLayer.getParent().getName() + "."
                        + newLayer.getName(), true);
            }
        }
    }

    /** Creates new form Find */
    public Find(Frame owner) {
        // A non-modal dialog leaves the owner frame usable while it is open; the height is 330 on
        // Windows and 350 elsewhere.
        super(owner, false);
        if (com.esri.aims.sdk.ui.renderer.Util.isWindows()) {
            this.setSize(520,330);
        }else {
            this.setSize(520,350);
        }
        this.setLocationRelativeTo(owner);
        this.setTitle(com.esri.aims.sdk.util.Resource.getBundleText("Find_Find"));

        final javax.swing.JPanel criteriaPanel = new javax.swing.JPanel();
        criteriaPanel.setLayout(new BorderLayout());
        javax.swing.JPanel subCriteriaPanel = new javax.swing.JPanel();
        subCriteriaPanel.setLayout(new BoxLayout(subCriteriaPanel, BoxLayout.Y_AXIS));
        javax.swing.border.EmptyBorder emptyBorder = 
            new javax.swing.border.EmptyBorder(0,10,10,10);
        subCriteriaPanel.setBorder(emptyBorder);
        final javax.swing.JLabel valueLabel = new javax.swing.JLabel();
        valueLabel.setText(com.esri.aims.sdk.util.Resource.getBundleText(
                               "Find_Value__case_sensitive_"));
        valueCombo = new javax.swing.JComboBox();
        valueCombo.setBackground(java.awt.Color.white);
        valueCombo.setEditable(true);
        valueCombo.setToolTipText(com.esri.aims.sdk.util.Resource.getBundleText(
                                      "Find_Enter_any_part_of_word"));
        // The item listener is registered as soon as the combo is built, so items added later by
        // runSearch also reach it.
        valueCombo.addItemListener(new FindToggleListener(this));
        final javax.swing.JLabel layersLabel = new javax.swing.JLabel();
        layersLabel.setText(com.esri.aims.sdk.util.Resource.getBundleText(
                                "Find_Layers_to_Search_"));
        layersLabel.setAlignmentX(RIGHT_ALIGNMENT);
        layerList = new javax.swing.JList();
        final JComponent layerListScrollPane = new javax.swing.JScrollPane(layerList);
        layerListScrollPane.setPreferredSize(new java.awt.Dimension(192, 40));
        layerListScrollPane.setMinimumSize(new java.awt.Dimension(192, 40));

        statusLabel = new javax.swing.JLabel();
        statusLabel.setText("");
        final javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
        buttonPanel.setLayout(new java.awt.FlowLayout());
        final javax.swing.JButton findButton =
            new javax.swing.JButton();
        findButton.setText(com.esri.aims.sdk.util.Resource.getBundleText("Find_Find"));
        findButton.addActionListener(new ApplyButtonListener(this));

        final javax.swing.JButton closeButton =
            new javax.swing.JButton();
        closeButton.setText(com.esri.aims.sdk.util.Resource.getBundleText("Find_Close"));
        closeButton.addActionListener(new FindCloseListener(this));

        final JPanel topRowPanel = new javax.swing.JPanel();
        final JPanel bottomRowPanel = new javax.swing.JPanel();
        bottomRowPanel.setLayout(new BoxLayout(bottomRowPanel, BoxLayout.Y_AXIS));
        topRowPanel.setLayout(new BoxLayout(topRowPanel, BoxLayout.Y_AXIS));
        topRowPanel.setMinimumSize(new java.awt.Dimension(192, 80));
        bottomRowPanel.setSize(192, 40);

        valueLabel.setAlignmentX(LEFT_ALIGNMENT);
        topRowPanel.add(valueLabel);
        valueCombo.setAlignmentX(LEFT_ALIGNMENT);
        topRowPanel.add(valueCombo);
        layersLabel.setAlignmentX(LEFT_ALIGNMENT);
        subCriteriaPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0,8)));
        subCriteriaPanel.add(topRowPanel);
        subCriteriaPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0,8)));
        bottomRowPanel.add(layersLabel);
        layerListScrollPane.setAlignmentX(LEFT_ALIGNMENT);
        bottomRowPanel.add(layerListScrollPane);
        subCriteriaPanel.add(bottomRowPanel);

        buttonPanel.add(javax.swing.Box.createHorizontalGlue());
        buttonPanel.add(findButton);
        buttonPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(5,0)));
        buttonPanel.add(closeButton);
        criteriaPanel.add(subCriteriaPanel, BorderLayout.CENTER);
        criteriaPanel.add(buttonPanel, BorderLayout.SOUTH);

        final javax.swing.JPanel resultsPanel = new javax.swing.JPanel();
        resultsPanel.setLayout(new GridBagLayout());
        resultsPanel.setBorder(new EmptyBorder(10,0,0,0));
        resultsPanel.setBounds(new java.awt.Rectangle(228, 28, 208, 230));

        // The model receives the dialog itself and the table is built on it, so every
        // resultsModel.setData plus fireTableDataChanged pair refreshes this table.
        resultsModel = new FindResultsTableModel(this);
        resultsTable = new javax.swing.JTable(resultsModel);
        resultsTable.setPreferredScrollableViewportSize(new java.awt.Dimension(206, 165));
        resultsTable.setShowGrid(false);
        resultsTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Multiple interval selection lets applyRowSelection put several features, possibly on
        // several layers, into the map selection at once.
        resultsTable.setSelectionMode(javax.swing.ListSelectionModel.
                                      MULTIPLE_INTERVAL_SELECTION);
        resultsTable.addKeyListener(new FindKeyNavigator(this));
        resultsTable.addMouseListener(new FindClickListener(this));
        JScrollPane resultsScrollPane = new javax.swing.JScrollPane(resultsTable);
        javax.swing.JPanel resultsButtonPanel = new javax.swing.JPanel();
        resultsButtonPanel.setLayout(new java.awt.FlowLayout());

        final javax.swing.JButton zoomButton =
            new javax.swing.JButton();
        zoomButton.setText(com.esri.aims.sdk.util.Resource.getBundleText("Find_Zoom_To"));
        zoomButton.addActionListener(new FindPaddedZoomListener(this));

        final javax.swing.JButton panButton =
            new javax.swing.JButton();
        panButton.setText(com.esri.aims.sdk.util.Resource.getBundleText("Find_Pan_To"));
        panButton.addActionListener(new FindZoomListener(this));
        resultsButtonPanel.add(panButton, null);
        resultsButtonPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10,0)));
        resultsButtonPanel.add(zoomButton, null);
        // Grid layout: status label in row 0, table in row 1 and the buttons in row 2, with the
        // last two spanning two columns; the final two integers are internal padding.
        resultsPanel.add(resultsButtonPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 1, 4), 237, 40));
        resultsPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 4, 0, 0), 162, 2));
        resultsPanel.add(resultsScrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 4), 237, 180));

        // Search criteria go on the left of the split pane and results on the right.
        javax.swing.JSplitPane splitPane = new javax.swing.JSplitPane();
        splitPane.setLeftComponent(criteriaPanel);
        splitPane.setRightComponent(resultsPanel);
        getContentPane().add(splitPane);
    }

    /**
     * A dialog without an owner frame; setMap is still required before it can be shown.
     */
    public Find() {
        this(null);
    }

    // accessors for the helper classes of this package
    static javax.swing.JTable getResultsTable(Find owner) {
        return owner.resultsTable;
    }

    static FindResultsTableModel getResultsModel(Find owner) {
        return owner.resultsModel;
    }

    static Map getMap(Find owner) {
        return owner.map;
    }

    static void setComboSelected(Find owner, boolean value) {
        // Tells the next runSearch whether to read the combo's selected item rather than its
        // editor text.
        owner.comboSelected = value;
    }

    static void applyRowSelection(Find owner, int activeRow) {
        owner.applyRowSelection(activeRow);
    }

    static void runSearch(Find owner) {
        owner.runSearch();
    }
}
