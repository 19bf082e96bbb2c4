/*
 * Non-modal dialog that edits one map layer: a feature layer gets Symbols, Labels and General
 * tabs, an image layer only General. The UI is built lazily on the first setVisible, so the layer,
 * map, renderer index and scale-button mode must be set before then. onOk applies every tab
 * through applyAll and closes unless a scale or renderer error was flagged. applyAndRefresh
 * applies only the tab in selectedTab, and onCancel just disposes. After applying, the layer is
 * flagged for redraw, the map is redrawn and the table of contents refreshed, with refresh
 * failures logged rather than thrown.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.map.dpy.DatasetLayer;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.draw.BaseClassBreaksRenderer;
import com.esri.aims.sdk.map.draw.BaseUniqueValueRenderer;
import com.esri.aims.sdk.map.draw.GroupRenderer;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.img.ImageLayer;
import com.esri.aims.sdk.ui.bean.Legend;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.Toc;
import com.esri.aims.sdk.ui.dlg.MessageBox;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

public class LayerProperties extends JDialog
{
  /**
   * Made visible only while tab index 1 (Labels for a feature layer) is selected; see
   * onTabChanged.
   */
  JButton scaleRangeButton;
  /**
   * 1 when the label page should show a scale button, 0 otherwise; read once by createLabelPanel,
   * so set it before the dialog is first shown.
   */
  int scaleButtonMode;

  void clearApplying(ActionEvent e)
  {
    if(applying) {
    }

    applying = false;
  }

  /**
   * Applies only the page recorded in selectedTab, with wait cursors on the dialog, the map and
   * the map's parent meanwhile. Tab indexes follow the order buildUI adds them: 0 Symbols, 1
   * Labels, 2 General; any other index falls back to applyAll. An image layer has only the General
   * tab, so it always takes the else branch.
   */
  void applyAndRefresh(ActionEvent e)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    this.map.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    this.map.getParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    validate();

    if( featureLayer != null ) {
      switch(selectedTab) {
        case 0:
          applyRendererChanges();

          break;
        case 1:
          applyLabels();

          break;
        case 2:
          applyGeneral();
          break;

        default: applyAll();
      }

      featureLayer.setNeedsRedraw(2);
      map.redraw();
      // A failing table-of-contents refresh is logged, so the cursors below are still reset.
      try{
        if( toc != null )
          toc.refresh(featureLayer);
      }
      catch(Exception ex) {
        MessageCentre.get().log(this, ex);
      }
      map.repaint();
    }
    else {
      applyGeneral();
      if( toc != null )
        toc.refresh();
    }

    applying = false;
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    map.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    map.getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  void onCancel(ActionEvent e)
  {
    isCancelled = true;
    dispose();
  }

  /**
   * Closes only when applyAll leaves both error flags clear; otherwise the dialog stays open so
   * the scale range or renderer input can be corrected.
   */
  void onOk(ActionEvent e)
  {
    isCancelled = false;

    applyAll();
    if(!scaleError && !applyFailed) {
      applying = false;
      dispose();
    }
  }

  void applyLabels()
  {
    labelUI.applyRenderer();
  }

  boolean applyRendererChanges()
  {
    return rendererContainer.applyChanges();
  }

  public void useScaleRenderer(boolean enabled)
  {
    rendererContainer.useScaleRenderer(enabled);
  }

  public String getNewLayerName()
  {
    return generalPage.getLayerName();
  }

  /**
   * Applies the General page: transparency (image layers only), then the name, then the scale
   * range. On an invalid range it shows a message, sets scaleError and returns before touching the
   * layer's scales, though the name and transparency have already been applied.
   */
  void applyGeneral()
  {
    if(imageLayer != null && imageLayer instanceof ImageLayer) {
      int trans = generalPage.getTransparency();
      // The page's percentage is inverted into a 0..1 value: 30 gives 1 - 30/100 = 0.7.
      imageLayer.setTransparency(1 - ((double)trans)/100);
      map.redraw();
    }

    String newName = generalPage.getLayerName();
    if( featureLayer != null )
      featureLayer.setName(newName);
    else
      imageLayer.setName(newName);

    // Both stay 0 when the layer is not scale dependent; the else branch then clears any scales
    // instead.
    double min = 0.0, max = 0.0;
    if(generalPage.isLayerScaleDependent()) {
      min = generalPage.getMinimumScale();
      max = generalPage.getMaximumScale();
    
    if(min < 0 || max < 0)
    {
      MessageBox.showMessageDialog(null, Resource.getBundleText("Scale_range_must_be"), 
         Resource.getBundleText("LayerGeneral_Properties"), JOptionPane.OK_OPTION);
      scaleError = true;
      return;
    }
    // Equal bounds are rejected as well: min 5000 with max 5000 fails, as does min 10000 with max
    // 5000.
    if( min >= max )
    {
      MessageBox.showMessageDialog(null, Resource.getBundleText("LayerProperties_WrongScaleMessage"), 
         Resource.getBundleText("LayerGeneral_Properties"), JOptionPane.OK_OPTION);
      scaleError = true;
      return;
    }
    // After the two checks min is non-negative and max is above it, so both setters run here.
    if(min >= 0)
      if( featureLayer != null )
        featureLayer.setMinimumScale(min);
      else
        imageLayer.setMinimumScale(min);
    if(max > 0)
      if( featureLayer != null )
        featureLayer.setMaximumScale(max);
      else
        imageLayer.setMaximumScale(max);
    }
    else
    {
      if( featureLayer != null )
        featureLayer.clearScales();
      else
        imageLayer.clearScales();
    }

    // Reached only on success, clearing a flag left by an earlier failed attempt.
    scaleError = false;
  }

  /**
   * Set once buildUI has run, so later setVisible calls reuse the built tabs.
   */
  private boolean initialized;
  /**
   * Set when the symbol page rejects its input; keeps onOk from closing.
   */
  private boolean applyFailed;
  /**
   * Set by applyGeneral on an invalid scale range; keeps onOk from closing.
   */
  private boolean scaleError;

  /**
   * Applies General first, then for a feature layer the renderer and the labels, then redraws and
   * refreshes the table of contents. A renderer validation failure stops here with applyFailed
   * set, so labels are not applied and nothing is redrawn. A scale error from applyGeneral does
   * not stop the later steps.
   */
  void applyAll()
  {
    applyGeneral();
    if( featureLayer != null ) {
      if(!applyRendererChanges()) {
        applyFailed = true;
        return;
      }

      applyLabels();
      featureLayer.setNeedsRedraw(2);
      map.redraw();
      try{
        if( toc != null )
          toc.refresh(featureLayer);
      }
      catch(Exception ex) {
        MessageCentre.get().log(this, ex);
      }
    }
    else
      try{
        if( toc != null )
          toc.refresh();
      }
      catch(Exception ex) {
        MessageCentre.get().log(this, ex);
      }
    applyFailed = false;
  }

  int getSelectedTab()
  {
    return selectedTab;
  }

  protected Renderer getRenderer()
  {
    return rendererContainer.getRenderer();
  }

  /**
   * Wraps the layer's current label renderer in a LabelRendererUI, kept in labelUI for
   * applyLabels.
   */
  private JPanel createLabelPanel()
  {
    int type = Util.getFeatureType(featureLayer);
    boolean scalebutton = false;
    if(scaleButtonMode == 1)
      scalebutton = true;
    labelUI = new LabelRendererUI(type, featureLayer, featureLayer.getLabelRenderer(),
      map, scalebutton);
    return labelUI;
  }

  /**
   * Chooses which renderer page the combo box selects for an existing renderer; a renderer
   * matching none of the checks leaves the combo's current selection.
   */
  private void setActiveRenderer(Renderer activeRenderer)
  {
    if(activeRenderer instanceof com.esri.aims.sdk.map.draw.SimpleRenderer)
      rendererContainer.setActiveRendererUI(simpleUI);
    else if(activeRenderer instanceof ClassBreaksRendererUI)
      rendererContainer.setActiveRendererUI(classBreaksUI);
    else if(activeRenderer instanceof BaseClassBreaksRenderer)
      rendererContainer.setActiveRendererUI(classBreaksUI);
    else if(activeRenderer instanceof BaseUniqueValueRenderer)
      rendererContainer.setActiveRendererUI(uniqueValuesUI);
  }

  /**
   * Builds the three renderer pages, each seeded with the layer's current renderer, and registers
   * them with the container. When _index is above -1 and the layer uses a GroupRenderer, the
   * member at that index is the one edited. A scale-dependent renderer is unwrapped so the page
   * matching its inner renderer is selected.
   */
  private JPanel createSymbolPanel()
  {
    rendererContainer = new RendererUIContainer(this, map, toc, featureLayer, _index);
    Renderer activeRenderer = featureLayer.getRenderer();;
    if(activeRenderer instanceof GroupRenderer && _index > -1)
      activeRenderer = ((GroupRenderer)activeRenderer).rendererAt(_index);

    simpleUI = new SimpleRenderer(featureLayer.getFeatureClass().getFeatureType(),
        activeRenderer,  map);
    classBreaksUI = new ClassBreaksRendererUI(map,
        featureLayer.getFeatureClass().getFeatureType(), featureLayer,activeRenderer);
    uniqueValuesUI = new UniqueValuesRendererUI(map,
        featureLayer.getFeatureClass().getFeatureType(), featureLayer, activeRenderer);

    rendererContainer.addRendererUI(simpleUI);
    rendererContainer.addRendererUI(classBreaksUI);
    rendererContainer.addRendererUI(uniqueValuesUI);

    if(activeRenderer instanceof GroupRenderer) {
      // With index -1 on a group renderer, applying adds a new member, so the simple page is the
      // starting choice.
      if(_index == -1) {
        rendererContainer.setActiveRendererUI(simpleUI);
        return rendererContainer;
      }
      else
        activeRenderer = ((GroupRenderer)activeRenderer).rendererAt(_index);

    }
    if(activeRenderer instanceof com.esri.aims.sdk.map.draw.ScaleDependentRenderer) {
      Renderer renderer = ((com.esri.aims.sdk.map.draw.ScaleDependentRenderer)activeRenderer).getRenderer();
      setActiveRenderer(renderer);

    }
    else
    {
      setActiveRenderer(activeRenderer);
    }

    return rendererContainer;
  }

  /**
   * Exceptions, such as an index beyond the tab count, are logged instead of thrown.
   */
  public void setSelectedTabIndex(int index)
  {
    try {tabbedPane.setSelectedIndex(index);}
    catch(Exception ex) {
      MessageCentre.get().log(this, ex);
    }
  }

  /**
   * Records the selection for applyAndRefresh.
   */
  void onTabChanged(ChangeEvent e)
  {
    selectedTab = tabbedPane.getSelectedIndex();
    if(selectedTab == 1)
      scaleRangeButton.setVisible(true);
    else
      scaleRangeButton.setVisible(false);
  }

  /**
   * Called once from setVisible. The General page is created for whichever layer kind is set;
   * Symbols and Labels exist only for feature layers, so General is index 2 there and index 0 for
   * an image layer.
   */
  void buildUI()
  {
    if(imageLayer != null)
      generalPage = new LayerGeneral(this, imageLayer);
    else
      generalPage = new LayerGeneral(this, featureLayer);

    okButton.addActionListener(new LayerPropertiesActionListener(this));
    cancelButton.addActionListener(new LayerPropertiesAltActionListener(this));
    applyButton.addActionListener(new LayerPropertiesCommandListener(this));
    scaleRangeButton.setVisible(false);
    scaleRangeButton.addActionListener(new LayerPropertiesSecondaryActionListener(this));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(applyButton);
    tabbedPane.setBorder(new EmptyBorder(5,5,5,5));

    if( featureLayer != null ) {
      tabbedPane.addTab(Resource.getBundleText("LayerProperties_Symbols"), createSymbolPanel());

      tabbedPane.addTab(Resource.getBundleText("LayerProperties_Labels"), createLabelPanel());
    }

    tabbedPane.addTab(Resource.getBundleText("LayerProperties_General"), generalPage);
    tabbedPane.addChangeListener(new LayerPropertiesChangeListener(this));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(tabbedPane, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Returns without showing anything until both a layer and a map are set; the first call that
   * gets past that check builds the UI.
   */
  public void setVisible(boolean vis)
  {
    if (!initialized) {
      if (datasetLayer == null || map == null) return;
      buildUI();
      initialized = true;
    }
    super.setVisible(vis);
  }

  public void setShowScaleButton(boolean kind) {
    if(kind)
      scaleButtonMode = 1;
    else
      scaleButtonMode = 0;
  }

  public void setIndex(int index)
  {
    _index = index;
  }

  /**
   * Takes the table of contents from the legend and the map from that table of contents, so the
   * legend must already hold a Toc with a map.
   */
  public void setLegend(Legend legend) {
    toc = legend.getToc();
    map = toc.getMap();
    setLayer((DatasetLayer)legend.getLayer());
  }
  /**
   * Sorts the layer into featureLayer or imageLayer and records its feature type; the title is
   * formatted with the layer's name.
   */
  public void setLayer(DatasetLayer layer)
  {
    datasetLayer = layer;

    if( layer instanceof FeatureLayer) {
      featureLayer = (FeatureLayer)layer;
      featureType = Util.getFeatureType(featureLayer);
    }
    else
      if(layer instanceof ImageLayer) {
        imageLayer = (ImageLayer)layer;
        featureType = IMAGE_FEATURE_TYPE;
      }

    super.setTitle(Resource.formatMessage1("LayerProperties__Properties", layer.getName()));
  }

  public Toc getToc()
  {
    return toc;
  }

  public void setToc(Toc toc)
  {
    this.toc = toc;
  }

  public Map getMap()
  {
    return map;
  }

  public void setMap(Map map)
  {
    this.map = map;
  }

  DatasetLayer datasetLayer;

  /**
   * Feature type recorded by setLayer for image layers.
   */
  static final int IMAGE_FEATURE_TYPE = 99;
  public static final int type_LABEL = 1;
  public static final int type_RENDERER = 0;
  
  private ImageLayer imageLayer = null;
  private FeatureLayer featureLayer = null;
  Toc toc;
  Map map;
  private LabelRendererUI labelUI;
  UniqueValuesRendererUI uniqueValuesUI;
  ClassBreaksRendererUI classBreaksUI;
  SimpleRenderer simpleUI;
  private RendererUIContainer rendererContainer;
  /**
   * Position of the edited renderer within a GroupRenderer, or -1 to add a new one; handed to the
   * renderer container.
   */
  private int _index;
  int featureType;
  /**
   * Index of the selected tab, kept current by onTabChanged.
   */
  int selectedTab;
  boolean applying;
  /**
   * True after onCancel, false after onOk, so callers can read it once the dialog closes.
   */
  public boolean isCancelled;
  LayerGeneral generalPage;
  JButton okButton, cancelButton, applyButton;
  JPanel buttonPanel;
  JTabbedPane tabbedPane;
  /**
   * Creates only the controls that do not depend on the layer; the tabs are built later by
   * buildUI. The dialog is non-modal, with a fixed size that is slightly taller on Unix.
   */
  public LayerProperties(Frame owner)
  {
    super(owner, false);
    initialized = false;

    tabbedPane = new JTabbedPane();
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 5), false);
    okButton = new JButton(Resource.getBundleText("LayerProperties___OK__"));
    cancelButton = new JButton(Resource.getBundleText("LayerProperties_Cancel"));
    applyButton = new JButton(Resource.getBundleText("LayerProperties_Apply_"));
    scaleRangeButton = new JButton(Resource.getBundleText("LayerProperties_Scale_Range"));

    isCancelled = false;
    applying = false;
    selectedTab = 0;
    featureType = 0;

    if(Util.isUnix())
      setSize(330,440);
    else
      setSize(330, 425);
    setLocationRelativeTo(owner);
    setResizable(false);
  }

  public LayerProperties()
  {
    this(null);
  }
}
