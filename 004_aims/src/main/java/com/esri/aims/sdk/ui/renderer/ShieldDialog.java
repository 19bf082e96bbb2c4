/*
 * Shows a dialog for choosing shield label symbols for a feature layer: either one shield style
 * for every feature, or a style for each distinct value of a chosen attribute field.
 * onFieldChanged handles a new field choice by looking the field up. collectUniqueValues then
 * scans the layer's features in its extent to build the uniqueValues array. refreshTable turns
 * that array into rows of style name and formatted value in rendererTableModel. The user edits the
 * style column through a combo box editor, and getUniqueValues or getNonEmptyUniqueValues read the
 * edited rows back by index, so model row i must stay aligned with uniqueValues[i]. The
 * singleShield flag decides which set of controls is enabled.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.draw.BaseValueMapLabelRenderer;
import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.SimpleShieldSymbol;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.ui.bean.ScrollComboBox;
import com.esri.aims.sdk.ui.dlg.MessageBox;
import com.esri.aims.sdk.ui.sun.TableSorter;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ShieldDialog extends JDialog
{

    /**
     * Set in buildUi from the feature type code, with 0, 1 and 2 marking point, line and polygon
     * respectively.
     */
    private boolean polygonType;
    private boolean lineType;
    private boolean pointType;
    //The list of unique values for the layer
    UniqueValues[] uniqueValues;
    /**
     * When true, onFieldChanged resolves the new field without rescanning the layer for values.
     */
    private boolean suppressFieldLoad;
    /**
     * Set by onCancel and cleared by onOk; read through isShieldActionCancelled.
     */
    private boolean shieldActionCancelled;
    private String[] fieldNames;
    private String[] shieldStyleNames;
    /**
     * Zero-row data that the table model starts with.
     */
    private static final Object[][] emptyData = new Object[0][];
    private boolean singleShield;
    /**
     * Null while "<None>" is selected; refreshTable and collectUniqueValues return without work
     * when it is null.
     */
    private Field field;
    private String displayField;
    private String shieldStyleName;
    FeatureLayer featureLayer;
    int unusedCountA;
    int spareCount;
    RendererTableModel rendererTableModel;
    JButton cancelButton;
    JButton okButton;
    JScrollPane tableScrollPane;
    JTable table;
    JLabel fieldLabel;
    JComboBox fieldComboBox;
    JComboBox cellStyleComboBox;
    JComboBox shieldStyleComboBox;
    JRadioButton differentShieldsRadio;
    JRadioButton sameShieldRadio;
    JPanel tablePanel;
    JPanel shieldStylePanel = new JPanel(new FlowLayout());
    /**
     * Resource texts that buildUi uses as the two radio buttons' action commands.
     */
    private static final String SINGLE_LABEL;
    private static final String MULTIPLE_LABEL;
    static
    {
        SINGLE_LABEL = Resource.getBundleText("single");
        MULTIPLE_LABEL = Resource.getBundleText("multiple");
    }

    static String getMultipleLabel()
    {
        return MULTIPLE_LABEL;
    }

    static String getSingleLabel()
    {
        return SINGLE_LABEL;
    }
    private static final String[] columnNames;
    static
    {
        columnNames = (new String[]
                {
                    Resource.getBundleText("Symbol"), Resource.getBundleText("Value")
                });
    }

    /**
     * Rebuilds uniqueValues from an existing renderer's legend classes, keeping each class's value
     * and label. A class whose symbol is not a SimpleShieldSymbol takes the style of the last
     * shield symbol seen before it, or 0 if none has been seen yet. The table is refreshed only if
     * field is already set, so setDisplayField should be called first.
     */
    void loadUniqueValues(BaseValueMapLabelRenderer valueMapLabelRenderer)
    {
        int labelCount = valueMapLabelRenderer.getLegendClassCount();
        uniqueValues = new UniqueValues[labelCount];
        SimpleShieldSymbol shieldSymbol = null;
        for (int i = 0; i < labelCount; i++)
        {
            LegendClass legendClass = valueMapLabelRenderer.getLegendClass(i);
            Symbol symbol = legendClass.getSymbol();
            if (symbol instanceof SimpleShieldSymbol)
                shieldSymbol = (SimpleShieldSymbol) symbol;
            int style = shieldSymbol != null ? shieldSymbol.getType() : 0;
            uniqueValues[i] = new UniqueValues(style, legendClass.getValue(), legendClass.getLabel());
        }

        refreshTable();
    }

    /**
     * Reads the combo selection into displayField and resolves it to a Field through its index in
     * the feature class fields; the "<None>" sentinel clears field instead.
     */
    private void updateDisplayField()
    {
        displayField = (String) fieldComboBox.getSelectedItem();
        if (!displayField.equals("<None>"))
        {
            field = featureLayer.getFeatureClass().getFields().getField(featureLayer.getFeatureClass().getFields().findField(displayField));
        } else
        {
            field = null;
        }
    }

    /**
     * Selects the name in the field combo, then resolves field from the combo's resulting
     * selection rather than from the argument itself.
     */
    public void setDisplayField(String displayField)
    {
        this.displayField = displayField;
        Util.setSelectedComboItem(fieldComboBox, this.displayField);
        updateDisplayField();
    }

    public boolean isShieldActionCancelled()
    {
        return shieldActionCancelled;
    }

    public void refresh()
    {
        refreshTable();
    }

    /**
     * Replaces the array without touching the table; call refresh afterwards so the rows match it.
     */
    public void setUniqueValues(UniqueValues[] uniqueValues)
    {
        this.uniqueValues = uniqueValues;
    }

    //Function to get non empty rows to add new symbol
    //returns values in table without any NONE shield types

    public UniqueValues[] getNonEmptyUniqueValues()
    {
        // Two passes over the table model: the first counts rows whose style name maps to 902, the
        // second copies every other row. Style and label come from the edited row, the value from
        // uniqueValues[i]. For example, four rows with one set to 902 give a three-element array.
        // Rows are read from rendererTableModel, not the sorter, which keeps index i aligned with
        // uniqueValues[i].
        int nonEmptyRecords = uniqueValues.length;
        //Loop to get existing number of empty rows of type NONE
        for (int i = 0; i < uniqueValues.length; i++)
        {
            if (Util.shieldNametoStyle(rendererTableModel.getValueAt(i, 0).toString()) == 902)
                nonEmptyRecords--;
        }
        UniqueValues[] nonEmptyuniqueValues = new UniqueValues[nonEmptyRecords];
        for (int i = 0, j = 0; i < uniqueValues.length; i++)
        {
            int st;

            if ((st = Util.shieldNametoStyle(rendererTableModel.getValueAt(i, 0).toString())) != 902)
            {
                String lbl = rendererTableModel.getValueAt(i, 1).toString();
                nonEmptyuniqueValues[j++] = new UniqueValues(st, uniqueValues[i].getValue(), lbl);
            }
        }
        return nonEmptyuniqueValues;
    }

    /**
     * Counts down from the row total for each row at style 902 and returns true when none remain,
     * which also happens when there are no rows at all.
     */
    public boolean isUniqueValuesAllEmpty()
    {
        int emptyTrue = uniqueValues.length;
        for (int i = 0; i < uniqueValues.length; i++)
        {
            if (Util.shieldNametoStyle(rendererTableModel.getValueAt(i, 0).toString()) == 902)
                emptyTrue--;
        }
        if (emptyTrue == 0)
            return true;
        else
            return false;
    }

    /**
     * Copies each row's edited label and style back into the existing UniqueValues objects in
     * place, then returns that same array.
     */
    public UniqueValues[] getUniqueValues()
    {
        for (int i = 0; i < uniqueValues.length; i++)
        {
            uniqueValues[i].setLabel(rendererTableModel.getValueAt(i, 1).toString());
            int st = Util.shieldNametoStyle(rendererTableModel.getValueAt(i, 0).toString());
            uniqueValues[i].setStyle(st);
        }
        return uniqueValues;
    }

    /**
     * Stores the name and selects it in the style combo.
     */
    public void setShieldStyleName(String shieldStyleName)
    {
        this.shieldStyleName = shieldStyleName;
        Util.setSelectedComboItem(shieldStyleComboBox, this.shieldStyleName);
    }

    public String getShieldStyleName()
    {
        return shieldStyleName;
    }

    /**
     * Selects the matching radio button, then enables the matching controls through
     * setSingleShieldMode.
     */
    public void setSingleShield(boolean singleShield)
    {
        this.singleShield = singleShield;
        if (this.singleShield)
        {
            sameShieldRadio.setSelected(true);
        } else
        {
            differentShieldsRadio.setSelected(true);
        }
        setSingleShieldMode(this.singleShield);
    }

    public Field getField()
    {
        return field;
    }

    public String getFieldName()
    {
        return displayField;
    }

    public boolean isSingleShield()
    {
        return singleShield;
    }

    /**
     * Builds one row per uniqueValues entry, holding the style name and then the field-formatted
     * value, with a null format giving an empty cell. It then replaces all of the model's data and
     * notifies the table. Returns unchanged if field or uniqueValues is null.
     */
    private void refreshTable()
    {
        if (field == null || uniqueValues == null)
        {
            return;
        }
        Object[][] tableData = new Object[uniqueValues.length][2];
        for (int i = 0; i < uniqueValues.length; i++)
        {
            String value = field.format(uniqueValues[i].getValue());
            if (value == null)
                value = "";

            Object[] objs =
            {
                Util.shieldStyletoName(uniqueValues[i].getStyle()), value
            };
            tableData[i] = objs;
        }
        rendererTableModel.setTableData(tableData);
        rendererTableModel.fireTableDataChanged();
    }

    /**
     * Scans every feature the layer search returns for its extent, fetching only the shape field
     * and the chosen field, and keeps one entry per distinct value text. Null values are skipped.
     * Each entry starts with style 0 and a label equal to its formatted value. Entries follow the
     * Hashtable's iteration order, not the order of the data.
     */
    private void collectUniqueValues()
    {
        if (field == null || featureLayer == null)
        {
            return;
        }

        FeatureClass fc = featureLayer.getFeatureClass();
        Hashtable renderObjects = new Hashtable();
        BaseFields fields = new BaseFields();
        fields.addField(fc.getShapeField());
        fields.addField(field);

        //inflate the cursor
        Cursor cur = featureLayer.search(featureLayer.getExtent(), fields);
        if (cur != null)
        {
            if (cur.hasMore())
            {
                Feature feature = (Feature) cur.next();
                // The field index is looked up once, on the first feature, and reused for the
                // rest.
                int renderFieldIndex = feature.getFields().findField(displayField);
                Object value = feature.getValue(renderFieldIndex);

                if (value != null && !renderObjects.contains(value.toString()))
                    renderObjects.put(value.toString(), value);

                while (cur.hasMore())
                {
                    feature = (Feature) cur.next();
                    value = feature.getValue(renderFieldIndex);

                    if (value != null && !renderObjects.containsKey(value.toString()))
                        renderObjects.put(value.toString(), value);
                }
            }
            // The cursor is disposed once it has been read. A null cursor leaves the value set
            // empty, so the table ends up with no rows.
            cur.dispose();
        }

        // copy to array, since cursor has already been closed and disposed
        Object[] uniqueObjects = renderObjects.values().toArray();

        uniqueValues = new UniqueValues[uniqueObjects.length];
        for (int i = 0; i < uniqueObjects.length; i++)
        {
            String value = field.format(uniqueObjects[i]);
            uniqueValues[i] = new UniqueValues(0, uniqueObjects[i], value);
        }
        refreshTable();
    }

    /**
     * Single mode enables only the shared style combo; multiple mode enables the field picker and
     * value table instead. The invalidate, validate and repaint calls redraw both panels with the
     * new enabled states.
     */
    void setSingleShieldMode(boolean singleShield)
    {
        this.singleShield = singleShield;
        if (this.singleShield)
        {
            shieldStyleComboBox.setEnabled(true);
            tableScrollPane.setEnabled(false);
            table.setEnabled(false);
            fieldLabel.setEnabled(false);
            fieldComboBox.setEnabled(false);
        } else
        {
            shieldStyleComboBox.setEnabled(false);
            tableScrollPane.setEnabled(true);
            table.setEnabled(true);
            fieldLabel.setEnabled(true);
            fieldComboBox.setEnabled(true);
        }
        shieldStylePanel.invalidate();
        tablePanel.invalidate();
        invalidate();
        validate();
        shieldStylePanel.repaint();
        tablePanel.repaint();
    }

    /**
     * Cancel shield properties dialog
     * @param e action event
     */
    void onCancel(ActionEvent e)
    {
        shieldActionCancelled = true;
        dispose();
    }

    /**
     * Ok shield style properties
     * @param e action event
     */
    void onOk(ActionEvent e)
    {
        shieldActionCancelled = false;
        shieldStyleName = shieldStyleComboBox.getSelectedItem().toString();
        // In multiple mode the dialog stays open with a message when no field is chosen, or when
        // every row is still at the empty style; otherwise it closes. shieldStyleName has already
        // been taken from the combo above, even if the dialog stays open.
        if (displayField.equals("<None>") && differentShieldsRadio.isSelected())
        {
            MessageBox.showMessageDialog(this, Resource.getBundleText("Select_a_field_for_shield_type"), Resource.getBundleText("Shield_Properties"), 0);
        } else
        {
            if (isUniqueValuesAllEmpty() && differentShieldsRadio.isSelected())
            {
                MessageBox.showMessageDialog(this, Resource.getBundleText("Set_at_least_one_Symbol_to_a_value_other_than_"), Resource.getBundleText("Shield_Properties"), 0);
            } else
            {
                dispose();
            }
        }
    }

    /**
     * A selection change also delivers an event for the deselected item; ignoring it means the
     * field is resolved once per change.
     */
    void onFieldChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.DESELECTED)
            return;

        displayField = fieldComboBox.getSelectedItem().toString();
        if (!displayField.equals("<None>"))
        {
            int idx = featureLayer.getFeatureClass().getFields().findField(displayField);
            field = featureLayer.getFeatureClass().getFields().getField(idx);
            if (!suppressFieldLoad)
            {
                collectUniqueValues();
            }
        } else
        {
            // Choosing "<None>" empties both the table and uniqueValues, so the getters return
            // zero rows.
            field = null;
            rendererTableModel.clearRows();
            uniqueValues = new UniqueValues[0];
        }
    }

    void onShieldStyleChanged(ItemEvent e)
    {
        shieldStyleName = shieldStyleComboBox.getSelectedItem().toString();
    }

    /**
     * Gives column 0 a combo box editor listing "<None>" followed by the shield style names, so a
     * cell is changed by picking a name that Util.shieldNametoStyle later converts back. The
     * header tooltip is set only when the column's header renderer is a DefaultTableCellRenderer.
     */
    private void setupStyleColumn(TableColumn column)
    {
        cellStyleComboBox = new JComboBox(shieldStyleNames);
        cellStyleComboBox.insertItemAt("<None>", 0);
        cellStyleComboBox.setSelectedIndex(0);
        column.setCellEditor(new DefaultCellEditor(cellStyleComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(Resource.getBundleText("Click_for_shield_styles"));
        column.setCellRenderer(renderer);
        TableCellRenderer headerRenderer = column.getHeaderRenderer();     //Tip
        if (headerRenderer instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer) headerRenderer).setToolTipText(Resource.getBundleText("Click_the_field_to_see_a_list_of_choices"));
    }

    /**
     * Needs featureLayer, shieldStyleNames and the components created in the constructor to be set
     * first. The field combo starts on "<None>", so displayField begins as that sentinel and the
     * table stays empty until a field is picked.
     */
    void buildUi() throws Exception
    {
        int featureType = featureLayer.getFeatureClass().getFeatureType();
        pointType = featureType == 0;
        lineType = featureType == 1;
        polygonType = featureType == 2;
        okButton.addActionListener(new ShieldDialogApplyActionListener(this));
        cancelButton.addActionListener(new ShieldDialogResetActionListener(this));
        fieldNames = Util.getNonShapeFieldNames(featureLayer.getFeatureClass());
        fieldComboBox = new ScrollComboBox(fieldNames);
        fieldComboBox.insertItemAt("<None>", 0);
        fieldComboBox.setSelectedIndex(0);
        displayField = fieldComboBox.getSelectedItem().toString();
        fieldComboBox.setPreferredSize(new Dimension(120, 22));
        fieldComboBox.addItemListener(new ShieldDialogComboListener(this));
        shieldStyleComboBox = new JComboBox(shieldStyleNames);
        shieldStyleComboBox.setPreferredSize(new Dimension(200, 22));
        shieldStyleComboBox.addItemListener(new ShieldDialogItemListener(this));



        // The group makes the two radio buttons mutually exclusive. Both share one listener, and
        // their action commands tell them apart.
        ButtonGroup styleGroup = new ButtonGroup();
        ShieldDialogActionListener dal = new ShieldDialogActionListener(this);
        sameShieldRadio.setActionCommand(SINGLE_LABEL);
        sameShieldRadio.addActionListener(dal);
        sameShieldRadio.setPreferredSize(new Dimension(280, 22));
        differentShieldsRadio.setActionCommand(MULTIPLE_LABEL);
        differentShieldsRadio.addActionListener(dal);
        differentShieldsRadio.setPreferredSize(new Dimension(280, 22));
        styleGroup.add(sameShieldRadio);
        styleGroup.add(differentShieldsRadio);
        shieldStylePanel.add(shieldStyleComboBox);
        table = new JTable();
        // The table displays a TableSorter over rendererTableModel, while the dialog's own methods
        // read and write the underlying model directly.
        rendererTableModel = new RendererTableModel(emptyData, columnNames);
        TableSorter sorter = new TableSorter(rendererTableModel);
        table.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(table);
        table.setMinimumSize(new Dimension(100, 80));
        table.setShowGrid(true);
        table.setCellSelectionEnabled(true);
        table.setColumnSelectionAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tableScrollPane = new JScrollPane(table);
        tableScrollPane.setPreferredSize(new Dimension(290, 120));
        tableScrollPane.getViewport().add(table, null);
        table.getSelectionModel().addListSelectionListener(new ShieldDialogSelectionListener2(this));

        // Column 0 is the symbol column from columnNames.
        setupStyleColumn(table.getColumnModel().getColumn(0));
        tablePanel.add(fieldLabel);
        tablePanel.add(fieldComboBox);
        tablePanel.add(tableScrollPane);
        // This FlowLayout is replaced a few lines below by a BorderLayout.
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER));
        shieldStylePanel.setPreferredSize(new Dimension(290, 30));
        tablePanel.setPreferredSize(new Dimension(295, 200));
        getContentPane().setLayout(new BorderLayout());
        JPanel dataPanel = new JPanel(new FlowLayout());
        dataPanel.add(sameShieldRadio);
        dataPanel.add(shieldStylePanel);
        dataPanel.add(differentShieldsRadio);
        dataPanel.add(tablePanel);
        getContentPane().add(dataPanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Creates the components and loads shieldStyleNames before buildUi, because buildUi attaches
     * listeners to those components and builds its combos from the names. A build failure is only
     * logged.
     */
    public ShieldDialog(JDialog parent, FeatureLayer fl)
    {
        super(parent);

        tablePanel = new JPanel(new FlowLayout());
        sameShieldRadio = new JRadioButton(Resource.getBundleText("Use_the_same_shield_for_all_features"), true);
        differentShieldsRadio = new JRadioButton(Resource.getBundleText("Use_different_shields"));
        fieldLabel = new JLabel(Resource.getBundleText("Field_for_shield_type"));
        okButton = new JButton(Resource.getBundleText("__OK__"));
        cancelButton = new JButton(Resource.getBundleText("Cancel"));


        shieldStyleName = "";

        displayField = "";
        singleShield = true;
        // available shield style names
        shieldStyleNames = Util.getShieldStyleNames();

        shieldActionCancelled = false;
        suppressFieldLoad = false;

        // An empty array rather than null, so the getters and checks work before any field is
        // chosen.
        uniqueValues = new UniqueValues[0];

        featureLayer = fl;

        try
        {
            setTitle(Resource.getBundleText("Shield_Properties"));
            buildUi();
            setResizable(false);
            setSize(320, 330);
        }
        catch (Exception e)
        {
            MessageCentre.get().log(this, e);
        }
    }
}
