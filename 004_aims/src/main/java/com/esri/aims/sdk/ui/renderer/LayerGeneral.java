/*
 * Builds a Swing panel for one layer's general properties: an editable name, a choice between
 * always showing the layer or only showing it within a scale range, min and max scale fields, a
 * read-only box describing the layer's data source and, for image layers only, a transparency
 * slider. The constructor creates every widget and then calls initUi, which attaches listeners,
 * fills fields from the layer, picks the starting radio button and lays everything out. The
 * properties dialog's map converts between the layer's scale values and the whole numbers shown in
 * the fields, in both directions. Results are exposed through getLayerName, getMinimumScale,
 * getMaximumScale, getTransparency and isLayerScaleDependent.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.client.aims.FeatureServer;
import com.esri.aims.sdk.client.aims.ImageServer;
import com.esri.aims.sdk.client.av.ArcViewIMS;
import com.esri.aims.sdk.client.mo.AEWeb;
import com.esri.aims.sdk.client.sde.SDE;
import com.esri.aims.sdk.file.shp.ShapefileFolder;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.map.dpy.LayerSource;
import com.esri.aims.sdk.map.img.BaseImageDirectory;
import com.esri.aims.sdk.map.img.BaseImageDirectoryLayerSource;
import com.esri.aims.sdk.map.img.BaseImageFile;
import com.esri.aims.sdk.map.img.ImageLayer;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Generates the General Layer Properties Dialog display which is a dialog that allows users to modify a layer's name and 
 * scale dependend properties. It also display the layers information within its own information panel,
 * this information is specific to the layers source.
 */

public class LayerGeneral extends JPanel {
    /**
     * Only placed on screen and initialised when the layer is an ImageLayer; the slider holds the
     * displayed percentage from 0 to 100.
     */
    JTextField transparencyField;
    JSlider transparencySlider;
    private boolean updating;
    Border emptyBorder;

    FlowLayout nameLayout;
    JLabel sizeLabel;
    JLabel typeLabel;
    JLabel pathLabel;
    TitledBorder infoBorder;
    Border etchedBorder;
    FlowLayout contentLayout;
    JLabel nameCaptionLabel;
    JLabel typeCaptionLabel;
    JLabel sizeCaptionLabel;
    JPanel infoPanel;
    /**
     * True while the scale widgets are enabled by enableScaleFields and false after
     * disableScaleFields; isLayerScaleDependent reports it.
     */
    boolean scaleDependent;
    /**
     * Supplies the map used by every scale conversion in this panel.
     */
    LayerProperties properties;
    Layer layer;
    JButton minScaleButton;
    JButton maxScaleButton;
    Box maxScaleRow;
    Box minScaleRow;
    Box scaleRangeRow;
    Box alwaysShowRow;
    Box topRow;
    Box rowsBox;
    JCheckBox visibleCheckBox;
    JTextField maxScaleField;
    JTextField minScaleField;
    JTextField layerNameField;
    JLabel maxScaleLabel;
    JLabel minScaleLabel;
    ButtonGroup radioGroup;
    JRadioButton scaleRangeRadio;
    JRadioButton alwaysShowRadio;
    JLabel layerNameLabel;
    JPanel contentPanel;
    JPanel namePanel;
    BorderLayout borderLayout = new BorderLayout();

