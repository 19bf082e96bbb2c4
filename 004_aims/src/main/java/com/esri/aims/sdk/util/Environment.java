/*
 * Holds a map document's environment settings: point-list separators, locale, UI font and color,
 * and screen dpi. toAXL turns them into an ENVIRONMENT element, and fromAXL reads one back.
 * fromAXL overwrites only the fields whose child element is present. The no-argument constructor
 * uses the default locale, an 11-point plain Dialog font and the current screen dpi. The
 * two-argument constructor leaves resolution at 0 and fontColor null. toAXL dereferences locale
 * and font, so both must be non-null before it is called.
 */
package com.esri.aims.sdk.util;

import com.esri.aims.sdk.axl.map.EnvironmentElement;
import com.esri.aims.sdk.axl.map.LocaleElement;
import com.esri.aims.sdk.axl.map.ScreenElement;
import com.esri.aims.sdk.axl.map.SeparatorsElement;
import com.esri.aims.sdk.axl.map.UIFontElement;
import com.esri.aims.sdk.map.draw.BaseFontSymbol;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

/**
 * Holds map document environment attributes.
 * This class includes settings for 
 * <ul>
 * <li>separators for point lists and multipoint path lists, 
 * <li>locale and fonts
 * <li>screen resolution
 * </ul>
 */
public class Environment {
  /**
   * Both constructors set this to ";", while coordSeparator gets " " at declaration; toAXL treats
   * these two values as the defaults it leaves out.
   */
  private String tupleSeparator;
  private String coordSeparator = " ";
  private Locale locale;
  private Font font;
  private Color fontColor;
  private int resolution;

  /** unused **/
  private String caption;
  private String label;
  private int flags;

  /**
   * Gets the resolution of the current primary display.
   * @return dpi
   * @see com.esri.aims.sdk.util.Units#getScreenResolution()
   */
  public static int getCurrentScreenResolution() {
    return Units.getScreenResolution();
  }

  /**
   * Maps a logical font to the physical font named in the JRE's font.properties.
   */
  public static Font getPhysicalFont(Font font) throws IOException {
    // The logical family is the lookup key, and the JRE's lib/font.properties is read on every
    // call; a missing file makes FileInputStream throw, which surfaces as the declared
    // IOException.
    String str = font.getFamily();
    String somePath = System.getProperty("java.home");
    File path = new File(somePath, "lib");
    File cfgFile = new File(path, "font.properties");
    FileInputStream fis = new FileInputStream(cfgFile);
    Properties prop = new Properties();
    try {
      // The finally block closes the stream even when load fails.
      prop.load(fis);
    } finally {
      fis.close();
    }
    // For a font whose family is "Dialog" the key is "Dialog.0"; if the key is absent, the same
    // font object is returned unchanged.
    String winFontName = prop.getProperty(str + ".0");
    if (winFontName != null)
      font = new Font(winFontName, font.getStyle(), font.getSize());
    return font;
  }

  public void setTupleSeparator(String str) {
    this.tupleSeparator = str;
  }

  public String getTupleSeparator() {
    return this.tupleSeparator;
  }

  public void setCoordSeparator(String str) {
    this.coordSeparator = str;
  }

  public String getCoordSeparator() {
    return this.coordSeparator;
  }

  public void setFontColor(Color c) {
    this.fontColor = c;
  }

  public Color getFontColor() {
    return this.fontColor;
  }

