package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Row;
import com.esri.aims.sdk.map.draw.BaseSimpleLabelRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.BaseValueMapLabelRenderer;
import com.esri.aims.sdk.map.draw.BaseValueMapRenderer;
import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleShieldSymbol;
import com.esri.aims.sdk.map.draw.SimpleTextSymbol;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 *  Panel for choosing where labels are placed along lines and whether shields are used.
 */
public class LabelLinePlacement extends JPanel {
  Border etchedBorder;
  JRadioButton aboveButton = new JRadioButton();
  JRadioButton belowButton;
  JRadioButton onButton;
  ShieldDialog shieldDialog;
  JCheckBox useShieldsCheckBox;
  JButton shieldsButton;
  JComboBox comboBox;
  private LabelRendererUI labelRendererUI;
  private Field field;
  String fieldName;
  int shieldStyle;
  private boolean singleShield;
  private UniqueValues uniqueValues[];
  private UniqueValues shieldUniqueValues[];

  private int placement;
  private boolean shieldsEnabled = false;


  // Accessors used by the listener classes
  static int storePlacement(LabelLinePlacement placementPanel, int placement) {
    // These static accessors return the value they store, so a listener can assign and use it in
    // one expression.
    placementPanel.placement = placement;
    return placement;
  }


  static boolean isShieldsEnabled(LabelLinePlacement placementPanel) {
    return placementPanel.shieldsEnabled;
  }


  static boolean storeShieldsEnabled(LabelLinePlacement placementPanel, boolean enabled) {
    placementPanel.shieldsEnabled = enabled;
    return enabled;
  }


  /**
   *  Gets the ShieldUniqueValues attribute of the LabelLinePlacement object
   *
   * @return    The ShieldUniqueValues value
   */
  public UniqueValues[] getShieldUniqueValues() {
    return shieldUniqueValues;
  }


  /**
   *  Sets the ShieldStyle attribute of the LabelLinePlacement object
   *
   * @param  style  The new ShieldStyle value
   */
  public void setShieldStyle(int style) {
    shieldStyle = style;
  }


  /**
   *  Gets the Field attribute of the LabelLinePlacement object
   *
   * @return    The Field value
   */
  public Field getField() {
    return field;
  }

  
  /**
   *  Gets the ShieldStyle attribute of the LabelLinePlacement object
   *
   * @return    The ShieldStyle value
   */
  public int getShieldStyle() {
    return shieldStyle;
  }


  /**
   *  Gets the SingleShield attribute of the LabelLinePlacement object
   *
   * @return    The SingleShield value
   */
  public boolean isSingleShield() {
    return singleShield;
  }


  /**
   *  Gets the UseShields attribute of the LabelLinePlacement object
   *
   * @return    The UseShields value
   */
  public boolean useShields() {
    return shieldsEnabled;
  }


  /**
   *  Opens the shield dialog and stores the chosen shield settings.
   *
   * @param  e  the action event
   */
  void onShieldsClicked(ActionEvent e) { 
    // dlg is null when this panel is not inside a LayerProperties.
    JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(LayerProperties.class, labelRendererUI);
    // This local shadows the shieldDialog field. A new dialog is built on every click, and the
    // field is left untouched.
    ShieldDialog shieldDialog = new ShieldDialog(dlg, labelRendererUI.featureLayer);
    shieldDialog.setSingleShield(singleShield);

    // A value map label renderer supplies its own field name. Otherwise the stored field is used,
    // and it must be set whenever uniqueValues is non-empty.
    if (labelRendererUI.renderer instanceof BaseValueMapLabelRenderer) {
      BaseValueMapRenderer r = (BaseValueMapLabelRenderer) labelRendererUI.renderer;
      shieldDialog.setDisplayField(r.getField().format(r.getField().getName()));
    } else {
      if (uniqueValues.length > 0) {
        shieldDialog.setDisplayField(field.format(field.getName()));
      }
    }
    shieldDialog.setShieldStyleName(Util.shieldStyletoName(shieldStyle));

    // In single-shield mode the per-value list is not passed to the dialog.
    if (!singleShield) {
      shieldDialog.setUniqueValues(uniqueValues);
    }
    shieldDialog.refresh();

    shieldDialog.setModal(true);
    shieldDialog.setVisible(true);
    // On cancel, style, mode and field stay as they were; only the shielded value list is
    // recomputed. With no field chosen, or every value empty, it falls back to filtering the
    // current uniqueValues.
    if (shieldDialog.isShieldActionCancelled()) {
      if (shieldDialog.getFieldName().equals("<None>")) {
        shieldUniqueValues = removeUnmatchedValues(uniqueValues);
      } else if (shieldDialog.isUniqueValuesAllEmpty()) {
        shieldUniqueValues = removeUnmatchedValues(uniqueValues);
      } else {
        shieldUniqueValues = shieldDialog.getNonEmptyUniqueValues();
      }
      return;
    }

    // On confirm, field and fieldName change only for per-value shields; single-shield mode keeps
    // the previous field.
    singleShield = shieldDialog.isSingleShield();
    shieldStyle = Util.shieldNametoStyle(shieldDialog.getShieldStyleName());
    uniqueValues = shieldDialog.getUniqueValues();
    shieldUniqueValues = shieldDialog.getNonEmptyUniqueValues();
    if (!singleShield) {
      fieldName = shieldDialog.getFieldName();
      field = shieldDialog.getField();
    }
    shieldDialog = null;
  }