    /**
     * Every widget must exist before initUi runs, because initUi configures and lays them out. If
     * initUi throws, the stack trace is printed and the panel is left only partly built.
     */
    public LayerGeneral(LayerProperties dlg, Layer layer) {
        namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        layerNameLabel = new JLabel(Resource.getBundleText("LayerName"));
        alwaysShowRadio =
            new JRadioButton(Resource.getBundleText("Always_show_layer"), true);
        scaleRangeRadio =
            new JRadioButton(
                Resource.getBundleText(
                    "Only_show_layer_in_the_following_scale_range_"),
                    false);
        radioGroup = new ButtonGroup();
        minScaleLabel = new JLabel(Resource.getBundleText("Never_below_1__"));
        maxScaleLabel = new JLabel(Resource.getBundleText("Never_above_1__"));
        layerNameField = new JTextField();
        minScaleField = new JTextField();
        maxScaleField = new JTextField();
        visibleCheckBox = new JCheckBox(Resource.getBundleText("Visible"), true);
        maxScaleButton = new JButton();
        minScaleButton = new JButton();
        scaleDependent = false;
        infoPanel = new JPanel();
        sizeCaptionLabel = new JLabel();
        typeCaptionLabel = new JLabel();
        nameCaptionLabel = new JLabel();
        contentLayout = new FlowLayout();
        pathLabel = new JLabel();
        typeLabel = new JLabel();
        sizeLabel = new JLabel();
        nameLayout = new FlowLayout();
        updating = false;

        // Slider range 0 to 100 starting at 0, with a four-column text field beside it;
        // createTransparencyPanel later overwrites both from the layer.
        transparencySlider = new JSlider(0, 100, 0);
        transparencyField = new JTextField("0", 4);
        properties = dlg;
        this.layer = layer;
        try {
            this.initUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the whole layer name so that typing replaces it instead of inserting into it.
     */
    void selectNameText(FocusEvent e) {
        layerNameField.setSelectionStart(0);
        layerNameField.setSelectionEnd(layerNameField.getText().length());
    }

    /**
     * Greys out both scale labels and fields and marks the layer as not scale dependent.
     */
    void disableScaleFields(ItemEvent e) {
        minScaleLabel.setEnabled(false);
        maxScaleLabel.setEnabled(false);
        minScaleField.setEnabled(false);
        maxScaleField.setEnabled(false);
        scaleDependent = false;
    }

    /**
     * Re-enables both scale labels and fields so the user can type a range, and marks the layer as
     * scale dependent.
     */
    void enableScaleFields(ItemEvent e) {
        minScaleLabel.setEnabled(true);
        maxScaleLabel.setEnabled(true);
        minScaleField.setEnabled(true);
        maxScaleField.setEnabled(true);
        scaleDependent = true;
    }

    void onLayerAction(ActionEvent e) {
    }

    void onMinScaleKey(KeyEvent e) {
    }

    void onMaxScaleAction(ActionEvent e) {
    }

    void onMinScaleAction(ActionEvent e) {
    }

    public boolean isLayerScaleDependent() {
        return scaleDependent;
    }

    /**
     * Double.MAX_VALUE is the layer's marker for no maximum and becomes a blank field, which
     * getMaximumScale turns back into Double.MAX_VALUE. A positive scale goes through
     * getCartScale, is truncated to an int and is formatted with the default locale, so 25000
     * shows as "25,000" in an English locale. A zero or negative scale leaves the field's current
     * text unchanged.
     */
    public void setMaximumScaleField() {
        double scale;
        int intScale;

        scale = layer.getMaximumScale();
        if (scale == Double.MAX_VALUE) {
            // Set the field to blank if there is no maximum scale
            maxScaleField.setText("");
        }
        else if (scale > 0) {
            intScale = (int)properties.map.getCartScale(scale);
            Integer Scale = new Integer(intScale);
            try {
                // If locale formatting throws, the plain digits from toString are shown instead.
                maxScaleField.setText(NumberFormat.getInstance().format(Scale));
            }
            catch (Exception exception) {
                maxScaleField.setText(Scale.toString());
            }

        }
    }

    /**
     * Mirrors setMaximumScaleField, except that here zero or negative means no minimum and clears
     * the field, and getMinimumScale reads a blank field back as 0.0.
     */
    public void setMinimumScaleField() {
        double scale;
        int intScale;

        scale = layer.getMinimumScale();

        if (scale > 0) {
            intScale = (int)properties.map.getCartScale(scale);
            Integer Scale = new Integer(intScale);
            try {
                minScaleField.setText(NumberFormat.getInstance().format(Scale));
            }
            catch (Exception exception) {
                minScaleField.setText(Scale.toString());
            }
        }
        else {
            minScaleField.setText("");
        }
    }

    /**
     * Reverses setMaximumScaleField: text is parsed with the default locale's NumberFormat,
     * truncated to an int and passed to the map's getScale. A blank field returns
     * Double.MAX_VALUE, meaning no limit. Unparseable text or a value of 0 returns -1.0, which
     * lets the caller tell invalid input apart from a real scale. NumberFormat.parse reads only
     * the leading number, so "12abc" is read as 12, and "2500.7" becomes 2500.
     */
    public double getMaximumScale() {
        String theScaleField = maxScaleField.getText();

        //when we open the dialog we set this field to be blank if the maximum scale is not set.
        if (theScaleField.length() == 0) {
            return Double.MAX_VALUE; 
        }  

        NumberFormat nf;
        Number theScaleNum;

        try {
            nf = NumberFormat.getInstance();
            theScaleNum = nf.parse(theScaleField);
        }
        catch (Exception e) {
            return -1.0;
        }

        int theScale = theScaleNum.intValue();
        if (theScale == 0) {
            return -1.0;
        }
        else {
            return properties.map.getScale(theScale);
        }

    }

    /**
     * Same parsing as getMaximumScale, but a blank field returns 0.0, the value
     * setMinimumScaleField shows as blank. Unparseable text or 0 still returns -1.0.
     */
    public double getMinimumScale() {
        String minScaleField2 = minScaleField.getText();

        //when we open the dialog we set this field to be blank if the minimum scale is 0.
        if (minScaleField2.length() == 0) {
            return 0.0; 
        }  


        NumberFormat nf;
        Number theScaleNum;

        try {
            nf = NumberFormat.getInstance();
            theScaleNum = nf.parse(minScaleField2);
        }
        catch (Exception e) {
            return -1.0;
        }

        int theScale = theScaleNum.intValue();
        if (theScale == 0) {
            return -1.0;
        }
        else {
            return properties.map.getScale(theScale);
        }

    }

    /**
     * Maps the layer info's type code to a localised label: 0 Point, 1 Line, 2 Polygon, 3 Image.
     * Any other code keeps the Unknown_Type text set first.
     */
    private String getLayerTypeName(LayerInfo layerInfo) {
        String layerName = Resource.getBundleText("Unknown_Type");
        int layerType = layerInfo.getType();

        if (layerType == 2) {
            layerName = Resource.getBundleText("Polygon");
        }
        else if (layerType == 1) {
            layerName = Resource.getBundleText("Line");  
        }
        else if (layerType == 0) {
            layerName = Resource.getBundleText("Point"); 
        }
        else if (layerType == 3) {
            layerName = Resource.getBundleText("Image"); 
        }

        return layerName;
    }

    /**
     * Fills the information box from the layer's source class; path, type and size start as
     * Unknown and each branch overwrites only what it can work out. Size is filled only for
     * shapefiles. A source that matches no branch shows Unknown for all three values.
     */
    private void updateLayerInfo() {
        String path =  Resource.getBundleText("Unknown");
        String type = Resource.getBundleText("Unknown");
        String size = Resource.getBundleText("Unknown");
        LayerSource source = layer.getLayerSource();
        LayerInfo info = layer.getLayerInfo();
        // For an image directory source, the type comes from the dataset file's extension. A name
        // such as "photo.tif" passes the extension "tif" to BaseImageDirectory.isHidden. A name
        // with no dot, or ending in a dot such as "photo.", keeps the type Unknown while still
        // showing the path.
        if ((source instanceof BaseImageDirectoryLayerSource)) {
            //check to see if the layer is an image or not.
            if (info.getDataset() instanceof BaseImageFile) {
                path = ((BaseImageFile)info.getDataset()).getPath();
                String testImageFile = new File(path).getName();
                if (testImageFile.lastIndexOf('.') != -1 &&
                    ((testImageFile.lastIndexOf('.') + 1) != testImageFile.length())) {
                    if (BaseImageDirectory.isHidden(testImageFile.substring((testImageFile.lastIndexOf('.') + 1)))) {
                        type = Resource.getBundleText("Image_will_not_appear_in_the_map");
                    }
                    else {
                        type = Resource.getBundleText("Image");
                    }
                }
            }

        }
        else if (source instanceof ShapefileFolder) {
            ShapefileFolder shpFolder = (ShapefileFolder)source;
            try {
                // The path is built as folder, platform separator, layer info name and ".shp". A
                // size of zero or less is shown as Unknown. If anything throws, the error is
                // logged; values assigned before the failure stay, and the rest remain Unknown.
                path = shpFolder.getPath() + System.getProperty("file.separator") + info.getName()+ ".shp";
                type = "Shapefile (" + getLayerTypeName(info) + ")";
                size = (info.getSize() > 0 ? new Integer(info.getSize()).toString() : Resource.getBundleText("Unknown"));
            }
            catch (Exception e) {
                MessageCentre.get().log(this, e);
            }
        }
        else if (source instanceof SDE) {
            try {
                SDE sde = (SDE)source;
                // Shown as host:instance followed by the layer name; size is reported as not
                // available, and failures are logged the same way as for shapefiles.
                path = sde.getHost() + ":" + sde.getInstance() + " " + layer.getName();
                type = "SDE " + "(" + getLayerTypeName(info)+ ")";
                size = Resource.getBundleText("Not_Available");
            }
            catch (Exception e) {
                MessageCentre.get().log(this, e);
            }
        }
        else if (source instanceof FeatureServer) {
            // Map service sources have no file path, so the layer name is shown in its place and
            // the size stays Unknown.
            path = layer.getName();
            type = Resource.getBundleText("ArcIMS_Feature_MapService");

        }
        else if (source instanceof ImageServer) {
            path = layer.getName();
            type = Resource.getBundleText("ArcIMS_Image_MapService");
        }
        else if (source instanceof ArcViewIMS) {
            path = layer.getName();
            type = Resource.getBundleText("ArcView_IMS_MapService");
        }
        else if (source instanceof AEWeb) {
            path = layer.getName();
            type = Resource.getBundleText("MapObjects_IMS_MapService");
        }
        // The tooltip repeats the path because the label has a fixed preferred width of 250 and a
        // long path may not fit.
        pathLabel.setText(path);
        pathLabel.setToolTipText(path);
        typeLabel.setText(type);
        sizeLabel.setText(size);
    }

    public String getLayerName() {
        return layerNameField.getText();
    }

    /**
     * Lays out two rows in a GridBagLayout. The first row holds the slider across 18 columns, the
     * text field in one column, and the "%" label, which ends the row. The second row holds "0%"
     * across 17 columns and "100%" in one column anchored east, so the end labels sit roughly
     * under the two ends of the slider.
     */
    private JPanel createSliderPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        JPanel sp = new JPanel();
        sp.setLayout(gb);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 18;
        c.gridheight = 1;
        gb.setConstraints(transparencySlider, c);
        sp.add(transparencySlider);
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        gb.setConstraints(transparencyField, c);
        sp.add(transparencyField);
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        JLabel pct = new JLabel("%");
        gb.setConstraints(pct, c);
        sp.add(pct);
        c.gridwidth = 17;
        c.fill = GridBagConstraints.NONE;
        JLabel zero = new JLabel("0%");
        gb.setConstraints(zero, c);
        sp.add(zero);
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        JLabel hundred = new JLabel("100%");
        gb.setConstraints(hundred, c);
        sp.add(hundred);
        return sp;
    }

    /**
     * Wires the slider and text field to each other through two listeners, each given the opposite
     * widget. The cast to ImageLayer is only reached because initUi calls this method just for
     * ImageLayer instances.
     */
    private JPanel createTransparencyPanel() {

        transparencySlider.addChangeListener(
            new LayerGeneralSliderChangeListener(this,transparencyField));

        transparencyField.addKeyListener(
            new LayerGeneralKeyListener2(this,transparencySlider));
        JPanel transparentPanel = new JPanel();
        transparentPanel.setLayout(new BorderLayout());
        transparentPanel.add(new JLabel(Resource.getBundleText("Transparency")),"North");
        transparentPanel.add(createSliderPanel());

        ImageLayer imagelayer = (ImageLayer)layer;
        // Displayed percent is 100 minus the layer's transparency times 100, rounded. For
        // example, 0.75 gives 25 and 0.333 gives 67.
        Integer percentTransparency = new Integer((int)Math.round(100 - (imagelayer.getTransparency() * 100)));
        transparencyField.setText(percentTransparency.toString());
        // The change listener is already attached, so setValue notifies it whenever the new value
        // differs from the slider's starting 0.
        transparencySlider.setValue(percentTransparency);
        return transparentPanel;

    }

    /**
     * Returns the displayed percentage, which is 100 minus the layer's transparency times 100, not
     * the layer's own 0 to 1 transparency value.
     */
    public int getTransparency() {
        return transparencySlider.getValue();
    }

    /**
     * Order matters here. Labels get their sizes before updateLayerInfo fills them, scale fields
     * are filled before the radio choice, and the transparency panel is built before contentPanel
     * adds it.
     */
    private void initUi() throws Exception {
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));
        etchedBorder =
            BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        infoBorder = new TitledBorder(etchedBorder, Resource.getBundleText("Layer_Information"));
        // Indents the name row by 20 pixels on the left and 10 on the right.
        emptyBorder = BorderFactory.createEmptyBorder(0, 20, 0, 10);
        this.setLayout(borderLayout);

