package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.ui.bean.ColorComboBox;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 *  Dialog for choosing label effects such as shadow, glow and background.
 */
public class LabelEffects extends JDialog {
	JCheckBox antiAliasCheckBox;
	JCheckBox allowDupsCheckBox;
	ColorComboBox bgColorBox;
	JCheckBox bgCheckBox;
	ColorComboBox glowColorBox;
	JCheckBox glowCheckBox;
  ColorComboBox shadowColorBox;
  JCheckBox shadowCheckBox;
  JButton cancelButton;
  JButton okButton;
  FlowLayout flowLayout;
  JPanel optionsPanel;
  JPanel buttonPanel;
  BorderLayout borderLayout;
  JPanel mainPanel = new JPanel();

  private boolean shadow;
  private Color shadowColor;
  private boolean glow;
  private Color glowColor;
  private boolean background;
  private Color bgColor;
  private boolean allowDups;
  private boolean antiAlias;
  private boolean okPressed;

  /**
   *  Stores the current settings, marks the dialog as confirmed and closes it.
   *
   * @param  e  the action event
   */
  void onOk(ActionEvent e) {
    captureSettings();
    okPressed = true;
    dispose();
  }


  /**
   *  Closes the dialog, leaving the settings as they were.
   *
   * @param  e  the action event
   */
  void onCancel(ActionEvent e) {
    okPressed = false;
    dispose();
  }


  /**
   *  Sets the BGColor attribute of the LabelEffects object
   *
   * @param  color  The new BGColor value
   */
  public void setBGColor(Color color) {
    // Each setter writes both the field and its control so they agree. The getters read only the
    // field, which does not follow later changes to a control until captureSettings runs.
    bgColor = color;
    bgColorBox.setColor(color);
  }


  /**
   *  Gets the BGColor attribute of the LabelEffects object
   *
   * @return    The BGColor value
   */
  public Color getBGColor() {
    return bgColor;
  }


  /**
   *  Sets the GlowColor attribute of the LabelEffects object
   *
   * @param  color  The new GlowColor value
   */
  public void setGlowColor(Color color) {
    glowColor = color;
    glowColorBox.setColor(color);
  }


  /**
   *  Gets the GlowColor attribute of the LabelEffects object
   *
   * @return    The GlowColor value
   */
  public Color getGlowColor() {
    return glowColor;
  }


  /**
   *  Sets the ShadowColor attribute of the LabelEffects object
   *
   * @param  color  The new ShadowColor value
   */
  public void setShadowColor(Color color) {
    shadowColor = color;
    shadowColorBox.setColor(color);
  }


  /**
   *  Gets the ShadowColor attribute of the LabelEffects object
   *
   * @return    The ShadowColor value
   */
  public Color getShadowColor() {
    return shadowColor;
  }


  /**
   *  Sets the AllowDups attribute of the LabelEffects object
   *
   * @param  flag  The new AllowDups value
   */
  public void setAllowDups(boolean flag) {
    allowDups = flag;
    allowDupsCheckBox.setSelected(flag);
  }


  /**
   *  Gets the AllowDups attribute of the LabelEffects object
   *
   * @return    The AllowDups value
   */
  public boolean getAllowDups() {
    return allowDups;
  }


  /**
   *  Sets the AntiAlias attribute of the LabelEffects object
   *
   * @param  flag  The new AntiAlias value
   */
  public void setAntiAlias(boolean flag) {
    antiAlias = flag;
    antiAliasCheckBox.setSelected(flag);
  }


  /**
   *  Gets the AntiAlias attribute of the LabelEffects object
   *
   * @return    The AntiAlias value
   */
  public boolean getAntiAlias() {
    return antiAlias;
  }


  /**
   *  Sets the BG attribute of the LabelEffects object
   *
   * @param  flag  The new BG value
   */
  public void setBG(boolean flag) {
    background = flag;
    bgCheckBox.setSelected(flag);
  }


  /**
   *  Gets the BG attribute of the LabelEffects object
   *
   * @return    The BG value
   */
  public boolean getBG() {
    return background;
  }


  /**
   *  Sets the Glow attribute of the LabelEffects object
   *
   * @param  flag  The new Glow value
   */
  public void setGlow(boolean flag) {
    glow = flag;
    glowCheckBox.setSelected(flag);
  }


  /**
   *  Gets the Glow attribute of the LabelEffects object
   *
   * @return    The Glow value
   */
  public boolean getGlow() {
    return glow;
  }


  /**
   *  Sets the Shadow attribute of the LabelEffects object
   *
   * @param  flag  The new Shadow value
   */
  public void setShadow(boolean flag) {
    shadow = flag;
    shadowCheckBox.setSelected(flag);
  }


  /**
   *  Gets the Shadow attribute of the LabelEffects object
   *
   * @return    The Shadow value
   */
  public boolean getShadow() {
    return shadow;
  }


