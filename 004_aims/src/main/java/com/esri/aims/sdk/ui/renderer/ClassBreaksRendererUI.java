/*
 * A Swing panel that edits a graduated-symbol renderer, which draws a feature layer's features in
 * colour or size classes by the value of one numeric field. The constructor reads the mode (0
 * marker, 1 line, 2 fill), takes the inner renderer out of a scale-dependent one, builds the
 * controls and then loads them from the existing renderer while suppressEvents blocks rebuilds.
 * After that, a change to the field or a control calls rebuildBreaks. It scans the layer for the
 * field's minimum and maximum, splits that span into equal-width breaks with blended colours and
 * labels, and copies them into the table model. getRenderer turns the table rows back into one
 * symbol per break through buildRenderer, and wraps the result in a scale-dependent renderer when
 * a scale range is set.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.draw.AoLineStroke;
import com.esri.aims.sdk.map.draw.AoLineStyle;
import com.esri.aims.sdk.map.draw.AoPatternPaint;
import com.esri.aims.sdk.map.draw.BaseClassBreaksRenderer;
import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.BaseScaleDependentRenderer;
import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.Range;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleFillSymbol;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.ui.bean.ColorComboBox;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.ScrollComboBox;
import com.esri.aims.sdk.ui.bean.Spinner;
import com.esri.aims.sdk.ui.sun.TableSorter;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class ClassBreaksRendererUI extends JPanel implements IRenderer {
    private Map map;
    private BaseScaleDependentRenderer scaleRenderer;
    /**
     * Scale range whose bounds are Double objects, created by the constructor or returned by the
     * scale dialog; null means no scale limits apply.
     */
    private BaseRange scaleRange;
    private double maxScale;
    private double minScale;
    private final static boolean showRangeLabels = false;
    /**
     * Chooses in getRenderer whether the class-breaks renderer is wrapped in a scale-dependent
     * renderer.
     */
    private boolean scaleDependent;
    /**
     * When true, fill symbols get an outline the same colour as their fill; loadFromRenderer
     * infers it again through isOutlineSameColor.
     */
    private boolean outlineRemoved;
    /**
     * The field being classified, found in the feature class by name in onFieldChanged; it is null
     * when "<None>" is chosen.
     */
    private Field field;
    private FeatureLayer layer;
    private Range[] ranges;
    /**
     * Set by computeValueRange from the layer's features; rebuildBreaks divides the span between
     * these two values into classes.
     */
    private double maxValue;
    private double minValue;
    private String fieldName;
    /**
     * Number of classes; buildRenderer also uses it as the divisor base when it interpolates
     * symbol sizes.
     */
    private int classCount;   
    private Color endColor;
    private Color startColor;
    /**
     * Symbol size bounds, read from the spinners as absolute values; line widths and marker widths
     * are interpolated between them.
     */
    private int maxSize;
    private int minSize;
    private final static boolean fillByDefault = true;
    private final static boolean smoothLines = false;

    // ui
    RendererTableModel tableModel;
    /**
     * While true, rebuildBreaks returns at once, so setting controls during loading does not
     * overwrite the loaded breaks.
     */
    private boolean suppressEvents;
    /**
     * Exactly one of these three mode flags is set by the constructor from modeID; buildLayout and
     * buildRenderer branch on them.
     */
    private boolean fillMode;
    private boolean lineMode;
    private boolean markerMode;

    // renderer
    Renderer renderer;
    FeatureLayer featureLayer;

    // working vars
    int lastIndex;
    int pendingIndex;
    /**
     * Style code chosen in the style combo; -1 means none was chosen, and buildRenderer then uses
     * style 0.
     */
    private int styleIndex = -1;

    // ui controls
    JCheckBox removeOutlineBox;
    
    /**
     * Shows the breaks through a TableSorter; buildRenderer reads colours and labels from
     * tableModel rather than from this view.
     */
    JTable table;
    JComboBox styleCombo;
    JComboBox fieldCombo;
    Spinner classCountSpinner;
    ColorComboBox endColorBox;
    ColorComboBox startColorBox;
    Spinner maxSizeSpinner;
    Spinner minSizeSpinner;


    JLabel classesLabel;
    JLabel endColorLabel;
    JLabel startColorLabel;
    JLabel sizeEndLabel;
    JLabel sizeStartLabel;
    JLabel fieldLabel;

    JPanel mainPanel;
    JPanel sizePanel;
    JPanel colorPanel;
    JPanel optionsPanel;

    // data
    private ClassBreaks[] breaks;
 
    // error return
    private String errorText;
    
    /**
     * The column order is Symbol, Range, Label; buildRenderer reads the colour from column 0 and
     * the label from column 2.
     */
    private static final String[] columnNames;
    /**
     * Empty initial data, so the table starts with no rows until updateTable fills it.
     */
    private static final Object[][] tableData = new Object[0][];
    private static final String title = Resource.getBundleText("GraduatedSymbols");
    static {
        columnNames = new String[] {
            Resource.getBundleText("Symbol"),
            Resource.getBundleText("Range"),
            Resource.getBundleText("Label")};
    }
    
    /**
     * Caches the java.awt.Color class object, resolved lazily on first use, as the key for the
     * table's colour editor and renderer.
     */
    static java.lang.Class colorClass;

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * checked-exception handling.
     */
    static java.lang.Class classForName(String classname) {
        try {
            return java.lang.Class.forName(classname);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());        
        }  
    }

    /**
     * Static access to the refresh method. All calls are directed to rebuildBreaks
     */
    static void refreshBreaks(ClassBreaksRendererUI instance) {
        instance.rebuildBreaks();
    }

    /******************************************************************************
     *
     * Truncate the value to four decimal places
     *
     ******************************************************************************
     */
    double roundValue(double val) {
        // The cast cuts toward zero, so 3.33339 gives 33333.9, then 33333, then 3.3333, and
        // -1.23456 gives -1.2345.
        long tens = (long)(val * 10000.0);
        return (double)tens / 10000.0;

    }
  
    /******************************************************************************
     *
     * An item's selection has changed
     *
     ******************************************************************************
     */
    void onSelectionChanged(ItemEvent ie) {
        // A combo box fires DESELECTED for the old item and SELECTED for the new one, so ignoring
        // the first means only one rebuild per change.
        if (ie.getStateChange() == ItemEvent.DESELECTED) return;
        if (suppressEvents) return;
        rebuildBreaks();
    }
  
    /******************************************************************************
     *
     * An item's selection has changed
     *
     ******************************************************************************
     */
    void onOutlineChanged(ItemEvent ie) {
        // The checkbox state is recorded before the suppress check, so outlineRemoved follows the
        // box even while the panel is loading.
        outlineRemoved = (ie.getStateChange() != ItemEvent.DESELECTED);
        if (suppressEvents) return;
        rebuildBreaks();
    }
  
    /******************************************************************************
     *
     * An item's selection has changed
     *
     ******************************************************************************
     */
    void onEndColorChanged(ItemEvent ie) {
        // There is no suppress check here; rebuildBreaks makes that check itself.
        if (ie.getStateChange() == ItemEvent.DESELECTED) return;
        rebuildBreaks();
    }
  
    void onStyleChanged(ItemEvent ie) {
        // This only records the style code for buildRenderer and does not rebuild the breaks. In
        // fill mode styleIndex stays unchanged.
        String styleLabel = styleCombo.getSelectedItem().toString();
        if  (markerMode) styleIndex = Util.markerNameToStyle(styleLabel);
        else if (lineMode) styleIndex = Util.lineNameToStyle(styleLabel);
    }

   /******************************************************************************
     *
     * An item's selection has changed
     *
     ******************************************************************************
     */
   void onStartColorChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.DESELECTED) return;
        rebuildBreaks();
    }
  
    /**
     * Any click recomputes the breaks from the current controls.
     */
    void onMouseClicked(MouseEvent e) {
        rebuildBreaks();
    }

    /**
     * Builds a class-breaks renderer from the current breaks and table rows, using polygon, line
     * or marker symbols depending on the mode. Each break's range comes from breaks[i], and its
     * colour and label come from row i of tableModel, so the model rows must stay in the order
     * updateTable wrote them.
     */
    private BaseClassBreaksRenderer buildRenderer() {
        // create our result renderer
        BaseClassBreaksRenderer draw = new BaseClassBreaksRenderer();
        int iStart, iEnd, iMax;
        iStart = iEnd = iMax = 0;
        startColor = startColorBox.getColor();
        endColor = endColorBox.getColor();
  
        //validate widths
        int iMin = minSizeSpinner.getIntValue();
        iMax = maxSizeSpinner.getIntValue();
        // Negative spinner values are turned positive, so a size of -4 is used as 4.
        if (iMin < 0) iMin *= -1;
        if (iMax < 0) iMax *= -1; 
        minSize = iMin;
        maxSize = iMax;

        // The field is set in every mode, so even with no mode flag set the returned renderer
        // carries the field.
        draw.setField(field);

        // In fill mode, when no breaks exist yet, a rebuild is forced first so the loop below has
        // rows to read.
        if (fillMode) {
            //force build
            if (breaks == null || breaks.length == 0) rebuildBreaks();
  
            // create a default symbol for our renderer
            SimplePolygonSymbol sym = new SimplePolygonSymbol();
            sym.setPaint(java.awt.Color.gray);
            // The default symbol covers values outside every break: it is gray, with a gray or
            // black outline depending on the checkbox.
            if (outlineRemoved) sym.setLineColor(java.awt.Color.gray);
            else sym.setLineColor(java.awt.Color.black);
            draw.setDefaultSymbol(sym);
            Color clr;

            // for each color on the table, create a new fill symbol and add it
            // to the renderer with the break's range.
            for (int i = 0; i < breaks.length; i++) {
                sym = new SimplePolygonSymbol();
                // The cast needs column 0 of the model to hold a Color, as updateTable and the
                // colour editor place there.
                clr = (Color)tableModel.getValueAt(i, 0);
                sym.setPaint(clr);
                // With the outline removed, the line takes the fill's colour, which
                // isOutlineSameColor detects when a renderer is loaded back.
                if (outlineRemoved) sym.setLineColor(clr);
                else sym.setLineColor(java.awt.Color.black);

                //hand the class break and sym off to the renderer -> data object and Symbol Object
                LegendClass lc = draw.addBreak(sym, breaks[i].getRange());
                // The label comes from column 2, so text typed into that column is carried into
                // the legend.
                lc.setLabel(tableModel.getValueAt(i, 2).toString());//set a label
            }
            //we are finished --
            return draw;
        }
  
        //A line renderer?
        if (lineMode) {
            //force build
            if (breaks == null || breaks.length == 0) rebuildBreaks();
  
            // create a default symbol for our renderer
            SimpleLineSymbol lsym = new SimpleLineSymbol();
            // The default line symbol is black; the width and style for each break are set in the
            // loop.
            lsym.setLineColor(java.awt.Color.black);
            draw.setDefaultSymbol(lsym);

            // for each color on the table, create a new line symbol whose width is
            // interpolated between the min and max sizes.
            for (int i = 0; i < breaks.length; i++) {
                lsym = new SimpleLineSymbol();
                lsym.setLineColor( (java.awt.Color)tableModel.getValueAt(i, 0));
                // Width is minSize + i*(maxSize-minSize)/max(classCount-1,1); with sizes 3..7 and
                // 5 classes the widths are 3, 4, 5, 6, 7. With 1 class the divisor is kept at 1,
                // so the only break gets minSize.
                if (styleIndex >= 0) lsym.setStroke(AoLineStyle.getStroke(styleIndex, minSize + (float)i * (float)(maxSize - minSize) / (float)Math.max(classCount - 1, 1)));
                else lsym.setStroke(AoLineStyle.getStroke(0, minSize + (float)i * (float)(maxSize - minSize) / (float)Math.max(classCount - 1, 1)));
  
                //hand the class break and sym off to the renderer -> data object and Symbol Object
                LegendClass lc = draw.addBreak(lsym, breaks[i].getRange());
                lc.setLabel(tableModel.getValueAt(i, 2).toString());//set a label
            }
            //we are finished --
            return draw;
        }
  
        //A marker renderer?
        if (markerMode) {
            //force build
            if (breaks == null || breaks.length == 0) rebuildBreaks();
  
            // The default marker is black, 8 wide, and uses the chosen style, or style 0 when none
            // is chosen.
            SimpleMarkerSymbol msym = new SimpleMarkerSymbol();
            msym.setSymbolColor(java.awt.Color.black);
            if (styleIndex >= 0) msym.setType(styleIndex);
            else msym.setType(0);
            msym.setWidth(8.0);
            draw.setDefaultSymbol(msym);

            // for each color on the table, create a new marker symbol whose width is
            // interpolated between the min and max sizes.
            for (int i = 0; i < breaks.length; i++) {
                msym = new SimpleMarkerSymbol();
                msym.setSymbolColor( (java.awt.Color)tableModel.getValueAt(i, 0));
                if (styleIndex >= 0) msym.setType(styleIndex);
                else msym.setType(0);
                // This uses the same interpolation as line widths: sizes 2..10 over 3 classes give
                // widths 2, 6, 10.
                msym.setWidth(minSize + (float)i * (float)(maxSize - minSize) / (float)Math.max(classCount - 1, 1));
  
                //hand the class break and sym off to the renderer -> data object and Symbol Object
                LegendClass lc = draw.addBreak(msym, breaks[i].getRange());
                lc.setLabel(tableModel.getValueAt(i, 2).toString());//set a label
            }
            //we are finished --
            return draw;
        }
        // This is reached only when no mode flag is set, and returns a renderer with a field but
        // no breaks.
        return draw;
    }

    /**
     * Copies the current breaks into the table model
     */
    private void updateTable()
    {
        // With no breaks yet the table keeps its previous rows.
        if (breaks == null) return;
        Object[][] objTableData= new Object[breaks.length][2];

        for (int i = 0; i < breaks.length; i++) {
            String labeltext = breaks[i].getLabel();
            String valuetext = breaks[i].getLabel();;

            // Each row holds the break's colour, then its label text in the Range column and again
            // in the Label column.
            objTableData[i] = new Object[] {breaks[i].getColor(), labeltext, valuetext};
        }
        tableModel.setTableData(objTableData);
        // Notifies the table (through its sorter) that every row may have changed, so the view
        // redraws from the new data.
        tableModel.fireTableDataChanged();
    }

    /**
     * Recomputes equal-width class breaks for the current field from the spinner and colour
     * controls, stores them in breaks and refreshes the table. It returns without change while
     * loading, when no field is set, or when the field is not numeric; "<None>" empties the
     * breaks.
     */
    private void rebuildBreaks() {
        //exit now -- suppression or no field
        if (suppressEvents) return;
        if (fieldName == null) return;
        if (fieldName.equalsIgnoreCase("<None>")) {
            breaks = new ClassBreaks[0];
            return;
        }
  
        int iClasses, iStart, iEnd, iMax;
        iClasses = iStart = iEnd = iMax = 0;
  
        startColor = startColorBox.getColor();
        endColor = endColorBox.getColor();
  
        //validate widths
        int iMin = minSizeSpinner.getIntValue();
        iMax = maxSizeSpinner.getIntValue();
        if (iMin < 0) iMin *= -1;
        if (iMax < 0) iMax *= -1;
        minSize = iMin;
        maxSize = iMax;
  
        // The class count spinner is limited to 1..20; its absolute value is used.
        iClasses = classCountSpinner.getIntValue();
        if (iClasses < 0) iClasses *= -1;
        classCount = iClasses;

        Field f = field;

        // Only generate a table of values (range and color) if the field supports numbers.
        if (f.isNumeric() == false) return;

        // set min and max values for this data set
        computeValueRange();

        classCount = iClasses;

        // Each class is an equal share of the span: with values 0..100 and 5 classes the width is
        // 20, giving upper bounds 20, 40, 60, 80 and 100.01.
        double range = (maxValue - minValue)/(classCount);
        double cMax = minValue;
        double cMin;

        // The previous breaks are replaced with a new array holding classCount entries.
        breaks = new ClassBreaks[classCount];
        BaseRange r=null;
        Comparable loVal, hiVal;
        String ls, hs;
        // Double, float and BigDecimal fields keep decimal bounds; every other numeric field is
        // treated as whole numbers.
        boolean realField = (f.isDouble() || f.isFloat() || f.isBigDecimal() );

        //Handle (0..x) loop
        for ( int i = 0; i < breaks.length; i++) {
            cMin = cMax;
            cMax = ((i+1) * range) + minValue;
            // The last upper bound is raised by 0.01, so the maximum value itself falls inside the
            // last class.
            if (i == breaks.length-1) cMax+=0.01;
            if (realField) {
                    // Decimal bounds are cut to four places before parsing, so a span of 0..10 in
                    // 3 classes gives bounds such as 3.3333 and 6.6666.
                    ls = String.valueOf(roundValue(cMin));
                    hs = String.valueOf(roundValue(cMax));
            }
            else {
            //long type
                long lmin, lmax;
                // For whole-number fields each break after the first starts one above the
                // truncated lower value, and the upper bound is rounded up. With width 20, break 1
                // becomes 21..40 before the fix-up below.
                lmin = i > 0 ? (long)cMin + 1 : (long)cMin;
                lmax = (long)Math.ceil(cMax);
                // When the last upper bound rounds up to the same value as the rounded maximum, it
                // is raised by one more. For example, maximum 100.5 gives 100.51, rounded up to
                // 101, which becomes 102.
                if (i == breaks.length-1 && lmax == (long)Math.ceil(maxValue)) lmax++;
                ls = String.valueOf(lmin);
                hs = String.valueOf(lmax);
            }

            // The bound strings are parsed by the field, so the range values have the field's own
            // type and compare correctly against feature values.
            loVal = (Comparable)f.parse(ls);
            hiVal = (Comparable)f.parse(hs);

            r = new BaseRange(loVal, hiVal);

            // The colour for break i is taken between the start and end colours according to its
            // position among classCount classes.
            breaks[i] = new ClassBreaks(Util.getBreakColorAt(startColor, endColor, i, classCount), r);
  
            String sUpper = f.format(r.getUpper());
            String sLabel;

            // The first break is labelled with its upper bound only; every later break gets a
            // lower-to-upper label.
            if (i == 0) {
                sLabel = Resource.formatMessage1("LessThan", sUpper);
            }
            else {
                sLabel = Resource.formatMessage2("MinToMax", f.format(r.getLower()), sUpper);
            }
            breaks[i].setLabel(sLabel);
        }

        // For whole-number fields, each lower bound is set to the previous upper bound. Break 1
        // above changes from 21..40 to 20..40, so the breaks join without gaps, and its label is
        // rebuilt from the new bounds.
        if (!realField) {
            //make each lower bound equal to the previous break's upper bound
            for (int i = breaks.length - 1; i > 0; i--) {
                if (breaks[i].getRange().getLower().equals(breaks[i-1].getRange().getUpper()) == false) {
                    //correct bad lower break point
                    breaks[i].getRange().setLower(breaks[i-1].getRange().getUpper());
                    String sl = Resource.formatMessage2("MinToMax", breaks[i].getRange().getLower().toString(),
                                                        breaks[i].getRange().getUpper().toString());
                    breaks[i].setLabel(sl);
                }
            }
        }

        //refresh table
        updateTable();
    }

    /**
     * Scans every feature in the layer's full extent and sets minValue and maxValue to the
     * smallest and largest non-null value of the chosen field. With no features or only nulls, the
     * previous values, first set in the constructor, remain.
     */
    private void computeValueRange()  {
        if (fieldName.equalsIgnoreCase("<None>")) return;
        Field f = field;
        if (f.isNumeric() == false) return;

        FeatureClass fc = featureLayer.getFeatureClass();
        BaseFields fields = new BaseFields();
        // Only the shape field and the chosen field are requested, so the search fetches no other
        // attributes.
        fields.addField(fc.getShapeField());
        fields.addField(f);
        // The search uses the layer's own extent, so all features of the layer are scanned, not
        // just those in view.
        Cursor iter = featureLayer.search(featureLayer.getExtent(), fields);

        // A null cursor ends the scan at once and leaves the value range unchanged.
        if(iter == null) return;

        if (iter.hasMore()) {
            Feature feature = (Feature) iter.next();
            // The field index is looked up once, on the first feature, and reused for every later
            // feature.
            int fieldIndex = feature.getFields().findField(fieldName);
            // The first non-null value starts the scan; if every value is null, minValue and
            // maxValue keep what they already hold.
            boolean found = false;
            if (feature.getValue(fieldIndex) != null) {
                minValue = ((Number)feature.getValue(fieldIndex)).doubleValue();
                maxValue = ((Number)feature.getValue(fieldIndex)).doubleValue();
                found = true;
            }
            while (iter.hasMore()) {
                feature = (Feature) iter.next();
                if (feature.getValue(fieldIndex) != null) {
                    double v = ((Number)feature.getValue(fieldIndex)).doubleValue();
                    minValue = found ? Math.min(minValue, v) : v;
                    maxValue = found ? Math.max(maxValue, v) : v;
                    found = true;
                }
            }
        }
        // The cursor is disposed after the scan, including when it returned no features.
        iter.dispose();
    }
  
    /******************************************************************************
     *
     * Action event handler; no action is taken
     *
     ******************************************************************************
     */
    void onButtonAction(ActionEvent ae) {

    }

    double getMaxRangeValue() {
        // Returns the upper scale bound, or -1 when no scale range is set; the cast needs the
        // range to hold Double bounds.
        if (scaleRange == null) return -1.0;
        minScale = ((Double)scaleRange.getUpper()).doubleValue();
        return minScale;
    }

    /**
     * Returns the lower scale bound, or -1 when no scale range is set.
     */
    double getMinRangeValue() {
        if (scaleRange == null) return -1.0;
        minScale = ((Double)scaleRange.getLower()).doubleValue();
        return minScale;
    }

    public String errorMessage() { return errorText; }

    /**
     * Input is valid only when a real field is chosen; a null field name or "<None>" (any case)
     * sets errorText, which errorMessage then returns.
     */
    public boolean validateInput() {
        String errReq = Resource.getBundleText("FieldRequired");
        boolean isOk = true;
        if ( fieldName == null) {
            isOk = false;
            errorText = errReq;
        }
        else if (fieldName.equalsIgnoreCase("<None>")) {
           isOk = false;
           errorText = errReq;
        }
        return isOk;
    }

    /**
     * Opens the scale dialog as a modal window positioned over this panel, then takes the range it
     * returns.
     */
    public void doScaleRenderer() {
        ScaleDependentRenderer srd = new ScaleDependentRenderer(map, scaleRange);
        srd.setModal(true);
        srd.setLocationRelativeTo(this);
        scaleRange = srd.getRange();
        // A null range from the dialog turns scale dependence off for getRenderer.
        scaleDependent = scaleRange != null;
    }

    /**
     * Each call builds a new renderer from the current table, so edits made since the last call
     * are included.
     */
    public Renderer getRenderer() {
        BaseClassBreaksRenderer simple = buildRenderer();
        if (scaleDependent) {
            BaseScaleDependentRenderer dr = new BaseScaleDependentRenderer();
            dr.setRenderer(simple);
            // The inner renderer is shown only between the stored lower and upper scales.
            dr.setRange(getMinRangeValue (), getMaxRangeValue());
            return (Renderer)dr;
        }
        else return (Renderer)simple;
    }
    
    public String getTitle() {
        return title;
    }

    /**
     * Tells whether a break's outline has the same colour as its fill; loadFromRenderer uses this
     * to restore the remove-outline checkbox.
     */
    private boolean isOutlineSameColor(BaseClassBreaksRenderer cbr, int breakID) {
        LegendClass lc = cbr.getLegendClass(breakID);
        boolean isSame = false;
        // A SimpleFillSymbol always counts as having no separate outline; any other symbol type
        // counts as having one.
        if (lc.getSymbol() instanceof SimplePolygonSymbol) {
            SimplePolygonSymbol fillSymbol = (SimplePolygonSymbol)lc.getSymbol();
            if (fillSymbol.getPaint() instanceof java.awt.Color) {
                // This compares Color values, so it is true whenever the paint and the line
                // have the same colour, whether or not they share one Color object.
                isSame = ((java.awt.Color)(fillSymbol.getPaint())).equals(fillSymbol.getLineColor());
            }
            else if (fillSymbol.getPaint() instanceof AoPatternPaint) {
                    // For pattern paints, the line colour is compared with the pattern's colour,
                    // and a null line colour counts as different.
                    isSame = fillSymbol.getLineColor() != null && fillSymbol.getLineColor().equals(((AoPatternPaint)(fillSymbol.getPaint())).getColor());
            }
        }
        else if (lc.getSymbol() instanceof SimpleFillSymbol) isSame = true;
        return isSame;
    }

    /**
     * Gets a break's colour from its polygon paint, its pattern colour or its fill symbol colour;
     * any other symbol gives blue.
     */
    private java.awt.Color getLegendColor(BaseClassBreaksRenderer cbr, int breakID) {
        LegendClass lc = cbr.getLegendClass(breakID);
        if (lc.getSymbol() instanceof SimplePolygonSymbol) {
            SimplePolygonSymbol fillSymbol = (SimplePolygonSymbol)lc.getSymbol();
            if (fillSymbol.getPaint() instanceof java.awt.Color) {
                return (java.awt.Color)(fillSymbol.getPaint());
            }
            else if (fillSymbol.getPaint() instanceof AoPatternPaint) {
                return ((AoPatternPaint)(fillSymbol.getPaint())).getColor();
            }
        }
        else if (lc.getSymbol() instanceof SimpleFillSymbol) return ((SimpleFillSymbol)lc.getSymbol()).getSymbolColor();
        return java.awt.Color.blue;
    }

    /**
     * Copies the stored state values into the controls; the caller sets suppressEvents so these
     * setters do not set off rebuilds.
     */
    private void updateControls() {
        removeOutlineBox.setSelected(this.outlineRemoved);
        endColorBox.setColor(this.endColor);
        startColorBox.setColor(this.startColor);
        minSizeSpinner.setValue(minSize);
        maxSizeSpinner.setValue(maxSize);
        classCountSpinner.setValue(classCount);
    }

    /**
     * Rebuilds breaks from an existing renderer's legend classes, keeping their saved ranges and
     * labels instead of recomputing them, then refreshes the table.
     */
    private void loadBreaks(BaseClassBreaksRenderer mr) {
        int breakCount = mr.getLegendClassCount();
        breaks = new ClassBreaks[breakCount];
        ClassBreaks cb;
        LegendClass lc;
        java.awt.Color fillColor=null;
        for (int i = 0; i < breakCount; i++) {
            lc = mr.getLegendClass(i);
            // The first argument to getSymbolColor2 follows the mode, 0 for fill, 1 for line and 2
            // for marker; with no mode set, getLegendColor is used.
            if (fillMode) {
                fillColor =  Util.getSymbolColor2(0, lc.getSymbol());
            }
            else if (lineMode) {
                fillColor = Util.getSymbolColor2(1, lc.getSymbol());
            }
            else if (markerMode) {
                fillColor =  Util.getSymbolColor2(2, lc.getSymbol());
            }
            else fillColor = getLegendColor(mr, i);
            cb = new ClassBreaks(fillColor, (BaseRange)lc.getValue(), lc.getLabel());
            breaks[i] = cb;
        }
        //load or reload the table
        updateTable();
    }

    /*****************************************************************************
     *
     * Load the controls from the current class breaks renderer
     *
     ******************************************************************************
     */
    private void loadFromRenderer() {
        // Copies an existing class-breaks renderer into the controls: the field, the first and
        // last class colours, the sizes, the style and the outline state. If anything fails, such
        // as a renderer of another type or a missing symbol, the catch block sets defaults.
        Color firstColor;
        int lastClass,  firstClass;
        // Events are suppressed first, so each control set below does not call rebuildBreaks and
        // replace the breaks being loaded.
        suppressEvents = true;

        firstColor = java.awt.Color.white;
        firstClass = 0;
        lastClass = classCount;

        try {
            // This cast throws when the renderer is not a class-breaks renderer, and control then
            // goes to the default settings in the catch block.
            BaseClassBreaksRenderer cbr = (BaseClassBreaksRenderer)renderer;
            field = cbr.getField();
            classCount = cbr.getLegendClassCount();
            firstClass = 0;
            // The end colour and size come from the last legend class; with 5 classes that is
            // index 4.
            lastClass = (classCount - 1);
            // The field's name is formatted by the field itself before the combo item with that
            // text is selected.
            if (field != null) fieldName = field.format(field.getName());
            if (fieldName != null) Util.setSelectedComboItem(fieldCombo, fieldName);
            else fieldCombo.setSelectedIndex(0);
            SimpleLineSymbol lineSymbol;
            SimpleMarkerSymbol markerSymbol;
            if (fillMode) {
                // Start and end colours come from the first and last classes; the colours between
                // them are not stored.
                startColor = getLegendColor(cbr, firstClass);
                firstColor = startColor;
                endColor = getLegendColor(cbr, classCount - 1);
            }
            else if (lineMode) {
                lineSymbol = (SimpleLineSymbol)cbr.getLegendClass(firstClass).getSymbol();
                startColor = lineSymbol.getLineColor();
                firstColor = startColor;
                // Width and style are read only from AoLineStroke strokes; other stroke types
                // leave the previous sizes and style.
                if (lineSymbol.getStroke() instanceof AoLineStroke) {
                    minSize = (int)((AoLineStroke)lineSymbol.getStroke()).getLineWidth();
                }
                lineSymbol = (SimpleLineSymbol)cbr.getLegendClass(lastClass).getSymbol();
                endColor = lineSymbol.getLineColor();
                if (lineSymbol.getStroke() instanceof AoLineStroke) {
                    AoLineStroke stroke = (AoLineStroke)lineSymbol.getStroke();
                    maxSize = (int)(stroke.getLineWidth());
                    // The line style is taken from the last class's stroke and shown in the style
                    // combo.
                    styleIndex = stroke.getLineStyle();
                    Util.setSelectedComboItem(styleCombo, Util.lineStyleToName(styleIndex));
                }
                minSizeSpinner.setValue(minSize);
                maxSizeSpinner.setValue(maxSize);
                this.invalidate();
            }
            else if (markerMode) {
                markerSymbol = (SimpleMarkerSymbol)cbr.getLegendClass(firstClass).getSymbol();
                startColor = markerSymbol.getSymbolColor();
                firstColor = startColor;
                endColor = ((SimpleMarkerSymbol)cbr.getLegendClass(lastClass).getSymbol()).getSymbolColor();
                // Marker sizes are cut to whole numbers for the spinners, so a width of 7.8 loads
                // as 7.
                minSize = (int)markerSymbol.getWidth();
                maxSize = (int)((SimpleMarkerSymbol)cbr.getLegendClass(lastClass).getSymbol()).getWidth();
                styleIndex = markerSymbol.getType();
                Util.setSelectedComboItem(styleCombo, Util.markerStyleToName(styleIndex));
                minSizeSpinner.setValue(minSize);
                maxSizeSpinner.setValue(maxSize);
                this.invalidate();
                markerSymbol = null;
            }

            // outline is treated as removed when it has the fill color
            outlineRemoved = isOutlineSameColor(cbr, firstClass);
            classCountSpinner.setValue(classCount);
            updateControls();
            loadBreaks(cbr);
            // The first colour is applied to the start colour box again after the table is loaded.
            startColorBox.setColor(firstColor);
            suppressEvents = false;
            validate();
            repaint();
        }
        catch (Exception e) {
            // Defaults on failure are a yellow-to-red scheme, sizes 3..7 and 5 classes, with the
            // field combo reset to its first item, "<None>".
            suppressEvents = false;
            //fall back to the default break settings
            fieldCombo.setSelectedIndex(0);
            startColor = java.awt.Color.yellow;
            endColor = java.awt.Color.red;
            minSize = 3;
            maxSize = 7;
            classCount = 5;
            outlineRemoved = false;
            updateControls();
            suppressEvents = false;
        }
    }

    /**
     * Installs a button-based colour editor for Color cells. Clicking the button opens a modal
     * colour chooser dialog, which is created once here and reused.
     */
    private void initColorEditor(JTable table) {
        
        ClassBreaksRendererButton rb = new ClassBreaksRendererButton(this, "");
        rb.setBackground(java.awt.Color.white);
        rb.setBorderPainted(false);
        rb.setMargin(new Insets(0, 0, 0, 0));
        
        ColorEditor editor = new ColorEditor(rb);
        // The editor is registered by cell class, so it covers every column whose values are
        // Colors, which is the Symbol column.
        table.setDefaultEditor(
            (colorClass == null) ? (colorClass = classForName("java.awt.Color")) : colorClass,
            editor);
        
        JColorChooser cc = new JColorChooser();
        ColorChooserActionListener2 cl = new ColorChooserActionListener2(this, editor, cc);
        // The dialog belongs to the table and is modal; the chooser listener receives the chosen
        // colour for the editor.
        JDialog d = JColorChooser.createDialog(table, 
                                               Resource.getBundleText("ColorChooser"), true, 
                                               cc, cl, null);
        rb.addActionListener(new ColorPickerDialogListener(this, rb, editor, cc, d));
    }

    /**
     * Draws Color cells with a ColorRenderer, keyed by the same cached Color class as the editor.
     */
    private void initColorRenderer(JTable table) {

        table.setDefaultRenderer(
            (colorClass == null) ? (colorClass = classForName("java.awt.Color")) : colorClass, 
            new ColorRenderer(true));
    }
 
    /******************************************************************************
     *
     * An item's selection has changed
     *
     ******************************************************************************
     */
    void onFieldChanged(ItemEvent ie) {
        // Both DESELECTED events and suppressed events are ignored, so loading a renderer cannot
        // change the field.
        if (ie.getStateChange() == ItemEvent.DESELECTED) return;
        if (suppressEvents) return;
        fieldName = (String)(ie.getItem());
        int index;
        // A real field is looked up in the feature class by name before the breaks are rebuilt.
        // Choosing "<None>" only clears the field and leaves the old breaks and table in place.
        if (fieldName.equals("<None>") == false) {
            index = featureLayer.getFeatureClass().getFields().findField(fieldName);
            field = featureLayer.getFeatureClass().getFields().getField(index);
            rebuildBreaks();
        }
        else field = null;
    }

    /*****************************************************************************
     *
     * Just build the UI
     *
     ******************************************************************************
     */
    private void buildLayout() throws Exception  {
      // Builds every panel. The mode flags and featureLayer must already be set, because the style
      // names, the outline or style row, the size panel and the field list depend on them.
      this.setLayout(new BorderLayout());
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

      //Set up field label size
      fieldLabel.setMaximumSize(new Dimension(70, 20));
      fieldLabel.setMinimumSize(new Dimension(70, 20));
      fieldLabel.setPreferredSize(new Dimension(70, 20));
      JPanel topPanel = new JPanel();
      topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

      JPanel fieldLabelPanel = new JPanel();
      fieldLabelPanel.setLayout(new BoxLayout(fieldLabelPanel, BoxLayout.Y_AXIS));

      JPanel fieldsPanel = new JPanel();
      fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));

      JPanel classesPanel = new JPanel();
      classesPanel.setLayout(new BoxLayout(classesPanel, BoxLayout.X_AXIS));
      String[] symbols = null;
      // The style combo lists marker, line or fill style names according to the mode.
      if (markerMode) symbols = Util.getMarkerStyleNames();
      else if (lineMode) symbols = Util.getLineStyleNames();
      else if (fillMode) symbols = Util.getFillStyleNames();
      styleCombo = new JComboBox(symbols);
      styleCombo.setMaximumSize(new Dimension(140, 22));
      styleCombo.addItemListener(new ClassBreaksRendererItemListener(this));

      colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.X_AXIS));
      JPanel colorControlsPanel = new JPanel();
      JPanel colorLabelPanel = new JPanel();
      colorLabelPanel.setLayout(new BoxLayout(colorLabelPanel, BoxLayout.Y_AXIS));
      colorControlsPanel.setLayout(new BoxLayout(colorControlsPanel, BoxLayout.Y_AXIS));
      colorPanel.setBorder(new TitledBorder(Resource.getBundleText("Color")));
      colorPanel.setMaximumSize(new Dimension(155, 80));

      // The start colour, end colour and class count controls each get their own listener objects
      // bound to this panel.
      startColorBox.addItemListener(new ClassBreaksColumnItemListener(this));
      endColorBox.addItemListener(new ClassBreaksModeItemListener(this));
      classCountSpinner.addItemListener(new ClassBreaksItemStateListener(this));

      colorLabelPanel.add(startColorLabel);
      colorLabelPanel.add(endColorLabel);
      colorControlsPanel.add(startColorBox);
      colorControlsPanel.add(endColorBox);

      colorPanel.add(colorLabelPanel);
      // A small gap is added only when both colour labels are shorter than six characters.
      if (startColorLabel.getText().length() < 6 && endColorLabel.getText().length() < 6)
          colorPanel.add(Box.createRigidArea(new Dimension(2, 0)));
      colorPanel.add(colorControlsPanel);

      classesLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
      classesLabel.setMinimumSize(new Dimension(50, 17));
      classesLabel.setPreferredSize(new Dimension(57, 17));
      classCountSpinner.setMinimumSize(new Dimension(40, 20));
      classCountSpinner.setMaximumSize(new Dimension(40, 20));

      classCountSpinner.addSpinnerListener(new ClassBreaksSpinnerListener(this));
      classesPanel.add(classCountSpinner);

      removeOutlineBox.setText(Resource.getBundleText("RemoveOutline"));
      removeOutlineBox.addItemListener(new ClassBreaksItemListener(this));
      // Fill mode shows the remove-outline checkbox; line and marker modes show the style combo in
      // its place.
      if (fillMode) {
        classesPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        classesPanel.add(removeOutlineBox);
      }
      else if (lineMode || markerMode) {
        classesPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        classesPanel.add(new JLabel(Resource.getBundleText("Style")));
        classesPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        classesPanel.add(styleCombo);
      }

      optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.X_AXIS));
      optionsPanel.setMaximumSize(new Dimension(300, 80));
      JPanel sizeSpinPanel = new JPanel();
      JPanel sizeLabelPanel = new JPanel();
      sizeLabelPanel.setLayout(new BoxLayout(sizeLabelPanel, BoxLayout.Y_AXIS));
      sizeSpinPanel.setLayout(new BoxLayout(sizeSpinPanel, BoxLayout.Y_AXIS));
      sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));
      sizePanel.setBorder(new TitledBorder(Resource.getBundleText("Size")));
      maxSizeSpinner.setMaximumSize(new Dimension(40, 22));
      minSizeSpinner.setMaximumSize(new Dimension(40, 22));
      colorPanel.setAlignmentY(Component.TOP_ALIGNMENT);
      optionsPanel.add(colorPanel);

      // The size panel is added only for line and marker modes, since fill symbols have no
      // interpolated size.
      if (!fillMode) {
          sizeLabelPanel.add(Box.createRigidArea(new Dimension(0, 5)));
          sizeLabelPanel.add(sizeStartLabel);
          sizeLabelPanel.add(sizeEndLabel);
          sizeSpinPanel.add(Box.createRigidArea(new Dimension(0, 5)));
          sizeSpinPanel.add(minSizeSpinner);
          sizeSpinPanel.add(maxSizeSpinner);
          sizeSpinPanel.add(Box.createRigidArea(new Dimension(0, 4)));
          sizePanel.add(Box.createRigidArea(new Dimension(10, 0)));
          sizePanel.add(sizeLabelPanel);
          sizePanel.add(Box.createRigidArea(new Dimension(10, 0)));
          sizePanel.add(sizeSpinPanel);
          sizePanel.add(Box.createRigidArea(new Dimension(10, 0)));
          sizePanel.setAlignmentY(Component.TOP_ALIGNMENT);
          optionsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
          optionsPanel.add(sizePanel);
      }

      BaseFields fields = (BaseFields)featureLayer.getFeatureClass().getFields();
      // Only numeric field names are offered, matching rebuildBreaks, which ignores non-numeric
      // fields.
      String[] fieldNames = fields.getNumericFieldNames();
      fieldCombo = new ScrollComboBox(fieldNames);
      fieldCombo.addActionListener(new ClassBreaksActionListener(this));
      fieldCombo.setMaximumSize(new Dimension(180, 21));
      // "<None>" is put first, so index 0 means no field; the default settings and loading select
      // it there.
      fieldCombo.insertItemAt("<None>", 0);
      fieldCombo.addItemListener(new ClassBreaksTooltipItemListener(this));

      table = new JTable();
      // The model is wrapped in a sorter whose header can be clicked; breaks are still read from
      // the model by row index.
      tableModel = new RendererTableModel(tableData, columnNames);
      TableSorter sorter = new TableSorter(tableModel);
      table.setModel(sorter);
      sorter.addMouseListenerToHeaderInTable(table);
      table.setMaximumSize(new java.awt.Dimension(300, 120));
      table.setMinimumSize(new java.awt.Dimension(100, 80));
      table.setShowGrid(true);
      table.setCellSelectionEnabled(true);
      table.setColumnSelectionAllowed(false);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

      JScrollPane tablePane = new JScrollPane(table);
      tablePane.setMaximumSize(new Dimension(300, 100));
      tablePane.setPreferredSize(new Dimension(300, 77));

      tablePane.getViewport().add(table, null);
      ListSelectionModel rowSM = table.getSelectionModel();
      rowSM.addListSelectionListener(new ClassBreaksSelectionListener(this));

      // Colour cells are set up after the model is installed, both for display and for editing.
      initColorRenderer(table);
      initColorEditor(table);

      //layouts
      fieldLabelPanel.add(fieldLabel);
      fieldLabelPanel.add(classesLabel);
      fieldCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
      fieldsPanel.add(fieldCombo);
      fieldsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
      classesPanel.setSize(new Dimension(150, 30));
      classesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      fieldsPanel.add(classesPanel);
      topPanel.add(Box.createRigidArea(new Dimension(5, 0)));
      topPanel.add(fieldLabelPanel);
      topPanel.add(fieldsPanel);
      mainPanel.add(Box.createRigidArea(new Dimension(0, 7)));
      topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      mainPanel.add(topPanel);
      mainPanel.add(Box.createRigidArea(new Dimension(0, 10)));
      optionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      mainPanel.add(optionsPanel);
      mainPanel.add(Box.createRigidArea(new Dimension(0, 7)));
      tablePane.setAlignmentX(Component.LEFT_ALIGNMENT);
      tablePane.setAlignmentY(Component.BOTTOM_ALIGNMENT);
      mainPanel.add(tablePane);
      this.add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Creates new form ClassBreaksRendererUI
     */
    public ClassBreaksRendererUI(Map map, int modeID, FeatureLayer fl, Renderer r) {
        // Controls are created before anything else, because buildLayout and loadFromRenderer use
        // them.
        optionsPanel = new JPanel();
        colorPanel = new JPanel();
        sizePanel = new JPanel();
        mainPanel = new JPanel();
        fieldLabel = new JLabel(Resource.getBundleText("Field"));
        sizeStartLabel = new JLabel(Resource.getBundleText("SpaceStart"));
        sizeEndLabel = new JLabel(Resource.getBundleText("End"));
        startColorLabel = new JLabel(Resource.getBundleText("Start"));
        endColorLabel = new JLabel(Resource.getBundleText("End"));
        classesLabel = new JLabel(Resource.getBundleText("Classes"));
        // Size spinners allow 1..72 with defaults 3 and 7; the class count spinner allows 1..20
        // with a default of 5.
        minSizeSpinner = new Spinner(1, 72, 3);
        maxSizeSpinner = new Spinner(1, 72, 7);
        startColorBox = new ColorComboBox(java.awt.Color.white);
        endColorBox = new ColorComboBox(java.awt.Color.red);
        classCountSpinner = new Spinner(1, 20, 5);
        removeOutlineBox = new JCheckBox();

        pendingIndex = -1;
        lastIndex = -1;
        // Every mode flag starts false, and suppressEvents starts false.
        markerMode = lineMode = fillMode = suppressEvents = false;
        minSize = 3;
        maxSize = 7;
        startColor = java.awt.Color.white;
        endColor = java.awt.Color.red;
        // These start values stay in use when computeValueRange finds no non-null value.
        minValue = Double.MIN_VALUE;
        maxValue = Double.MAX_VALUE;
        ranges = new Range[0];
        outlineRemoved = false;
        scaleDependent = false;
        featureLayer = fl;
        this.map = map;
        // For a scale-dependent renderer the inner renderer is edited, and its scale limits become
        // a Double range; an exception there is caught and ignored.
        if (r instanceof com.esri.aims.sdk.map.draw.ScaleDependentRenderer) {
            try {
                scaleDependent = true;
                scaleRenderer = (BaseScaleDependentRenderer)r;
                renderer = scaleRenderer.getRenderer();
                minScale = scaleRenderer.getMinimumScale();
                maxScale = scaleRenderer.getMaximumScale();
                scaleRange = new BaseRange(new Double(minScale), new Double(maxScale));
            } catch (Exception sre) {}
        }
        else renderer = r;
        // Mode codes: 0 marker, 1 line, 2 fill; any other value leaves every mode flag false.
        markerMode = (modeID == 0);
        lineMode = (modeID == 1);
        fillMode = (modeID == 2);
        // The layout is built before loading, because loading sets the combos and spinners that
        // buildLayout creates; an exception from either step is logged.
        try {
            buildLayout();
            loadFromRenderer();
        } catch (Exception err) { MessageCentre.get().log(this, err); }
    }
}