        rowsBox = Box.createVerticalBox();
        topRow = Box.createHorizontalBox();
        alwaysShowRow = Box.createHorizontalBox();
        scaleRangeRow = Box.createHorizontalBox();
        minScaleRow = Box.createHorizontalBox();
        maxScaleRow = Box.createHorizontalBox();
        Box bottomRow = Box.createHorizontalBox();

        Component alwaysShowIndent = Box.createRigidArea(new Dimension(20, 10));
        Component scaleRangeIndent = Box.createRigidArea(new Dimension(20, 10));
        Component minScaleEndGap = Box.createRigidArea(new Dimension(8, 0));
        Component maxScaleEndGap = Box.createRigidArea(new Dimension(8, 0));
        Component minScaleLabelGap = Box.createRigidArea(new Dimension(5, 0));
        Component maxScaleLabelGap = Box.createRigidArea(new Dimension(5, 0));
        Box.createHorizontalGlue();
        Component alwaysShowGlue = Box.createHorizontalGlue();
        Component scaleRangeGlue = Box.createHorizontalGlue();
        Box.createHorizontalGlue();
        Box.createHorizontalGlue();

        Dimension buttonDim = new Dimension(20, 20);

        namePanel.setBorder(emptyBorder);
        namePanel.setPreferredSize(new Dimension(438, 50));
        namePanel.setLayout(nameLayout);
        layerNameField.setPreferredSize(new Dimension(350, 21));
        if (layer != null) {
            layerNameField.setText(layer.getName());
        }
        layerNameField.addFocusListener(new LayerGeneralFocusListener(this));

