package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

/**
 * Shows the categories and coordinate systems of the geodetic database in a tree; choosing a
 * system shows its datum, unit and datum transformation in a detail panel, where the datum and
 * unit may be changed as the system's set allows.
 */
public class CoordSysTreePanel extends JPanel {
	private JTree tree;
	private JPanel detailPanel;
	private JComboBox datumCombo;
	private JLabel datumLabel;
	private JLabel transformationLabel;
	private CoordinateSystemSelection selection;
	private ReferencedCoordinateSystem coordinateSystem;

	// Allow the listener objects to reach the components and the chosen system.
	static JTree getTree( CoordSysTreePanel panel ) { return panel.tree; }
	static JPanel getDetailPanel( CoordSysTreePanel panel ) { return panel.detailPanel; }
	static JComboBox getDatumCombo( CoordSysTreePanel panel ) { return panel.datumCombo; }
	static JLabel getDatumLabel( CoordSysTreePanel panel ) { return panel.datumLabel; }
	static JLabel getTransformationLabel( CoordSysTreePanel panel ) { return panel.transformationLabel; }

	/**
	 * A null system means none is chosen.
	 */
	static void setCoordinateSystem( CoordSysTreePanel panel, ReferencedCoordinateSystem system ) {
		panel.coordinateSystem = system;
		if ( system != null ) {
			panel.transformationLabel.setText( system.getReferencedDatum().getDatumTransformation().getDescription() );
		}
	}

	/**
	 * Get the chosen coordinate system, or null when no system is selected in the tree.
	 */
	public ReferencedCoordinateSystem getSystem() {
		return coordinateSystem;
	}

	/**
	 * Show the system of the given coordinate system set table and row key.
	 */
	public void showCoordinateSystem( String table, String key ) {
		GeodeticDatabase database = GeodeticDatabase.getDatabase();
		// Choosing the set and then the system in the selection's combos runs their listeners,
		// which build the system and hand it back through setCoordinateSystem.
		CoordinateSystemSelection.getCoordSetCombo( selection ).setSelectedItem(
			database.getCoordinateSystemSetTable( table ).getDescription() );
		CoordinateSystemSelection.getSystemCombo( selection ).setSelectedItem( database.getRow( table, key ).getDescription() );
	}

	/**
	 * Create the tree of the database's categories, with the detail panel hidden until a system
	 * is chosen.
	 */
	public CoordSysTreePanel() {
		super( new BorderLayout() );
		tree = new JTree( GeodeticDatabase.getDatabase().categoryTree().getRoot() );
		tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		JScrollPane treeView = new JScrollPane( tree );
		treeView.setPreferredSize( new Dimension( 280, 320 ) );
		add( treeView, BorderLayout.CENTER );

		selection = new CoordinateSystemSelection( this );
		datumCombo = CoordinateSystemSelection.getDatumCombo( selection );
		datumLabel = new JLabel( Resource.getBundleText( "CSTPDatum" ) + " ", JLabel.RIGHT );
		transformationLabel = new JLabel();

		detailPanel = new JPanel();
		detailPanel.setLayout( new GridLayout( 3, 2, 5, 5 ) );
		detailPanel.add( datumLabel );
		detailPanel.add( datumCombo );
		detailPanel.add( new JLabel( Resource.getBundleText( "CSTPUnit" ) + " ", JLabel.RIGHT ) );
		detailPanel.add( CoordinateSystemSelection.getUnitCombo( selection ) );
		detailPanel.add( new JLabel( Resource.getBundleText( "CSTPTransformation" ) + " ", JLabel.RIGHT ) );
		detailPanel.add( transformationLabel );
		detailPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		detailPanel.setVisible( false );
		add( detailPanel, BorderLayout.SOUTH );

		tree.addTreeSelectionListener( new TreeSelectionHandler( this ) );
	}
}