  public Locale getLocale() {
    return this.locale;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public Font getFont() {
    return this.font;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public int getResolution() {
    return this.resolution;
  }

  /**
   * Sets the screen resolution in dpi.
   * @see com.esri.aims.sdk.util.Environment#getCurrentScreenResolution()
   */
  public void setResolution(int dpi) {
    this.resolution = dpi;
  }

  public EnvironmentElement toAXL(XmlDocument doc) {
    // LOCALE, UIFONT and SCREEN are always added, and SEPARATORS only when a separator differs
    // from its default.
    EnvironmentElement env = (EnvironmentElement) doc.createElement("ENVIRONMENT");
    LocaleElement axlLoc = (LocaleElement) doc.createElement("LOCALE");
    axlLoc.setCountry(this.locale.getCountry());
    axlLoc.setLanguage(this.locale.getLanguage());
    axlLoc.setVariant(this.locale.getVariant());
    env.setLocale(axlLoc);
    UIFontElement axlFont = (UIFontElement) doc.createElement("UIFONT");
    if (this.fontColor != null)
      axlFont.setFontColor(this.fontColor);
    String fontName = null;
    try {
      // If the properties file cannot be read or parsed, the error is logged and the logical
      // family name is written instead.
      fontName = getPhysicalFont(this.font).getFamily();
    } catch (Exception e) {
      MessageCentre.get().log(this, e);
      fontName = this.font.getFamily();
    }
    axlFont.setFont(fontName);
    axlFont.setFontSize(this.font.getSize());
    axlFont.setFontStyle(BaseFontSymbol.intToStringStyle(this.font.getStyle()));
    env.setUIFont(axlFont);

    // only non default separators are written
    if (this.coordSeparator == null)
      this.coordSeparator = " ";
    // Null separators are reset to their defaults in this object's own fields, so calling toAXL
    // also changes this Environment.
    if (this.tupleSeparator == null)
      this.tupleSeparator = ";";
    // With cs " " and ts "," only ts is written; with " " and ";" no SEPARATORS element is added
    // at all.
    if (!this.coordSeparator.equalsIgnoreCase(" ") || !this.tupleSeparator.equalsIgnoreCase(";")) {
      SeparatorsElement axlSep = (SeparatorsElement) doc.createElement("SEPARATORS");
      if (!this.coordSeparator.equalsIgnoreCase(" "))
        axlSep.setCs(this.coordSeparator);
      if (!this.tupleSeparator.equalsIgnoreCase(";"))
        axlSep.setTs(this.tupleSeparator);
      env.setSeparators(axlSep);
    }

    ScreenElement axlScr = (ScreenElement) doc.createElement("SCREEN");
    axlScr.setDpi(this.resolution);
    env.setScreen(axlScr);

    return env;
  }

  /**
   * A null env changes nothing, and a SEPARATORS element lacking cs or ts keeps the current value
   * for the missing one.
   */
  public synchronized void fromAXL(EnvironmentElement env) throws IOException {
    if (env != null) {
      LocaleElement axlLoc = env.getLocale();
      if (axlLoc != null)
        this.locale = axlLoc.createLocale();
      UIFontElement axlFont = env.getUIFont();
      if (axlFont != null) {
        this.font = axlFont.createFont();
        this.fontColor = (axlFont.getFontColor());
      }
      SeparatorsElement axlSep = env.getSeparators();
      if (axlSep != null) {
        if (axlSep.getCs() != null)
          this.coordSeparator = axlSep.getCs();
        if (axlSep.getTs() != null)
          this.tupleSeparator = axlSep.getTs();
      }
      ScreenElement axlScr = env.getScreen();
      // The dpi goes through setResolution, so it replaces whatever the constructor measured.
      if (axlScr != null)
        setResolution(axlScr.getDpi());
    }
  }

  /**
   * Constructs an environment class with default values set.
   */
  public Environment() {
    this.tupleSeparator = ";";
    this.locale = Locale.getDefault();
    this.font = new Font("Dialog", 0, 11);
    // The dpi is taken from the primary display at construction time and does not follow later
    // display changes.
    this.resolution = Environment.getCurrentScreenResolution();
  }

  /**
   * Constructs an environment class with a locale and font set.
   * @param loc user provided locale
   * @param font user provided font
   */
  public Environment(Locale loc, Font font) {
    // Resolution is not set here, so it stays 0 and toAXL writes dpi 0 unless setResolution or
    // fromAXL sets it.
    this.tupleSeparator = ";";
    this.locale = loc;
    this.font = font;
  }
} // Environment
