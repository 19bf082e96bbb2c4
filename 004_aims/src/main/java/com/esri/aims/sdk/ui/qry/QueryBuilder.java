package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.BaseSelectionSet;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.DataSelectionSet;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.data.feat.Table;
import com.esri.aims.sdk.data.query.NumericFieldListener;
import com.esri.aims.sdk.data.query.QCompileException;
import com.esri.aims.sdk.data.query.QSyntaxException;
import com.esri.aims.sdk.data.query.QTreeNode;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.NotSelectableException;
import com.esri.aims.sdk.map.ext.StoredQueryExtension;
import com.esri.aims.sdk.map.img.BaseFeatureClassProxy;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.dlg.MessageBox;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * An AIMS bean that provides a graphical interface to construct an attribute
 * query.
 *
 * <P>
 *
 * The QueryBuilder is a swing component which can be placed in a dialog or tab,
 * or other visual container.
 *
 * <P>
 *
 * In order to use the QueryBuilder, attribute information from an existing
 * FeatureLayer must be loaded into the QueryBuilder. The layer can be loaded by
 * running the setFeatureLayer() method. Once a query string has been entered,
 * the data can be loaded into a table using the execute() method. The
 * QueryBuilder API also provides methods to pan and zoom to selected features
 * and highlight them in a map.
 *
 * @see FeatureLayer
 */
public class QueryBuilder extends JPanel {
    /**
     * Loaded once by the static initializer from propertiesPath and read through lookupProperty,
     * which resolves the icon resource paths for the toolbar and more-records buttons. If the load
     * fails it stays null, so lookupProperty depends on that load having succeeded.
     */
    private static Properties properties = null;

    /**
     * Cached Class object for this type. The ternaries in the static initializer and in loadImage
     * fill it on first use and reuse it after that.
     */
    static Class queryBuilderClass = null;

    /**
     * Created together with executeListener in setQueryBuilderLight and registered on the current
     * light's clear action.
     */
    private ClearSelectionListener clearListener = null;

    /**
     * Registered on the light both as an execute action listener and as a key listener on the
     * where-clause editor. setQueryBuilderLight looks for it among the editor's key listeners to
     * decide whether listeners need adding.
     */
    private ExecuteQueryListener executeListener = null;

    /**
     * Read by createTableTitlePanel. The more-records button is created only when this is true and
     * the table limit is not NO_LIMIT_RECORDS.
     */
    private boolean moreRecordButtonVisible = false;

    private JButton moreRecordButton = null;

    private boolean mapVisibleFlag = false;

    private boolean unusedFlag = false;

    private boolean saveButtonVisible = false;

    private boolean statisticsButtonVisible = false;

    private boolean zoomButtonVisible = false;

    private boolean panButtonVisible = false;

    private boolean highlightButtonVisible = false;

    private boolean allAttributesCheckboxVisible = false;

    private boolean displayFieldListVisible = false;

    private boolean attributePanelVisible = false;

    private boolean attributePanelForced = false;

    private boolean panToResultsCheckboxVisible = false;

    private boolean queryWithinExtentCheckboxVisible = false;

    private boolean zoomToResultsCheckboxVisible = false;

    /**
     * When true, rebuildLayout creates the light editor if needed and places it at the top of the
     * panel. When false, it drops the light.
     */
    private boolean queryBuilderLightEnabled = true;

    /**
     * Number of rows that each call to loadNextSelectedRows adds. setTableIncrement keeps it
     * positive and no larger than tableLimit.
     */
    private int tableIncrement = 10;

    /**
     * Number of rows the first load of a selection shows before it stops or asks the user.
     * NO_LIMIT_RECORDS loads every selected feature at once.
     */
    private int tableLimit = 100;

    /**
     * Classpath resource that holds the icon locations looked up by the *IconLocation and
     * downButtonImageLocation keys below.
     */
    private static final String propertiesPath = "/com/esri/aims/resources/sdk/props/QueryBuilder.properties";

    /**
     * tableLimit value meaning no cap. With it the loaders keep their bound one row ahead of the
     * count, and no more-records button is built.
     */
    public static final int NO_LIMIT_RECORDS = -1;

    /**
     * Keys into the properties file, resolved with lookupProperty to resource paths for button
     * images.
     */
    private static final String statisticsButtonIconLocation = "statisticsButtonIconLocation";

    private static final String zoomToSelectedIconLocation = "zoomtoSelectedButtonIconLocation";

    private static final String panSelectedIconLocation = "panSelectedButtonIconLocation";

    private static final String highlightSelectedIconLocation = "highlightSelectedButtonIconLocation";

    private static final String saveButtonIconLocation = "saveButtonIconLocation";

    private static final String downButtonImageLocation = "downButtonImageLocation";

    /**
     * Keys into the resource bundle, resolved with getText to the labels, tooltips, titles and
     * messages shown to the user.
     */
    private static final String invalidValueTextKey = "invalidValueText";

    private static final String loadAttributeTitleTextKey = "loadAttributeTitleText";

    private static final String loadAttributeText3Key = "loadAttributeText3";

    private static final String loadAttributeText2Key = "loadAttributeText2";

    private static final String loadAttributeText1Key = "loadAttributeText1";

    private static final String statisticsButtonText = "statisticsButtonText";

    private static final String panToResultsButtonText = "pantoResultsButtonText";

    private static final String zoomToResultsButtonText = "zoomtoResultsButtonText";

    private static final String zoomButtonText = "zoomButtonText";

    private static final String panButtonText = "panButtonText";

    private static final String highlightButtonText = "highlightButtonText";

    private static final String tableSelectedButtonsTitleText = "tableSelectedButtonsTitleText";

    private static final String moreRecordButtonTipText = "moreRecordButtonTipText";

    private static final String attributeTableTitleText5 = "attributeTableTitleText5";

    private static final String attributeTableTitleText4 = "attributeTableTitleText4";

    private static final String attributeTableTitleText3 = "attributeTableTitleText3";

    private static final String attributeTableTitleText2 = "attributeTableTitleText2";

    private static final String attributeTableTitleText1 = "attributeTableTitleText1";

    private static final String showAllAttributesCheckboxText = "showAllAttributesCheckboxText";

    private static final String displayFieldListTitleText = "displayFieldListTitleText";

    private static final String statisticsButtonTipText = "statisticsButtonTipText";

    private static final String zoomToSelectedTipText = "zoomtoSelectedButtonTipText";

    private static final String panSelectedTipText = "panSelectedButtonTipText";

    private static final String highlightSelectedTipText = "highlightSelectedButtonTipText";

    private static final String saveButtonTipText = "saveButtonTipText";

    private static final String syntaxErrorText = "syntaxErrorText";

    private static final String zoomToResultsCheckboxText = "zoomtoResultsCheckboxText";

    private static final String panToResultsCheckboxText = "pantoResultsCheckboxText";

    private static final String queryWithinMapExtentText = "queryWithinMapExtentText";

    private static final String sampleValueTitleText = "sampleValueTitleText";

    private static final String fieldListTitleText = "fieldListTitleText";

    private static final String statisticsText = "statisticsText";

    private static final String saveButtonText = "saveButtonText";

    private static final String saveConfirmMessageText = "saveConfirmMessageText";

    private static final String saveConfirmTitleText = "saveConfirmTitleText";

    private static final String queryBuilderTitleText = "queryBuilderTitleText";

    private static final String statNoDataAvailableText = "statNoDataAvailableText";

    private static final String statCloseButtonText = "statCloseButtonText";

    private static final String statResultDialogTitle = "statResultDialogTitle";

    private static final String statValuesText = "statValuesText";

    private static final String statCountText = "statCountText";

    private static final String statTotalText = "statTotalText";

    private static final String statStdDevText = "statStdDevText";

    private static final String statMeanText = "statMeanText";

    private static final String statMaxText = "statMaxText";

    private static final String statMinText = "statMinText";

    /**
     * Most recent modal statistics dialog, exposed through statisticsDialogOf so the close
     * button's listener can reach it.
     */
    private JDialog statisticsDialog = null;

    /**
     * contains the sql string.
     */
    private String queryWhereClause = null;

    /**
     * The feature layer that is queried.
     */
    private FeatureLayer featureLayer = null;

    /**
     * The map the results are shown on.
     */
    private Map map = null;

    /**
     * Contains the ids of the selected features loaded into the table.
     */
    private Vector selectedFeatureIds = new Vector();

    /**
     * Envelope covering the features loaded into the table. execute and reloadSelectionRows set it
     * from loadSelectionRows, loadNextSelectedRows extends it, and execute reads it for zoom and
     * pan.
     */
    private Envelope selectionExtent = null;

    /**
     * True once a loader has filled the table. clearQueryResultsPane and showStatisticsColumns
     * reset it, and the helper classes read it through isQueryLoaded.
     */
    private boolean queryLoaded;

    /**
     * Position in the layer's current selection set. It is shared between the first load and later
     * more-records loads, and it is null once the selection is exhausted, declined or cleared.
     */
    private Iterator selectionIterator = null;

    /**
     * Where clause kept through setQueryText for executeQuery to run again. clearQueryResultsPane
     * sets it back to null.
     */
    private String lastQueryText;

    /**
     * Model behind attributeTable. Each call to createTablePanel replaces it, so data held in the
     * old model is dropped with the old table.
     */
    private NonEditableTableModel attributeTableModel = null;

    /**
     * Created by createHighlightToolbar only for the buttons whose visibility flag is set.
     * Otherwise they stay null, which is why every use checks for null first.
     */
    private JButton statisticsButton, zoomToSelectedButton, panSelectedButton,
            highlightSelectedButton, saveButton;

    private JCheckBox showAllAttributesCheckbox;

    private JTable attributeTable;

    private JFileChooser fileChooser = new JFileChooser();

    private JButton zoomToResultsButton, panToResultsButton;

    /**
     * Created by createQueryOptionsPanel when their flags are set. execute reads their checked
     * state to choose a spatial query and a zoom or pan afterwards.
     */
    private JCheckBox panToResultsCheckbox, zoomToResultsCheckbox,
            queryWithinExtentCheckbox;

    /**
     * Sub-panels that are cached between rebuilds. rebuildLayout creates any that are missing, and
     * createAttributePanel stacks the non-null ones.
     */
    private JPanel toolbarPanel, optionsPanel, attributeContentPanel, queryOptionsPanel, attributePanel;

    private JLabel titleLabel;

    /**
     * Exists only after the display field list has been made visible. When it is null, every
     * attribute is shown; otherwise its selected item names the single field listed when the
     * all-attributes checkbox is off.
     */
    private JComboBox fieldCombo;

    private JList fieldList;

    private static int defaultTableIncrement = 10;

    private static int defaultTableLimit = 16;

    /**
     * Target of the delegating methods below, most of which dereference it without a null check.
     * Those methods therefore require a light, for example one not removed by
     * setQueryBuilderLightVisible(false).
     */
    private QueryBuilderLight queryBuilderLight = null;

    private static Dimension defaultDimension = new Dimension(16, 40);

    /**
     * One border instance shared by all titled borders that setTitledBorder creates.
     */
    private static Border etchedBorder = BorderFactory.createEtchedBorder();

