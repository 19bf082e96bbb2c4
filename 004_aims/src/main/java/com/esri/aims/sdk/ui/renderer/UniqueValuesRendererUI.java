/*
 * Builds a Swing panel for defining a unique-value renderer on a feature layer, in marker, line or
 * fill mode. The user picks a field, the panel scans the layer's features within its extent for
 * distinct formatted values, and it gives each value a color from the chosen scheme or a random
 * color. The values, colors and labels appear in an editable, sortable table. The create*Renderer
 * methods turn the table rows into one symbol per value, pairing row i of the unsorted model with
 * uniqueValues[i]. When the constructor receives an existing unique-value renderer, the matching
 * load*State method restores its field, style, size and colors while `updating` suppresses a
 * rescan. getRenderer can wrap the result in a scale-dependent renderer.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.draw.AoFillStyle;
import com.esri.aims.sdk.map.draw.AoLineStroke;
import com.esri.aims.sdk.map.draw.AoLineStyle;
import com.esri.aims.sdk.map.draw.AoPatternPaint;
import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.BaseScaleDependentRenderer;
import com.esri.aims.sdk.map.draw.BaseUniqueValueRenderer;
import com.esri.aims.sdk.map.draw.ColorScheme;
import com.esri.aims.sdk.map.draw.HashLineSymbol;
import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SampleColorSchemes;
import com.esri.aims.sdk.map.draw.SimpleFillSymbol;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.ScrollComboBox;
import com.esri.aims.sdk.ui.bean.Spinner;
import com.esri.aims.sdk.ui.sun.TableSorter;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A caller reads the user's settings back through validateInput, errorMessage, getTitle and
 * getRenderer. Each instance works in exactly one mode, fixed by the constructor.
 */
public class UniqueValuesRendererUI extends JPanel implements IRenderer
{

