/*
 * A Swing panel for picking a font: the user selects a family from the installed families, toggles
 * bold and italic, types a size and picks a color, and a sample label shows the result. Every
 * widget event leads to updatePreview. That method reads the size field, the list selection and
 * the color combo, recomputes the style from the bold and italic fields, and rebuilds the Font
 * that the getters return. The constructor sets defaults (Serif, plain, 10, black) and then runs
 * buildUI. buildUI must come before setDefaultFont, because it creates the font list that
 * setDefaultFont selects in.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class FontChooser extends JPanel
{ 
  Border plainMarginBorder;
  // properties
  private Font font;
  /**
   * These hold the values from the last preview, and the getters return them directly. They lag
   * behind widget edits until updatePreview runs again, except bold and italic, which the toggle
   * handlers set first.
   */
  private boolean italic, bold;
  private Color fontColor;
  private int fontSize, fontStyle;
  private String fontName;
  Border topMarginBorder;
  JLabel colorLabel;
  JLabel sizeLabel;
  JTextField sizeField;
  JScrollPane fontListScroll;
  Component glue;
  TitledBorder sampleBorder;
  Border bevelBorder;
  TitledBorder optionsBorder;
  Border etchedBorder;
  FlowLayout flowLayout;
  JCheckBox italicBox;
  JCheckBox spareCheckBoxM;
  JCheckBox spareCheckBoxL;
  JCheckBox boldBox;
  ColorComboBox colorCombo;
  JPanel optionsPanel;
  Component filler;
  Component rightStrut;
  Component leftStrut;
  JLabel sampleLabel;
  JList fontList;
  Box optionsBox;
  Box mainBox;
  Box rootBox;
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * The default locale is read in buildUI and used to get localized family names for the list.
   */
  Locale locale;

  void onSizeAction(ActionEvent e)
  { 
    updatePreview(null);
  }
  void onBoldToggled(ItemEvent itemEvent)
  { 
    bold = boldBox.isSelected();
    updatePreview(null);
  }
  void onSizeKeyReleased(KeyEvent keyEvent)
  { 
    try
    { 
      // The preview is refreshed only when the text is a whole number above zero. "12" refreshes
      // it, while "0" or "1a" is ignored; the parse failure is swallowed, so typing part of a
      // number is harmless.
      int size = Integer.parseInt(sizeField.getText());
      if(size >0)
      updatePreview(null);
    }
    catch(Exception e)
    { 
    }
  }
  void onSizeFocusLost(FocusEvent e)
  { 
    updatePreview(null);
  }
  void onColorMouseReleased(MouseEvent e)
  { 
    updatePreview(null);
  }
  // ============================================================
  // FONT LIST
  // -- refresh the preview on key events
  // ============================================================
  void onFontListKeyPressed(KeyEvent keyEvent)
  { 
    updatePreview(null);
  }
  // ============================================================
  // INTERFACE
  // ============================================================
  public void setDefaultFontColor(Color color)
  { 
    // The combo is set first because updatePreview reads the color back from it rather than from
    // the argument.
    colorCombo.setColor(color);
    updatePreview(null);
  }
  // ============================================================
  // INTERFACE
  // ============================================================
  public void setDefaultFont(Font defaultFont, Color color)
  { 
    // When a font has been built, the widgets, stored fields and preview are all loaded from the
    // given font and color.
    if(font!=null)
    { 
      fontName = defaultFont.getFamily();
      // The italic box listens only for actions, which setSelected does not send, so the italic
      // field is set here as well.
      italicBox.setSelected(defaultFont.isItalic());
      italic = defaultFont.isItalic();
      fontSize = defaultFont.getSize();
      sizeField.setText(new Integer(fontSize).toString());
      colorCombo.setColor(color);
      selectFamily(fontList, fontName);
      // setSelected notifies item listeners, so the bold box re-runs onBoldToggled, which
      // previews the size and family set above.
      boldBox.setSelected(defaultFont.isBold());
      updatePreview(null);
    }
    else
    { 
      // This branch only pushes the font's style flags, the stored size and the stored family into
      // the widgets; it does not rebuild the preview.
      italicBox.setSelected(defaultFont.isItalic());
      sizeField.setText(new Integer(fontSize).toString());
      selectFamily(fontList, fontName);
      boldBox.setSelected(defaultFont.isBold());
    }
  }
  // ============================================================
  // INTERFACE
  // ============================================================
  public void setDefaultFont(Font defaultFont)
  { 
    // A non-null font replaces the family, size and style. A null font just re-syncs the widgets
    // to the stored fields.
    if(defaultFont!=null)
    { 
      fontName = defaultFont.getFamily();
      System.out.println(Resource.getBundleText("Family") + " " + defaultFont.getFamily());
      System.out.println(Resource.getBundleText("FontName") + " " + defaultFont.getFontName());
      fontSize = defaultFont.getSize();
      italicBox.setSelected(defaultFont.isItalic());
      italic = defaultFont.isItalic();
      sizeField.setText(new Integer(fontSize).toString());
      selectFamily(fontList, fontName);
      boldBox.setSelected(defaultFont.isBold());
      // setSelected fires no item event when the bold state is unchanged, so this explicit call
      // ensures the new size and family reach the preview and the stored font.
      updatePreview(null);
    }
    else
    { 
      // These lines restore widgets from the stored values only; the preview and the stored font
      // keep their current state.
      boldBox.setSelected(bold);
      italicBox.setSelected(italic);
      sizeField.setText(new Integer(fontSize).toString());
      selectFamily(fontList, fontName);
    }
  }
  // ============================================================
  // INTERFACE
  // ============================================================
  public int getFontSize()
  { 
    return fontSize;
  }
  // ============================================================
  // INTERFACE
  // ============================================================
  public String getFontName()
  { 
    return fontName;
  }
  // ============================================================
  // INTERFACE
  // ============================================================
  public boolean isItalic()
  { 
    return italic;
  }
  // ============================================================
  // INTERFACE
  // ============================================================
  public boolean isBold()
  { 
    return bold;
  }
  // ============================================================
  // INTERFACE
  // ============================================================
  public Color getFontColor()
  { 
    return fontColor;
  }
  // ============================================================
  // INTERFACE
  // ============================================================
  public Font getFont()
  { 
    return font;
  }
  // ============================================================
  // SHOW PREVIEW IF RETURN KEY IS PRESSED/ RELEASED IN SIZE
  // ============================================================
  void onEnterPressed(KeyEvent keyEvent)
  { 
    // Only Enter refreshes the preview; every other key code falls through and does nothing.
    switch(keyEvent.getKeyCode())
    { 
      case KeyEvent.VK_ENTER:
        updatePreview(null);
        break;
      default:
        break;
    }
  }
  // ============================================================
  // UPDATE PREVIEW
  // ============================================================
  void updatePreview(MouseEvent e)
  { 
    // The style comes only from the bold and italic fields, so it is computed before the widget
    // values are read.
    computeFontStyle();
    try
    { 
      // Text that does not parse leaves the previous size in place.
      fontSize = Integer.parseInt(sizeField.getText());
    }
    catch(Exception ex)
    { 
    }
    try
    { 
      // With no list selection, getSelectedValue returns null, the call throws, and the previous
      // family name is kept.
      fontName = fontList.getSelectedValue().toString();
    }
    catch(Exception ex)
    { 
    }
    fontColor = colorCombo.getColor();
    // The font is rebuilt from the stored fields, so the getters and the sample stay consistent
    // with each other.
    font = new Font(fontName, fontStyle, fontSize);
    sampleLabel.setForeground(fontColor);
    sampleLabel.setFont(font);
    sampleLabel.validate();
  }
  void computeFontStyle()
  { 
    // The bits match the AWT constants: bold adds 1 (Font.BOLD) and italic adds 2 (Font.ITALIC).
    // Both on gives 3, which is BOLD|ITALIC, and neither gives 0, which is Font.PLAIN.
    int res = 0;
    if(bold)
      res++;
    if(italic)
      res+=2;
    fontStyle = res;
  }
  // ============================================================
  // SELECT...
  // ============================================================
  final void selectFamily(JList fontList, String name)
  { 
    // Names are compared without case, so "serif" selects "Serif". The first match is selected and
    // the loop stops; a name with no match leaves the selection unchanged.
    boolean _break = false;
    for(int i=0;
        !_break && i < fontList.getModel().getSize();
        i++)
    { 
      if(fontList.getModel().getElementAt(i).toString().equalsIgnoreCase(name))
      { 
        fontList.setSelectedIndex(i);
        _break = true;
      }
    }
  }
  // ============================================================
  // SHOW PREVIEW IF ITALIC CHECKED
  // ============================================================
  void onItalicToggled(ActionEvent actionEvent)
  { 
    // setSelected sends no action, so setDefaultFont sets italic itself.
    italic = italicBox.isSelected();
    updatePreview(null);
  }
  void onBoldAction(ActionEvent e)
  { 
  }
  // ============================================================
  // BUILD UI
  // ============================================================
  private void buildUI() throws java.lang.Exception
  { 
    // buildUI creates the layout containers and borders, configures the widgets made in the
    // constructor, attaches the listeners, loads the font families, assembles the component tree
    // and draws the first preview.
    rootBox = Box.createVerticalBox();
    mainBox = Box.createHorizontalBox();
    optionsBox = Box.createVerticalBox();
    leftStrut = Box.createHorizontalStrut(8);
    rightStrut = Box.createHorizontalStrut(8);
    etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
    optionsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Options");
    bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(134, 134, 134), new Color(93, 93, 93));
    sampleBorder = new TitledBorder(bevelBorder, Resource.getBundleText("SampleOutput"));
    glue = Box.createGlue();
    // The scroll pane is created before the list exists; the list is put into its viewport later,
    // once it has been built.
    fontListScroll = new JScrollPane(fontList);
    topMarginBorder = BorderFactory.createEmptyBorder(5, 0, 0, 15);
    plainMarginBorder = BorderFactory.createEmptyBorder(0, 0, 0, 15);
    this.setLayout(borderLayout1);
    sampleLabel.setBorder(sampleBorder);
    sampleLabel.setMaximumSize(new Dimension(130, 70));
    sampleLabel.setMinimumSize(new Dimension(100, 50));
    sampleLabel.setPreferredSize(new Dimension(100, 50));
    sampleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    sampleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    sampleLabel.setText(Resource.getBundleText("Sample"));
    optionsPanel.setLayout(flowLayout);
    colorCombo.setMaximumSize(new Dimension(130, 20));
    colorCombo.setMinimumSize(new Dimension(120, 20));
    colorCombo.setColor(Color.black);
    colorCombo.addMouseListener(new FontChooserMouseListener(this));
    colorCombo.setPreferredSize(new Dimension(130, 20));
    colorCombo.addItemListener(new FontChooserActionListener(this));
    boldBox.setPreferredSize(new Dimension(120, 20));
    boldBox.setMaximumSize(new Dimension(120, 20));
    boldBox.setMinimumSize(new Dimension(120, 20));
    boldBox.setText(Resource.getBundleText("Bold"));
    boldBox.addItemListener(new FontChooserItemListener(this));
    boldBox.addActionListener(new FontChooserCommandListener(this));
    italicBox.setPreferredSize(new Dimension(120, 20));
    italicBox.setMaximumSize(new Dimension(120, 20));
    italicBox.setMinimumSize(new Dimension(120, 20));
    italicBox.setText(Resource.getBundleText("Italic"));
    italicBox.addActionListener(new FontChooserActionListener2(this));
    optionsPanel.setBorder(optionsBorder);
    optionsPanel.setMaximumSize(new Dimension(150, 180));
    optionsPanel.setMinimumSize(new Dimension(100, 100));
    optionsPanel.setPreferredSize(new Dimension(150, 160));
    locale = Locale.getDefault();
    System.out.println(Resource.getBundleText("DisplayingFontsForLocaleCountry") + " " + locale.getDisplayName());
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    // The family names are localized for the default locale, so the list entries may differ
    // between locales.
    String[] fontNames = ge.getAvailableFontFamilyNames(locale);
    fontList = new JList(fontNames);
    fontList.addMouseListener(new FontChooserMouseHandler(this));
    // This preselects the constructor's default family if the platform has it installed.
    selectFamily(fontList, fontName);
    fontListScroll.setPreferredSize(new Dimension(170, 170));
    fontListScroll.setMaximumSize(new Dimension(170, 175));
    sizeLabel.setText(Resource.getBundleText("Size"));
    colorLabel.setBorder(topMarginBorder);
    colorLabel.setText(Resource.getBundleText("Color"));
    sizeField.setMaximumSize(new Dimension(100, 25));
    sizeField.setPreferredSize(new Dimension(60, 20));
    sizeField.setHorizontalAlignment(SwingConstants.CENTER);
    sizeField.addFocusListener(new FontChooserFocusHandler(this));
    sizeField.addKeyListener(new FontChooserKeyListener(this));
    fontList.addKeyListener(new FontChooserKeyReleaseListener(this));
    this.add(rootBox, BorderLayout.CENTER);
    rootBox.add(mainBox, null);
    // The row runs left to right: a strut, the font list, stretching glue, the options column and
    // another strut. The sample label sits at the bottom of the panel.
    mainBox.add(leftStrut, null);
    mainBox.add(fontListScroll, null);
    fontListScroll.getViewport().add(fontList, null);
    mainBox.add(glue, null);
    mainBox.add(optionsBox);
    mainBox.add(rightStrut, null);
    optionsBox.add(optionsPanel, null);
    optionsPanel.add(boldBox, null);
    optionsPanel.add(italicBox, null);
    optionsPanel.add(sizeLabel, null);
    optionsPanel.add(sizeField, null);
    optionsPanel.add(colorLabel, null);
    optionsPanel.add(colorCombo, null);
    this.add(sampleLabel, java.awt.BorderLayout.SOUTH);
    fontListScroll.setColumnHeaderView(new JLabel(Resource.getBundleText("AvailableFonts"), SwingConstants.CENTER));
    // Drawing the first preview shows the defaults before any user input.
    updatePreview(null);
  }
  // ============================================================
  // CONSTRUCTOR
  // ============================================================
  public FontChooser()
  { 
    // A null initial font keeps the defaults of Serif, plain, 10 and black.
    this(null);
  }
  // ============================================================
  // CONSTRUCTOR
  // ============================================================
  public FontChooser(Font initialFont)
  { 
    // The widgets are created here so that buildUI can configure them; only the font list is
    // created inside buildUI.
    sampleLabel = new JLabel();
    optionsPanel = new JPanel();
    colorCombo = new ColorComboBox();
    boldBox = new JCheckBox();
    spareCheckBoxL = new JCheckBox();
    spareCheckBoxM = new JCheckBox();
    italicBox = new JCheckBox();
    flowLayout = new FlowLayout(FlowLayout.LEFT, 5, 2);
    // The field text "10" matches the default size, so the first preview parses back the same
    // value.
    sizeField = new JTextField("10");
    sizeLabel = new JLabel();
    colorLabel = new JLabel();
    fontName = "Serif";
    fontStyle = Font.PLAIN;
    fontSize = 10;
    fontColor = Color.black;
    bold = false;
    italic = false;
    font = new Font(fontName, fontStyle, fontSize);
    try
    { 
      buildUI();
      // This runs only when buildUI returned normally. An exception from either call is logged and
      // not rethrown.
      if(initialFont!=null)
        setDefaultFont(initialFont);
    }
    catch(Exception e)
    { 
      MessageCentre.get().log(this, e);
    }
  }
}