  /**
   *  Sets the Placement attribute of the LabelLinePlacement object
   *
   * @param  type  The new Placement value (1 above, 2 below, 4 on the line)
   */
  public void setPlacement(int type) {
    // Codes: 1 above, 2 below, 4 on the line. Any other code changes nothing.
    if (type == 1) {
      aboveButton.setSelected(true);
      placement = type;
    } else if (type == 2) {
      belowButton.setSelected(true);
      placement = type;
    } else if (type == 4) {
      onButton.setSelected(true);
      placement = type;
    }
  }


  /**
   *  Gets the Placement attribute of the LabelLinePlacement object
   *
   * @return    The Placement value
   */
  public int getPlacement() {
    return placement;
  }


  /**
   *  Initializes the controls from the current label renderer.
   */
  void syncFromRenderer() {
    Renderer renderer = labelRendererUI.renderer;
    if (renderer == null)
      return;
    if (renderer instanceof BaseSimpleLabelRenderer) {
      singleShield = true;
      BaseSimpleRenderer lblRenderer = (BaseSimpleLabelRenderer) renderer;
      if (lblRenderer.getSymbol() instanceof SimpleShieldSymbol) {
        useShieldsCheckBox.setSelected(true);
        shieldsEnabled = true;
        shieldsButton.setEnabled(true);
        // Shield style comes from the symbol's type; placement is only read from text symbols.
        shieldStyle = ((SimpleShieldSymbol) lblRenderer.getSymbol()).getType();
      } else {
        // Any non-shield symbol here must be a SimpleTextSymbol, or the cast fails.
        SimpleTextSymbol symbol = (SimpleTextSymbol) lblRenderer.getSymbol();
        placement = symbol.getLineLabelPosition();
        switch (placement) {
          case 1:
            aboveButton.setSelected(true);
            break;
          case 2:
            belowButton.setSelected(true);
            break;
          case 4:
            onButton.setSelected(true);
            break;
        }
      }
    } else if (renderer instanceof BaseValueMapLabelRenderer) {
      // A value map label renderer always means per-value shields, so shields are switched on.
      singleShield = false;
      useShieldsCheckBox.setSelected(true);
      shieldsEnabled = true;
      shieldsButton.setEnabled(true);
      loadUniqueValues((BaseValueMapLabelRenderer )renderer);
    }
  }


  /**
   *  Copies the values that have a shield style (style 902 marks a value without one).
   *
   * @param  values  the values to filter
   * @return         the values with a shield style, or null if there are none
   */
  private UniqueValues[] removeUnmatchedValues(UniqueValues[] values) {
    int i;
    UniqueValues newUniqueValues[];
    int count = 0;
    // Two passes: count, then copy into an array of exactly that size. Example: styles 902, 3,
    // 902, 5 give two entries, with styles 3 and 5.
    for ( i = 0; i < values.length; i++ ) {
      if (values[i].getStyle() != 902)
        count++;
    }
    if (count == 0) {
      // Returns null, not an empty array, when nothing has a shield; callers must allow for null.
      return null;
    }
    newUniqueValues = new UniqueValues[count];
    int index = 0;
    for ( i = 0; i < values.length; i++ ) {
      if (values[i].getStyle() != 902)
        newUniqueValues[index++] = new UniqueValues(values[i].getStyle(),
            values[i].getValue(), values[i].getLabel());
    }
    return newUniqueValues;
  }