    /**
     * Turns a missing class into NoClassDefFoundError, so the static initializer needs no
     * checked-exception handling for the lookup.
     */
    static Class classForName(final String n) {
        try {
            return Class.forName(n);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {

        // Runs once when the class is loaded. Any failure is only logged, leaving properties null.
        try {
            properties = Resource.getProperties((queryBuilderClass == null) ? QueryBuilder.queryBuilderClass = QueryBuilder.classForName("com.esri.aims.sdk.ui.qry.QueryBuilder") : QueryBuilder.queryBuilderClass, propertiesPath);
        } catch (Exception ex) {
            // Logs against the class, because no instance exists while the static initializer
            // runs.
            MessageCentre.get().log((queryBuilderClass == null) ? QueryBuilder.queryBuilderClass = QueryBuilder.classForName("com.esri.aims.sdk.ui.qry.QueryBuilder") : QueryBuilder.queryBuilderClass, ex);
        }
    }

    /**
     * {@sdk.event}
     *
     * Passes the query string on to the QueryBuilderLight.
     *
     * @see QueryBuilderLight#updateQueryString
     */
    public void updateQueryString(String qryStr) {
        // Like the other listener and setting delegates below, this forwards unchanged to the
        // light and needs one to be present.
        queryBuilderLight.updateQueryString(qryStr);
    }

    /**
     * {@sdk.event}
     *
     * Removes a NumericFieldListener from the QueryBuilderLight.
     *
     * @see QueryBuilderLight#removeNumericFieldListener
     */
    public void removeNumericFieldListener(NumericFieldListener listener) {
        queryBuilderLight.removeNumericFieldListener(listener);
    }

    /**
     * {@sdk.event}
     *
     * Adds a NumericFieldListener to the QueryBuilderLight.
     *
     * @see QueryBuilderLight#addNumericFieldListener
     */
    public void addNumericFieldListener(NumericFieldListener listener) {
        queryBuilderLight.addNumericFieldListener(listener);
    }

    /**
     * {@sdk.event}
     *
     * Removes a ListSelectionListener from the QueryBuilderLight.
     *
     * @see QueryBuilderLight#removeFieldSelectionEditorListener
     */
    public void removeFieldSelectionEditorListener(
            ListSelectionListener listener) {
        queryBuilderLight.removeFieldSelectionEditorListener(listener);
    }

    /**
     * {@sdk.event}
     *
     * Adds a MouseListener for the field list of the QueryBuilderLight.
     *
     * @see QueryBuilderLight#addFieldMouseListener
     */
    public void addFieldMouseListener(MouseListener listener) {
        queryBuilderLight.addFieldMouseListener(listener);
    }

    /**
     * {@sdk.event}
     *
     * Adds a ListSelectionListener for the field list of the
     * QueryBuilderLight.
     *
     * @see QueryBuilderLight#addFieldSelectionListener
     */
    public void addFieldSelectionListener(ListSelectionListener listener) {
        queryBuilderLight.addFieldSelectionListener(listener);
    }

    /**
     * {@sdk.event}
     *
     * Removes an ActionListener from the where clause editor of the
     * QueryBuilderLight.
     *
     * @see QueryBuilderLight#removeWhereClauseEditorListener
     */
    public void removeWhereClauseEditorListener(ActionListener listener) {
        queryBuilderLight.removeWhereClauseEditorListener(listener);
    }

    /**
     * {@sdk.event}
     *
     * Adds a KeyListener to the where clause editor of the QueryBuilderLight.
     *
     * @see QueryBuilderLight#addWhereClauseEditorListener
     */
    public void addWhereClauseEditorListener(KeyListener listener) {
        queryBuilderLight.addWhereClauseEditorListener(listener);
    }

    /**
     * Removes the ActionListener from the QueryBuilderLight class.
     *
     * @see QueryBuilderLight#removeClearActionListener
     */
    public void removeClearActionListener(ActionListener listener) {
        queryBuilderLight.removeClearActionListener(listener);
    }

    /**
     * Adds an ActionListener for the clear action of the QueryBuilderLight.
     *
     * @see QueryBuilderLight#addClearActionListener
     */
    public void addClearActionListener(ActionListener listener) {
        // Clear-action listeners added here sit beside the ClearSelectionListener that
        // setQueryBuilderLight registers on the same light.
        queryBuilderLight.addClearActionListener(listener);

    }

    /**
     * Removes the ActionListener from the QueryBuilderLight class.
     *
     * @see QueryBuilderLight#removeExecuteActionListener
     */
    public void removeExecuteActionListener(ActionListener listener) {
        queryBuilderLight.removeExecuteActionListener(listener);
    }

    /**
     * Adds an ActionListener for the execute action of the QueryBuilderLight.
     *
     * @see QueryBuilderLight#addExecuteActionListener
     */
    public void addExecuteActionListener(ActionListener listener) {
        // Execute-action listeners added here sit beside the builder's own ExecuteQueryListener on
        // the same light.
        queryBuilderLight.addExecuteActionListener(listener);
    }

    /**
     * Loads an image resource by name.
     */
    private static final Image loadImage(final String name) {

        System.out.println("QueryBuilder: " + name);
        try {
            // Resolves the image relative to this class. On any failure it logs and returns null,
            // so callers must accept a null Image.
            return Resource.getImage(
                    (queryBuilderClass == null) ? QueryBuilder.queryBuilderClass = QueryBuilder.classForName("com.esri.aims.sdk.ui.qry.QueryBuilder") : QueryBuilder.queryBuilderClass, name);
        } catch (Exception ex) {
            MessageCentre.get().log(name, ex);
            return null;
        }
    }

    private String lookupProperty(String n) {
        // The key is trimmed before lookup. An unknown key yields null, and a null properties
        // table means the initial load failed.
        return (String) properties.get(n.trim());
    }

    /**
     * Return label for given id.
     */
    public String getText(String n) {
        // Reads the shared resource bundle rather than the properties file, so labels and icon
        // paths come from separate sources.
        return Resource.getBundleText(n.trim());
    }

    /**
     * Returns whether the clear button is visible
     *
     * @return boolean
     * @see QueryBuilderLight#isClearButtonVisible
     */
    public boolean isClearButtonVisible() {
        return queryBuilderLight.isClearButtonVisible();
    }

    /**
     * Sets whether the clear button is visible
     *
     * @see QueryBuilderLight#setClearButtonVisible
     */
    public void setClearButtonVisible(boolean v) {
        queryBuilderLight.setClearButtonVisible(v);
        // setQueryBuilderLight re-registers the builder's listeners only when the light's query
        // text field no longer holds the current execute listener, so for an unchanged editor this
        // call adds nothing.
        this.setQueryBuilderLight(queryBuilderLight);
    }

    /**
     * Returns whether the execute button is visible
     *
     * @see QueryBuilderLight#isExecuteButtonVisible
     */
    public boolean isExecuteButtonVisible() {
        return queryBuilderLight.isExecuteButtonVisible();
    }

    /**
     * Sets whether the execute button is visible
     *
     * @see QueryBuilderLight#setExecuteButtonVisible
     */
    public void setExecuteButtonVisible(boolean v) {
        queryBuilderLight.setExecuteButtonVisible(v);
        this.setQueryBuilderLight(queryBuilderLight);
    }

    /**
     * Sets whether the more samples button is visible.
     */
    public void setMoreSampleButtonVisible(boolean v) {
        queryBuilderLight.setMoreSampleButtonVisible(v);
        this.setQueryBuilderLight(queryBuilderLight);
    }

    public int getSampleIncrement() {
        // Sample settings are kept entirely by the light; the builder stores no copy.
        return queryBuilderLight.getSampleIncrement();
    }

    public void setSampleIncrement(int n) {
        queryBuilderLight.setSampleIncrement(n);
    }

    /**
     * Returns the provided value of limit
     *
     * @return int
     * @see QueryBuilderLight#getSampleLimit
     */
    public int getSampleLimit() {
        return queryBuilderLight.getSampleLimit();
    }

    /**
     * Sets the limit for the number rows to be retrieved.
     *
     * @see QueryBuilderLight#setSampleLimit
     */
    public void setSampleLimit(int n) {
        queryBuilderLight.setSampleLimit(n);
    }

    /*
     * Set default value for appearing attribute panels.
     *
     */
    public void setDefaultAttributePanelUI() {
        // Each of the six setters rebuilds the whole layout, so this rebuilds it six times. The
        // zoom button is not among them and keeps its current setting.
        this.setDisplayFieldListVisible(true);
        this.setAllAttributesCheckboxVisible(true);
        this.setHighlightButtonVisible(true);
        this.setPanButtonVisible(true);
        this.setStatisticsButtonVisible(true);
        this.setSaveButtonVisible(true);
    }

    // Attribute Panel Properties
    public void setMoreRecordButtonVisible(boolean b) {
        // The more-records button lives in the title panel that createTablePanel builds, so the
        // table panel is always rebuilt here, which discards the current table and its rows.
        // Because the new flag is OR-ed into attributePanelVisible, turning it off never hides an
        // attribute panel that is already shown.
        this.moreRecordButtonVisible = b;

        // Set components
        this.attributeContentPanel = this.createTablePanel();

        // Set visible a part of components
        this.setAttributePanelVisible(this.attributePanelVisible | this.moreRecordButtonVisible);
    }

    public boolean isZoomButtonVisible() {
        return this.zoomButtonVisible;
    }

    public void setZoomButtonVisible(boolean b) {
        // The table panel is created only if missing, and the toolbar is always rebuilt so that it
        // gains or loses the zoom button. Example: with the panel visible,
        // setZoomButtonVisible(false) leaves attributePanelVisible true, because true | false is
        // true.
        this.zoomButtonVisible = b;

        // Set components
        if (b && (this.attributeContentPanel == null)) {
            this.attributeContentPanel = this.createTablePanel();
        }
        this.toolbarPanel = this.createHighlightToolbar();

        // Set visible a part of components
        this.setAttributePanelVisible(this.attributePanelVisible | this.zoomButtonVisible);
    }

    public boolean isPanButtonVisible() {
        return this.panButtonVisible;
    }

    public void setPanButtonVisible(boolean b) {
        // Rebuilding the toolbar creates new instances of every visible toolbar button. Each one
        // starts disabled except the statistics button, so enabled states set earlier are lost.
        this.panButtonVisible = b;

        // Set components
        if (b && (this.attributeContentPanel == null)) {
            this.attributeContentPanel = this.createTablePanel();
        }
        this.toolbarPanel = this.createHighlightToolbar();

        // Set visible a part of components
        this.setAttributePanelVisible(this.attributePanelVisible | this.panButtonVisible);
    }

    public boolean isHighlightButtonVisible() {
        return this.highlightButtonVisible;
    }

    public void setHighlightButtonVisible(boolean b) {
        // Same pattern as the pan and zoom setters. A table panel is needed because highlighting
        // acts on rows picked in the table.
        this.highlightButtonVisible = b;

        // Set components
        if (b && (this.attributeContentPanel == null)) {
            this.attributeContentPanel = this.createTablePanel();
        }
        this.toolbarPanel = this.createHighlightToolbar();

        // Set visible a part of components
        this.setAttributePanelVisible(this.attributePanelVisible | this.highlightButtonVisible);
    }

    public boolean isAllAttributesCheckboxVisible() {
        return this.allAttributesCheckboxVisible;
    }

    public void setAllAttributesCheckboxVisible(boolean b) {
        // Always rebuilds both the table panel, whose title and table order depend on this flag,
        // and the options panel. A newly created checkbox starts selected, so every attribute is
        // shown until the user clears it.
        this.allAttributesCheckboxVisible = b;

        // Set components
        this.attributeContentPanel = this.createTablePanel();
        this.optionsPanel = this.createOptionsPanel();

        // Set visible a part of components
        this.setAttributePanelVisible(this.attributePanelVisible | this.allAttributesCheckboxVisible);
    }

    public boolean isDisplayFieldListVisible() {
        return this.displayFieldListVisible;
    }

    public void setDisplayFieldListVisible(boolean b) {
        // Rebuilding the options panel creates a new field combo and fills it from the light's
        // layer if a light exists, otherwise from the builder's layer.
        this.displayFieldListVisible = b;

        // Set components
        this.attributeContentPanel = this.createTablePanel();
        this.optionsPanel = this.createOptionsPanel();

        // Set visible a part of components
        this.setAttributePanelVisible(this.attributePanelVisible | this.displayFieldListVisible);
    }

    public boolean isSaveButtonVisible() {
        return this.saveButtonVisible;
    }

    public void setSaveButtonVisible(boolean b) {
        // The save button is created disabled, and updateButtonStates enables it once rows have
        // been loaded.
        this.saveButtonVisible = b;

        // Set components
        if (b && (this.attributeContentPanel == null)) {
            this.attributeContentPanel = this.createTablePanel();
        }
        this.toolbarPanel = this.createHighlightToolbar();

        // Set visible a part of components
        this.setAttributePanelVisible(this.attributePanelVisible | this.saveButtonVisible);
    }

    public boolean isQueryWithinMapextentCheckboxVisible() {
        return this.queryWithinExtentCheckboxVisible;
    }

    public void setQueryWithinMapextentCheckboxVisible(boolean b) {
        // Rebuilds the query options panel, which creates new, unchecked instances of every
        // checkbox whose flag is set. Any earlier checked state is therefore lost.
        this.queryWithinExtentCheckboxVisible = b;
        this.queryOptionsPanel = this.createQueryOptionsPanel();
        this.setAttributePanelVisible(this.attributePanelVisible | this.queryWithinExtentCheckboxVisible);
    }

    public boolean isPantoResultsCheckboxVisible() {
        return this.panToResultsCheckboxVisible;
    }

    public void setPantoResultsCheckboxVisible(boolean b) {
        // Pan only applies when zoom is not checked, because execute tests the zoom checkbox
        // first.
        this.panToResultsCheckboxVisible = b;
        this.queryOptionsPanel = this.createQueryOptionsPanel();
        this.setAttributePanelVisible(this.attributePanelVisible | this.panToResultsCheckboxVisible);
    }

    public boolean isZoomtoResultsCheckboxVisible() {
        return this.zoomToResultsCheckboxVisible;
    }

    public void setZoomtoResultsCheckboxVisible(boolean b) {
        this.zoomToResultsCheckboxVisible = b;
        this.queryOptionsPanel = this.createQueryOptionsPanel();
        this.setAttributePanelVisible(this.attributePanelVisible | this.zoomToResultsCheckboxVisible);
    }

    public boolean isStatisticsButtonVisible() {
        return this.statisticsButtonVisible;
    }

    public void setStatisticsButtonVisible(boolean b) {
        // Unlike the other toolbar buttons, the statistics button is created enabled, and it also
        // registers a numeric-field listener on the light when one exists.
        this.statisticsButtonVisible = b;

        // Set components
        this.toolbarPanel = this.createHighlightToolbar();
        if (b && (this.attributeContentPanel == null)) {
            this.attributeContentPanel = this.createTablePanel();
        }

        // Set visible a part of components
        this.setAttributePanelVisible(this.attributePanelVisible | this.statisticsButtonVisible);
    }

    /**
     * Sets whether the attribute panel is visible and rebuilds the layout.
     */
    public void setAttributePanelVisible(boolean b) {
        // Triggers a full rebuildLayout. Even with false, the attribute panel is still built when
        // attributePanelForced is set.
        this.attributePanelVisible = b;
        this.rebuildLayout();
    }

    public boolean isAttributePanelVisible() {
        return this.attributePanelVisible;
    }

    /**
     * Returns the increment
     *
     * @return int
     */
    public int getTableIncrement() {
        return this.tableIncrement;
    }

    /**
     * Sets the number of rows added by the more records button; it is capped
     * at the table limit.
     */
    public void setTableIncrement(int inc) {
        // A non-positive value is ignored and the current increment kept, and the result is capped
        // at tableLimit. Example: with limit 100, setTableIncrement(250) stores 100, and
        // setTableIncrement(0) leaves 10 unchanged.
        if (inc > 0) {
            this.tableIncrement = inc;
        }
        if (this.tableIncrement > this.tableLimit) {
            this.tableIncrement = this.tableLimit;
        }
    }

    /**
     * Returns the provided value of limit
     *
     * @return int
     */
    public int getTableLimit() {
        return this.tableLimit;
    }

    /**
     * Sets the limit for the number rows to be retrieved.
     */
    public void setTableLimit(int lim) {
        // Not validated, and the increment is not re-capped here. The new limit is read at the
        // next load, and at the next createTablePanel when deciding whether to build the
        // more-records button.
        this.tableLimit = lim;
    }

    void computeStatistics(final String qName, final boolean b) {
        // True computes over the features already loaded into the table (selectedFeatureIds);
        // false queries the whole layer.
        if (b)
            this.computeStatisticsOnSelection(qName);
        else
            this.computeStatisticsOnAll(qName);
    }

    /**
     * Parses and compiles the given where clause, selects the matching
     * features on the feature layer and loads them into the attribute table.
     */
    public void execute(String whereClause) {
        String whereClauseCopy = whereClause;
        if (this.featureLayer == null) {
            return;
        }
        // Empty input and the bare "()" are treated as no query. Example: "  ()  " trims to "()"
        // and returns before parsing.
        if ((whereClause == null) || (whereClause.trim().equals("()")) || (whereClause.trim().equals(""))) {
            return;
        }

        // Parse
        QTreeNode parseTree = this.parseQuery(whereClause);
        // parseQuery has already logged the syntax error and shown a dialog.
        if (parseTree == null) {
            return;
        }
        // COMPILE THE PARSE TREE
        try {
            // Compiling against the layer's fields replaces whereClause with the compiled text
            // that the filter receives. A compile error shows the invalid-value dialog and stops
            // before the layer's selection is touched.
            whereClause = QueryEnvironment.compile(parseTree, this.featureLayer.getFeatureClass().getFields()).getWhereClause();
        } catch (QCompileException qce) {
            // show a message Dialog that an exception has occurred here.
            MessageCentre.get().log(this, qce);
            JOptionPane.showMessageDialog(this, getText(QueryBuilder.invalidValueTextKey), getText(QueryBuilder.queryBuilderTitleText), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Get results into a selection set
        if ((this.queryWithinExtentCheckbox != null) && this.queryWithinExtentCheckbox.isSelected()) {
            // Restricting to the map extent needs a map. Without one, the else branch falls back
            // to an attribute-only filter and does no zoom or pan.
            if (this.map != null) { // Map exists

                // Spatial query
                BaseSpatialFilter filter = new BaseSpatialFilter();
                filter.setWhereClause(whereClause);
                // The match area is the map's extent at the moment the query runs.
                filter.setGeometry(this.map.getExtent());
                filter.setSpatialRelation(1);
                // All fields are requested so the table can later show any attribute of a matching
                // feature.
                filter.setSubFields(this.featureLayer.getFeatureClass().getFields());
                try {
                    // The query goes through the layer's StoredQuery extension; a layer that
                    // cannot be selected raises NotSelectableException, which is logged below.
                    final StoredQueryExtension storeQuery = (StoredQueryExtension) this.featureLayer.getExtension("StoredQuery");

                    try {
                        final Cursor cursor = storeQuery.query(filter);

                        // The selection is built from the cursor with the set type that suits the
                        // feature class, then replaces the layer's selection, which
                        // loadSelectionRows reads back.
                        SelectionSet selection = this.newSelectionSetFromCursor(this.featureLayer.getFeatureClass(), cursor);

                        this.featureLayer.setSelectionSet(selection);
                        System.out.println("Data is loaded! 1");

                    } catch (IOException ioexception) {
                        // A failed query loads no rows, so the earlier selection is not shown as
                        // its result.
                        MessageCentre.get().log(this, ioexception);
                        return;
                    }

                    // get envelope which encloses selection
                    this.selectionExtent = this.loadSelectionRows();

                    // Zoom or pan
                    if ((this.zoomToResultsCheckbox != null) && this.zoomToResultsCheckbox.isSelected()) {
                        // The extent is null when there is no attribute panel or the selection is
                        // empty, so the map stays put. Zoom is checked before pan, so zoom wins
                        // when both boxes are ticked.
                        if ((this.selectionExtent != null) && (this.map != null)) {
                            this.map.setExtent(this.selectionExtent);
                        }
                    } else if ((this.panToResultsCheckbox != null) && this.panToResultsCheckbox.isSelected()) {
                        if ((this.selectionExtent != null) && (this.map != null)) {

                            // Get centre of current extent
                            final Rectangle2D.Double mapEnvelope = this.map.getExtent();
                            // Pan keeps the map size and moves its centre onto the selection's
                            // centre. Example: map (0,0,100,50) has centre (50,25); selection
                            // (200,200,20,10) has centre (210,205); the shift is (160,180), giving
                            // extent (160,180,100,50).
                            final double mapWidth = mapEnvelope.getWidth();
                            final double mapHeight = mapEnvelope.getHeight();
                            final double mapCenterX = mapEnvelope.getX() + (0.5 * mapWidth);
                            final double mapCenterY = mapEnvelope.getY() + (0.5 * mapHeight);

                            // Get centre of selection
                            final double centerX = this.selectionExtent.getX() + (0.5 * this.selectionExtent.getWidth());
                            final double centerY = this.selectionExtent.getY() + (0.5 * this.selectionExtent.getHeight());

                            // Compute new extent
                            final double deltaX = centerX - mapCenterX;
                            final double deltaY = centerY - mapCenterY;
                            final Envelope extent = new Envelope(mapEnvelope.getX() + deltaX, mapEnvelope.getY() + deltaY, mapWidth, mapHeight);

                            this.map.setExtent(extent);
                        }
                    }
                } catch (final NotSelectableException nse) {
                    MessageCentre.get().log(this, nse);
                }
            } else {
                // Same attribute query as the non-spatial branch, but without the zoom or pan step
                // afterwards.
                BaseQueryFilter filter = new BaseQueryFilter();
                filter.setWhereClause(whereClause);
                filter.setSubFields(this.featureLayer.getFeatureClass().getFields());

                try {
                    final StoredQueryExtension storeQuery = (StoredQueryExtension) this.featureLayer.getExtension("StoredQuery");

                    try {
                        final Cursor cursor = storeQuery.query(filter);

                        SelectionSet selection = this.newSelectionSetFromCursor(this.featureLayer.getFeatureClass(), cursor);

                        this.featureLayer.setSelectionSet(selection);
                        System.out.println("Data is loaded! 2");

                    } catch (IOException ioexception) {
                        MessageCentre.get().log(this, ioexception);
                        return;
                    }

                    // get envelope which encloses selection
                    this.selectionExtent = this.loadSelectionRows();
                } catch (final NotSelectableException nse) {
                    MessageCentre.get().log(this, nse);
                }
            }
        } else { // Non-spatial query

            // Plain attribute query. Besides NotSelectableException, this branch also logs any
            // other exception from building or loading the selection.
            BaseQueryFilter filter = new BaseQueryFilter();
            filter.setWhereClause(whereClause);
            filter.setSubFields(this.featureLayer.getFeatureClass().getFields());

            try {
                final StoredQueryExtension storeQuery = (StoredQueryExtension) this.featureLayer.getExtension("StoredQuery");

                try {
                    final Cursor cursor = storeQuery.query(filter);

                    SelectionSet selection = this.newSelectionSetFromCursor(this.featureLayer.getFeatureClass(), cursor);

                    this.featureLayer.setSelectionSet(selection);
                    System.out.println("Data is loaded! 3="
                            + selection.size()
                            + " "
                            + this.featureLayer.getSelectionSet().size());
                } catch (IOException ioexception) {
                    MessageCentre.get().log(this, ioexception);
                    return;
                }

                // get envelope which encloses selection
                this.selectionExtent = this.loadSelectionRows();
            } catch (final NotSelectableException nse) {
                MessageCentre.get().log(this, nse);
            } catch (final Exception ex) {
                MessageCentre.get().log(this, ex);
            }

            // Zoom or pan
            if ((this.zoomToResultsCheckbox != null) && this.zoomToResultsCheckbox.isSelected()) {
                // Same zoom-then-pan choice and centring arithmetic as the spatial branch above.
                if ((this.selectionExtent != null) && (this.map != null)) {
                    this.map.setExtent(this.selectionExtent);
                }
            } else if ((this.panToResultsCheckbox != null) && this.panToResultsCheckbox.isSelected()) {
                if ((this.selectionExtent != null) && (this.map != null)) {

                    // Get centre of current extent
                    final Rectangle2D.Double mapEnvelope = this.map.getExtent();
                    final double mapWidth = mapEnvelope.getWidth();
                    final double mapHeight = mapEnvelope.getHeight();
                    final double mapCenterX = mapEnvelope.getX() + (0.5 * mapWidth);
                    final double mapCenterY = mapEnvelope.getY() + (0.5 * mapHeight);

                    // Get centre of selection
                    final double centerX = this.selectionExtent.getX() + (0.5 * this.selectionExtent.getWidth());
                    final double centerY = this.selectionExtent.getY() + (0.5 * this.selectionExtent.getHeight());

                    // Compute new extent
                    final double deltaX = centerX - mapCenterX;
                    final double deltaY = centerY - mapCenterY;
                    final Envelope extent = new Envelope(mapEnvelope.getX() + deltaX, mapEnvelope.getY() + deltaY, mapWidth, mapHeight);

                    this.map.setExtent(extent);
                }
            }
        }
    }

    /**
     * Replaces the result table with a two-column statistics table (field name, values) holding
     * six rows: count, max, min, mean, standard deviation and total.
     */
    private void showStatisticsColumns(final String qName, final int count, final double max, final double min, final double avg, final double stdev, final double total) {
        // Disable buttons
        if (this.panSelectedButton != null) {
            this.panSelectedButton.setEnabled(false);
        }
        if (this.zoomToSelectedButton != null) {
            this.zoomToSelectedButton.setEnabled(false);
        }
        if (this.highlightSelectedButton != null) {
            this.highlightSelectedButton.setEnabled(false);
        }

        // Remove other reference
        this.queryLoaded = false;
        // Clearing resets the title, the all-attributes checkbox, the iterator and the remembered
        // query, so the statistics do not mix with an earlier result.
        this.clearQueryResultsPane();

        // Remove all columns
        TableColumnModel columnModel = this.attributeTable.getColumnModel();
        // The guard on columnModel is kept on every pass. Columns are removed one at a time from
        // index 0 until none remain.
        while ((columnModel != null) && (columnModel.getColumnCount() > 0)) {
            this.attributeTable.removeColumn(columnModel.getColumn(0));
        }

        // Compile columns
        final Vector columnNames = new Vector();
        columnNames.addElement(qName);
        columnNames.addElement(this.getText(QueryBuilder.statValuesText));

        // Add columns to model data
        for (int i = 0; i < columnNames.size(); i++) {
            // setColumnIdentifiers below replaces whatever columns these calls add, leaving
            // exactly the two names.
            this.attributeTableModel.addColumn((String) columnNames.elementAt(i));
        }

        // Add columns to table
        this.attributeTableModel.setColumnIdentifiers(columnNames);

        // Remove all rows from model data
        this.attributeTableModel.setNumRows(0);

        // Compile rows
        Vector columnValues = new Vector();
        // Rows are added in a fixed order: count, max, min, mean, std dev, total.
        columnValues.addElement(this.getText(QueryBuilder.statCountText));
        // The count uses the standard integer format and the other five values the standard double
        // format, both for the default locale.
        columnValues.addElement(
                BaseField.getStandardIntegerFormat(Locale.getDefault()).format(count));

        // Add rows to table
        this.attributeTableModel.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statMaxText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(max));

        // Add rows to table
        this.attributeTableModel.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statMinText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(min));

        // Add rows to table
        this.attributeTableModel.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statMeanText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(avg));

        // Add rows to table
        this.attributeTableModel.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statStdDevText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(stdev));

        // Add rows to table
        this.attributeTableModel.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statTotalText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(total));

