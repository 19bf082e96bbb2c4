/*
 * Holds the state behind four combo boxes (coordinate system set, system, datum and unit) and
 * hands it to their action listeners through static accessors. The constructor fills only the set
 * combo, from the geodetic database, and attaches one listener per combo. The listeners read and
 * write the fields here, and coordinateSystemChanged passes the current system on to the owning
 * panel. The combos can be read but not replaced, so each keeps the listener attached at
 * construction.
 */
package com.esri.aims.sdk.cs.geod;

import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The coordinate system chosen in a CoordSysTreePanel: the set and the system with its datum and
 * unit, each held in a combo whose listener keeps the system up to date.
 */
class CoordinateSystemSelection {
	/**
	 * Panel that receives the stored system each time coordinateSystemChanged runs.
	 */
	private CoordSysTreePanel panel;
	/**
	 * Null until a listener stores a system, since the constructor never sets it.
	 */
	private ReferencedCoordinateSystem coordinateSystem;
	private CoordinateSystemSetTable coordSetTable;
	private String systemName;
	private String datumName;
	private String defaultDatum;
	private Unit unit;
	private String unitName;
	private boolean anyDatum;
	private boolean updating;
	private JComboBox coordSetCombo;
	private JComboBox systemCombo;
	private JComboBox datumCombo;
	private JComboBox unitCombo;

	// Allow the listener objects to read and change the selection.
	static ReferencedCoordinateSystem getCoordinateSystem( CoordinateSystemSelection selection ) { return selection.coordinateSystem; }
	/**
	 * The setters only store the value; they fire no event and leave the combos untouched.
	 */
	static void setCoordinateSystem( CoordinateSystemSelection selection, ReferencedCoordinateSystem system ) { selection.coordinateSystem = system; }
	static CoordinateSystemSetTable getCoordSetTable( CoordinateSystemSelection selection ) { return selection.coordSetTable; }
	static void setCoordSetTable( CoordinateSystemSelection selection, CoordinateSystemSetTable table ) { selection.coordSetTable = table; }
	static String getSystemName( CoordinateSystemSelection selection ) { return selection.systemName; }
	static void setSystemName( CoordinateSystemSelection selection, String name ) { selection.systemName = name; }
	static String getDatumName( CoordinateSystemSelection selection ) { return selection.datumName; }
	static void setDatumName( CoordinateSystemSelection selection, String name ) { selection.datumName = name; }
	static String getDefaultDatum( CoordinateSystemSelection selection ) { return selection.defaultDatum; }
	static void setDefaultDatum( CoordinateSystemSelection selection, String datum ) { selection.defaultDatum = datum; }
	static Unit getUnit( CoordinateSystemSelection selection ) { return selection.unit; }
	static void setUnit( CoordinateSystemSelection selection, Unit unit ) { selection.unit = unit; }
	static String getUnitName( CoordinateSystemSelection selection ) { return selection.unitName; }
	static void setUnitName( CoordinateSystemSelection selection, String name ) { selection.unitName = name; }
	static boolean isAnyDatum( CoordinateSystemSelection selection ) { return selection.anyDatum; }
	static void setAnyDatum( CoordinateSystemSelection selection, boolean any ) { selection.anyDatum = any; }
	static boolean isUpdating( CoordinateSystemSelection selection ) { return selection.updating; }
	static void setUpdating( CoordinateSystemSelection selection, boolean updating ) { selection.updating = updating; }
	static JComboBox getCoordSetCombo( CoordinateSystemSelection selection ) { return selection.coordSetCombo; }
	static JComboBox getSystemCombo( CoordinateSystemSelection selection ) { return selection.systemCombo; }
	static JComboBox getDatumCombo( CoordinateSystemSelection selection ) { return selection.datumCombo; }
	static JComboBox getUnitCombo( CoordinateSystemSelection selection ) { return selection.unitCombo; }

	/**
	 * The system, its datum or its unit changed: the panel takes the system as its own.
	 */
	static void coordinateSystemChanged( CoordinateSystemSelection selection ) {
		// Hands over whatever system is stored, so a listener must store the new system with
		// setCoordinateSystem before calling this.
		CoordSysTreePanel.setCoordinateSystem( selection.panel, selection.coordinateSystem );
	}

	/**
	 * Lists the coordinate system sets of the database; the other combos are filled as a set
	 * and a system are chosen.
	 */
	CoordinateSystemSelection( CoordSysTreePanel panel ) {
		this.panel = panel;
		// Only the set descriptions go into the model, in the order the database enumerates the
		// sets; the table objects themselves are not kept here.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for ( Enumeration sets = GeodeticDatabase.getDatabase().coordSetEnumeration(); sets.hasMoreElements(); ) {
			model.addElement( ((CoordinateSystemSetTable)sets.nextElement()).getDescription() );
		}
		coordSetCombo = new JComboBox( model );
		// The system, datum and unit combos start empty; nothing in this constructor fills them.
		systemCombo = new JComboBox();
		datumCombo = new JComboBox();
		unitCombo = new JComboBox();

		// Listeners are attached only after all four combos exist and the set model is filled, so
		// filling the model sends them no event and any listener can reach every combo.
		coordSetCombo.addActionListener( new CoordSetSelectionListener( this ) );
		systemCombo.addActionListener( new CoordSystemSelectionListener( this ) );
		datumCombo.addActionListener( new DatumSelectionListener( this ) );
		unitCombo.addActionListener( new UnitSelectionListener( this ) );
	}
}