        // This group is the one that makes the two radio buttons mutually exclusive.
        ButtonGroup typeGroup = new ButtonGroup();
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        contentPanel.setLayout(contentLayout);
        // The scale label and field widgets start disabled and become editable through
        // enableScaleFields.
        minScaleLabel.setEnabled(false);
        minScaleField.setEnabled(false);
        minScaleField.addKeyListener(new LayerGeneralKeyListener(this));
        maxScaleField.setEnabled(false);
        maxScaleField.addActionListener(
            new LayerGeneralDefaultActionListener(this));
        maxScaleLabel.setEnabled(false);
        scaleRangeRadio.addItemListener(
            new LayerGeneralItemStateListener(this));
        alwaysShowRadio.addItemListener(new LayerGeneralItemListener(this));
        infoPanel.setBorder(infoBorder);
        infoPanel.setPreferredSize(new Dimension(300, 100));
        sizeCaptionLabel.setPreferredSize(new Dimension(50, 17));
        sizeCaptionLabel.setText(Resource.getBundleText("Size"));     
        typeCaptionLabel.setPreferredSize(new Dimension(50, 17));
        typeCaptionLabel.setText(Resource.getBundleText("Type_")); 
        nameCaptionLabel.setPreferredSize(new Dimension(250, 20));
        nameCaptionLabel.setText(Resource.getBundleText("Name_"));
        nameCaptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        pathLabel.setPreferredSize(new Dimension(250, 20));
        typeLabel.setPreferredSize(new Dimension(200, 20));
        sizeLabel.setPreferredSize(new Dimension(200, 20));
        updateLayerInfo();
        nameLayout.setAlignment(FlowLayout.LEFT);
        typeGroup.add(alwaysShowRadio);
        typeGroup.add(scaleRangeRadio);
        maxScaleButton.setMinimumSize(buttonDim);
        maxScaleButton.setPreferredSize(buttonDim);
        maxScaleButton.addActionListener(
            new LayerGeneralSecondaryActionListener(this));
        minScaleButton.setMinimumSize(buttonDim);
        minScaleButton.setPreferredSize(buttonDim);
        minScaleButton.addActionListener(
            new LayerGeneralActionListener(this));
        visibleCheckBox.setVisible(layer.isVisible());

