package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.ui.dlg.MessageBox;
import com.esri.aims.sdk.util.Resource;

import java.awt.Container;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Allows custom coordinate systems to be chosen and created.
 */
public class CoordSysDesignerPanel extends JPanel implements GeoDialogInfo, MessageListener {
	private JComboBox geographicCombo;
	private JComboBox sphericalCombo;
	private JComboBox transformationCombo;
	private JComboBox projectionCombo;
	private JLabel transformationLabel;
	private JLabel noneSelectedLabel;
	private JPanel gridPanel;
	private ProjectionParameterEntryPanel projectionParameterPanel;
	private JPanel spacerPanel;
	
	// Allow low level objects to access the GUI components that make up panel.
	static JComboBox getGeographicCombo( CoordSysDesignerPanel parent ) { return parent.geographicCombo; }
	// The datums of the chosen geographic system go to the transformation row, which getSystem reads.
	static JComboBox getDatumCombo( CoordSysDesignerPanel parent ) { return parent.transformationCombo; }
	static JLabel getDatumLabel( CoordSysDesignerPanel parent ) { return parent.transformationLabel; }
	// Slot 3 of the settings (grid) panel holds the ellipsoidal (all geographic systems) or the spherical combo.
	static JComboBox getEllipsoidalCombo( CoordSysDesignerPanel parent ) { return parent.geographicCombo; }
	static JComboBox getSphericalCombo( CoordSysDesignerPanel parent ) { return parent.sphericalCombo; }
	static JPanel getSettingsPanel( CoordSysDesignerPanel parent ) { return parent.gridPanel; }
	static JPanel getParameterContainer( CoordSysDesignerPanel parent ) { return parent.spacerPanel; }
	static JComboBox getTransformationCombo( CoordSysDesignerPanel parent ) { return parent.transformationCombo; }
	static JLabel getTransformationLabel( CoordSysDesignerPanel parent ) { return parent.transformationLabel; }
	static JLabel getNoneSelectedLabel( CoordSysDesignerPanel parent ) { return parent.noneSelectedLabel; }
	static JPanel getGridPanel( CoordSysDesignerPanel parent ) { return parent.gridPanel; }
	static JPanel getSpacerPanel( CoordSysDesignerPanel parent ) { return parent.spacerPanel; }
	static ProjectionParameterEntryPanel getProjectionParameterPanel( CoordSysDesignerPanel parent ) { 
		return parent.projectionParameterPanel;
	}
	/**
	 * Returns the stored panel so callers can assign and use it in one expression.
	 */
	static ProjectionParameterEntryPanel setProjectionParameterPanel( CoordSysDesignerPanel parent, ProjectionParameterEntryPanel panel ) 
	{ 
		parent.projectionParameterPanel = panel;
		return panel;
	}
	