  /**
   *  Copies the state of the controls into the settings.
   */
  void captureSettings() {
    // keep UI and internal data in sync
    shadow = shadowCheckBox.isSelected();
    glow = glowCheckBox.isSelected();
    background = bgCheckBox.isSelected();
    allowDups = allowDupsCheckBox.isSelected();
    antiAlias = antiAliasCheckBox.isSelected();
    shadowColor = shadowColorBox.getColor();
    glowColor = glowColorBox.getColor();
    bgColor = bgColorBox.getColor();
  }


  /**
   *  Lays out the controls of the dialog.
   *
   * @exception  Exception  if the user interface cannot be built
   */
  void buildUi() throws Exception {
    //==========================================================
    // create top level application 
    //==========================================================
    mainPanel.setLayout(borderLayout);
    // borderLayout, flowLayout and all controls must already exist; the constructor creates them
    // before calling this method.
    optionsPanel.setLayout(flowLayout);

    //==========================================================
    //  OK button
    //==========================================================
    okButton.setText(Resource.getBundleText("OK"));
    // OK and Cancel are wired through separate listener classes that are given this dialog.
    okButton.addActionListener(new LabelEffectsActionListener(this));

    //==========================================================
    //  Cancel button
    //==========================================================
    cancelButton.setText(Resource.getBundleText("Cancel"));
    cancelButton.addActionListener(new LabelEffectsEventListener(this));

    // Each effect check box (95) plus its color box (170) and FlowLayout's default 5-pixel gap
    // comes to 270, the width given to the two long check boxes below.
    shadowCheckBox.setPreferredSize(new Dimension(95, 25));
    shadowCheckBox.setText(Resource.getBundleText("Shadow"));
    glowCheckBox.setPreferredSize(new Dimension(95, 25));
    glowCheckBox.setText(Resource.getBundleText("Glow"));
    bgCheckBox.setPreferredSize(new Dimension(95, 25));
    bgCheckBox.setText(Resource.getBundleText("Background"));
    allowDupsCheckBox.setPreferredSize(new Dimension(270, 25));
    allowDupsCheckBox.setText(Resource.getBundleText("AllowDuplicates"));
    antiAliasCheckBox.setPreferredSize(new Dimension(270, 25));
    antiAliasCheckBox.setText(Resource.getBundleText("UseHighestTextQuality"));
    antiAliasCheckBox.setSelected(antiAlias);
    shadowColorBox.setPreferredSize(new Dimension(170, 21));
    glowColorBox.setPreferredSize(new Dimension(170, 21));
    bgColorBox.setPreferredSize(new Dimension(170, 21));
    // Three pixels between wrapped rows of options.
    flowLayout.setVgap(3);
    //==========================================================
    // create top level application
    //==========================================================
    this.getContentPane().add(mainPanel);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    mainPanel.add(optionsPanel, BorderLayout.CENTER);
    // Adding order sets the display order: each effect check box is followed by its color box.
    optionsPanel.add(shadowCheckBox, null);
    optionsPanel.add(shadowColorBox, null);
    optionsPanel.add(glowCheckBox, null);
    optionsPanel.add(glowColorBox, null);
    optionsPanel.add(bgCheckBox, null);
    optionsPanel.add(bgColorBox, null);
    optionsPanel.add(allowDupsCheckBox, null);
    optionsPanel.add(antiAliasCheckBox, null);
  }


  /**
   *  Creates a new instance of LabelEffects
   */
  public LabelEffects() {
    // No owner, empty title, non-modal.
    this(null, "", false);
  }


	/**
	 *  Creates a new instance of LabelEffects
   *
   * @param  owner  the owner frame
   * @param  title  the dialog title
   * @param  modal  true for a modal dialog
   */
  public LabelEffects(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    // Every layout and control is created here, before buildUi, which only configures and adds
    // them.
    borderLayout = new BorderLayout();
    buttonPanel = new JPanel();
    optionsPanel = new JPanel();
    flowLayout = new FlowLayout();

    okButton = new JButton();
    cancelButton = new JButton();
    shadowCheckBox = new JCheckBox();
    shadowColorBox = new ColorComboBox();
    glowCheckBox = new JCheckBox();
    glowColorBox = new ColorComboBox();
    bgCheckBox = new JCheckBox();
    bgColorBox = new ColorComboBox();
    allowDupsCheckBox = new JCheckBox();
    antiAliasCheckBox = new JCheckBox();

    // These defaults are not pushed to the controls here; only the setters update the controls.
    shadow = false;
    shadowColor = Color.darkGray;
    glow = false;
    glowColor = Color.yellow;
    background = false;
    bgColor = Color.gray;
    allowDups = false;
    antiAlias = false;

    okPressed = false;

    try {
      // pack must follow buildUi so the dialog sizes to the preferred sizes set there.
      buildUi();
      this.pack();
    } catch (Exception e) {
      // A failure while building is logged rather than thrown, so the dialog may be only partly
      // built.
      MessageCentre.get().log(this, e);
    }
  }
}