        minScaleField.setMaximumSize(new Dimension(120, 21));
        minScaleField.setMinimumSize(new Dimension(40, 21));
        minScaleField.setPreferredSize (new Dimension(40, 20));

        // The raw layer scales are read here so the radio choice below can use the layer's own
        // values rather than the formatted field text.
        double minimumScale = layer.getMinimumScale();
        double maximumScale = layer.getMaximumScale();
        maxScaleField.setMaximumSize(new Dimension(120, 20));
        maxScaleField.setMinimumSize(new Dimension(40, 21));
        maxScaleField.setPreferredSize (new Dimension(40, 20));

        setMaximumScaleField();
        setMinimumScaleField();

        // Scale-range mode is chosen when the layer has a positive minimum, or a maximum that is
        // positive and not the Double.MAX_VALUE marker. For example, a minimum of 0 with a maximum
        // of Double.MAX_VALUE selects always show, and a minimum of 0 with a maximum of 50000
        // selects the scale range.
        if (minimumScale > 0.0 ||
            (maximumScale != Double.MAX_VALUE && maximumScale > 0.0)) {
            scaleRangeRadio.setSelected(true);
        }
        else {
            alwaysShowRadio.setSelected(true);
        }

        this.add(namePanel, BorderLayout.NORTH);
        namePanel.add(layerNameLabel, null);
        namePanel.add(layerNameField, null);
        alwaysShowRow.add(alwaysShowIndent);
        alwaysShowRow.add(alwaysShowRadio);
        alwaysShowRow.add(alwaysShowGlue);
        scaleRangeRow.add(scaleRangeIndent);
        scaleRangeRow.add(scaleRangeRadio);
        scaleRangeRow.add(scaleRangeGlue);
        minScaleRow.add(minScaleLabel);
        minScaleRow.add(minScaleLabelGap);
        minScaleRow.add(minScaleField);
        minScaleRow.add(minScaleEndGap);
        maxScaleRow.add(maxScaleLabel);
        maxScaleRow.add(maxScaleLabelGap);
        maxScaleRow.add(maxScaleField);
        maxScaleRow.add(maxScaleEndGap);
        // Stacks the rows vertically: an empty top row, the two radio rows, the min and max scale
        // rows, and an empty bottom row.
        rowsBox.add(topRow);
        rowsBox.add(alwaysShowRow);
        rowsBox.add(scaleRangeRow);
        rowsBox.add(minScaleRow);
        rowsBox.add(maxScaleRow);
        rowsBox.add(bottomRow);