        // Add rows to table
        this.attributeTableModel.addRow(columnValues);

    }

    /**
     * Builds the same six statistics rows in a fresh model and shows them in a new modal dialog,
     * leaving the result table untouched.
     */
    private void showStatisticsDialog(final String qName, final int count, final double max, final double min, final double avg, final double stdev, final double total) {
        // Compile columns
        final NonEditableTableModel model = new NonEditableTableModel();
        final JTable table = new JTable(model);

        final Vector columnNames = new Vector();
        columnNames.addElement(qName);
        columnNames.addElement(this.getText(QueryBuilder.statValuesText));

        // Add columns to model data
        for (int i = 0; i < columnNames.size(); i++) {
            model.addColumn((String) columnNames.elementAt(i));
        }

        // Add columns to table
        model.setColumnIdentifiers(columnNames);

        // Remove all rows from model data
        model.setNumRows(0);

        // Compile rows
        Vector columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statCountText));
        columnValues.addElement(
                BaseField.getStandardIntegerFormat(Locale.getDefault()).format(count));

        // Add rows to table
        model.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statMaxText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(max));

        // Add rows to table
        model.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statMinText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(min));

        // Add rows to table
        model.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statMeanText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(avg));

        // Add rows to table
        model.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statStdDevText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(stdev));

        // Add rows to table
        model.addRow(columnValues);

        // Compile rows
        columnValues = new Vector();
        columnValues.addElement(this.getText(QueryBuilder.statTotalText));
        columnValues.addElement(
                BaseField.getStandardDoubleFormat(Locale.getDefault()).format(total));

        // Add rows to table
        model.addRow(columnValues);

        // Compile dialog
        this.statisticsDialog = new JDialog();
        this.statisticsDialog.setTitle(this.getText(QueryBuilder.statResultDialogTitle) + qName);
        // Modal, so setVisible(true) below blocks the caller until the dialog is closed.
        this.statisticsDialog.setModal(true);
        this.statisticsDialog.getContentPane().setLayout(new BorderLayout());
        this.statisticsDialog.getContentPane().add("Center", table);

        final JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER));
        final JButton closeButton = new JButton(this.getText(QueryBuilder.statCloseButtonText));
        p.add(closeButton);
        this.statisticsDialog.getContentPane().add("South", p);
        // The close listener receives the builder and reaches this dialog through
        // statisticsDialogOf, which is why the dialog is stored in a field.
        closeButton.addActionListener(new QueryBuilderCloseListener(this));

        // Show
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the dialog's top-left corner at a quarter of the screen's width and height.
        // Example: a 1600x1200 screen puts it at (400,300).
        this.statisticsDialog.setLocation(screenSize.width / 4, screenSize.height / 4);
        this.statisticsDialog.pack();
        // The fixed 350x180 size overrides the size that pack() just computed.
        this.statisticsDialog.setSize(350, 180);
        this.statisticsDialog.setVisible(true);
    }

    /**
     * Queries every feature of the layer and computes count, max, min, mean, sample standard
     * deviation and total for one numeric field. The results are shown in a dialog.
     */
    private void computeStatisticsOnAll(final String fieldName) {
        if (this.featureLayer == null) {
            return;
        }

        // Find field
        int filterFieldIndex = -1;
        int i;
        final Fields fields = this.featureLayer.getFeatureClass().getFields();
        // The field is located by name in the layer's field list, and that index is used on each
        // returned feature, so all features must share the layer's field order.
        for (i = 0; i < fields.getNumFields(); ++i) {
            if (fieldName.equals(fields.getField(i).getName())) {
                filterFieldIndex = i;
                break;
            }
        }

        // If field not found ... quit
        if (filterFieldIndex == -1) {
            // An unknown field name ends the method without any message.
            return;
        }

        fields.getField(filterFieldIndex);

        // Run query
        final BaseQueryFilter filter = new BaseQueryFilter();
        // No where clause is set on this filter; only the sub-fields are.
        filter.setSubFields(fields);

        Cursor cursor = null;

        try {
            final StoredQueryExtension storeQuery = (StoredQueryExtension) this.featureLayer.getExtension("StoredQuery");
            try {
                // Query
                cursor = storeQuery.query(filter);
                System.out.println("Data is loaded in STATS!");
                if (cursor != null) {
                    System.out.println("QueryBuilder:doStatisticsOnAllFeatures() 1 (false == cursor.hasMore()) " + (false == cursor.hasMore()));
                }
            } catch (IOException ex) {
                MessageCentre.get().log(this, ex);
            }
        } catch (NotSelectableException ex) {
            MessageCentre.get().log(this, ex);
        }

        // Covers both a failed query and one with no rows. Both are logged and reported to the
        // user with the same message.
        if ((cursor == null) || (false == cursor.hasMore())) {
            MessageCentre.get().log(this, this.getText(QueryBuilder.statNoDataAvailableText), 1);
            MessageBox.showMessageDialog(this, this.getText(QueryBuilder.statNoDataAvailableText));
            return;
        }

        // Get first feature
        Feature f = (Feature) cursor.next();

        // Start computation
        int nvalues;
        double sum;
        double max;
        double min;
        double avg = 0;
        double sumOfSquaresFromMean = 0.0;
        double stdev = 0.0;
        boolean startMinMax = false;
        nvalues = 0;
        sum = 0;
        final Vector fList = new Vector();
        Object fValue;

        // Set initial Max/Min values
        fValue = f.getValue(filterFieldIndex);
        // Min and max are seeded from the first feature. The loop below starts with that same
        // feature, so its value enters the sum exactly once.
        if (fValue != null) {
            min = ((Number) fValue).doubleValue();
            max = min;
            startMinMax = true;
        } else {
            min = 0.0;
            max = min;
            startMinMax = false;
        }

        // Start looping
        while (f != null) {

            fValue = f.getValue(filterFieldIndex);

            // Null values are skipped: they add nothing to the count, the sum or the value list.
            // Non-null values must be Number instances.
            if (fValue != null) {
                ++nvalues;
                fList.addElement(f.getValue(filterFieldIndex));

                final double d = ((Number) fValue).doubleValue();

                // When the first feature's value was null, the first non-null value found here
                // seeds min and max instead.
                if (!startMinMax) {
                    min = d;
                    max = min;
                    startMinMax = true;
                }

                // Increment sum
                sum += d;

                // Update max and min
                if (d > max) {
                    max = d;
                }
                if (d < min) {
                    min = d;
                }
            } // fValue != null

            f = null;

            if (cursor.hasMore()) {
                f = (Feature) cursor.next();
            }
        } // f != null

        // The mean is taken over the non-null values only, using nvalues rather than the number of
        // features.
        avg = sum / nvalues;

        // A second pass over the kept values sums the squared deviations from the mean.
        for (i = 0; i < fList.size(); i++) {
            final double d = ((Number) fList.elementAt(i)).doubleValue();
            sumOfSquaresFromMean += (avg - d) * (avg - d);
        }

        // Sample standard deviation, dividing by n - 1. Example: values 2, 4, 6 give mean 4,
        // squared deviations 4+0+4 = 8, 8/2 = 4, stdev 2. A single value gives 0.
        if (nvalues > 1) {
            stdev = Math.sqrt(sumOfSquaresFromMean / (nvalues - 1));
        } else {
            stdev = 0;
        }

        // Free cursor
        cursor.dispose();

        // The total passed here is the plain sum of the non-null values.
        showStatisticsDialog(fieldName, nvalues, max, min, avg, stdev, sum);

    }

    /**
     * Computes the same statistics over the ids in selectedFeatureIds only. Those are the features
     * loaded into the table so far, which can be fewer than the layer's whole selection when
     * loading stopped at the limit.
     */
    private void computeStatisticsOnSelection(final String fieldName) {
        // Run the query to get the stats
        int filterFieldIndex = -1;
        int i;
        double sum;
        double max;
        double min;
        double avg = 0;
        double sumOfSquaresFromMean = 0.0;
        double stdev = 0.0;
        boolean startMinMax = false;
        // Check some stuff...
        if (this.selectedFeatureIds.size() == 0) {
            // Nothing has been loaded into the table yet, so there is nothing to compute.
            return;
        }

        if (this.featureLayer == null) {
            return;
        }

        // Each id is turned back into a Feature with getData, one lookup per loaded row.
        final Selectable featureClass = this.featureLayer.getFeatureClass();

        // Get the field to do stats on.
        final Feature f = (Feature) featureClass.getData((Comparable) this.selectedFeatureIds.elementAt(0));

        // The field index comes from the first loaded feature and is applied to every other loaded
        // feature.
        final Fields fields = f.getFields();

        for (i = 0; i < fields.getNumFields(); ++i) {
            if (fieldName.equals(fields.getField(i).getName())) {
                filterFieldIndex = i;
                break;
            }
        }

        if (filterFieldIndex == -1) {
            return;
        }

        // Get statistics on that field..
        sum = 0;
        final Vector fList = new Vector();
        Object fValue;

        // Set initial Max/Min values
        fValue = f.getValue(filterFieldIndex);
        if (fValue != null) {
            min = ((Number) fValue).doubleValue();
            max = min;
            startMinMax = true;
        } else {
            min = 0.0;
            max = min;
            startMinMax = false;
        }

        // Unlike computeStatisticsOnAll, the first feature is fetched again inside this loop, and
        // its value is counted here.
        for (i = 0; i < this.selectedFeatureIds.size(); ++i) {
            final Feature rf = (Feature) featureClass.getData((Comparable) this.selectedFeatureIds.elementAt(i));

            fValue = rf.getValue(filterFieldIndex);
            if (fValue != null) {
                fList.addElement(rf.getValue(filterFieldIndex));

                final double d = ((Number) fValue).doubleValue();

                if (!startMinMax) {
                    min = d;
                    max = min;
                    startMinMax = true;
                }

                // Increment sum
                sum += d;

                // Update max and min
                if (d > max) {
                    max = d;
                }
                if (d < min) {
                    min = d;
                }
            } // fValue != null
        }

        // The count used for the mean and passed to the dialog is the number of non-null values,
        // fList.size().
        avg = sum / fList.size();

        for (i = 0; i < fList.size(); i++) {
            final double d = ((Number) fList.elementAt(i)).doubleValue();
            sumOfSquaresFromMean += (avg - d) * (avg - d);
        }

        if (this.selectedFeatureIds.size() > 1) {
            stdev = Math.sqrt(sumOfSquaresFromMean / (fList.size() - 1));
        } else {
            stdev = 0;
        }

        showStatisticsDialog(fieldName, fList.size(), max, min, avg, stdev, sum);

    }

    /**
     * Called after each load. It enables saving and the all-attributes checkbox and enables the
     * zoom and pan to results buttons, while the buttons that act on picked rows start disabled.
     */
    private void updateButtonStates() {
        if (this.saveButton != null) {
            if (!this.saveButton.isEnabled()) {
                this.saveButton.setEnabled(true);
            }
        }

        if (this.showAllAttributesCheckbox != null) {
            if (!this.showAllAttributesCheckbox.isEnabled()) {
                this.showAllAttributesCheckbox.setEnabled(true);
            }
        }

        if (this.panSelectedButton != null) {
            this.panSelectedButton.setEnabled(false);
        }

        if (this.zoomToSelectedButton != null) {
            this.zoomToSelectedButton.setEnabled(false);
        }

        if (this.highlightSelectedButton != null) {
            this.highlightSelectedButton.setEnabled(false);
        }

        if (this.zoomToResultsButton != null) {
            this.zoomToResultsButton.setEnabled(true);
        }

        if (this.panToResultsButton != null) {
            this.panToResultsButton.setEnabled(true);
        }

    }

    /**
     * {@sdk.event}
     *
     * Shows or hides the buttons that act on the result table.
     */
    public void showTableButtons(final boolean visible) {
        // Each button is checked for null because it exists only if its flag was set when the
        // toolbar was last built.
        if (this.panSelectedButton != null) {
            this.panSelectedButton.setVisible(visible);
        }
        if (this.zoomToSelectedButton != null) {
            this.zoomToSelectedButton.setVisible(visible);
        }
        if (this.highlightSelectedButton != null) {
            this.highlightSelectedButton.setVisible(visible);
        }
        if (this.statisticsButton != null) {
            this.statisticsButton.setVisible(visible);
        }
        if (this.saveButton != null) {
            this.saveButton.setVisible(visible);
        }
        if (this.zoomToResultsButton != null) {
            this.zoomToResultsButton.setVisible(visible);
        }
        if (this.panToResultsButton != null) {
            this.panToResultsButton.setVisible(visible);
        }
    }

    /**
     * Used when the all columns checkbox is not selected
     */
    private Envelope loadAttributeValues(final FeatureClass featureClass, final String fieldName) {
        // Fills the table with a single column, the field selected in the combo, one row per
        // selected feature. It returns the envelope of the features it walked, or null when
        // nothing was loaded.
        Feature f;

        // loadNextSelectedRows and the loaders set the iterator to null once the selection is
        // exhausted or declined.
        if (this.selectionIterator == null) {
            return null;
        }

        // The first feature is taken here and its id recorded before any columns are built, so
        // selectedFeatureIds always matches the rows actually loaded.
        if (this.selectionIterator.hasNext()) {
            final Object fid = this.selectionIterator.next();
            this.selectedFeatureIds.addElement(fid);
            f = (Feature) featureClass.getData((Comparable) fid);
        } else {
            return null;
        }

        if (f == null) {
            System.out.println("\n<empty> Iterator!");
            return null;
        }

        // Initialize return envelope
        Envelope selectionExtent = f.getEnvelope();

        final Vector columnNames = new Vector();

        final Fields fields = f.getFields();

        int nReturned = 0;
        int nLimit;
        int response = -1;
        int filterFieldIndex = -1;
        int i;

        // Without a limit the bound grows with every row
        if (this.tableLimit == NO_LIMIT_RECORDS) {
            // Example with NO_LIMIT_RECORDS: row 1 gives nReturned 1 and bumps nLimit to 2, row 2
            // gives 2 and 3, so nReturned never reaches nLimit and every row loads.
            nLimit = 1;
            response = JOptionPane.YES_OPTION;
        } else {
            // Example with limit 100: rows 1..99 load freely, and at row 100 the more-records
            // button or a yes/no prompt decides what follows.
            nLimit = this.tableLimit;
        }
        // Only the chosen field becomes a column. If the name is not found, the method returns
        // null before any row is added.
        for (i = 0; i < fields.getNumFields(); i++) {
            if (fieldName.equals(fields.getField(i).getName())) {
                columnNames.addElement(fieldName);
                this.attributeTableModel.addColumn(fieldName);

                filterFieldIndex = i;
                break;
            }
        }

        if (filterFieldIndex == -1) {
            return null;
        }

        // Add columns to table
        this.attributeTableModel.setColumnIdentifiers(columnNames);

        // Remove all rows from model data
        this.attributeTableModel.setNumRows(0);

        // Start looping
        while (f != null) {

            // Grows selectionExtent in place so it covers this feature as well.
            Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
            ++nReturned;

            f.getFields();
            final Vector columnValues = new Vector();
            columnValues.addElement(f.getDisplayValue(filterFieldIndex));

            // Add rows to table
            this.attributeTableModel.addRow(columnValues);

            // After a YES answer nLimit moves up with every row, so the limit check is never met
            // again. Example: at row 100 YES makes nLimit 101; row 101 bumps it to 102, and so on.
            if (response == JOptionPane.YES_OPTION) {
                ++nLimit; // Bump limit !!
            }

            // With a more-records button the load stops here. The button is enabled only if more
            // ids remain, and the iterator stays positioned for loadNextSelectedRows.
            if (nReturned >= nLimit) {
                if (this.moreRecordButton != null) {
                    this.moreRecordButton.setEnabled(this.selectionIterator.hasNext());
                    break;
                } else {
                    // Without a button the user is asked whether to keep loading past the limit.
                    // YES raises nLimit by one and continues; NO stops the table here.
                    response = JOptionPane.showConfirmDialog(this, this.getText(QueryBuilder.loadAttributeText1Key) + " " + this.tableLimit + " " + this.getText(QueryBuilder.loadAttributeText2Key) + "\n" + this.getText(QueryBuilder.loadAttributeText3Key), this.getText(QueryBuilder.loadAttributeTitleTextKey), JOptionPane.YES_NO_OPTION);
                    if (response == JOptionPane.NO_OPTION) {
                        f = null;
                        if (this.selectionIterator.hasNext()) {
                            f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                        }
                        // After NO, the remaining features are still read when a pan-to-results
                        // button exists or zoom to results is ticked, so their envelopes widen the
                        // returned extent without adding rows or ids.
                        if ((this.panToResultsButton != null) || ((this.zoomToResultsCheckbox != null) && (this.zoomToResultsCheckbox.isSelected()))) {
                            // Pump the iterator
                            while (f != null) {

                                Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
                                f = null;
                                if (this.selectionIterator.hasNext()) {
                                    f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                                }
                            }
                        } else {
                            // Otherwise the rest of the selection is abandoned.
                            this.selectionIterator = null;
                        }
                        break;
                    }
                    ++nLimit;
                }
            }

            // Advancing records each id as it is read, keeping selectedFeatureIds in step with the
            // table rows.
            f = null;

            if (this.selectionIterator.hasNext()) {
                final Object fid = this.selectionIterator.next();
                this.selectedFeatureIds.addElement(fid);
                f = (Feature) featureClass.getData((Comparable) fid);
            }
        }

        // The title reports a partial count after NO, the full selection size when everything
        // loaded, and a partial count when the more-records button stopped the load with rows
        // left.
        if (response == JOptionPane.NO_OPTION) {
            this.selectionIterator = null;
            this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1) + " " + nReturned + " " + this.getText(QueryBuilder.attributeTableTitleText4) + " " + this.getText(QueryBuilder.attributeTableTitleText5) + " " + this.featureLayer.getSelectionSet().size() + " " + this.getText(QueryBuilder.attributeTableTitleText2));
        } else if ((f == null) && (this.selectionIterator != null)) {
            this.selectionIterator = null;
            this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1) + " " + this.featureLayer.getSelectionSet().size() + " " + this.getText(QueryBuilder.attributeTableTitleText2));
        } else {
            this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1) + " " + nReturned + " " + this.getText(QueryBuilder.attributeTableTitleText4) + " " + this.getText(QueryBuilder.attributeTableTitleText5) + " " + this.featureLayer.getSelectionSet().size() + " " + this.getText(QueryBuilder.attributeTableTitleText2));
        }

        this.queryLoaded = true;

        this.updateButtonStates();

        // Column widths are fitted once after all rows are in, so the preferred width reflects the
        // loaded content.
        this.fitTableColumns();

        return selectionExtent;
    }

    /**
     * Spreads the columns evenly when the table is narrower than the panel, otherwise turns
     * auto-resize off so the scroll pane scrolls horizontally. Example: panel width 430 gives 400;
     * four columns get 100 each.
     */
    private void fitTableColumns() {

        // Get the component's current width
        final int tableSize = this.getSize().width - 30;

        // Compute the preferred width of the table
        int prefWidth = this.attributeTable.getPreferredSize().width;
        // Thirty pixels of the panel's width are left free before comparing against the table's
        // preferred width.
        if (prefWidth < tableSize) {
            this.attributeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            final int nColWidth = tableSize / this.attributeTable.getColumnCount();

            // set width
            for (int i = 0; i < this.attributeTable.getColumnCount(); i++) {
                this.attributeTable.getColumnModel().getColumn(i).setPreferredWidth(nColWidth);
            }

            // Now make sure that the table displays
            // correctly in the scroll pane viewport
            this.attributeTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
        } else {
            // A table at least as wide as the panel keeps its natural widths.
            this.attributeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }

    }

    /**
     * Used when the all columns checkbox is selected
     */
    private Envelope loadAttributeRows(final FeatureClass featureClass) {

        // Fills the table with many columns per feature: the combo's items if the combo has any,
        // otherwise every non-shape field of the first feature. It expects loadSelectionRows to
        // have set a non-null iterator.
        Feature f;

        if (this.selectionIterator.hasNext()) {
            final Object fid = this.selectionIterator.next();
            this.selectedFeatureIds.addElement(fid);
            f = (Feature) featureClass.getData((Comparable) fid);
        } else {
            f = null;
        }

        if (f == null) {
            System.out.println("\nQueryBuilder: <empty> Iterator!");
            return null;
        }

        // Initialize return envelope
        Envelope selectionExtent = f.getEnvelope();

        final Vector columnNames = new Vector();

        final Fields fields = f.getFields();

        int nReturned = 0;
        int nLimit;
        int response = -1;
        int i;

        // Without a limit the bound grows with every row
        if (this.tableLimit == NO_LIMIT_RECORDS) {
            nLimit = 1;
            response = JOptionPane.YES_OPTION;
        } else {
            nLimit = this.tableLimit;
        }

        // If Combo box has one or more items,
        // use this for the columns else, use feature data
        if ((this.fieldCombo != null) && (this.fieldCombo.getItemCount() > 0)) {
            // Combo items become the column names directly. The model gets them through
            // setColumnIdentifiers below rather than through addColumn.
            for (i = 0; i < this.fieldCombo.getItemCount(); i++) {
                columnNames.addElement(this.fieldCombo.getItemAt(i));
            }
        } else { // Use columns available from featureClass

            // Remove SHAPE field and add others to column names
            for (i = 0; i < fields.getNumFields(); i++) {

                // The shape field never becomes a column.
                if (!fields.getField(i).equals(f.getShapeField())) {
                    this.attributeTableModel.addColumn(
                            fields.getField(i).getName());
                    columnNames.addElement(
                            fields.getField(i).getName());
                }
            }

        }

        // Add columns to table
        this.attributeTableModel.setColumnIdentifiers(columnNames);

        // Remove all rows from model data
        this.attributeTableModel.setNumRows(0);

        // Whether the shape field is the first field of the feature
        boolean hasCounterField = false;
        // True when field 0 is the shape field. The branches below use this to skip index 0
        // cheaply instead of testing each field against the shape field.
        if (f.getFields().getField(0).equals(f.getShapeField())) {
            hasCounterField = true;
        }

        // Start looping
        if ((columnNames.size() + 1) == f.getFields().getNumFields()
                && hasCounterField) {
            // All columns are shown and the shape field comes first

            while (f != null) {

                // Here every non-shape field is a column and the shape field sits first. Example:
                // five fields with SHAPE at 0 give four columns, filled from indexes 1 to 4.
                Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
                ++nReturned;

                // Skip the shape field - start at position 1
                final Fields rowFields = f.getFields();
                final Vector columnValues = new Vector();
                // Values are taken by position from index 1, relying on the column order matching
                // the field order after the shape field.
                for (i = 1; i < rowFields.getNumFields(); i++) {
                    columnValues.addElement(
                            f.getDisplayValue(i));
                }

                // Add rows to table
                this.attributeTableModel.addRow(columnValues);

                if (response == JOptionPane.YES_OPTION) {
                    ++nLimit; // Bump limit !!
                }

                if (nReturned >= nLimit) {
                    if (this.moreRecordButton != null) {
                        if (this.moreRecordButton != null) {
                            this.moreRecordButton.setEnabled(this.selectionIterator.hasNext());
                        }
                        break;
                    } else {
                        response = JOptionPane.showConfirmDialog(this, this.getText(QueryBuilder.loadAttributeText1Key) + " " + this.tableLimit + " " + this.getText(QueryBuilder.loadAttributeText2Key) + "\n" + this.getText(QueryBuilder.loadAttributeText3Key), this.getText(QueryBuilder.loadAttributeTitleTextKey), JOptionPane.YES_NO_OPTION);
                        if (response == JOptionPane.NO_OPTION) {
                            f = null;
                            if (this.selectionIterator.hasNext()) {
                                f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                            }
                            if ((this.panToResultsButton != null) || ((this.zoomToResultsCheckbox != null) && (this.zoomToResultsCheckbox.isSelected()))) {
                                // Pump the iterator
                                while (f != null) {

                                    Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
                                    f = null;
                                    if (this.selectionIterator.hasNext()) {
                                        f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                                    }
                                }
                            } else {
                                this.selectionIterator = null;
                            }
                            // The iterator is dropped after NO whether or not the remaining
                            // extents were pumped, so the more-records path cannot resume this
                            // selection.
                            this.selectionIterator = null;
                            break;
                        }
                        ++nLimit;
                    }
                }

                f = null;

                if (this.selectionIterator.hasNext()) {
                    final Object fid = this.selectionIterator.next();
                    this.selectedFeatureIds.addElement(fid);
                    f = (Feature) featureClass.getData((Comparable) fid);
                }
            }

        } else if ((columnNames.size() + 1) == f.getFields().getNumFields()
                && !hasCounterField) {
            // All columns are shown and the shape field is elsewhere
            while (f != null) {

                // Every non-shape field is a column, but the shape field is not at index 0, so
                // each field is tested against the shape field.
                Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
                ++nReturned;

                // We still have to ignore SHAPE field
                final Fields rowFields = f.getFields();
                final Vector columnValues = new Vector();
                for (i = 0; i < rowFields.getNumFields(); i++) {

                    // Select the rest of the columns except shape
                    if (!rowFields.getField(i).equals(f.getShapeField())) {
                        // Values are added in field order, skipping only the shape field, which
                        // matches the column order built above.
                        columnValues.addElement(
                                f.getDisplayValue(i));
                    }
                }

                // Add rows to table
                this.attributeTableModel.addRow(columnValues);

                if (response == JOptionPane.YES_OPTION) {
                    ++nLimit; // Bump limit !!
                }

                if (nReturned >= nLimit) {
                    if (this.moreRecordButton != null) {
                        if (this.moreRecordButton != null) {
                            this.moreRecordButton.setEnabled(this.selectionIterator.hasNext());
                        }
                        break;
                    } else {
                        response = JOptionPane.showConfirmDialog(this, this.getText(QueryBuilder.loadAttributeText1Key) + " " + this.tableLimit + " " + this.getText(QueryBuilder.loadAttributeText2Key) + "\n" + this.getText(QueryBuilder.loadAttributeText3Key), this.getText(QueryBuilder.loadAttributeTitleTextKey), JOptionPane.YES_NO_OPTION);
                        if (response == JOptionPane.NO_OPTION) {
                            f = null;
                            if (this.selectionIterator.hasNext()) {
                                f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                            }
                            if ((this.panToResultsButton != null) || ((this.zoomToResultsCheckbox != null) && (this.zoomToResultsCheckbox.isSelected()))) {
                                // Pump the iterator
                                while (f != null) {

                                    Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
                                    f = null;
                                    if (this.selectionIterator.hasNext()) {
                                        f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                                    }
                                }
                            } else {
                                this.selectionIterator = null;
                            }
                            this.selectionIterator = null;
                            break;
                        }
                        ++nLimit;
                    }
                }

                f = null;

                if (this.selectionIterator.hasNext()) {
                    final Object fid = this.selectionIterator.next();
                    this.selectedFeatureIds.addElement(fid);
                    f = (Feature) featureClass.getData((Comparable) fid);
                }
            }

        } else if (hasCounterField) { // Columns taken from the combo, shape field first
            while (f != null) {

                // The columns are a chosen set of names, with the shape field first. Each column
                // is matched by name against fields from index 1 onward.
                Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
                ++nReturned;

                // Start at j=1 (skip shape field)
                final Fields rowFields = f.getFields();
                final Vector columnValues = new Vector();

                for (i = 0; i < columnNames.size(); i++) {

                    final String colName = (String) columnNames.elementAt(i);
                    for (int j = 1; j < rowFields.getNumFields(); j++) {
                        if (colName.equals(rowFields.getField(j).getName())) {
                            columnValues.addElement(
                                    f.getDisplayValue(j));
                            // Only the first field with a matching name supplies the value for a
                            // column.
                            break;
                        }
                    }
                }

                // Add rows to table
                this.attributeTableModel.addRow(columnValues);

                if (response == JOptionPane.YES_OPTION) {
                    ++nLimit; // Bump limit !!
                }

                if (nReturned >= nLimit) {
                    if (this.moreRecordButton != null) {
                        if (this.moreRecordButton != null) {
                            this.moreRecordButton.setEnabled(this.selectionIterator.hasNext());
                        }
                        break;
                    } else {
                        response = JOptionPane.showConfirmDialog(this, this.getText(QueryBuilder.loadAttributeText1Key) + " " + this.tableLimit + " " + this.getText(QueryBuilder.loadAttributeText2Key) + "\n" + this.getText(QueryBuilder.loadAttributeText3Key), this.getText(QueryBuilder.loadAttributeTitleTextKey), JOptionPane.YES_NO_OPTION);
                        if (response == JOptionPane.NO_OPTION) {
                            f = null;
                            if (this.selectionIterator.hasNext()) {
                                f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                            }
                            if ((this.panToResultsButton != null) || ((this.zoomToResultsCheckbox != null) && (this.zoomToResultsCheckbox.isSelected()))) {
                                // Pump the iterator
                                while (f != null) {

                                    Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
                                    f = null;
                                    if (this.selectionIterator.hasNext()) {
                                        f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                                    }
                                }
                            } else {
                                this.selectionIterator = null;
                            }
                            this.selectionIterator = null;
                            break;
                        }
                        ++nLimit;
                    }
                }

                f = null;

                if (this.selectionIterator.hasNext()) {
                    final Object fid = this.selectionIterator.next();
                    this.selectedFeatureIds.addElement(fid);
                    f = (Feature) featureClass.getData((Comparable) fid);
                }
            }

        } else if (!hasCounterField) { // Columns taken from the combo, shape field elsewhere
            while (f != null) {

                // The columns are a chosen set of names, and the shape field is not first. Every
                // field is searched by name, excluding the shape field.
                Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
                ++nReturned;

                // Start at 0
                final Fields rowFields = f.getFields();
                final Vector columnValues = new Vector();

                for (i = 0; i < columnNames.size(); i++) {
                    final String colName = (String) columnNames.elementAt(i);
                    for (int j = 0; j < rowFields.getNumFields(); j++) {
                        if (!rowFields.getField(j).equals(f.getShapeField())) {
                            if (colName.equals(rowFields.getField(j).getName())) {
                                columnValues.addElement(
                                        f.getDisplayValue(j));
                                break;
                            }
                        }
                    }
                }

                // Add rows to table
                this.attributeTableModel.addRow(columnValues);

                if (response == JOptionPane.YES_OPTION) {
                    ++nLimit; // Bump limit !!
                }

                if (nReturned >= nLimit) {
                    if (this.moreRecordButton != null) {
                        if (this.moreRecordButton != null) {
                            this.moreRecordButton.setEnabled(this.selectionIterator.hasNext());
                        }
                        break;
                    } else {
                        response = JOptionPane.showConfirmDialog(this, this.getText(QueryBuilder.loadAttributeText1Key) + " " + this.tableLimit + " " + this.getText(QueryBuilder.loadAttributeText2Key) + "\n" + this.getText(QueryBuilder.loadAttributeText3Key), this.getText(QueryBuilder.loadAttributeTitleTextKey), JOptionPane.YES_NO_OPTION);
                        if (response == JOptionPane.NO_OPTION) {
                            f = null;
                            if (this.selectionIterator.hasNext()) {
                                f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                            }
                            if ((this.panToResultsButton != null) || ((this.zoomToResultsCheckbox != null) && (this.zoomToResultsCheckbox.isSelected()))) {
                                // Pump the iterator
                                while (f != null) {

                                    Rectangle2D.union(f.getEnvelope(), selectionExtent, selectionExtent);
                                    f = null;
                                    if (this.selectionIterator.hasNext()) {
                                        f = (Feature) featureClass.getData((Comparable) this.selectionIterator.next());
                                    }
                                }
                            } else {
                                this.selectionIterator = null;
                            }
                            this.selectionIterator = null;
                            break;
                        }
                        ++nLimit;
                    }
                }

                f = null;

                if (this.selectionIterator.hasNext()) {
                    final Object fid = this.selectionIterator.next();
                    this.selectedFeatureIds.addElement(fid);
                    f = (Feature) featureClass.getData((Comparable) fid);
                }
            }

        }

        // Same three title cases as in loadAttributeValues.
        if (response == JOptionPane.NO_OPTION) {
            this.selectionIterator = null;
            this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1) + " " + nReturned + " " + this.getText(QueryBuilder.attributeTableTitleText4) + " " + this.getText(QueryBuilder.attributeTableTitleText5) + " " + this.featureLayer.getSelectionSet().size() + " " + this.getText(QueryBuilder.attributeTableTitleText2));
        } else if ((f == null) && (this.selectionIterator != null)) {
            this.selectionIterator = null;
            this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1) + " " + this.featureLayer.getSelectionSet().size() + " " + this.getText(QueryBuilder.attributeTableTitleText2));
        } else {
            this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1) + " " + nReturned + " " + this.getText(QueryBuilder.attributeTableTitleText4) + " " + this.getText(QueryBuilder.attributeTableTitleText5) + " " + this.featureLayer.getSelectionSet().size() + " " + this.getText(QueryBuilder.attributeTableTitleText2));
        }

        this.queryLoaded = true;
        this.updateButtonStates();
        this.fitTableColumns();

        return selectionExtent;
    }

    /**
     * Rebuilds the table from the layer's current selection set and returns the envelope of the
     * loaded features. It returns null when there is no attribute panel, no selection or nothing
     * loadable.
     */
    private Envelope loadSelectionRows() {
        // Without an attribute panel there is no table, so execute still changes the layer's
        // selection but gets no extent and does no zoom or pan.
        if (this.attributePanel == null) {
            return null;
        }

        // The title shows zero first, so an empty or failed load does not keep the previous count.
        this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1) + " 0 " + this.getText(QueryBuilder.attributeTableTitleText2));

        // An empty selection clears the table columns and returns no extent.
        if ((this.featureLayer.getSelectionSet() == null) || (this.featureLayer.getSelectionSet().size() == 0)) {
            this.clearQueryTable();
            return null;
        }

        final FeatureClass featureClass = this.featureLayer.getFeatureClass();
        // This iterator is shared with loadNextSelectedRows, which continues from wherever the
        // first load stopped.
        this.selectionIterator = this.featureLayer.getSelectionSet().iterator();

        if (this.selectionIterator == null) {
            System.out.println("QueryBuilder: <null> Iterator!");
            return null;
        }

        // Decide whether all attributes or only the selected field are shown
        String qName = null;
        // The recorded ids restart with each reload, so the statistics on the selection only cover
        // the new rows.
        this.selectedFeatureIds.removeAllElements();
        boolean showAllAttributes = false;
        // With no field combo every attribute is shown, whatever the all-attributes checkbox says.
        // Otherwise the checkbox, when it exists, decides, and unchecked means only the field
        // selected in the combo is shown.
        if (this.fieldCombo == null) {
            showAllAttributes = true;
        } else {
            qName = (String) this.fieldCombo.getSelectedItem();
        }
        if ((this.showAllAttributesCheckbox != null) && (this.fieldCombo != null)) {
            showAllAttributes = this.showAllAttributesCheckbox.isSelected();
        }

        // Remove all columns from previous query
        final TableColumnModel columnModel = this.attributeTable.getColumnModel();
        // Columns from the previous query are removed so that the loader can set new ones.
        if (columnModel != null) {
            while (columnModel.getColumnCount() > 0) {
                this.attributeTable.removeColumn(columnModel.getColumn(0));
            }
        }

        // Add columns and rows... tabulate by iterating through selected rows
        Envelope selectionExtent = null;

        // Both loaders consume the iterator and fill selectedFeatureIds as they go.
        if (showAllAttributes) {
            selectionExtent = this.loadAttributeRows(featureClass);
        } else {
            selectionExtent = this.loadAttributeValues(featureClass, qName);
        }

        return selectionExtent;
    }

    /**
     * Appends up to tableIncrement more rows from the shared iterator, using the same single-field
     * or all-attributes choice as loadSelectionRows.
     */
    private void loadNextSelectedRows() {
        // Reached after the selection was exhausted or declined. The button is disabled so it
        // cannot trigger another load.
        if (this.selectionIterator == null) {
            System.out.println("<null> Iterator!");
            this.moreRecordButton.setEnabled(false);
            return;
        }

        final Selectable featureClass = this.featureLayer.getFeatureClass();

        // next() is called without a hasNext check. This relies on the more-records button being
        // enabled only while the iterator has more ids, as the loaders and the end of this method
        // ensure.
        final Object fid = this.selectionIterator.next();
        this.selectedFeatureIds.addElement(fid);
        Feature f = (Feature) featureClass.getData((Comparable) fid);

        if (f == null) {
            System.out.println("\nQueryBuilder: <empty> Iterator!");
            this.selectionIterator = null;
            this.moreRecordButton.setEnabled(false);
            return;
        }

        // Add this extent to selection extent
        if (this.selectionExtent == null) {
            // When there was no extent yet, the first newly loaded feature starts it.
            this.selectionExtent = f.getEnvelope();
        } else {
            Rectangle2D.union(f.getEnvelope(), this.selectionExtent, this.selectionExtent);
        }

        String qName = null;
        boolean showAllAttributes = false;
        // filterFieldIndex is the column shown when only one field is displayed
        int nReturned = 0, filterFieldIndex = -1;

        // Example with an increment of 10: the feature taken above is row 1, and the loop fetches
        // another only while nReturned is below 10, so at most 10 rows are added.
        final int nLimit = this.tableIncrement;
        int i;
        if (this.fieldCombo == null) {
            showAllAttributes = true;
        } else {
            qName = (String) this.fieldCombo.getSelectedItem();
        }
        if ((this.showAllAttributesCheckbox != null) && (this.fieldCombo != null)) {
            showAllAttributes = this.showAllAttributesCheckbox.isSelected();
        }

        final Fields fields = f.getFields();

        // Every field except the shape field is shown, tested field by field.
        if (showAllAttributes) {

            while ((f != null) && (nLimit > 0)) {

                Rectangle2D.union(f.getEnvelope(), this.selectionExtent, this.selectionExtent);
                nReturned++;

                final Fields rowFields = f.getFields();
                final Vector columnValues = new Vector();
                for (i = 0; i < rowFields.getNumFields(); i++) {
                    // Ignore SHAPE field
                    if (!rowFields.getField(i).equals(f.getShapeField())) {
                        columnValues.addElement(
                                f.getDisplayValue(i));
                    }
                }

                this.attributeTableModel.addRow(columnValues);

                f = null;

                // Attempt to get the next feature
                if ((nReturned < nLimit) && (this.selectionIterator.hasNext())) {
                    final Object fidIter = this.selectionIterator.next();
                    this.selectedFeatureIds.addElement(fidIter);
                    f = (Feature) featureClass.getData((Comparable) fidIter);
                }
            }

        } else {

            // The field index comes from the first new feature and is used for the rest of this
            // batch.
            for (i = 0; i < fields.getNumFields(); i++) {
                if (qName.equals(fields.getField(i).getName())) {
                    filterFieldIndex = i;
                    break;
                }
            }

            // Selected field not found
            if (filterFieldIndex == -1) {
                // With the field missing, only the first id has been recorded and no row is added.
                // The iterator has still moved past that id.
                return;
            }

            while ((f != null) && (nLimit > 0)) {

                ++nReturned;
                // Only display _selected_ field
                f.getFields();
                final Vector columnValues = new Vector();
                // One cell per row: the display value of the chosen field.
                columnValues.addElement(f.getDisplayValue(filterFieldIndex));

                this.attributeTableModel.addRow(columnValues);

                f = null;

                // Attempt to get the next feature
                if ((nReturned < nLimit) && (this.selectionIterator.hasNext())) {
                    final Object fidIter = this.selectionIterator.next();
                    this.selectedFeatureIds.addElement(fidIter);
                    f = (Feature) featureClass.getData((Comparable) fidIter);
                }
            }
        }

        // An exhausted iterator disables the button, and the title then gives the model's total
        // row count. Otherwise the title shows the row count out of the selection size.
        if ((this.selectionIterator != null) && (!this.selectionIterator.hasNext())) {
            this.moreRecordButton.setEnabled(false);
            this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1) + " " + this.attributeTableModel.getRowCount() + " " + this.getText(QueryBuilder.attributeTableTitleText2));
        } else {
            this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1) + " " + this.attributeTableModel.getRowCount() + " " + this.getText(QueryBuilder.attributeTableTitleText4) + " " + this.getText(QueryBuilder.attributeTableTitleText5) + " " + this.featureLayer.getSelectionSet().size() + " " + this.getText(QueryBuilder.attributeTableTitleText2));
        }

        // queryLoaded is set again because the table now holds the added rows.
        this.queryLoaded = true;
        this.updateButtonStates();

    }

    /**
     * Centred, top-positioned titled border on the shared etched border. The callers in this file
     * pass an empty title, so only the frame shows.
     */
    private void setTitledBorder(final JPanel panel, final String title) {
        panel.setBorder(BorderFactory.createTitledBorder(QueryBuilder.etchedBorder, title, TitledBorder.CENTER, TitledBorder.TOP));
    }

    /**
     * Feature classes served through BaseFeatureClassProxy get a DataSelectionSet; all others get
     * a BaseSelectionSet. The helper classes use this through selectionSetOf.
     */
    private final SelectionSet newSelectionSet(final Selectable table) {
        if (table instanceof BaseFeatureClassProxy) {
            return new DataSelectionSet(table);
        } else {
            return new BaseSelectionSet(table);
        }
    }

    /**
     * A null cursor gives a null selection set, which execute then installs on the layer.
     */
    private final SelectionSet newSelectionSetFromCursor(final Selectable table, final Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        if (table instanceof BaseFeatureClassProxy) {
            return new DataSelectionSet(table, cursor);
        } else {
            return new BaseSelectionSet(table, cursor);
        }
    }

    /**
     * Builds the row above or below the table: the title label, a filler panel, and the
     * more-records button when it applies. titleLabel is replaced, so the loaders write to the new
     * label.
     */
    private JPanel createTableTitlePanel() {
        // Re-initialize
        this.titleLabel = new JLabel(this.getText(QueryBuilder.attributeTableTitleText1));
        JPanel titlePanel = new JPanel();

        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));

        titlePanel.add(this.titleLabel);
        titlePanel.add(new JPanel());

        if (this.moreRecordButtonVisible) { // MoreRecord button
            // With no limit every row loads at once, so no more-records button is built.
            if (this.tableLimit != NO_LIMIT_RECORDS) {
                this.moreRecordButton = new JButton(new ImageIcon(this.getClass().getResource(this.lookupProperty(QueryBuilder.downButtonImageLocation))));
                // The tooltip includes the increment as it is when the panel is built, so a later
                // setTableIncrement is not reflected until the panel is rebuilt.
                this.moreRecordButton.setToolTipText(this.getText(QueryBuilder.moreRecordButtonTipText) + " " + this.getTableIncrement());
                // Starts disabled; a loader enables it only when rows remain after the limit.
                this.moreRecordButton.setEnabled(false);
                this.moreRecordButton.addActionListener(new QueryBuilderRefreshListener(this));

                titlePanel.add(this.moreRecordButton);
            }
        }
        return titlePanel;
    }

    /**
     * Builds one row of equal-width buttons, one for each visibility flag that is set. It returns
     * null when no flag is set.
     */
    private JPanel createHighlightToolbar() {

        int nComponents = 0;
        if (this.highlightButtonVisible) {
            nComponents++;
        }
        if (this.panButtonVisible) {
            nComponents++;
        }
        if (this.zoomButtonVisible) {
            nComponents++;
        }
        if (this.statisticsButtonVisible) {
            nComponents++;
        }
        if (this.saveButtonVisible) {
            nComponents++;
        }

        if (nComponents == 0) {
            return null;
        }

        JPanel highlightPanel = new JPanel();
        // Zero rows with nComponents columns lays the buttons out in a single row. Example:
        // highlight, pan and statistics give three equal cells.
        highlightPanel.setLayout(new GridLayout(0, nComponents));

        if (this.highlightButtonVisible) {
            this.highlightSelectedButton = new JButton(new ImageIcon(this.getClass().getResource(this.lookupProperty(QueryBuilder.highlightSelectedIconLocation))));
            // The highlight, pan and zoom buttons start disabled. clearQueryResultsPane and
            // updateButtonStates also leave them disabled.
            this.highlightSelectedButton.setEnabled(false);
            this.highlightSelectedButton.setToolTipText(this.getText(QueryBuilder.highlightSelectedTipText));
            highlightPanel.add(this.highlightSelectedButton);
            this.highlightSelectedButton.addActionListener(new SelectRowsListener(this));
        }

        if (this.panButtonVisible) {
            this.panSelectedButton = new JButton(new ImageIcon(this.getClass().getResource(this.lookupProperty(QueryBuilder.panSelectedIconLocation))));
            this.panSelectedButton.setEnabled(false);
            this.panSelectedButton.setToolTipText(this.getText(QueryBuilder.panSelectedTipText));
            highlightPanel.add(this.panSelectedButton);
            this.panSelectedButton.addActionListener(new PanToSelectionListener2(this));
        }

        if (this.zoomButtonVisible) {
            this.zoomToSelectedButton = new JButton(new ImageIcon(this.getClass().getResource(this.lookupProperty(QueryBuilder.zoomToSelectedIconLocation))));
            this.zoomToSelectedButton.setEnabled(false);
            this.zoomToSelectedButton.setToolTipText(this.getText(QueryBuilder.zoomToSelectedTipText));
            highlightPanel.add(this.zoomToSelectedButton);
            this.zoomToSelectedButton.addActionListener(new ZoomToSelectionListener2(this));
        }

        if (this.statisticsButtonVisible) {
            this.statisticsButton = new JButton(new ImageIcon(this.getClass().getResource(this.lookupProperty(QueryBuilder.statisticsButtonIconLocation))));
            // The statistics listener receives the builder and uses the package accessors to reach
            // the field combo and the loaded ids.
            this.statisticsButton.addActionListener(new FieldSelectionDialog(this));
            this.statisticsButton.setToolTipText(this.getText(QueryBuilder.statisticsButtonTipText));

            // If QueryBuilderLight exists, let it report numeric field
            // selections to this builder
            if (this.queryBuilderLight != null) {
                // Registered each time the toolbar is rebuilt while a light exists.
                this.queryBuilderLight.addNumericFieldListener(new NumericFieldEnableListener(this));
            }
            highlightPanel.add(this.statisticsButton);
        }

        if (this.saveButtonVisible) {
            this.saveButton = new JButton(new ImageIcon(this.getClass().getResource(this.lookupProperty(QueryBuilder.saveButtonIconLocation))));
            this.saveButton.setToolTipText(this.getText(QueryBuilder.saveButtonTipText));
            this.saveButton.setEnabled(false);
            this.saveButton.addActionListener(new SaveResultsListener(this));
            highlightPanel.add(this.saveButton);
        }

        // The panel is discarded if no button was actually added.
        if (highlightPanel.getComponentCount() == 0) {
            highlightPanel = null;
        }
        return highlightPanel;
    }

    /**
     * Creates a fresh model and table, so the rows and columns of the previous table are gone. Any
     * listener attached to the old table is gone with it, apart from the selection listener
     * re-added below.
     */
    private JPanel createTablePanel() {
        // Instantiate the Model to be used with the table.

        this.attributeTableModel = new NonEditableTableModel();
        this.attributeTable = new JTable(this.attributeTableModel);

        // Set views
        this.attributeTable.getColumnModel().setColumnSelectionAllowed(false);
        // Whole rows can be selected, but single cells and columns cannot.
        this.attributeTable.setCellSelectionEnabled(false);
        this.attributeTable.setRowSelectionAllowed(true);
        this.attributeTable.setShowGrid(true);
        this.attributeTable.setShowVerticalLines(true);

        // Auto-resize starts off; fitTableColumns switches it on after each load when the content
        // is narrower than the panel.
        this.attributeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        final JPanel tableSamplePanel = new JPanel();
        tableSamplePanel.setLayout(new BoxLayout(tableSamplePanel, BoxLayout.Y_AXIS));

        // With the checkbox or the field combo present, the title row goes below the table;
        // otherwise it goes above.
        if (this.allAttributesCheckboxVisible || this.displayFieldListVisible) {
            tableSamplePanel.add(new JScrollPane(this.attributeTable));
            tableSamplePanel.add(this.createTableTitlePanel());
        } else { // No checkbox or fieldComboBox
            tableSamplePanel.add(this.createTableTitlePanel());
            tableSamplePanel.add(new JScrollPane(this.attributeTable));
        }
        // Row selection changes are reported to a listener that receives this builder.
        this.attributeTable.getSelectionModel().addListSelectionListener(new SelectionButtonsListener(this));

        return tableSamplePanel;
    }

    /**
     * Fills the field combo with the layer's field names. It does nothing when there is no layer
     * or no combo.
     */
    private void populateFieldList(final FeatureLayer featureLayer) {
        if (featureLayer == null || this.fieldCombo == null) {
            return;
        }

        final Fields fields = featureLayer.getFeatureClass().getFields();
        final Vector v = new Vector();

        Field field;
        Field shapeField;

        shapeField = featureLayer.getFeatureClass().getShapeField();

        // Fill the combo with every field except the shape field
        for (int i = 0; i < fields.getNumFields(); i++) {
            field = fields.getField(i);
            // The shape field is left out, and a layer without a shape field contributes all of
            // its fields.
            if ((shapeField == null) || !field.equals(shapeField)) {
                v.addElement(fields.getField(i).getName());
            }
        }

        this.fillFieldCombo(v);

    }

    /**
     * Replaces the combo's items with the strings in v. A null vector leaves the combo unchanged.
     */
    private void fillFieldCombo(final Vector v) {

        if (v == null) {
            return;
        }

        // Erase the previous combo data
        if (this.fieldCombo.getItemCount() > 0) {
            // Old items are removed first, so fields from a previous layer do not remain in the
            // list.
            this.fieldCombo.removeAllItems();
        }

        for (int i = 0; i < v.size(); i++) {
            final String item = v.elementAt(i).toString();
            this.fieldCombo.addItem(item);
        }

        // Select first item
        if (this.fieldCombo.getItemCount() > 0) {
            // The first field is selected, so the single-field view always has a field once the
            // combo has items.
            this.fieldCombo.setSelectedIndex(0);
        }

    }

    /**
     * Builds the row holding the all-attributes checkbox and the field combo, each only when its
     * flag is set. It returns null when neither is.
     */
    private JPanel createOptionsPanel() {
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        if (this.allAttributesCheckboxVisible) {
            this.showAllAttributesCheckbox = new JCheckBox(this.getText(QueryBuilder.showAllAttributesCheckboxText));
            // Starts selected, so a new checkbox shows all attributes.
            this.showAllAttributesCheckbox.setSelected(true);
            this.showAllAttributesCheckbox.setEnabled(true);
            optionsPanel.add(this.showAllAttributesCheckbox);
            this.showAllAttributesCheckbox.addActionListener(new QueryBuilderActionListener(this));
        }

        if (this.displayFieldListVisible) { // field list label and combo
            final JLabel fieldTitleLabel = new JLabel(this.getText(QueryBuilder.displayFieldListTitleText));

            this.fieldCombo = new JComboBox();
            this.fieldCombo.setBackground(Color.white);

            // Trigger updating fieldCombo
            if (this.queryBuilderLight != null) {
                // The light's layer is preferred, since setFeatureLayer keeps the light and the
                // builder on the same layer.
                final FeatureLayer f = this.queryBuilderLight.getFeatureLayer();
                if (f != null) {
                    this.populateFieldList(f);
                }
            } else if (this.featureLayer != null) {
                this.populateFieldList(this.featureLayer);
            }

            // Add Label and ComboBox to the options panel
            optionsPanel.add(fieldTitleLabel);
            optionsPanel.add(this.fieldCombo);
            // Listener added after the combo has been filled.
            this.fieldCombo.addActionListener(new QueryBuilderResetListener(this));
        }

        // An empty panel is replaced by null so that createAttributePanel skips it.
        if (optionsPanel.getComponentCount() == 0) {
            optionsPanel = null;
        }
        return optionsPanel;
    }

    /**
     * Builds the row of query checkboxes (within map extent, zoom to results, pan to results) for
     * the flags that are set. It returns null when none is set.
     */
    private JPanel createQueryOptionsPanel() {
        JPanel queryOptionsPanel = new JPanel();
        queryOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        if (this.queryWithinExtentCheckboxVisible) {
            this.queryWithinExtentCheckbox = new JCheckBox(this.getText(QueryBuilder.queryWithinMapExtentText));
            queryOptionsPanel.add(this.queryWithinExtentCheckbox);
            // Glue between the checkboxes.
            queryOptionsPanel.add(Box.createGlue());
        }

        if (this.zoomToResultsCheckboxVisible) {
            this.zoomToResultsCheckbox = new JCheckBox(this.getText(QueryBuilder.zoomToResultsCheckboxText));
            queryOptionsPanel.add(this.zoomToResultsCheckbox);
            queryOptionsPanel.add(Box.createGlue());
        }

        if (this.panToResultsCheckboxVisible) {
            this.panToResultsCheckbox = new JCheckBox(this.getText(QueryBuilder.panToResultsCheckboxText));
            queryOptionsPanel.add(this.panToResultsCheckbox);
        }

        // Set up queryOption panel
        final int componentCount = queryOptionsPanel.getComponentCount();
        // The border is set before the emptiness check, so an empty panel gets a border and is
        // then discarded.
        this.setTitledBorder(queryOptionsPanel, "");
        if (componentCount == 0) {
            queryOptionsPanel = null;
        }

        return queryOptionsPanel;
    }

    /**
     * Stacks the sub-panels top to bottom: query options, display options, table, then toolbar.
     * Any that is null is left out.
     */
    private JPanel createAttributePanel() {
        JPanel attributePanel = new JPanel();
        attributePanel.setLayout(new BoxLayout(attributePanel, BoxLayout.Y_AXIS));

        if (this.queryOptionsPanel != null) {
            attributePanel.add(this.queryOptionsPanel);
        }

        if (this.optionsPanel != null) {
            attributePanel.add(this.optionsPanel);
        }

        if (this.attributeContentPanel != null) {
            attributePanel.add(this.attributeContentPanel);
        }

        if (this.toolbarPanel != null) {
            attributePanel.add(this.toolbarPanel);
        }

        this.setTitledBorder(attributePanel, "");
        return attributePanel;
    }

    /**
     * Clears this panel and lays it out again as a vertical box: the light editor on top, then the
     * attribute panel if it is visible or forced.
     */
    private void rebuildLayout() {
        if (this.getComponentCount() > 0) {
            this.removeAll();
        }

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // The light is created only once and reused on later rebuilds. It gets the builder's layer
        // if one is already set.
        if (this.queryBuilderLightEnabled) {
            if (this.queryBuilderLight == null) {
                if (this.featureLayer != null) {
                    this.queryBuilderLight = new QueryBuilderLight(this.featureLayer);
                } else {
                    this.queryBuilderLight = new QueryBuilderLight();
                }
            }

            this.setTitledBorder(this.queryBuilderLight, "");
            this.add(this.queryBuilderLight);
            // Re-applying the light adds the builder's execute and clear listeners only if they
            // are not already on its editor.
            this.setQueryBuilderLight(this.queryBuilderLight);
        } else if (this.queryBuilderLight != null) {
            // With the light disabled, it is dropped, and the delegating methods then have nothing
            // to act on.
            this.queryBuilderLight = null;
        }

        // Missing sub-panels are created here, so turning on any single flag produces a complete
        // attribute panel.
        if (this.attributePanelVisible || this.attributePanelForced) {
            if (this.queryOptionsPanel == null) {
                this.queryOptionsPanel = this.createQueryOptionsPanel();
            }
            if (this.optionsPanel == null) {
                this.optionsPanel = this.createOptionsPanel();
            }
            if (this.toolbarPanel == null) {
                this.toolbarPanel = this.createHighlightToolbar();
            }
            if (this.attributeContentPanel == null) {
                // Re-initialize
                this.attributeContentPanel = this.createTablePanel();
            }

            // A new wrapper is built on every rebuild around the cached sub-panels, and
            // loadSelectionRows tests this field to tell whether a table is shown.
            this.attributePanel = this.createAttributePanel();
            this.add(this.attributePanel);
        }
    }

    /**
     * Returns the parse tree, or null after logging the syntax error and showing the syntax-error
     * dialog.
     */
    private QTreeNode parseQuery(final String whereClause) {
        QTreeNode parseTree = null;
        try {
            parseTree = QueryEnvironment.parse(whereClause);
        } catch (QSyntaxException qse) {
            MessageCentre.get().log(this, qse);
            JOptionPane.showMessageDialog(this, this.getText(QueryBuilder.syntaxErrorText), this.getText(QueryBuilder.queryBuilderTitleText), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return parseTree;
    }

    /**
     * Clears the resulting table and panel, returns them to their original
     * state.
     *
     * @see #clearQueryTable
     */
    public void clearQueryResultsPane() {

        // Reconfigure the highlight toolbar buttons
        if (this.highlightSelectedButton != null) {
            // Every button that acts on results is disabled. The statistics button is left as it
            // is.
            this.highlightSelectedButton.setEnabled(false);
        }

        if (this.panSelectedButton != null) {
            this.panSelectedButton.setEnabled(false);
        }

        if (this.zoomToSelectedButton != null) {
            this.zoomToSelectedButton.setEnabled(false);
        }

        if (this.saveButton != null) {
            this.saveButton.setEnabled(false);
        }

        if (this.zoomToResultsButton != null) {
            this.zoomToResultsButton.setEnabled(false);
        }

        if (this.panToResultsButton != null) {
            this.panToResultsButton.setEnabled(false);
        }

        if (this.moreRecordButton != null) {
            this.moreRecordButton.setEnabled(false);
        }

        if (this.showAllAttributesCheckbox != null) {
            // The checkbox goes back to selected, so the next load shows all attributes again.
            this.showAllAttributesCheckbox.setSelected(true);
            this.showAllAttributesCheckbox.setEnabled(true);
        }

        if (this.titleLabel != null) {
            this.titleLabel.setText(this.getText(QueryBuilder.attributeTableTitleText1));
        }

        // Clear the previous query table
        this.clearQueryTable();

        // Dropping the iterator and the remembered query means neither more-records nor
        // executeQuery can act on the cleared result.
        this.queryLoaded = false;
        this.selectionIterator = null;
        this.queryWhereClause = null;
        // With this null, executeQuery passes null to execute(String), which returns at once.
        this.lastQueryText = null;

    }

    /**
     * {@sdk.method}
     *
     * Clears the resulting table only, keeps compositions of panel.
     *
     * @see #clearQueryResultsPane
     */
    public void clearQueryTable() {

        // Only the table's view columns are removed; the model keeps its data until a loader
        // resets it with setNumRows(0).
        if (this.attributeTable != null) {
            final TableColumnModel columnModel = this.attributeTable.getColumnModel();

            if (columnModel != null) {
                while (columnModel.getColumnCount() > 0) {
                    this.attributeTable.removeColumn(columnModel.getColumn(0));
                }
            }
        }
    }

    /**
     * {@sdk.method}
     *
     * Executes QueryBuilderLight query.
     *
     */
    public void execute() {
        // With a light, its current text wins over any clause set earlier with
        // setQueryWhereClause.
        if (this.queryBuilderLight != null) {
            this.queryWhereClause = this.queryBuilderLight.getQueryWhereClause();
        }
        // With no light and no stored clause there is nothing to run.
        if (this.queryWhereClause != null) {
            this.execute(this.queryWhereClause);
        }
    }

    public boolean isQueryBuilderLightVisible(final boolean b) {
        // Reports the light's own visibility; without a light the answer is false.
        if (this.queryBuilderLight != null) {
            return this.queryBuilderLight.isVisible();
        } else {
            return false;
        }
    }

    public void setQueryBuilderLightVisible(final boolean b) {
        if (b) {
            if (this.queryBuilderLight == null) {
                // The new light is not added to this panel here; rebuildLayout is what places it.
                this.setQueryBuilderLight(new QueryBuilderLight());
            }

            // The light keeps one execute listener and one clear listener, however often this runs.
            this.setQueryBuilderLight(this.queryBuilderLight);
        } else {
            if (this.queryBuilderLight != null) {
                // Removes the light from the panel. The delegating methods need a light and cannot
                // be used until one is set again.
                this.remove(this.queryBuilderLight);
            }
            this.queryBuilderLight = null;
        }
    }

    public QueryBuilderLight getQueryBuilderLight() {
        return this.queryBuilderLight;
    }

    public void setQueryBuilderLight(final QueryBuilderLight c) {
        if (c == null) {
            // A null light is rejected before any state changes.
            throw new IllegalArgumentException();
        }

        if ((this.queryBuilderLight != null) && (this.queryBuilderLight != c)) {
            // A different light replaces the current one in the panel's children. The same light
            // is left in place.
            this.remove(this.queryBuilderLight);
        }

        this.queryBuilderLight = c;

        // Manage listeners: once on the light's editor and buttons, and again when the light has
        // rebuilt them, so repeated calls add no duplicate listeners.
        if (!Arrays.asList(QueryBuilderLight.getQueryTextField(c).getKeyListeners()).contains(this.executeListener)) {
            // ExecuteQueryListener is passed both as an ActionListener for the execute action and
            // as a KeyListener on the editor, so one object serves both ways of running a query.
            this.executeListener = new ExecuteQueryListener(this, this.queryBuilderLight);
            this.queryBuilderLight.addExecuteActionListener(this.executeListener);
            this.queryBuilderLight.addWhereClauseEditorListener(this.executeListener);
            // A new clear listener is created together with each new execute listener, so the pair
            // always belongs to the same light.
            this.clearListener = new ClearSelectionListener(this);
            this.queryBuilderLight.addClearActionListener(this.clearListener);
        }
    }

    /**
     * Returns a reference to the query text box. Can be used for adding
     * KeyBoard Listeners or can just be managed as a standard JTextField.
     *
     * @return JTextField
     * @see QueryBuilderLight#getQueryEditor
     */
    public JTextField getQueryTextBox() {
        // Returns the light's editor itself, so text set on it is what getQueryWhereClause reads
        // back.
        return this.queryBuilderLight.getQueryEditor();
    }

    /**
     * Resets the query of the QueryBuilderLight.
     *
     * @see QueryBuilderLight#resetQuery
     */
    public void resetQueryBuilder() {
        // Needs a light; the builder's own stored clause is not reset.
        this.queryBuilderLight.resetQuery();
    }

    /*
     * Sets given where clause for query builder
     *
     * @param whereClause the where clause to be applied
     */
    public void setQueryWhereClause(final String whereClause) {
        // Stores the clause and writes it into the light's editor, so execute() with a light picks
        // it up from the editor.
        this.queryWhereClause = whereClause;
        this.queryBuilderLight.getQueryEditor().setText(whereClause);
        this.queryBuilderLight.validate();
    }

    /**
     * Returns the where clause specified in the query field
     *
     * @return String
     * @see QueryBuilderLight#getQueryWhereClause
     */
    public String getQueryWhereClause() {
        // The light's text takes precedence; the stored field is used only when there is no light.
        if (this.queryBuilderLight != null) {
            return this.queryBuilderLight.getQueryWhereClause();
        } else {
            return this.queryWhereClause;
        }
    }

    /**
     * Returns the feature class of the QueryBuilderLight's layer if there is a
     * QueryBuilderLight, else that of this builder's layer.
     *
     * @return Table
     */
    public Table getTable() {
        // With a light, its layer must be set, because the feature class is read from it without a
        // null check.
        if (this.queryBuilderLight != null) {
            return this.queryBuilderLight.getFeatureLayer().getFeatureClass();
        } else if (this.featureLayer != null) {
            return this.featureLayer.getFeatureClass();
        } else {
            return null;
        }
    }

    /**
     * Gets a reference to the FeatureLayer contained within the QueryBuilder.
     */
    public FeatureLayer getFeatureLayer() {
        return this.featureLayer;
    }

    /**
     * Returns the map.
     */
    public Map getMap() {
        return this.map;
    }

    /**
     * Sets the map.
     */
    public void setMap(final Map map) {
        // The map is needed for queries within the map extent and for zoom and pan to results;
        // with null, those steps are skipped.
        this.map = map;
    }

    /**
     * Method calls the setFeatureLayer method in the QueryBuilderLight class.
     * Does nothing but print a message when there is no QueryBuilderLight or
     * the layer is null.
     *
     * @see QueryBuilderLight#setFeatureLayer
     * @see FeatureLayer
     */
    public void setFeatureLayer(final FeatureLayer featureLayer) {
        // Both a light and a non-null layer are required; otherwise the call only prints a message
        // and keeps the previous layer.
        if ((this.queryBuilderLight == null) || (featureLayer == null)) {
            System.out.println("QueryBuilderLight is null.");
            return;
        }

        this.featureLayer = featureLayer;
        this.queryBuilderLight.setFeatureLayer(this.featureLayer);

        // The combo is refilled from the new layer's fields before the old results are cleared.
        this.populateFieldList(featureLayer);
        // Clearing also forgets the remembered query, so results from the previous layer cannot be
        // rerun against the new one.
        this.clearQueryResultsPane();
    }

    /**
     * Builds the layout and then pushes the stored layer through setFeatureLayer, so the light and
     * the field combo see it as well.
     */
    private void reinitialize() throws Exception {
        this.rebuildLayout();

        // Re-set the featurelayer to local featurelayer
        if (this.featureLayer != null) {
            // Only after rebuildLayout does a light exist, which setFeatureLayer requires.
            this.setFeatureLayer(this.featureLayer);
        }

        // Refresh the QueryBuilderLight
        if (this.queryBuilderLight != null) {
            this.queryBuilderLight.validate();
            this.queryBuilderLight.repaint();
        }

        this.validate();
        this.repaint();
    }

    /**
     * Creates a QueryBuilder for the given map and feature layer.
     *
     * @param map the map, may be null
     * @param featureLayer the layer to query, may be null
     */
    public QueryBuilder(final Map map, final FeatureLayer featureLayer) {
        // Starts with every attribute-panel flag off, so only the light editor is shown until a
        // visibility setter or setDefaultAttributePanelUI is called.
        super();

        // Initialize
        this.attributePanel = null;
        this.queryOptionsPanel = null;
        this.attributeContentPanel = null;
        this.optionsPanel = null;
        this.toolbarPanel = null;
        this.selectionExtent = null;
        this.selectedFeatureIds = new Vector();
        // map is reset here and assigned from the argument below, before reinitialize reads it.
        this.map = null;
        this.tableLimit = 100;
        this.tableIncrement = 10;

        // Instantiate QueryBuilderLight
        this.queryBuilderLightEnabled = true;

        // Panel settings
        this.zoomToResultsCheckboxVisible = false;
        this.queryWithinExtentCheckboxVisible = false;
        this.panToResultsCheckboxVisible = false;
        this.attributePanelForced = false;
        // attributePanelForced is false here, so the attribute panel appears only once a setter
        // turns on a flag.
        this.attributePanelVisible = false;

        // Options panel settings
        this.displayFieldListVisible = false;
        this.allAttributesCheckboxVisible = false;

        // Attribute panel settings
        this.highlightButtonVisible = false;
        this.panButtonVisible = false;
        this.zoomButtonVisible = false;
        this.statisticsButtonVisible = false;
        this.saveButtonVisible = false;
        this.unusedFlag = false;
        this.mapVisibleFlag = false;
        this.moreRecordButtonVisible = false;

        // Both arguments may be null; with a null layer, reinitialize skips setFeatureLayer.
        this.map = map;
        this.featureLayer = featureLayer;

        try {
            // Layout or layer failures during construction are logged and do not stop the builder
            // from being created.
            this.reinitialize();
        } catch (Exception ex) {
            MessageCentre.get().log(this, ex);
        }

    }

    /**
     * Instantiate QueryBuilder without FeatureLayer.
     *
     */
    public QueryBuilder(final Map map) {
        // Equivalent to new QueryBuilder(map, null).
        this(map, null);
    }

    /**
     * Instantiate QueryBuilder without Map and FeatureLayer.
     *
     */
    public QueryBuilder() {
        // Equivalent to new QueryBuilder(null, null).
        this(null);
    }

    // accessors for the helper classes of this package
    static FeatureLayer featureLayerOf(QueryBuilder owner) {
        // These static accessors let the helper listener classes of this package read and drive
        // the builder's private state. They return the fields themselves.
        return owner.featureLayer;
    }

    static JDialog statisticsDialogOf(QueryBuilder owner) {
        return owner.statisticsDialog;
    }

    static Map mapOf(QueryBuilder owner) {
        return owner.map;
    }

    static JTable attributeTableOf(QueryBuilder owner) {
        return owner.attributeTable;
    }

    static Vector selectedFeatureIdsOf(QueryBuilder owner) {
        // Returns the live vector, so additions made by the loaders are visible to the caller.
        return owner.selectedFeatureIds;
    }

    static boolean isQueryLoaded(QueryBuilder owner) {
        // True only while the table holds rows from a load.
        return owner.queryLoaded;
    }

    static JComboBox fieldComboOf(QueryBuilder owner) {
        return owner.fieldCombo;
    }

    static JCheckBox showAllAttributesCheckboxOf(QueryBuilder owner) {
        return owner.showAllAttributesCheckbox;
    }

    static String queryWhereClauseOf(QueryBuilder owner) {
        return owner.queryWhereClause;
    }

    static JFileChooser fileChooserOf(QueryBuilder owner) {
        return owner.fileChooser;
    }

    static NonEditableTableModel attributeTableModelOf(QueryBuilder owner) {
        return owner.attributeTableModel;
    }

    static JButton panSelectedButtonOf(QueryBuilder owner) {
        return owner.panSelectedButton;
    }

    static JButton zoomToSelectedButtonOf(QueryBuilder owner) {
        return owner.zoomToSelectedButton;
    }

    static JButton highlightButtonOf(QueryBuilder owner) {
        return owner.highlightSelectedButton;
    }

    static JButton statisticsButtonOf(QueryBuilder owner) {
        return owner.statisticsButton;
    }

    static SelectionSet selectionSetOf(QueryBuilder owner, Selectable table) {
        // Picks the selection set type for the given table in the same way as
        // newSelectionSetFromCursor.
        return owner.newSelectionSet(table);
    }

    /** Remembers the where clause last run, which a change of the attribute options runs again. */
    static void setQueryText(QueryBuilder owner, String query) {
        owner.lastQueryText = query;
    }

    static String getActiveQuery(QueryBuilder owner) {
        // Returns the clause last passed to setQueryText, or null after a clear.
        return owner.lastQueryText;
    }

    static void executeQuery(QueryBuilder owner) {
        // A null remembered clause makes execute return without running anything.
        owner.execute(owner.lastQueryText);
    }

    static void loadNextRecords(QueryBuilder owner) {
        // Adds the next batch of rows; called when more rows are requested after the first load.
        owner.loadNextSelectedRows();
    }

    static void reloadSelectionRows(QueryBuilder owner) {
        // Rebuilds the table from the layer's current selection without querying again, and
        // refreshes selectionExtent from the reload.
        owner.selectionExtent = owner.loadSelectionRows();
    }
}