  JTable table;
  JCheckBox removeOutlineBox = new JCheckBox();
  Spinner sizeSpinner;
  JComboBox colorSchemeCombo;
  JComboBox fieldCombo;
  JComboBox styleCombo;
  JLabel sizeLabel = new JLabel(Resource.getBundleText("Size"));
  JLabel styleLabel = new JLabel(Resource.getBundleText("Style"));
  JLabel colorSchemeLabel = new JLabel(Resource.getBundleText("Color_Scheme"));
  JLabel fieldLabel = new JLabel(Resource.getBundleText("Field_for_values"));
  JPanel legendPanel = new JPanel();
  JPanel contentPanel = new JPanel();
  JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT), false);
  private String[]colorSchemeNames = new String[0];
  /**
   * load*State sets this to true while it selects combo items programmatically, so that
   * onFieldChanged returns before it calls loadUniqueValues.
   */
  private boolean updating; // don't evaluate gui event if we tell them to populate
  /**
   * Holds one entry per distinct value, in the same order as the unsorted table model rows. It is
   * null until a field is scanned or an existing renderer is loaded.
   */
  private UniqueValues[] uniqueValues;
  /**
   * When this is null, pickColor returns random colors instead of scheme colors.
   */
  private ColorScheme colorScheme;
  private String colorSchemeName = SampleColorSchemes.getColorSchemeName(3);
  private int lastIndex;
  /**
   * How this is read depends on the mode: it is a marker type, a line style (900 selects hash
   * lines) or a fill style (1 is the empty fill, which clears row colors).
   */
  private int styleType;
  private Field valueField; // field used to count values in
  /**
   * Holds the literal "<None>" when no field is chosen.
   */
  private String fieldName;
  private static final boolean flagOff = false;
  private static final boolean flagOn = true;
  private static final boolean flagOther = false;

  RendererTableModel tableModel;
  /**
   * At most one of these three flags is true, set from rendererType 0, 1 or 2. Any other type
   * leaves all three false, and constructValueMapRenderer then returns null.
   */
  private boolean fillMode;
  private boolean lineMode;
  private boolean markerMode;
  private String errorText;
  private Map map;
  private BaseScaleDependentRenderer scaleRenderer;
  private BaseRange range;
  /**
   * Decides whether getRenderer wraps its result. It is set from the incoming renderer's type and
   * reset by doScaleRenderer.
   */
  private boolean scaleDependent;
  private double maxScale;
  private double minScale;
  Renderer renderer;
  FeatureLayer featureLayer;
  FlowLayout topLayout = new FlowLayout();
  FlowLayout legendLayout = new FlowLayout();

  int initialIndex = -1;
  int pendingRow = -1;

  private static final String[] columnNames =
    {
      Resource.getBundleText("Symbol"),
      Resource.getBundleText("Value"),
      Resource.getBundleText("Label")};

  /**
   * Starts the table empty; refreshTable later replaces the data.
   */
  private static final Object[][] tableData = {};
  private static final String title = Resource.getBundleText("Unique_Symbols");

  /**
   * Caches the Color class, loaded lazily by name. It is the key under which the table's default
   * cell renderer and editor are registered.
   */
  static Class colorClass;
  /**
   * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lookup
   * can be used inside an expression.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  /**
   * Builds one SimplePolygonSymbol per table row, filled with AoFillStyle.getPaint(styleType,
   * rowColor). The outline is black unless "Remove Outline" is checked, in which case it uses the
   * fill color. loadFillState later reads an outline equal to the fill color as a removed outline.
   */
  private BaseUniqueValueRenderer createFillRenderer()
  {
    BaseUniqueValueRenderer valueRenderer = new BaseUniqueValueRenderer();
    valueRenderer.setField(valueField);
    SimplePolygonSymbol defaultSymbol = new SimplePolygonSymbol();
    defaultSymbol.setPaint(AoFillStyle.getPaint(styleType, Color.gray));
    defaultSymbol.setLineColor(Color.black);
    for (int i = 0; i < uniqueValues.length; i++)
    {
      // Colors are read from column 0 of the model, so edits made in the color editor are used.
      // Labels come from column 2.
      Color color = (Color) tableModel.getValueAt(i, 0);
      String label = tableModel.getValueAt(i, 2).toString();
      SimplePolygonSymbol symbol = new SimplePolygonSymbol();
      symbol.setPaint(AoFillStyle.getPaint(styleType, color));
      if (!removeOutlineBox.isSelected())
      {
        symbol.setLineColor(Color.black);
      }
      else
      {
        symbol.setLineColor(color);
      }
      // The value comes from uniqueValues[i], not from the formatted text in column 1, so the key
      // keeps its original type.
      LegendClass l = valueRenderer.addValue(symbol, uniqueValues[i].getValue());
      l.setLabel(label);
    }
    return valueRenderer;
  }

  /**
   * Style 900 selects HashLineSymbol, whose line and tick thickness both take the spinner value.
   * Any other style uses a SimpleLineSymbol stroked by AoLineStyle.getStroke(styleType, width). A
   * negative spinner value is negated, so -3 gives a width of 3.
   */
  private BaseUniqueValueRenderer createLineRenderer()
  {
    BaseUniqueValueRenderer valueRenderer = new BaseUniqueValueRenderer();
    valueRenderer.setField(valueField);
    HashLineSymbol hashSymbol = new HashLineSymbol();
    SimpleLineSymbol lineSymbol = new SimpleLineSymbol();
    boolean hashLine;
    // The assignment inside the condition also records the choice in hashLine, which the loop
    // below reuses for every row.
    if (hashLine = styleType == 900)
    {
      hashSymbol.setSymbolColor(Color.black);
      int i = sizeSpinner.getIntValue();
      if (i < 0)
      {
        i = -i;
      }
      hashSymbol.setLineThickness(i);
      hashSymbol.setTickThickness(i);
    }
    else
    {
      lineSymbol.setLineColor(Color.black);
      int j = sizeSpinner.getIntValue();
      if (j < 0)
      {
        j = -j;
      }
      lineSymbol.setStroke(AoLineStyle.getStroke(styleType, j));
    }
    for (int k = 0; k < uniqueValues.length; k++)
    {
      Color color = (Color) tableModel.getValueAt(k, 0);
      String label = tableModel.getValueAt(k, 2).toString();
      LegendClass l;
      if (hashLine)
      { // hashline
        // A new symbol is built for each row, carrying that row's color and the spinner thickness.
        hashSymbol = new HashLineSymbol();
        hashSymbol.setSymbolColor(color);
        int i = sizeSpinner.getIntValue();
        if (i < 0)
        {
          i = -i;
        }
        hashSymbol.setLineThickness(i);
        hashSymbol.setTickThickness(i);
      }
      else
      {
        lineSymbol = new SimpleLineSymbol();
        lineSymbol.setLineColor(color);
        int j = sizeSpinner.getIntValue();
        if (j < 0)
        {
          j = -j;
        }
        lineSymbol.setStroke(AoLineStyle.getStroke(styleType, j));
      }
      if (hashLine)
      {
        l = valueRenderer.addValue(hashSymbol, uniqueValues[k].getValue());
      }
      else
      {
        l = valueRenderer.addValue(lineSymbol, uniqueValues[k].getValue());
      }
      l.setLabel(label);
    }
    return valueRenderer;
  }

  /**
   * Reads the size once and makes it positive, then gives every row a SimpleMarkerSymbol of type
   * styleType and that width, colored from column 0.
   */
  private BaseUniqueValueRenderer createMarkerRenderer()
  {
    BaseUniqueValueRenderer valueRenderer = new BaseUniqueValueRenderer();
    valueRenderer.setField(valueField);
    int i = sizeSpinner.getIntValue();
    if (i < 0)
    {
      i *= -1;
    }
    for (int j = 0; j < uniqueValues.length; j++)
    {
      Color color = (Color) tableModel.getValueAt(j, 0);
      String label = tableModel.getValueAt(j, 2).toString();
      SimpleMarkerSymbol symbol = new SimpleMarkerSymbol();
      symbol.setSymbolColor(color);
      symbol.setType(styleType);
      symbol.setWidth(i);
      LegendClass l = valueRenderer.addValue(symbol, uniqueValues[j].getValue());
      l.setLabel(label);
    }
    return valueRenderer;
  }

  /**
   * Resolves valueField by looking up the selected name in the feature class's fields. "<None>"
   * clears the field. It does not rescan the values, so the table keeps whatever was loaded
   * before.
   */
  void updateFieldFromCombo()
  {
    this.fieldName = (String) fieldCombo.getSelectedItem();
    if (!fieldName.equals("<None>"))
    {
      int i = featureLayer.getFeatureClass().getFields().findField(fieldName);
      valueField = featureLayer.getFeatureClass().getFields().getField(i);
    }
    else
    {
      valueField = null;
    }

  }

  /**
   * Without a scheme, each channel is Math.random()*256, which lies in [0,256) and truncates to
   * 0..255. The % 256 keeps the result in range. With a scheme, the color at index which is
   * returned.
   */
  private Color pickColor(int which)
  {
    if (colorScheme == null)
    {
      return new Color((int) (Math.random() * (double) 256) % 256,
                       (int) (Math.random() * (double) 256) % 256,
                       (int) (Math.random() * (double) 256) % 256);
    }
    else
    {
      return colorScheme.getColorAt(which);
    }
  }
  /**
   * Overwrites the color of every entry. The table holds its own copies of the colors, so callers
   * follow this with refreshTable, which also replaces any colors edited in the table.
   */
  private void applyColorScheme()
  { // apply color scheme to uniqueids
    if (uniqueValues == null)
    {
      return;
    }
    for (int i = 0; i < uniqueValues.length; i++)
    {
      uniqueValues[i].setColor(pickColor(i));
    }
  }
  /**
   * Rebuilds all table rows from uniqueValues. Column 1 is formatted through valueField, so the
   * field must be resolved whenever uniqueValues is set. A null color is shown as white, and
   * createFillRenderer then reads white back from that cell.
   */
  private void refreshTable()
  {
    if (uniqueValues != null)
    {
      String fieldData;
      String fieldLabel;
      Object[][] objData = new Object[uniqueValues.length][2];

      for (int i = 0; i < uniqueValues.length; i++)
      {
        fieldData = valueField.format(uniqueValues[i].getValue());
        fieldLabel = uniqueValues[i].getLabel();
        if (fieldData == null)
        {
          fieldData = "";
        }
        if (fieldLabel == null)
        {
          fieldLabel = "";
        }
        Color c;
        if (uniqueValues[i].getColor() != null)
        {
          c = uniqueValues[i].getColor();
        }
        else
        {
          c = Color.white;
        }
        objData[i] = new Object[]
                     {c,
                     fieldData,
                     fieldLabel
                     };
      }
      //refresh table
      tableModel.setTableData(objData);
      tableModel.fireTableDataChanged();
    }
  }

  /**
   * Returns false without changes when the field or layer is missing, or when the user declines to
   * continue past the record limit. Otherwise it fetches only the shape field and the value field
   * for features in the layer's extent. Values are keyed by their formatted text, so two values
   * that format identically collapse into one entry, keeping the first value seen.
   */
  private boolean loadUniqueValues()
  {
    int currRecord = 0;
    if (valueField == null || featureLayer == null)
    {
      return false;
    }
    Hashtable valuesByText = new Hashtable();
    BaseFields fields = new BaseFields();
    fields.addField(featureLayer.getFeatureClass().getShapeField());
    fields.addField(valueField);
    Cursor cursor = featureLayer.search(featureLayer.getExtent(), fields);
    String limitText = Resource.getBundleText("Unique_Values_Limit");
    // If the bundle text is not an integer, the parse fails and the limit stays at 3000.
    int limit = 3000; // we want to warn if values are over this number
    try
    {
      limit = Integer.parseInt(limitText);
    }
    catch (Exception e)
    {}
    boolean showAlert = true; // whether to alert or not
    Object value;
    if (cursor != null)
    {
      if (cursor.hasMore())
      {
        Feature feature = (Feature) cursor.next();
        // The field index is found once from the first feature and reused for every later feature,
        // because the cursor returns the same two fields each time.
        int j = feature.getFields().findField(fieldName);
        value = feature.getValue(j);
        currRecord++;
        if (value != null)
        {
          if (!valuesByText.contains(valueField.format(value)))
          {
            valuesByText.put(valueField.format(value), value);
          }
        }
        for (; cursor.hasMore();)
        {
          Feature feature1 = (Feature) cursor.next();
          value = feature1.getValue(j);
          if (value != null)
          {
            if (!valuesByText.containsKey(valueField.format(value)))
            {
              valuesByText.put(valueField.format(value), value);
            }
          }
          currRecord++;
          // With a limit of 3000, the prompt appears when record 3001 is read. A Yes answer clears
          // showAlert, so the user is asked at most once per scan.
          if (currRecord > limit && showAlert)
          { // check if we've enumerated more records than the limit
            int userChoice = JOptionPane.showConfirmDialog(
                this, Resource.formatMessage1("There_are_more_than_x_records",
                                              Resource.getBundleText("Unique_Values_Limit")),
                Resource.getBundleText("Unique_Values"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Declining disposes the cursor before returning. The earlier uniqueValues and table
            // stay as they were.
            if (userChoice == JOptionPane.NO_OPTION ||
                userChoice == JOptionPane.CLOSED_OPTION)
            {
              cursor.dispose();
              return false;
            }
            showAlert = false;

          }
        }
      }
      cursor.dispose();
    }
    // Hashtable iteration order is unspecified, so row order and the scheme color given to each
    // row do not follow the order of the data.
    Object distinctValues[] = valuesByText.values().toArray();
    uniqueValues = new UniqueValues[distinctValues.length];
    for (int k = 0; k < distinctValues.length; k++)
    {
      // Each new row's label starts as the formatted value; the user can edit it in column 2.
      String label = valueField.format(distinctValues[k]);
      uniqueValues[k] = new UniqueValues(pickColor(k),
                                         distinctValues[k], label);
    }
    refreshTable();
    return true;
  }

  /**
   * A ScaleDependentRenderer is unwrapped so that its inner renderer drives the UI, and its bounds
   * are kept as range for getRenderer. The UI must be built before loadExistingRenderer runs,
   * because loading selects combo items and writes table rows. Any exception is logged, which can
   * leave the panel partly built.
   */
  public UniqueValuesRendererUI(Map map, int rendererType, FeatureLayer layer, Renderer renderer)
  {
    this.featureLayer = layer;
    this.map = map;
    if (renderer instanceof com.esri.aims.sdk.map.draw.ScaleDependentRenderer)
    {
      this.scaleDependent = true;
      this.scaleRenderer = (BaseScaleDependentRenderer) renderer;
      this.renderer = scaleRenderer.getRenderer();
      this.minScale = scaleRenderer.getMinimumScale();
      this.maxScale = scaleRenderer.getMaximumScale();
      this.range = new BaseRange(new Double(minScale), new Double(maxScale));
    }
    else
    {
      this.renderer = renderer;
    }

    // Maps rendererType to a mode: 0 is marker, 1 is line, 2 is fill.
    markerMode = rendererType == 0;
    lineMode = rendererType == 1;
    fillMode = rendererType == 2;
    try
    {
      buildUi();
      if (this.renderer instanceof BaseUniqueValueRenderer)
      {
        loadExistingRenderer();
      }
    }
    catch (Exception e)
    {
      MessageCentre.get().log(this, e);
    }
  }

  /**
   * A combo change fires a DESELECTED event for the old item and a SELECTED event for the new one,
   * so only the second is used. Recoloring is skipped while styleType is 1 in any mode, so in fill
   * mode the empty style keeps its null colors.
   */
  void onColorSchemeChanged(ItemEvent event)
  {
    if (event.getStateChange() == ItemEvent.DESELECTED)
    {
      return;
    }
    colorSchemeName = (String) event.getItem();
    colorScheme = SampleColorSchemes.getColorScheme(colorSchemeName);
    if (valueField != null && styleType != 1) // check if we're using empty setting, if so don't recolor
    {

      applyColorScheme();
      refreshTable();
    }

  }

  /**
   * Resynchronizes the field from the combo first, then dispatches on the mode. It returns null
   * for "<None>" (compared case-insensitively) and when no mode flag is set.
   */
  public BaseUniqueValueRenderer constructValueMapRenderer()
  {
    updateFieldFromCombo(); // make sure we're in sync w/ field combo
    if (fieldName.equalsIgnoreCase("<None>"))
    {
      return null;
    }
    if (markerMode)
    {
      return createMarkerRenderer();
    }
    else if (lineMode)
    {
      return createLineRenderer();
    }
    else if (fillMode)
    {
      return createFillRenderer();
    }

    return null;
  }

  /**
   * Color cells are edited with a borderless button. Clicking it opens a modal JColorChooser
   * dialog, which is created once here and reused. The OK listener passes the chosen color back to
   * the editor.
   */
  private void installColorEditor(JTable table)
  {
    NoTextButton button = new NoTextButton(this, "");
    button.setBackground(Color.white);
    button.setBorderPainted(false);
    button.setMargin(new Insets(0, 0, 0, 0));
    ColorEditor editor = new ColorEditor(button);
    table.setDefaultEditor(colorClass == null ? (colorClass = loadClass("java.awt.Color")): colorClass, editor);
    JColorChooser chooser = new JColorChooser();
    ColorChooserActionListener okListener = new ColorChooserActionListener(this,
        editor, chooser);
    JDialog dialog = JColorChooser.createDialog(table, Resource.getBundleText("Color_Chooser"), true, chooser,
                                                 okListener, null);
    button.addActionListener(new ColorButtonListener(this, button,
        editor, chooser, dialog));
  }

  private void installColorRenderer(JTable table)
  {
    // Column 0 holds Color objects, so a renderer registered for the Color class draws those
    // cells.
    table.setDefaultRenderer(colorClass == null ? (colorClass = loadClass("java.awt.Color")): colorClass, new ColorRenderer(true));
  }

  /**
   * In marker and line modes, the item name is simply mapped to a style. In fill mode the new
   * style is compared with the old one before styleType is overwritten, because the branches
   * depend on the previous value.
   */
  void onStyleChanged(ItemEvent event)
  {
    if (event.getStateChange() == ItemEvent.DESELECTED)
    {
      return;
    }
    String item = (String) event.getItem();
    if (markerMode)
    {
      styleType = Util.markerNameToStyle(item);
    }
    else if (lineMode)
    {
      styleType = Util.lineNameToStyle(item);
    }
    else if (styleType != Util.fillNameToStyle(item))
    { // in fill mode, set paint null if we select empty type
      // Choosing the empty fill clears every color, so the table shows white cells.
      if (Util.fillNameToStyle(item) == 1)
      {
        if (uniqueValues != null)
        {
          for (int i = 0; i < uniqueValues.length; i++)
          {
            uniqueValues[i].setColor(null);

          }
        }
        refreshTable();
      }
      else if (styleType == 1)
      { // recolor if setting something other than no color
        applyColorScheme();
        refreshTable();
      }
      styleType = Util.fillNameToStyle(item);
    }
  }

  /**
   * Resolves the field and then scans its values. During programmatic population, or when the name
   * does not resolve, it returns without scanning. If the user declines the record limit, the
   * state is reset to "<None>" and the combo returns to index 0, the entry buildUi inserted.
   */
  void onFieldChanged(ActionEvent event)
  {
    this.fieldName = fieldCombo.getSelectedItem().toString();
    if (!fieldName.equals("<None>"))
    {
      int i = featureLayer.getFeatureClass().getFields().findField(fieldName);
      valueField = featureLayer.getFeatureClass().getFields().getField(i);
      if (updating || valueField == null)
      {
        return; // probably populating field combo
      }
      if (!loadUniqueValues()) // pops warning if necessary, calculate values
      { // user declined to continue past the limit
        valueField = null;
        fieldName = "<None>";
        fieldCombo.setSelectedIndex(0); // reset the combo
        return;
      }

    }
    else
    {
      valueField = null;
    }
  }

  /**
   * A null range from the dialog turns scale dependence off, so getRenderer returns the unwrapped
   * renderer.
   */
  public void doScaleRenderer()
  {
    ScaleDependentRenderer d = new ScaleDependentRenderer(map, range);
    d.setModal(true);
    d.setLocationRelativeTo(this);
    this.range = d.getRange();
    this.scaleDependent = (range != null); // if we got a range, set true, else false
  }

  /**
   * Returns -1.0 when no range is set; otherwise it unboxes the range's upper bound.
   */
  double getRangeUpper()
  {
    if (range == null)
    {
      return -1.0;
    }
    minScale = ( (Double) (range.getUpper())).doubleValue();
    return minScale;

  }

  /**
   * Returns -1.0 when no range is set; otherwise it unboxes the range's lower bound.
   */
  double getRangeLower()
  {
    if (range == null)
    {
      return -1.0;
    }
    minScale = ( (Double) (range.getLower())).doubleValue();
    return minScale;

  }

  /**
   * The inner renderer can be null, for example when the field is "<None>", and it is wrapped
   * anyway when scale dependence is on. The lower bound is passed first, then the upper.
   */
  public Renderer getRenderer()
  {
    BaseUniqueValueRenderer valueRenderer = constructValueMapRenderer();
    if (scaleDependent)
    { // scale dep
      com.esri.aims.sdk.map.draw.ScaleDependentRenderer srend = new BaseScaleDependentRenderer();
      srend.setRenderer(valueRenderer);
      srend.setRange(getRangeLower(), getRangeUpper());
      return srend;
    }
    return valueRenderer;
  }

  /**
   * A field name that is null or "<None>" in any case fails, and the bundle's field-required text
   * is stored for errorMessage.
   */
  public boolean validateInput()
  {
    boolean valid = true;
    final String fieldRequired = Resource.getBundleText("FieldRequired");
    if (this.fieldName == null)
    {
      valid = false;
      this.errorText = fieldRequired;
    }
    else if (fieldName.equalsIgnoreCase("<None>"))
    {
      valid = false;
      this.errorText = fieldRequired;
    }
    return valid;
  }

  public String errorMessage()
  {
    return this.errorText;
  }

  public String getTitle()
  {
    return title;
  }

  /**
   * Creates one entry per legend class, keeping the renderer's stored values and labels.
   * Util.getSymbolColor2 takes 0 for fill, 1 for line and 2 for marker, which is a different
   * numbering from rendererType. refreshTable formats values through valueField, so the field must
   * already be resolved when this runs.
   */
  private void loadFromRenderer(BaseUniqueValueRenderer renderer)
  {
    // load list
    int numValues = renderer.getLegendClassCount();
    uniqueValues = new UniqueValues[numValues];
    for (int i = 0; i < numValues; i++)
    {
      LegendClass clazz = renderer.getLegendClass(i);
      Color color;
      if (fillMode)
      {
        color = Util.getSymbolColor2(0, clazz.getSymbol());
      }
      else if (lineMode)
      {
        color = Util.getSymbolColor2(1, clazz.getSymbol());
      }
      else if (markerMode)
      {
        color = Util.getSymbolColor2(2, clazz.getSymbol());
      }
      else
      {
        color = this.pickColor(i);
      }
      uniqueValues[i] = new UniqueValues(color, clazz.getValue(), clazz.getLabel());
    }
    refreshTable();
  }

  /**
   * Restores the size, style and color from the first legend class only, with updating set so the
   * combo changes trigger no rescan.
   */
  private void loadMarkerState()
  {
    Color color;
    int size;

    // disable event generation
    updating = true;
    BaseUniqueValueRenderer cmr = (BaseUniqueValueRenderer) renderer;
    LegendClass rangeItem1 = cmr.getLegendClass(0);
    final SimpleMarkerSymbol markerSymbol = (SimpleMarkerSymbol) rangeItem1.getSymbol();

    color = markerSymbol.getSymbolColor();
    size = (int) markerSymbol.getWidth();

    this.sizeSpinner.setValue(size);

    styleType = markerSymbol.getType();
    Util.setSelectedComboItem(styleCombo, Util.markerStyleToName(styleType));

    // The first symbol color is compared with color 0 of sample schemes 0 to 2, and the first
    // match selects that scheme in the combo. If none matches, colorSchemeName keeps the default
    // set here.
    colorSchemeName = SampleColorSchemes.getColorSchemeName(3);
    if (color != null)
    {
      ColorScheme checkScheme1 = new SampleColorSchemes(0);
      ColorScheme checkScheme2 = new SampleColorSchemes(1);
      ColorScheme checkScheme3 = new SampleColorSchemes(2);

      if (color.equals(checkScheme1.getColorAt(0)))
      {
        Util.setSelectedComboItem(colorSchemeCombo, SampleColorSchemes.getColorSchemeName(0));
      }
      else if (color.equals(checkScheme2.getColorAt(0)))
      {
        Util.setSelectedComboItem(colorSchemeCombo, SampleColorSchemes.getColorSchemeName(1));
      }
      else if (color.equals(checkScheme3.getColorAt(0)))
      {
        Util.setSelectedComboItem(colorSchemeCombo, SampleColorSchemes.getColorSchemeName(2));
      }
    }
    // Falls back to the scheme named by colorSchemeName only when nothing has set colorScheme yet.
    if (colorScheme == null)
    {
      colorScheme = SampleColorSchemes.getColorScheme(colorSchemeName);
    }

    this.fieldName = cmr.getField().getName();
    Util.setSelectedComboItem(fieldCombo, this.fieldName);
    this.loadFromRenderer(cmr);

    // reenable event generation
    updating = false;
  }
  /**
   * A HashLineSymbol restores style 900 and takes its thickness for the spinner. A
   * SimpleLineSymbol with an AoLineStroke supplies width and style. Any other stroke leaves the
   * spinner and style combo as they were.
   */
  private void loadLineState()
  {
    boolean isHashLine = false;
    HashLineSymbol hashSymbol = null;
    SimpleLineSymbol lineSymbol = null;
    Color color;

    // disable event generation
    updating = true;
    BaseUniqueValueRenderer lmr = (BaseUniqueValueRenderer) renderer;
    LegendClass legendClass = lmr.getLegendClass(0);
    Color firstColor = Color.blue;

    this.fieldName = lmr.getField().getName();
    Util.setSelectedComboItem(fieldCombo, this.fieldName);

    if (legendClass.getSymbol() instanceof HashLineSymbol)
    { // hashline
      isHashLine = true;
      hashSymbol = (HashLineSymbol) legendClass.getSymbol();
      color = hashSymbol.getSymbolColor();
    }
    else
    {
      lineSymbol = (SimpleLineSymbol) legendClass.getSymbol();
      color = lineSymbol.getLineColor();
    }

    this.colorSchemeName = SampleColorSchemes.getColorSchemeName(3);
    if (color != null)
    {
      ColorScheme checkScheme1 = new SampleColorSchemes(0);
      ColorScheme checkScheme2 = new SampleColorSchemes(1);
      ColorScheme checkScheme3 = new SampleColorSchemes(2);

      if (color.equals(checkScheme1.getColorAt(0)))
      {
        Util.setSelectedComboItem(colorSchemeCombo, SampleColorSchemes.getColorSchemeName(0));
      }
      else if (color.equals(checkScheme2.getColorAt(0)))
      {
        Util.setSelectedComboItem(colorSchemeCombo, SampleColorSchemes.getColorSchemeName(1));
      }
      else if (color.equals(checkScheme3.getColorAt(0)))
      {
        Util.setSelectedComboItem(colorSchemeCombo, SampleColorSchemes.getColorSchemeName(2));
      }
    }

    if (colorScheme == null)
    {
      colorScheme = SampleColorSchemes.getColorScheme(colorSchemeName);
    }
    if (isHashLine)
    {
      sizeSpinner.setValue(hashSymbol.getLineThickness());
      styleType = 900;

      Util.setSelectedComboItem(styleCombo, Util.lineStyleToName(styleType));
    }
    else if (lineSymbol.getStroke() instanceof AoLineStroke)
    {
      final AoLineStroke stroke = (AoLineStroke) lineSymbol.getStroke();
      sizeSpinner.setValue((int) stroke.getLineWidth());
      styleType = stroke.getLineStyle();
      Util.setSelectedComboItem(styleCombo, Util.lineStyleToName(styleType));
    }
    this.loadFromRenderer(lmr);

    // reenable event generation
    updating = false;
  }

  /**
   * Derives the fill style and the outline flag from the first legend class. A null paint means
   * style 1, the empty fill, with color null, so no scheme is matched. Solid Color paint gives
   * style 0, and pattern paint gives its own style and color. The outline counts as removed when
   * it equals the fill color, mirroring createFillRenderer.
   */
  private void loadFillState()
  {
    // disable event generation
    updating = true;
    boolean removeOutline = false;
    BaseUniqueValueRenderer fmr = (BaseUniqueValueRenderer) renderer;
    LegendClass rangeItem = fmr.getLegendClass(0);
    Color color = Color.blue;

    if (rangeItem.getSymbol() instanceof SimplePolygonSymbol)
    {
      SimplePolygonSymbol polygon = (SimplePolygonSymbol) rangeItem.getSymbol();

      // For a null paint both instanceof tests below fail, so the values set here stand.
      if (polygon.getPaint() == null)
      {
        color = null;
        styleType = 1;
        removeOutline = false;
      }
      if (polygon.getPaint() instanceof Color)
      { // solid fill
        color = (Color) polygon.getPaint();
        styleType = 0;
        removeOutline = color.equals(polygon.getLineColor());
      }
      else if (polygon.getPaint() instanceof AoPatternPaint)
      { // patterns
        color = ( (AoPatternPaint) polygon.getPaint()).getColor();
        styleType = ( (AoPatternPaint) polygon.getPaint()).getStyle();
        removeOutline = color.equals(polygon.getLineColor());
      }
    }
    else if (rangeItem.getSymbol() instanceof SimpleFillSymbol)
    {
      // A SimpleFillSymbol carries no separate outline color here, so the outline is treated as
      // removed.
      SimpleFillSymbol polygon1 = (SimpleFillSymbol) rangeItem.getSymbol();
      color = polygon1.getSymbolColor();
      styleType = polygon1.getType();
      removeOutline = true;
    }
    this.removeOutlineBox.setSelected(removeOutline);

    this.fieldName = fmr.getField().getName();
    Util.setSelectedComboItem(fieldCombo, this.fieldName);

    this.colorSchemeName = SampleColorSchemes.getColorSchemeName(3);
    if (color != null)
    {
      ColorScheme checkScheme1 = new SampleColorSchemes(0);
      ColorScheme checkScheme2 = new SampleColorSchemes(1);
      ColorScheme checkScheme3 = new SampleColorSchemes(2);

      if (color.equals(checkScheme1.getColorAt(0)))
      {
        Util.setSelectedComboItem(colorSchemeCombo, SampleColorSchemes.getColorSchemeName(0));
      }
      else if (color.equals(checkScheme2.getColorAt(0)))
      {
        Util.setSelectedComboItem(colorSchemeCombo, SampleColorSchemes.getColorSchemeName(1));
      }
      else if (color.equals(checkScheme3.getColorAt(0)))
      {
        Util.setSelectedComboItem(colorSchemeCombo, SampleColorSchemes.getColorSchemeName(2));
      }
    }
    // The style combo is set after styleType is settled, and while updating is true.
    Util.setSelectedComboItem(styleCombo, Util.fillStyleToName(styleType));

    this.loadFromRenderer(fmr);

    // reenable event generation
    updating = false;
  }

  /**
   * Modes are checked fill, then line, then marker; with no mode set, nothing is loaded.
   */
  private void loadExistingRenderer()
  {
    if (fillMode)
    {
      loadFillState();
    }
    else if (lineMode)
    {
      loadLineState();
    }
    else if (markerMode)
    {
      loadMarkerState();
    }
  }

  /**
   * Builds the field combo from the non-shape field names with "<None>" inserted at index 0. That
   * entry is selected before the action listener is attached, so the initial selection fires
   * nothing. Fill mode hides the size row and adds the "Remove Outline" checkbox; the other modes
   * show the size spinner instead.
   */
  private void buildUi() throws Exception
  {
    this.setLayout(new BorderLayout());

    topPanel.setLayout(topLayout);
    topLayout.setAlignment(FlowLayout.LEFT);
    fieldCombo = new ScrollComboBox(Util.getNonShapeFieldNames(featureLayer.
        getFeatureClass()));
    fieldCombo.setMaximumSize(new Dimension(300, 21));
    fieldCombo.setPreferredSize(new Dimension(190, 21));
    fieldCombo.insertItemAt("<None>", 0);
    fieldCombo.setSelectedIndex(0); // init with none selected
    fieldCombo.addActionListener(new UniqueValuesTooltipActionListener(this));

    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
    table = new JTable();
    tableModel = new RendererTableModel(tableData, columnNames);
    // The JTable shows the sorter's view, while the create*Renderer methods read tableModel
    // directly. Its unsorted rows keep the same indexes as uniqueValues whatever sort the user
    // clicks.
    TableSorter sorter = new TableSorter(tableModel);
    table.setModel(sorter);
    sorter.addMouseListenerToHeaderInTable(table);
    table.setShowGrid(true);
    table.setCellSelectionEnabled(true);
    table.setColumnSelectionAllowed(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(300, 107));
    ListSelectionModel lsm =         table.getSelectionModel();
    lsm.addListSelectionListener(new UniqueValuesListSelectionListener(this));
    installColorRenderer(table);
    installColorEditor(table);

    this.colorSchemeLabel.setPreferredSize(new Dimension(83, 17));
    colorSchemeNames = SampleColorSchemes.getColorSchemeNames();
    colorSchemeCombo = new JComboBox(colorSchemeNames);
    colorSchemeCombo.addItemListener(new UniqueValuesSecondaryItemListener(this));
    Util.setSelectedComboItem(colorSchemeCombo, this.colorSchemeName);
    colorSchemeCombo.setPreferredSize(new Dimension(190, 21));

    legendPanel.setPreferredSize(new Dimension(260, 15));
    legendPanel.setLayout(legendLayout);
    legendLayout.setAlignment(FlowLayout.LEFT);
    legendLayout.setHgap(1);

    this.styleLabel.setPreferredSize(new Dimension(83, 17));
    if (fillMode)
    {
      styleCombo = new JComboBox(Util.getFillStyleNames());

      sizeSpinner = new Spinner(1, 15, 1);
    }
    else if (lineMode)
    {

      styleCombo = new JComboBox(Util.getLineStyleNames());
      sizeSpinner = new Spinner(1, 15, 1);
    }
    else
    {
      styleCombo = new JComboBox(Util.getMarkerStyleNames());
      // Marker mode gets its own spinner settings, separate from the fill and line spinner.
      sizeSpinner = new Spinner(1, 72, 8);
    }
    styleCombo.setPreferredSize(new Dimension(190, 21));
    styleCombo.addItemListener(new UniqueValuesItemListener(this));

    sizeLabel.setPreferredSize(new Dimension(83, 17));
    sizeSpinner.setMaximumSize(new Dimension(50, 20));

    removeOutlineBox.setText(Resource.getBundleText("Remove_Outline"));

    JPanel labelPanel = new JPanel();
    labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
    JPanel rowPanel = new JPanel();
    rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.Y_AXIS));
    JPanel selPanel = new JPanel();
    selPanel.setLayout(new BoxLayout(selPanel, BoxLayout.X_AXIS));
    labelPanel.add(this.fieldLabel);
    labelPanel.add(Box.createRigidArea(new Dimension(0, 8)));
    rowPanel.add(fieldCombo);
    rowPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    labelPanel.add(this.colorSchemeLabel);
    labelPanel.add(Box.createRigidArea(new Dimension(0, 8)));
    rowPanel.add(colorSchemeCombo);
    rowPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    labelPanel.add(this.styleLabel);

    rowPanel.add(styleCombo);
    if (!fillMode)
    {

      JPanel sizeContPanel = new JPanel();
      sizeContPanel.setLayout(new BoxLayout(sizeContPanel, BoxLayout.X_AXIS));
      sizeContPanel.add(sizeSpinner, null);
      sizeContPanel.add(Box.createRigidArea(new Dimension(150, 0)));
      labelPanel.add(Box.createRigidArea(new Dimension(0, 8)));
      labelPanel.add(this.sizeLabel, null);
      rowPanel.add(Box.createRigidArea(new Dimension(0, 5)));
      rowPanel.add(sizeContPanel, null);
    }
    else
    {
      legendPanel.add(removeOutlineBox, null);
    }
    selPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    selPanel.add(labelPanel);
    selPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    selPanel.add(rowPanel);
    selPanel.add(Box.createRigidArea(new Dimension(10, 0)));

    contentPanel.add(Box.createRigidArea(new Dimension(0, 10)));
    contentPanel.add(selPanel);
    if (fillMode)
    {
      JPanel p = new JPanel();
      p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
      p.add(Box.createRigidArea(new Dimension(10, 0)));
      p.add(this.legendPanel);
      contentPanel.add(p, null);
    }
    else
    {
      contentPanel.add(Box.createRigidArea(new Dimension(0, 20)));
    }
    contentPanel.add(scrollPane);
    this.add(contentPanel, BorderLayout.CENTER);

  }

  /**
   * Leaves the mode flags false and builds no UI, so the components and table model stay null.
   */
  public UniqueValuesRendererUI()
  {}

}