        // The information box shows a column with the name caption above the path, then a row
        // pairing the type caption with the type value; an alignment of 0 keeps these items
        // left-aligned in the column.
        JPanel namePanel1 = new JPanel();
        namePanel1.setLayout(new BoxLayout(namePanel1, BoxLayout.Y_AXIS));
        nameCaptionLabel.setAlignmentX(0);
        pathLabel.setAlignmentX(0);
        namePanel1.add(nameCaptionLabel);
        namePanel1.add(Box.createRigidArea(new Dimension(0, 5)));
        namePanel1.add(pathLabel);
        namePanel1.add(Box.createRigidArea(new Dimension(0, 5)));

        JPanel namePanel2 = new JPanel();
        namePanel2.setLayout(new BoxLayout(namePanel2, BoxLayout.X_AXIS));
        namePanel2.add(typeCaptionLabel);
        namePanel2.add(Box.createRigidArea(new Dimension(10, 0)));
        namePanel2.add(typeLabel);
        namePanel2.setAlignmentX(0);
        namePanel1.add(namePanel2);
        infoPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        infoPanel.add(namePanel1);
        JPanel transparentPanel=null;
        // The transparency panel exists only for image layers, and the same check below adds it to
        // the flow layout after the information box.
        if (layer instanceof ImageLayer) {
            transparentPanel=createTransparencyPanel();
            System.out.println("layer name=" + layer.getName());
            System.out.println("layer name=" + layer.getLayerInfo().getType());
        }
        contentPanel.add(rowsBox);
        contentPanel.add(infoPanel);
        if (layer instanceof ImageLayer) {
            contentPanel.add(transparentPanel);
        }

        this.add(contentPanel, BorderLayout.CENTER);
    }
}