  /**
   *  Collects the distinct field values of the layer and matches them to the renderer's shield symbols.
   *
   * @param  renderer  the value map label renderer
   */
  void loadUniqueValues(BaseValueMapLabelRenderer renderer) {
    SimpleShieldSymbol symbol = null;
    int symbolCount = renderer.getLegendClassCount();
    Hashtable symbolValues = new Hashtable();
    field = renderer.getField();
    LegendClass legendClass;

    for ( int i = 0; i < symbolCount; i++ ) { 
      legendClass = renderer.getLegendClass(i);
      // Legend classes are keyed by the string form of their value, so a feature value matches
      // when its toString is equal, e.g. Integer 5 and "5".
      symbolValues.put(legendClass.getValue().toString(), new Integer(i));
    }
    FeatureClass fc = labelRendererUI.featureLayer.getFeatureClass();
    Hashtable valuesHash = new Hashtable();
    BaseFields fields = new BaseFields();
    fields.addField(fc.getShapeField());
    fields.addField(field);
    // Searches the layer's whole extent, fetching only the shape and the label field.
    Cursor cursor = labelRendererUI.featureLayer.search(labelRendererUI.featureLayer.getExtent(), fields);
    if (cursor != null) {
      if (cursor.hasMore()) {
        Row feature = (Feature) cursor.next();
        // The field index is looked up once on the first row and reused for every later row.
        int index = feature.getFields().findField(field);
        Object value = feature.getValue(index);
        if ((value != null) && (!valuesHash.contains(value.toString()))) {
          valuesHash.put(value.toString(), value);
        }
        while (cursor.hasMore()) { // loop through each feature
          feature = (Feature) cursor.next();
          value = feature.getValue(index);
          // Null values get no entry and so no shield.
          if (value == null) {
            continue;
          }
          // Deduplicated by string form; the first object seen for a string is the one kept.
          if (!valuesHash.containsKey(value.toString())) {
            valuesHash.put(value.toString(), value);
          }

        }
      }
      cursor.dispose();
    }
    // Order follows Hashtable iteration, not the order features were read.
    Object val[] = valuesHash.values().toArray();
    uniqueValues = new UniqueValues[val.length];
    for ( int i = 0; i < val.length; i++ ) {
      if (symbolValues.containsKey(val[i].toString())) {
        legendClass = renderer.getLegendClass((Integer) symbolValues.get(val[i].toString()));
        Symbol sym = legendClass.getSymbol();
        symbol = null;
        if (sym instanceof SimpleShieldSymbol) {
          symbol = (SimpleShieldSymbol) sym;
        }
        int style = 0;
        if (symbol != null)
          style = symbol.getType();
        uniqueValues[i] = new UniqueValues(style, val[i],
            legendClass.getLabel());
      } else {
        // Values with no legend class get style 902 and a label formatted from the field.
        String label = field.format(val[i]);
        uniqueValues[i] = new UniqueValues(902, val[i],
            label);
      }
    }
    // shieldUniqueValues keeps only values with a shield style, and is null when there are none.
    shieldUniqueValues = removeUnmatchedValues(uniqueValues);
  }


  /**
   *  Lays out the controls of the panel.
   *
   * @exception  Exception  if the user interface cannot be built
   */
  void buildUi() throws Exception {
    etchedBorder = BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140));
    this.setLayout(new BorderLayout());
    this.setBorder(new TitledBorder(etchedBorder, Resource.getBundleText("Options")));
    this.setPreferredSize(new Dimension(300, 54));

    // Right alignment, with a 5-pixel horizontal and 10-pixel vertical gap.
    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 10));
    panel1.setPreferredSize(new Dimension(100, 100));
    // Starts disabled; syncFromRenderer enables it when the renderer already uses shields.
    shieldsButton.setEnabled(false);
    shieldsButton.addActionListener(new LabelLinePlacementEventListener(this));

    useShieldsCheckBox.setPreferredSize(new Dimension(90, 22));
    useShieldsCheckBox.addActionListener(new LabelLinePlacementToggleListener(this));
    panel1.add(useShieldsCheckBox);
    panel1.add(shieldsButton);

    // Left alignment, with no gaps.
    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    Border border = null;
    border = BorderFactory.createEmptyBorder();
    panel2.setBorder(new TitledBorder(border, Resource.getBundleText("Placement")));
    panel2.setPreferredSize(new Dimension(150, 100));
    ButtonGroup group = new ButtonGroup();
    // One listener serves all three buttons, telling them apart by action command.
    LabelLinePlacementActionListener listener = new LabelLinePlacementActionListener(this);

    aboveButton.setPreferredSize(new Dimension(220, 24));
    aboveButton.setText(Resource.getBundleText("AboveTheLine"));
    aboveButton.setActionCommand("above");
    aboveButton.addActionListener(listener);
    belowButton.setPreferredSize(new Dimension(220, 24));
    belowButton.setText(Resource.getBundleText("BelowTheLine"));
    belowButton.setActionCommand("below");
    belowButton.addActionListener(listener);
    onButton.setPreferredSize(new Dimension(220, 24));
    onButton.setText(Resource.getBundleText("OnTheLine"));
    onButton.setActionCommand("on");
    onButton.addActionListener(listener);
    group.add(aboveButton);
    group.add(belowButton);
    group.add(onButton);
    panel2.add(aboveButton, null);
    panel2.add(onButton, null);
    panel2.add(belowButton, null);
    this.add(panel2, BorderLayout.WEST);
    this.add(panel1, BorderLayout.EAST);

    // Runs last because it selects and enables controls configured above.
    syncFromRenderer();
  }


  /**
   *  Creates a new instance of LabelLinePlacement
	 * @param	  linelabelrendererui the label renderer UI this panel belongs to
   */
  public LabelLinePlacement(LabelRendererUI linelabelrendererui) {
    onButton = new JRadioButton();
    belowButton = new JRadioButton();
    useShieldsCheckBox = new JCheckBox(Resource.getBundleText("UseShields"), false);
    shieldsButton = new JButton(Resource.getBundleText("Shields"));
    shieldsEnabled = false;
    singleShield = true;
    placement = 1;
    // Empty arrays rather than null, so length checks work before any values are loaded.
    uniqueValues = new UniqueValues[0];
    shieldUniqueValues = new UniqueValues[0];

    // Must be set before buildUi, whose syncFromRenderer reads the renderer through it.
    labelRendererUI = linelabelrendererui;
    try {
      buildUi();
    } catch (Exception e) {
      MessageCentre.get().log(this, e);
    }
  }
}
