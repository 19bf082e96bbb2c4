/*
 * Dialog that runs a layer's stored queries and lists the matching features in a sortable table.
 * setSelectedLayer fills the query combo from the layer's StoredQuery extension and, for a feature
 * layer, builds one column per non-shape field; choosing a query shows its where clause. The
 * Search, Pan To, Zoom To and Close buttons and row clicks are handled by separate listener
 * classes that reach this dialog's state through the static accessors at the end. Stored query
 * names are only ever appended, so without clearComboBox a second setSelectedLayer lists them
 * twice.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.ext.StoredQuery;
import com.esri.aims.sdk.map.ext.StoredQueryExtension;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.cmn.Util;
import com.esri.aims.sdk.ui.sun.TableSorter;
import com.esri.aims.sdk.util.Resource;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class StoredQueryUI extends JDialog {
    private JLabel expressionLabel = new JLabel();
    private JScrollPane        resultsScrollPane;  // table scroller
    private JLabel resultCountLabel;
    private JTable resultsTable;
    private QueryResultsTableModel featureTableModel;
    private TableSorter        tableSorter;

    private JTextField searchField;
    private JComboBox searchByComboBox;
    /**
     * Filled from the extension in the same order as the names added to the combo.
     */
    private StoredQuery[] storedQueries;
    /**
     * Set only when the chosen layer has a StoredQuery extension; showSelectedQuery looks queries
     * up through it.
     */
    private StoredQueryExtension storedQueryExtension;
    
	private FeatureLayer featureLayer;
    private Map          map;
    /**
     * Assigned even when null, so a null layer clears it.
     */
    private Layer selectedLayer;

    public StoredQueryUI(Frame frame) {
        super(frame);

        setSize(350, 400);
        setLocationRelativeTo(frame);
        setTitle(Resource.getBundleText("StoredQueryUI_Search"));

        /* create and build components for upper search panel */
        JPanel searchPanel = new JPanel();

        Box controlsBox = new Box(BoxLayout.Y_AXIS);

        JLabel label = new JLabel(Resource.getBundleText("StoredQueryUI_Search_by___"));
        searchByComboBox = new JComboBox();
        // The item listener is attached before any names are added; adding the first name to an
        // empty combo selects it and fires a SELECTED item event.
        searchByComboBox.addItemListener(new StoredQueryItemListener(this));
        
        Box searchByBox = new Box(BoxLayout.X_AXIS);
        searchByBox.add(label);
        searchByBox.add(searchByComboBox);

        searchField = new JTextField();
        searchField.setPreferredSize(new Dimension(250,20));

        JButton searchButton = new JButton(Resource.getBundleText("StoredQueryUI_Search"));
        searchButton.addActionListener(new RunStoredQueryListener(this));

        Box searchButtonBox = new Box(BoxLayout.X_AXIS);
        searchButtonBox.add(Box.createHorizontalGlue());
        searchButtonBox.add(searchButton);

        JPanel expressionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The expression label sits in a borderless 180 by 35 scroller so a long where clause can
        // scroll instead of widening the dialog.
        JScrollPane expressionScroller = new JScrollPane(expressionLabel);
        expressionScroller.setPreferredSize(new Dimension(180, 35));
        expressionScroller.setBorder(BorderFactory.createEmptyBorder());
    	label = new JLabel(Resource.getBundleText("StoredQueryUI_Query_Expression_is_"));
    	expressionPanel.add(label);
    	expressionPanel.add(expressionScroller);

        controlsBox.add(searchByBox);
        controlsBox.add(Box.createVerticalStrut(5));
        controlsBox.add(expressionPanel);
        controlsBox.add(Box.createVerticalStrut(5));
        controlsBox.add(searchField);
        controlsBox.add(Box.createVerticalStrut(10));
        controlsBox.add(searchButtonBox);

        searchPanel.add(controlsBox);


        /* Build results table  */
        Box resultsBox = new Box(BoxLayout.Y_AXIS);

        // results boxes
        Box resultsTopBox = new Box(BoxLayout.X_AXIS);
        resultsTopBox.add(Box.createHorizontalStrut(10));
        resultCountLabel = new JLabel(Resource.getBundleText("StoredQueryUI__0_results_returned"));
        resultsTopBox.add(resultCountLabel);
        resultsTopBox.add(Box.createHorizontalGlue());

        /*
         * Build the JTable resultsTable
         */
        featureTableModel = new QueryResultsTableModel(this);
        resultsTable = new JTable();
        tableSorter = new TableSorter(featureTableModel);
        // The table shows the sorter rather than the model. After a header click, view row order
        // can differ from featureTableModel's order, so the listeners map view rows to model rows
        // with tableSorter.getModelRow.
        resultsTable.setModel(tableSorter);
        // Header clicks reach the sorter through this mouse listener to reorder rows.
        tableSorter.addMouseListenerToHeaderInTable(resultsTable);
        // This is only the starting mode; populateColumns chooses the mode from the column count.
        resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Several rows, adjacent or not, can be selected together.
        resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        resultsScrollPane = new JScrollPane(resultsTable);

        Box resultsMiddleBox = new Box(BoxLayout.X_AXIS);
        resultsMiddleBox.add(Box.createHorizontalStrut(10));
        resultsMiddleBox.add(resultsScrollPane);
        resultsMiddleBox.add(Box.createHorizontalStrut(10));


        JButton panToButton = new JButton(Resource.getBundleText("StoredQueryUI_Pan_To"));
        JButton zoomToButton = new JButton(Resource.getBundleText("StoredQueryUI_Zoom_To"));
        JButton closeButton = new JButton(Resource.getBundleText("StoredQueryUI_Close"));

        Box resultsBottomBox = new Box(BoxLayout.X_AXIS);
        resultsBottomBox.add(Box.createRigidArea(new Dimension(30, 40)));
        resultsBottomBox.add(panToButton);
        resultsBottomBox.add(Box.createHorizontalStrut(10));
        resultsBottomBox.add(zoomToButton);
        resultsBottomBox.add(Box.createHorizontalGlue());
        resultsBottomBox.add(closeButton);
        resultsBottomBox.add(Box.createHorizontalStrut(30));

        // add three boxes to the resultsPanel
        resultsBox.add(resultsTopBox);
        resultsBox.add(resultsMiddleBox);
        resultsBox.add(resultsBottomBox);

        /* Build global UI */        
        // set layout and add panels
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(searchPanel);
        getContentPane().add(resultsBox);


        /* Add Listeners */
        // Pan to selection
        panToButton.addActionListener(new PanToSelectionListener(this));

        // Zoom to selection
        zoomToButton.addActionListener(new ZoomToSelectionListener(this));

        // Close action performed
        closeButton.addActionListener(new StoredQueryCloseListener(this));
        
        // Table click listener
        resultsTable.addMouseListener(new StoredQueryRowClickListener(this));

    }
    
    /**
     * Column names are set on the model and the structure change is fired before the width loop,
     * because the table rebuilds its columns from the model then; getColumn fails for names it
     * does not have yet.
     */
    private void populateColumns(FeatureLayer featureLayer){
	    String[] columnNames = Util.getNonShapeFieldNames(featureLayer.getFeatureClass());
	
	    featureTableModel.setColumnNames(columnNames);
	    featureTableModel.fireTableStructureChanged();
	
	    for (int i=0; i < columnNames.length; i++) {
	      // Every column starts at 90 pixels.
	      resultsTable.getColumn(columnNames[i]).setWidth(90);
	      resultsTable.getColumn(columnNames[i]).setPreferredWidth(90);
	    }
	
	    // With three or fewer columns, the last column stretches to fill the view. Otherwise
	    // auto-resize is turned off so the columns scroll sideways.
	    if (columnNames.length <=3)
	      resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	    else
	      resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	  // The scroller's preferred width is 90 per column, e.g. 5 columns give 450 by 170.
	  resultsScrollPane.setPreferredSize(new Dimension (columnNames.length*90,170));
    }

    /**
     * Appends the names of the layer's stored queries to the combo; a null layer or one without a
     * StoredQuery extension adds nothing.
     */
    private void populateStoredQueries(Layer layer) {
    	if(layer == null)
    		return;
    	
		if(layer.hasExtension("StoredQuery")){
			storedQueryExtension = (StoredQueryExtension) layer.getExtension("StoredQuery");
			storedQueries = storedQueryExtension.getStoredQueries();
			// The loop runs to the extension's size rather than the array length.
			for (int i = 0; i < storedQueryExtension.size(); i++)
				searchByComboBox.addItem(storedQueries[i].getName());
		}    	
    }

    /**
     * Shows the where clause of the query whose name is selected in the combo.
     */
    void showSelectedQuery(ItemEvent e) {
		int state = e.getStateChange();
		// A change of selection fires a DESELECTED event for the old item as well; only the
		// SELECTED one is handled.
		if (state == ItemEvent.DESELECTED) {
		    return;
		}
		// The query is found by the text shown in the combo, so names must be unique within the
		// extension.
		StoredQuery sq = storedQueryExtension.getStoredQuery(searchByComboBox.getSelectedItem().toString());
		String query = sq.getParameterizedFilter().getWhereClause();
		expressionLabel.setText(query);
    }
    
    /**
     * Empties the search text, expression and results and restores the default cursor; the query
     * names in the combo stay.
     */
    public void resetUI(){
    	searchField.setText("");
    	expressionLabel.setText("");
    	this.setCursor(Cursor.getDefaultCursor());
    	featureTableModel.resetFeatures();
    	// Firing the data change makes the table redraw with the emptied model.
    	featureTableModel.fireTableDataChanged();
    }
    
    public void clearComboBox(){
    	searchByComboBox.removeAllItems();
    }    

    public void setMap(final Map map) {
    	this.map = map;
    }
    
    /**
     * Loads the stored queries of the layer and, for a feature layer, its result columns.
     * @param layer
     */
    public void setSelectedLayer(Layer layer) {
    	selectedLayer = layer;
    	// A null layer only clears selectedLayer; the combo, columns and featureLayer are left as
    	// they were.
    	if (layer == null)
    		return;
    	populateStoredQueries(layer);
	    // A layer that is not a FeatureLayer gets its stored queries listed but keeps the previous
	    // layer's columns and featureLayer.
	    if (layer instanceof FeatureLayer) {
			featureLayer = (FeatureLayer)layer;
	    	populateColumns(featureLayer);
	    }
	    else
	      return;
    }

    // accessors for the helper classes of this package
    static JTable getResultsTable(StoredQueryUI owner) {
        // These accessors return the dialog's live objects, so changes made by the listeners show
        // directly in the dialog.
        return owner.resultsTable;
    }

    static Map getMap(StoredQueryUI owner) {
        return owner.map;
    }

    static FeatureLayer getFeatureLayer(StoredQueryUI owner) {
        return owner.featureLayer;
    }

    static StoredQuery[] getStoredQueries(StoredQueryUI owner) {
        return owner.storedQueries;
    }

    static QueryResultsTableModel getResultsModel(StoredQueryUI owner) {
        return owner.featureTableModel;
    }

    static JLabel getResultsLabel(StoredQueryUI owner) {
        return owner.resultCountLabel;
    }

    /**
     * Returns the sorter shown by the table, which listeners use to map view rows to model rows.
     */
    static TableSorter getTableModel(StoredQueryUI owner) {
        return owner.tableSorter;
    }

    static JComboBox getQueryList(StoredQueryUI owner) {
        return owner.searchByComboBox;
    }

    static JTextField getParameterField(StoredQueryUI owner) {
        return owner.searchField;
    }

    static StoredQueryExtension getFeatureClass(StoredQueryUI owner) {
        // Returns the stored-query extension, which stays null until a layer carrying one is set.
        return owner.storedQueryExtension;
    }
}
