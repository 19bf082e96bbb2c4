/*
 * A non-modal dialog that draws buffer polygons around the features selected in one layer and can
 * use the merged buffer to select features from another layer. On apply, the distance is parsed
 * and converted to map units, and each selected feature is buffered. The buffers are unioned into
 * one polygon and drawn on a graphics layer that sits on the map through an acetate layer. If the
 * checkbox is set, the polygon drives a spatial query on the chosen target layer, and the result
 * becomes that layer's selection. setSelectedLayer must come before resetUI or loadSelectionSet,
 * since the selection is read from that layer.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;
import com.esri.aims.sdk.map.dpy.BaseGraphicsLayer;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.GraphicsLayer;
import com.esri.aims.sdk.map.dpy.GroupLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.ext.StoredQueryExtension;
import com.esri.aims.sdk.map.img.ImageServerLayer;
import com.esri.aims.sdk.ui.bean.AcetateLayer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.dlg.MessageBox;
import com.esri.aims.sdk.ui.mapnotes.Util;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;
import com.esri.aims.sdk.util.Units;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class BufferUI extends JDialog {
    
    /**
     * Layer whose current selection gets buffered; it stays null until setSelectedLayer is called.
     */
    private Layer selectedLayer = null;
    /**
     * Holds every buffer polygon drawn since the last reset, so repeated applies pile up until
     * resetUI clears them.
     */
    private GraphicsLayer bufferGraphics;
    /**
     * Shows bufferGraphics on the map; it is added once in initAcetateLayer and repainted after
     * each change to the graphics.
     */
    private AcetateLayer acetateLayer;
    /**
     * Snapshot taken by loadSelectionSet; while it is null or empty, apply shows the no-features
     * message and draws nothing.
     */
    private SelectionSet selectionSet;
    /**
     * Selection built on the target layer by the last successful buffer query.
     */
    private SelectionSet resultSelection;
    private Map map = null;
    private JTextField distanceField;
    /**
     * Copy of the distance text kept for other classes; getDistance reads the text field itself,
     * not this value.
     */
    private String distanceText;
    final private String defaultDistance = "1";
    private JComboBox unitsCombo;
    /**
     * Curve flatness as a fraction of the buffer distance, so the tolerance grows with the buffer;
     * for example, a buffer of 500 map units gets a flatness of 5.
     */
    private static final double bufferFlatness = 0.01;
    
    // Stores the target layer that buffer features should be selected from.
    private FeatureLayer bufferTarget;
    /**
     * Localized unit names; convertToMapUnits hands the selected one to Units.stringUnitToInt, so
     * these strings are what gets converted from.
     */
    private String[] unitNames = {Resource.getBundleText("BufferUI_Miles"),Resource.getBundleText("BufferUI_Kilometers"),Resource.getBundleText("BufferUI_Meters"),Resource.getBundleText("BufferUI_Feet")};
    
    //GUI Stuff
    private JCheckBox useBufferCheck = new JCheckBox();
    /**
     * Filled with names of feature layers in scale range; it starts disabled, matching the
     * unchecked checkbox.
     */
    private JComboBox targetLayerCombo = new JComboBox();
    private JButton okButton = new JButton();
    private JButton closeButton = new JButton();
    private JButton applyButton = new JButton();
    private JButton clearButton = new JButton();
    
    /**
     * Construct BufferUI
     * @param aMap The Map to create the BufferUI for.
     */
    public BufferUI(Map aMap) {
        // The owner is the nearest Frame ancestor of the map, with the Frame class loaded once
        // into frameClass; false makes the dialog non-modal, so the map stays usable.
        super((Frame) SwingUtilities.getAncestorOfClass(
                frameClass == null ? (frameClass = loadClass("java.awt.Frame")) : frameClass, 
                aMap), 
                Resource.getBundleText("BufferUI_Buffer"),false);
        this.setSize(360,240);
        this.setResizable(false);
        this.setLocationRelativeTo(aMap);
        
        map = aMap;
        
        distanceField = new JTextField(defaultDistance);
        distanceText = defaultDistance;
        
        JPanel jPanel1 = new JPanel();
        JLabel distLabel = new JLabel();
        JLabel unitsLabel = new JLabel();
        
        // With a null layout, every component is placed by its setBounds call, so these rectangles
        // and the 360x240 size must be kept consistent by hand.
        getContentPane().setLayout(null);
        jPanel1.setLayout(null);
        jPanel1.setBorder(new BevelBorder(BevelBorder.LOWERED));
        jPanel1.setBounds(new Rectangle(10, 8, 335, 165));
        distLabel.setText(Resource.getBundleText("BufferUI_Buffer_Distance_"));
        distLabel.setBounds(new Rectangle(12, 15, 110, 17));
        distanceField.setBounds(new Rectangle(119, 15, 85, 19));
        // Pressing Enter in the distance field fires this listener.
        distanceField.addActionListener(new BufferDistanceListener(this));
        unitsLabel.setText(Resource.getBundleText("BufferUI_Buffer_Units_"));
        unitsLabel.setBounds(new Rectangle(12, 45, 113, 18));
        unitsCombo = new JComboBox(unitNames);
        unitsCombo.setBounds(new Rectangle(119, 45, 150, 19));
        
        useBufferCheck.setText(Resource.getBundleText("BufferUI_Use_buffer_to_select_features_from_this_layer"));
        useBufferCheck.setBounds(new Rectangle(12, 79, 300, 19));
        useBufferCheck.addActionListener(new BufferEnableListener(this));
        
        // Init the layer combo
        String[] layerArray = getAllLayerNames();
        // Group-layer entries come in the "group.layer" form and are passed to map.getLayer as
        // they are; only layers not out of scale range at their own map scale are listed.
        for(int i=0;i<layerArray.length;i++){
        	com.esri.aims.sdk.map.dpy.Layer l = aMap.getLayer(layerArray[i]);
            // Check scale range and only add layers in scale range!
            if(!l.isOutOfScaleRange(l.getMapScale()))
            	targetLayerCombo.addItem(layerArray[i]);
        }
        
        if (selectedLayer instanceof FeatureLayer)
            targetLayerCombo.setSelectedItem(selectedLayer.getName());
        
        targetLayerCombo.setBackground(Color.white);
        targetLayerCombo.setBounds(new Rectangle(12, 101, 203, 19));
        targetLayerCombo.setEnabled(false);
        clearButton.setBounds(new Rectangle(110, 130, 130, 28));
        clearButton.setText(Resource.getBundleText("BufferUI_Clear_Buffer"));
        clearButton.addActionListener(new BufferClearListener(this));
        closeButton.setBounds(new Rectangle(137, 181, 75, 28));
        closeButton.setText(Resource.getBundleText("BufferUI_Close"));
        closeButton.addActionListener(new BufferRefreshListener(this));
        okButton.setText(Resource.getBundleText("BufferUI_OK"));
        okButton.setBounds(new Rectangle(47, 181, 75, 28));
        okButton.addActionListener(new BufferCloseListener(this));
        applyButton.setBounds(new Rectangle(227, 181, 75, 28));
        applyButton.setText(Resource.getBundleText("BufferUI_Apply"));
        applyButton.addActionListener(new BufferApplyListener(this));
        
        jPanel1.add(distLabel, null);
        jPanel1.add(distanceField, null);
        jPanel1.add(unitsCombo, null);
        jPanel1.add(unitsLabel, null);
        jPanel1.add(useBufferCheck, null);
        jPanel1.add(targetLayerCombo, null);
        jPanel1.add(clearButton, null);
        
        getContentPane().add(jPanel1, null);
        getContentPane().add(okButton, null);
        getContentPane().add(closeButton, null);
        getContentPane().add(applyButton, null);
        
        // Runs last, so the graphics layer exists on the map before the dialog can be used.
        initAcetateLayer();
    }
    
    /**
     * Load class for the specified class name.
     * @param name The class name.
     * @return The loaded class.
     */
	static Class loadClass(String name)
    {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError, so this can be used
        // inside the constructor's super expression without a try block.
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    
    private void initAcetateLayer()
    {
        // Each BufferUI makes its own graphics layer and adds its own acetate layer to the map.
        bufferGraphics = new BaseGraphicsLayer();
        acetateLayer = new AcetateLayer(bufferGraphics);
        // ensure that the graphics are added to the map
        map.add(acetateLayer);
    }
    
    /**
     * Top-level names come first, then group names; for example, top layer Roads plus group Admin
     * holding Counties gives {"Roads", "Admin.Counties"}.
     */
    private String[] getAllLayerNames(){
    	String[] topLevelArray = getTopFeatureLayerNames();
    	String[] groupLevelArray = getGroupFeatureLayerNames();
    	String[] returnArray = new String[topLevelArray.length + groupLevelArray.length];
    	for(int i=0;i<topLevelArray.length;i++)
    		returnArray[i] = topLevelArray[i];
    	for(int i=0;i<groupLevelArray.length;i++)
    		returnArray[i+topLevelArray.length] = groupLevelArray[i];
    	
    	return returnArray;
    }
    
    /**
     * Create a String list of GroupLayer FeatureLayer names.
     * @return String[] of GroupLayer FeatureLayer names.
     */
    private String[] getGroupFeatureLayerNames(){
    	// Scans one level deep only: feature layers directly inside a top-level group are listed,
    	// while deeper groups and other layer types are skipped.
    	GroupLayer theGroupLayer = map.getLayerset();
    	int len = theGroupLayer.getSize();
        ArrayList aList = new ArrayList(len);
        
        for (int i = 0; i < len; i++)
            if (theGroupLayer.layerAt(i) instanceof GroupLayer){
            	GroupLayer gl = (GroupLayer)theGroupLayer.layerAt(i);
            	for(int j=0;j<gl.getSize();j++){
            		if(gl.layerAt(j) instanceof FeatureLayer){
            			aList.add(gl.getName()+"."+gl.layerAt(j).getName());
            		}
            	}
            }
        String[] returnArray = new String[aList.size()];
        aList.toArray(returnArray);

    	return returnArray;
    }
    
    private String[] getTopFeatureLayerNames()
    {
        GroupLayer theGroupLayer = map.getLayerset();
        int len = theGroupLayer.getSize();
        ArrayList aList = new ArrayList(len);
        for (int i = 0; i < len; i++)
            if (theGroupLayer.layerAt(i) instanceof FeatureLayer)
                aList.add(theGroupLayer.layerAt(i).getName());
        
        String[] returnArray = new String[aList.size()];
        aList.toArray(returnArray);
        
        return returnArray;
    }
    
    private void addBufferPolygon(Polygon aPolygon)
    {
        // A null polygon is ignored; otherwise it is wrapped in a one-field feature holding just
        // the shape, drawn with the map notes polygon renderers.
        if (aPolygon == null) return;
        BaseFeature aFeature = new BaseFeature();
        BaseFields aFields = new BaseFields(1);
        aFields.addField(Field.ShapeField);
        aFeature.setFields(aFields);
        aFeature.setValues(new Object[] { aPolygon });
        BaseFeatureElement aElt = new BaseFeatureElement(
                aFeature, 
                Util.polygonDefaultRenderer, 
                Util.polygonSelectionRenderer);
        bufferGraphics.addElement(aElt);
        acetateLayer.repaint();
    }
    
    private void loadSelectionSet()
    {
        // Does nothing for a non-feature layer, so any earlier selectionSet is kept.
        if (!(selectedLayer instanceof FeatureLayer)) return;
        
        selectionSet = ((FeatureLayer) selectedLayer).getSelectionSet();
    }
    
    private double convertToMapUnits(double x)
    {
        // Converts from the unit chosen in the combo to the map's own unit.
        return Units.convert(
                x, 
                Units.stringUnitToInt(unitsCombo.getSelectedItem().toString()), 
                map.getMapUnit());
    }
    
    private double getDistance()
    {
        double result = 0;
        // Parses with the default locale's standard number format, which reads the leading number,
        // so "2km" gives 2; empty or non-numeric text leaves 0, which getBufferPolygons rejects.
        try {
            String valueText = distanceField.getText();
            result = 
                BaseField.getStandardDoubleFormat(Locale.getDefault()).parse(valueText).doubleValue();
        } catch (Exception e) {}
        return result;
    }
    
    /**
     * Return the Polygons for the buffer of each selected feature.
     * @return Polygons for the buffer of each selected feature; null if any error.
     */
    private Polygon[] getBufferPolygons()
    {
        System.out.println("BufferUI: getBufferPolys() "+(selectionSet == null ? 0 : selectionSet.size()));
        // A missing or empty selection is reported to the user and yields null, so applyBuffer
        // stops.
        if (selectionSet == null || selectionSet.size() == 0) {
            MessageBox.showMessageDialog(this,Resource.getBundleText("BufferUI_no_features_are_currently_selected"));
            return null;
        }
        
        // The check runs after unit conversion; zero, negative or unparsable distances all end up
        // here.
        double buffer = convertToMapUnits(getDistance());
        if (buffer <= 0) {
            MessageBox.showMessageDialog(this, Resource.getBundleText("BufferUI_invalid_buffer_distance"));
            return null;
        }
        // A non-feature selected layer returns null without any message.
        if (!(selectedLayer instanceof FeatureLayer)) return null;
        
        Selectable s = ((FeatureLayer) selectedLayer).getFeatureClass();
        
        // One slot per selected id, filled in iteration order.
        Polygon[] allBuffers = new Polygon[selectionSet.size()];
        int index = 0;
        double flatness = bufferFlatness * buffer;
        
        for (Iterator iter=selectionSet.iterator();iter.hasNext();)
        {
            // The selection iterator gives keys, and each key is looked up in the feature class to
            // get the feature whose geometry is buffered.
            Feature f = (Feature) s.getData((Comparable) iter.next());
            Polygon buf = f.getGeometry().buffer(buffer, flatness);
            allBuffers[index++] = buf;
        }
        
        return allBuffers;
    }
    
    /**
     * The static helpers below let other classes in the package run private steps and read or set
     * private fields; applyBufferOf and loadSelectionOf run the same code as apply and the
     * selection reload.
     */
    static void applyBufferOf(BufferUI bufferui)
    {
        bufferui.applyBuffer();
    }
    
    static void loadSelectionOf(BufferUI bufferui)
    {
        bufferui.loadSelectionSet();
    }
    
    static FeatureLayer bufferTargetOf(BufferUI bufferui)
    {
        return bufferui.bufferTarget;
    }
    
    static AcetateLayer acetateLayerOf(BufferUI bufferui)
    {
        return bufferui.acetateLayer;
    }
    
    static GraphicsLayer bufferGraphicsOf(BufferUI bufferui)
    {
        return bufferui.bufferGraphics;
    }
    
    static JComboBox targetLayerComboOf(BufferUI bufferui)
    {
        return bufferui.targetLayerCombo;
    }
    
    static JCheckBox useBufferCheckOf(BufferUI bufferui)
    {
        return bufferui.useBufferCheck;
    }
    
    /**
     * Stores the text and returns it unchanged.
     */
    static String setDistanceTextOf(BufferUI bufferui, String distanceText)
    {
        bufferui.distanceText = distanceText;
        return distanceText;
    }
    
    static JTextField distanceFieldOf(BufferUI bufferui)
    {
        return bufferui.distanceField;
    }
    
    static String distanceTextOf(BufferUI bufferui)
    {
        return bufferui.distanceText;
    }
    
    /**
     * Parses the text field now, with the same zero-on-failure rule as getDistance.
     */
    static double distanceOf(BufferUI bufferui)
    {
        return bufferui.getDistance();
    }
    
    private void applyBuffer()
    {
        Polygon[] allBuffers = getBufferPolygons();
        if (allBuffers == null) return;
        
        // Unions the buffers: the first one seeds the Area and each later one is added, so two
        // overlapping circles become one outline. The array is non-empty here, because empty
        // selections returned null earlier.
        Area finalResult = null;
        
        for (int i=0;i<allBuffers.length;i++) {
            if (finalResult == null)
                finalResult = new Area(allBuffers[i]);
            else
                finalResult.add(new Area(allBuffers[i]));
        }
        
        // The merged area becomes one polygon, which is both drawn and used as the query geometry.
        BasePolygon aBuf = new BasePolygon(finalResult);
        
        addBufferPolygon(aBuf);
        
        // If selecting from geometry..
        if (useBufferCheck.isSelected())
        {
            // Get the bufferTarget layer so we know which layer to select from.
            FeatureLayer bufferTarget = (FeatureLayer)map.getLayer((String)targetLayerCombo.getSelectedItem());
            
            // Construct the filtering query
            BaseSpatialFilter query = new BaseSpatialFilter();
            query.setSpatialRelation(1);
            // All fields of the target's feature class are requested, so the cursor carries full
            // records for building the selection.
            query.setSubFields(bufferTarget.getFeatureClass().getFields());
            query.setGeometry(aBuf);
            // The query goes through the target layer's "StoredQuery" extension. Any exception is
            // logged and leaves the target's selection as it was, while bufferTarget is still
            // recorded below.
            StoredQueryExtension ext = (StoredQueryExtension)bufferTarget.getExtension("StoredQuery");
            try{
            	Cursor cursor = ext.query(query);
            	resultSelection = com.esri.aims.sdk.ui.cmn.Util.getSelectionSetFromCursor(bufferTarget.getSelectableDataset(),cursor);
                bufferTarget.setSelectionSet(resultSelection);
                map.redraw();
            }catch(Exception e){
                MessageCentre.get().log(this, e);
            }
            setBufferTarget(bufferTarget);
        }
    }
    
    /**
     * Rebuilds the target list like the constructor does, but checks scale range against the map's
     * current scale.
     */
    private void refreshTargetItems() {
    	// Refresh the layer set!
        targetLayerCombo.removeAllItems();
        String[] layerArray = getAllLayerNames();
        for(int i=0;i<layerArray.length;i++){
        	com.esri.aims.sdk.map.dpy.Layer l = map.getLayer(layerArray[i]);
            // Check scale range and only add layers in scale range!
            if(!l.isOutOfScaleRange(map.getScale()))
            	targetLayerCombo.addItem(layerArray[i]);
        }
        if (selectedLayer instanceof FeatureLayer)
            targetLayerCombo.setSelectedItem(selectedLayer.getName());
    }
    
    public Layer getSelectedLayer()
    {
        return selectedLayer;
    }
    
    /**
     * Only stores the layer; call resetUI or loadSelectionOf afterward to read its selection.
     */
    public void setSelectedLayer(Layer selectedLayer)
    {
        this.selectedLayer = selectedLayer;
    }
    
    /**
     * Set the buffer target feature layer that graphics should be selected from.
     * @param bufferTarget The buffer target feature layers.
     */
    public void setBufferTarget(FeatureLayer bufferTarget){
        this.bufferTarget = bufferTarget;
    }
    
    /**
     * Return the buffer target feature layer for clients.
     * @return The buffer target feature layers.
     */
    public FeatureLayer getBufferTarget(){
        return bufferTarget;
    }
    
    /**
     * Restores the default distance, unchecks the option, clears drawn buffers, reloads the
     * selection from selectedLayer and rebuilds the target list, in that order.
     */
    public void resetUI()
    {
        distanceField.setText("1");
        distanceText = "1";
        
        // doClick rather than setSelected, so the checkbox's action listeners run as if the user
        // had unchecked it.
        if (useBufferCheck.isSelected())
            useBufferCheck.doClick();
        
        bufferGraphics.removeAllElements();
        acetateLayer.repaint();
        
        loadSelectionSet();
        
        refreshTargetItems();
    }
    
    // Cached java.awt.Frame class used to find the owner frame.
    static Class frameClass;
}