	/**
	 * Pick and choose the categories needed for a selection.
	 */
	public CoordSysDesignerPanel() {
		super();
		
		Container gCont = new JPanel();
		add( gCont );
		gCont.setLayout( new BoxLayout( gCont, BoxLayout.Y_AXIS ));
		
		// set up the panels and grid layout for use
		gridPanel = new JPanel();
		spacerPanel = new JPanel();
		// Four rows of label and control: projection, datum, transformation and transformation
		// method; the adds below must keep this order.
		gridPanel.setLayout( new GridLayout(4,2));
		gCont.add( gridPanel );
		gCont.add( spacerPanel );
		
		// populate the projection combo box with the sorted projection descriptions
		Vector spv = new Vector();
		
		Iterator i = GeodeticDatabase.getDatabase().getProjectionSchemaTable().rowIterator();
		while ( i.hasNext()) {
			GeodeticRow nextRow = (GeodeticRow)i.next();
			spv.addElement( nextRow.getDescription() );
		}
		Object[] sterialized = spv.toArray();
		// Descriptions are sorted in natural String order, which is case-sensitive, independent of
		// table order.
		Arrays.sort( sterialized );
		projectionCombo = new JComboBox( sterialized );
		projectionCombo.setMaximumRowCount( 18 );

		JLabel pLabel = new JLabel( "<html><i>" + Resource.getBundleText( "CSDPProjection") + " </i>", JLabel.RIGHT );
		pLabel.setAlignmentX( 1.0f);
		JLabel gLabel = new JLabel( "<html><i>" + Resource.getBundleText( "CSDPDatum" ) + " </i>", JLabel.RIGHT );
		
		try {
			// load the geographic combo with all the systems
			geographicCombo = (JComboBox)GeodeticDatabase.getDatabase().getGeographicCoordinateSystemTable().createComponent( this );
			sphericalCombo = new JComboBox();

			// the spherical combo only holds the systems based on a sphere
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			i = GeodeticDatabase.getDatabase().getGeographicCoordinateSystemTable().iterator();
			while( i.hasNext() ) {
				GeographicCoordinateSystem cs = (GeographicCoordinateSystem)i.next();
				if ( cs.getEllipsoid().isSphere() ) {
					model.addElement( cs );
				}
			}
			sphericalCombo.setModel( model );
		} catch ( Exception ex ) {
			ex.printStackTrace();
			if ( geographicCombo == null ) {
				geographicCombo = new JComboBox();
			}
			if ( sphericalCombo == null ) {
				sphericalCombo = new JComboBox();
			}
		}
		gLabel.setAlignmentX( 1.0f );
		geographicCombo.setMaximumRowCount( 10 );
		
		// Heavyweight popups let the drop-down list draw above heavyweight components in the same
		// window.
		geographicCombo.setLightWeightPopupEnabled( false );
		
		// Put the elements in the panel
		gridPanel.add( pLabel );
		gridPanel.add( projectionCombo);
		gridPanel.add( gLabel );
		gridPanel.add( geographicCombo );
		
		transformationLabel = new JLabel( "<html><i>" + Resource.getBundleText( "CSDPTransformation" ) + " </i>", JLabel.RIGHT);
		transformationLabel.setAlignmentX( 1.0f);
		transformationCombo = new JComboBox();
		transformationCombo.setMaximumRowCount( 10 );
		transformationCombo.setLightWeightPopupEnabled( false );
		
		JLabel transformationMethodLabel = new JLabel( "<html><i>" + Resource.getBundleText( "CSDPTransformationMethod" ) + " </i>", JLabel.RIGHT );
		transformationMethodLabel.setAlignmentX( 0.0f);
		gridPanel.add( transformationLabel );
		gridPanel.add( transformationCombo );

		noneSelectedLabel = new JLabel( Resource.getBundleText("CSDPNoneSelected") );
		
		gridPanel.add( transformationMethodLabel );
		gridPanel.add( noneSelectedLabel );
		
		setVisible( true );
		
		// Attach our listeners to facilitate state update.
		projectionCombo.addActionListener(new ProjectionSelectionListener( this, this ));

		// Listeners are attached only after every component exists. An empty projection table
		// makes the selection of index 0 below throw IllegalArgumentException.
		geographicCombo.addActionListener(new DesignerPanelDatumListener( this ));
		
		transformationCombo.addActionListener(new DesignerPanelTransformListener( this ));

		// select the first projection so the listeners set up the initial state
		projectionCombo.setSelectedIndex( 0 );
	}
	
	// Units are not managed by this panel.
	public void setLinearUnit( Unit unit ) {
	}
	public void setAngularUnit( Unit unit ) {
	}
	/**
	 * Both unit getters return null; callers cannot obtain units from this panel.
	 */
	public Unit getLinearUnit() {
		return null;
	}
	public Unit getAngularUnit() {
		return null;
	}

	/**
	 * Get the selected coordinate system.
	 */
	public ReferencedCoordinateSystem getSystem() {
		// The selected datum is null when the transformation combo is empty, and is passed on as
		// is.
		final ReferencedDatum datum = (ReferencedDatum)getTransformationCombo( this ).getSelectedItem();
		try {
			final Projection projection = getProjectionParameterPanel( this ).getProjection();
			final GeographicCoordinateSystem geographic = (GeographicCoordinateSystem)getGeographicCombo( this ).getSelectedItem();
			// The prime meridian comes from the selected geographic system, not from the datum.
			final ReferencedCoordinateSystem system = new ReferencedCoordinateSystemImpl( datum, projection, geographic.getPrimeMeridian() );
			return system;
		} catch ( ValidationException e ) {
			// On validation failure the user sees a dialog and null is returned, so callers must
			// handle null.
			MessageBox.showMessageDialog( this, e.getMessageString(), Resource.getBundleText( "CSDPError" ), 0 ); 
			return null;
		}
	}

	/**
	 * Provide default/stub implementation of MessageListener to allow this class to be extended.
	 */
	public void receiveMessage( Object source, String key, Object[] object ) {
	}
	public void receiveMessage( Object source, String key, Object object ) {
	}
}
