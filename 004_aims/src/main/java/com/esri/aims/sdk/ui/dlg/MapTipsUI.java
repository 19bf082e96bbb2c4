/*
 * Builds a non-modal dialog for choosing, per map layer, which field supplies that layer's map
 * tips. The constructor picks qualifying feature layers from the map's root layer set, fills the
 * layer list, and records each layer's current map tip field in fieldSelections. The static
 * package-level accessors give other classes in this package, including the listeners that receive
 * this dialog, access to its lists, buttons, caches and selection tables. refreshFieldList shows
 * one layer's fields and its current choice, and applyFieldSelections writes a selection table
 * back onto the layers.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.map.dpy.BaseFeatureLayer;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.GroupLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class MapTipsUI extends JDialog {
	private JList layerList;
	private JList fieldList;
	private JLabel mapTipLabel;
	private JButton setButton; 
	private JButton clearSelectedButton; 

	/**
	 * Feature layers shown in the dialog. An index into this array is also the row in layerList,
	 * the slot in fieldsByLayer and layerNames, and the Integer key in fieldSelections.
	 */
	private BaseFeatureLayer[] featureLayers;
	
	// Fields object cache
	private BaseFields[] fieldsByLayer;
	private String[] layerNames;
	
	/**
	 * Maps an Integer layer index to either that layer's chosen Field or the localized NONE text,
	 * which stands for no map tip field; 31 is only the initial capacity.
	 */
	private Hashtable fieldSelections = new Hashtable(31);
	private Hashtable originalSelections = new Hashtable(31);
	
	private int width = 330;
	private int height = 290;
	private int labelWidth = 150;

	/**
	 * These package-level static accessors let other classes in this package reach the dialog's
	 * private lists, buttons, caches and selection tables.
	 */
	static Hashtable getFieldSelections( MapTipsUI x ) { return x.fieldSelections; }
	
	static void applyFieldSelections( MapTipsUI x, Hashtable h ) { x.applyFieldSelections(h); }

	static BaseFeatureLayer[] getFeatureLayers( MapTipsUI x ) { return x.featureLayers; }
	
	static JButton getSetButton( MapTipsUI x ) { return x.setButton; }

	static BaseFields[] getFieldsByLayer( MapTipsUI x ) { return x.fieldsByLayer; }
	
	static Hashtable getOriginalSelections( MapTipsUI x ) { return x.originalSelections; }
	
	static JList getFieldList( MapTipsUI x ) { return x.fieldList; }
	
	static void showLayerFields( MapTipsUI x, int i ) { x.refreshFieldList(i); }
	
	static JList getLayerList( MapTipsUI x ) { return x.layerList; }
	
	/**
	 * Fills the fields cache for one layer on first request and returns the cached object
	 * afterwards; index must be a valid featureLayers index.
	 */
	private BaseFields loadFields( int index ) {
		if( fieldsByLayer[index] == null ) {
			fieldsByLayer[index] = (BaseFields)featureLayers[index].getFeatureClass().getFields();
		}
		return fieldsByLayer[index];
	}
	
	private void refreshFieldList( int index ) {
		// Populates this layer's cache slot before the list is rebuilt.
		BaseFields fields = loadFields(index);
		fieldList.ensureIndexIsVisible(0);
		fieldList.setListData( Util.getNonShapeFieldNames(
			featureLayers[index].getFeatureClass()) );
		// Selects the layer's current map tip field by name and scrolls to it, or clears the
		// selection when the layer has none, then shows that field in the label.
		Field f = featureLayers[index].getMapTipField();
		if( f == null ) {
			fieldList.clearSelection();
		}
		else {
			String fieldName = f.getName();
			fieldList.setSelectedValue(fieldName, true);
		}
		updateMapTipLabel(f);
	}
	
	/**
	 * The clear-selected button is disabled up front and enabled again only when a field is
	 * present, so it is never left enabled while the label reads NONE.
	 */
	private void updateMapTipLabel( Field f ) {
		clearSelectedButton.setEnabled(false);
		
		if( f == null ) { 
			mapTipLabel.setText( Resource.getBundleText("MapTipsUI__NONE_") ); 
		}
		else {
			clearSelectedButton.setEnabled(true);
			mapTipLabel.setText( f.format(f.getName()) );
		}
	}
		
	/**
	 * Walks every entry of the given table. A value whose text equals the NONE bundle text clears
	 * that layer's map tip field, and any other value must be a Field and becomes the field.
	 * Example: {0 -> NONE, 2 -> Field} clears layer 0, sets layer 2 and leaves layer 1 untouched.
	 */
	private void applyFieldSelections( Hashtable s ) {
		Enumeration e = s.keys();
		while( e.hasMoreElements() ) {
			int layerIndex = ((Integer)e.nextElement()).intValue();
			Object f = s.get(new Integer(layerIndex));
			if( f.toString().equals( Resource.getBundleText("MapTipsUI__NONE_") ) ) {
				featureLayers[layerIndex].setMapTipField(null);
			}
			else {
				featureLayers[layerIndex].setMapTipField( (Field)f );
			}
		}
		// Refreshes the label only when a layer row is selected, since -1 means no selection and
		// cannot index featureLayers.
		if( layerList.getSelectedIndex() != -1 ) {
			updateMapTipLabel( featureLayers[layerList.getSelectedIndex()].getMapTipField() );
		}
	}
	
	/**
	 * The owner is the nearest Frame containing the map, and the false argument makes the dialog
	 * non-modal.
	 */
	public MapTipsUI(Map map) {
		super( (Frame)SwingUtilities.getAncestorOfClass(Frame.class, map),
				Resource.getBundleText("MapTipsUI_MapTips"), false);
		setLocationRelativeTo(map);
		// Size can be overridden from the resource bundle; a missing or non-numeric value leaves
		// the 330 by 290 default.
		try {
			width = new Integer( Resource.getBundleText("MapTipsUI_width") ).intValue();
		}
		catch(Exception e) {}
		try {
			height = new Integer( Resource.getBundleText("MapTipsUI_height") ).intValue();
		}
		catch(Exception e){}
		setSize( new Dimension( width, height ) );

		GroupLayer rootLayer = map.getLayerset();
		
		Vector v = new Vector();
		Layer theLayer;
		
		int q = 0;
		// Scans only direct children of the root layer set. A child is kept if it is a
		// FeatureLayer, is inside its scale range at the current map scale, and reports capability
		// 1 as ok to use. Kept layers stay in map order.
		for( q = 0; q < rootLayer.getSize(); q++ ) {
			theLayer = rootLayer.layerAt(q);
			if( theLayer instanceof FeatureLayer ) {
				if( !theLayer.isOutOfScaleRange( theLayer.getMapScale()) ) {
					if(theLayer.getCapabilities().getCapability(1).isOkToUse()) {
					v.addElement(theLayer);
					}
				}
			}
		}

		featureLayers = new BaseFeatureLayer[ v.size() ];
		layerNames = new String[ featureLayers.length ];
	
		for( q = 0; q < featureLayers.length; q++ ) {
			featureLayers[q] = (BaseFeatureLayer)v.elementAt(q);
			layerNames[q] = featureLayers[q].getName();
		}
		
		// One cache slot per layer, all null until loadFields fills them.
		fieldsByLayer = new BaseFields[ featureLayers.length ];
		
		layerList = new JList(layerNames);
		layerList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		layerList.addListSelectionListener( new LayerSelectionListener(this) );
		
		fieldList = new JList();
		fieldList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		fieldList.addMouseListener( new FieldListMouseListener(this) );
		
		// prepare the buttons
		JButton clearAll = new JButton();
		clearAll.setIcon( new ImageIcon(getClass().getResource(
			"/com/esri/aims/resources/sdk/ico/tb/maptips.gif") ) );
		clearAll.setToolTipText(
			Resource.getBundleText("MapTipsUI_Clear_All_MapTips_Fields"));
		clearAll.addActionListener(
			new MapTipsClearAllListener(this) );
		
		clearSelectedButton = new JButton();
		clearSelectedButton.setIcon( new ImageIcon(getClass().getResource(
			"/com/esri/aims/resources/sdk/ico/tb/maptips_clear.gif") ) );
		clearSelectedButton.setToolTipText(
			Resource.getBundleText("MapTipsUI_Clear_Selected_MapTips_Field"));
		// Both this button and setButton start disabled. updateMapTipLabel enables
		// clearSelectedButton once a layer with a field is shown.
		clearSelectedButton.setEnabled(false);
		clearSelectedButton.addActionListener(
			new MapTipsNoneListener(this) );
		
		JButton closeButton = new JButton();
		closeButton.setText(Resource.getBundleText("MapTipsUI_OK"));
		closeButton.addActionListener(
			new MapTipsCloseListener(this) );
		
		JButton cancelButton = new JButton();
		cancelButton.setText(Resource.getBundleText("MapTipsUI_Cancel"));
		cancelButton.addActionListener(
			new MapTipsCancelListener(this) );
		
		setButton = new JButton();
		setButton.setText(Resource.getBundleText("MapTipsUI_Set__MapTips"));
		setButton.setEnabled(false);
		setButton.addActionListener(
				new MapTipsClearListener(this) );
		
		
		// setup the layers panel
		JPanel panelLeft = new JPanel();
		panelLeft.setBorder( new TitledBorder(new EmptyBorder(0,0,0,0), Resource.getBundleText("MapTipsUI_Layers__")) );

		panelLeft.setLayout( new BorderLayout() );
		panelLeft.add( new JScrollPane(layerList), BorderLayout.CENTER );
		
		panelLeft.setSize(new Dimension(150, 100));
		panelLeft.setPreferredSize(new Dimension(150, 100));
		
		// setup the fields panel
		JPanel panelRight = new JPanel();
		panelRight.setBorder( new TitledBorder(new EmptyBorder(0,0,0,0), Resource.getBundleText("MapTipsUI_Fields_")) );

		panelRight.setLayout( new BorderLayout() );
		panelRight.add( new JScrollPane(fieldList), BorderLayout.CENTER );
		
		panelRight.setSize(new Dimension(150, 100));
		panelRight.setPreferredSize(new Dimension(150, 100));
		
		// setup the label
		mapTipLabel = new JLabel();
		// Label width follows the same bundle override rule and falls back to 150.
		try {
			labelWidth = new Integer(Resource.getBundleText("MapTipsUI_mapTipLabelWidth")).intValue();
		}
		catch(Exception e){}
		mapTipLabel.setSize(new Dimension( labelWidth, 40 ) );
		mapTipLabel.setPreferredSize(new Dimension( labelWidth, 40 ) );
		mapTipLabel.setBorder( new TitledBorder(new EmptyBorder(0,0,0,0), Resource.getBundleText("MapTipsUI_MapTip_Field__")) );
		
		// Stacks three rows vertically with struts between them: the two lists side by side, then
		// the label with the clear buttons pushed right by glue, then OK, Cancel and Set.
		Box mainBox = new Box( BoxLayout.Y_AXIS );
		Box topBox = new Box( BoxLayout.X_AXIS );
		Box midBox = new Box( BoxLayout.X_AXIS );
		Box botBox = new Box( BoxLayout.X_AXIS );
		
		topBox.add( panelLeft );
		topBox.add( panelRight );
		midBox.add( mapTipLabel );
		midBox.add( Box.createHorizontalGlue() );
		midBox.add( clearSelectedButton );
		midBox.add( Box.createHorizontalStrut(20) );
		midBox.add( clearAll );
		midBox.add( Box.createHorizontalStrut(20) );
		botBox.add( closeButton );
		botBox.add( Box.createHorizontalStrut(20) );
		botBox.add( cancelButton );
		botBox.add( Box.createHorizontalStrut(20) );
		botBox.add( setButton );
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add( topBox );
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add( midBox );
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add( botBox );
		mainBox.add(Box.createVerticalStrut(5));
		
		this.getContentPane().add( mainBox );

		// populate the default field selections
		int index = 0;
		// Takes a snapshot of each layer's map tip field as the dialog opens, using the NONE text
		// for layers without one, in the same form applyFieldSelections reads.
		for( index=0; index < featureLayers.length; index++ ) {
			if( featureLayers[index].getMapTipField() == null ) {
				fieldSelections.put( new Integer( index ),
					Resource.getBundleText("MapTipsUI__NONE_"));
			}
			else {
				fieldSelections.put( new Integer( index ),
						featureLayers[index].getMapTipField() );
			}
		}
	}
	
	/**
	 * Builds a bare dialog in which the layer arrays, lists and buttons stay null, so only the Map
	 * constructor yields a usable dialog.
	 */
	public MapTipsUI() {
		super();
	}
}
