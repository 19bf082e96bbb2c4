/*
 * Builds a raster shield label symbol from string attributes on a JSP tag and hands it to the
 * enclosing label or value renderer tags. The setters only store the raw strings. All the work
 * happens at the end tag, where otherDoEndTagOperations converts each non-null attribute and
 * copies it onto a new symbol. It then gives that symbol to whichever of four ancestor tag types
 * are present. release clears every attribute so a reused tag instance starts empty.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterShieldSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class RasterShieldSymbolTag extends TagSupport {
  /**
   * Each attribute is kept as the raw string from the page; null means it was not given, and the
   * matching symbol property is then left at the symbol's own default.
   */
  private String antialiasing = null;
  private String transparency = null;
  private String font = null;
  private String fontColor = null;
  private String shadow = null;
  private String printMode = null;
  private String labelMode = null;
  private String textPosition = null;
  private String image = null;
  private String fontStyle = null;
  private String url = null;
  private String fontSize = null;

  /**
   * Default Constructor
   */
  public RasterShieldSymbolTag() {
  }// RasterShieldSymbolTag()

  /**
   * Getter and Setter methods for all attributes
   */
  public void setAntialiasing(String antialiasingValue) {
    antialiasing = antialiasingValue;
  }// setAntialiasing

  public String getAntialiasing() {
    return antialiasing;
  }// getAntialiasing

  public void setTransparency(String transparencyValue) {
    transparency = transparencyValue;
  }// setTransparency

  public String getTransparency() {
    return transparency;
  }// getTransparency

  public void setFont(String fontValue) {
    font = fontValue;
  }// setFont

  public String getFont() {
    return font;
  }// getFont

  public void setFontColor(String fontColorValue) {
    fontColor = fontColorValue;
  }// setFontColor

  public String getFontColor() {
    return fontColor;
  }// getFontColor

  public void setShadow(String shadowValue) {
    shadow = shadowValue;
  }// setShadow

  public String getShadow() {
    return shadow;
  }// getShadow

  public void setPrintMode(String printmodeValue) {
    printMode = printmodeValue;
  }// setPrintMode

  public String getPrintMode() {
    return printMode;
  }// getPrintMode

  public void setLabelMode(String labelmodeValue) {
    labelMode = labelmodeValue;
  }// setLabelMode

  public String getLabelMode() {
    return labelMode;
  }// getLabelMode

  public void setTextPosition(String textpositionValue) {
    textPosition = textpositionValue;
  }// setTextPosition

  public String getTextPosition() {
    return textPosition;
  }// getTextPosition

  public void setImage(String imageValue) {
    image = imageValue;
  }// setImage

  public String getImage() {
    return image;
  }// getImage

  public void setFontStyle(String fontstyleValue) {
    fontStyle = fontstyleValue;
  }// setFontStyle

  public String getFontStyle() {
    return fontStyle;
  }// getFontStyle

  public void setUrl(String urlValue) {
    url = urlValue;
  }// setUrl

  public String getUrl() {
    return url;
  }// getUrl

  public void setFontSize(String fontsizeValue) {
    fontSize = fontsizeValue;
  }// setFontSize

  public String getFontSize() {
    return fontSize;
  }// getFontSize

  /**
   * Creates a new symbol on every call, so no symbol is shared between tag uses; only attributes
   * that are non-null are copied onto it.
   */
  public void otherDoEndTagOperations() {
    RasterShieldSymbol rasterShieldSymbol = new RasterShieldSymbol();
    if (getAntialiasing() != null) {
      // Only the exact, case-sensitive string "true" turns antialiasing on; "TRUE" or "yes" set it
      // false.
      if (getAntialiasing().equals("true")) {
        rasterShieldSymbol.setAntialiasing(true);
        // In debug mode the true just set is overwritten, so the symbol always ends with
        // antialiasing off.
        if (MapTag.debugMode) {
          rasterShieldSymbol.setAntialiasing(false);
        }
      } else {
        rasterShieldSymbol.setAntialiasing(false);
      }
    }
    if (getTransparency() != null) {
      // The string is converted through DoubleConversion before it is stored, so the symbol
      // receives a double rather than the text.
      rasterShieldSymbol.setTransparency(DoubleConversion.stringToDouble(getTransparency()));
    }
    if (getFont() != null) {
      rasterShieldSymbol.setFont(getFont());
    }
    if (getFontColor() != null) {
      rasterShieldSymbol.setFontColor(getFontColor());
    }
    if (getShadow() != null) {
      rasterShieldSymbol.setShadow(getShadow());
    }
    if (getPrintMode() != null) {
      rasterShieldSymbol.setPrintMode(getPrintMode());
    }
    if (getLabelMode() != null) {
      rasterShieldSymbol.setLabelMode(getLabelMode());
    }
    if (getTextPosition() != null) {
      rasterShieldSymbol.setTextPosition(getTextPosition());
    }
    if (getImage() != null) {
      rasterShieldSymbol.setImage(getImage());
    }
    if (getFontStyle() != null) {
      rasterShieldSymbol.setFontStyle(getFontStyle());
    }
    if (getUrl() != null) {
      rasterShieldSymbol.setURL(getUrl());
    }
    if (getFontSize() != null) {
      // Long.parseLong turns "12" into 12, but "12.5" or "" throws NumberFormatException, which is
      // not caught here and leaves doEndTag.
      rasterShieldSymbol.setFontSize(Long.parseLong(getFontSize()));
    }

    // The four ancestor lookups are independent: every one found receives the same symbol
    // instance, and when none is found the symbol is dropped.
    SimpleLabelRendererTag simpleLabelRendererTag = (SimpleLabelRendererTag) findAncestorWithClass(this,
        com.esri.aims.mtier.control.taglibraries.SimpleLabelRendererTag.class);

    if (simpleLabelRendererTag != null) {
      simpleLabelRendererTag.setSymbol(rasterShieldSymbol);
    }

    ExactTag exactTag = (ExactTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.ExactTag.class);
    if (exactTag != null) {
      exactTag.setSymbol(rasterShieldSymbol);
    }
    RangeTag rangeTag = (RangeTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.RangeTag.class);
    if (rangeTag != null) {
      rangeTag.setSymbol(rasterShieldSymbol);
    }
    OtherTag otherTag = (OtherTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.OtherTag.class);
    if (otherTag != null) {
      otherTag.setSymbol(rasterShieldSymbol);
    }
  }// otherDoEndTagOperations()

  /* Following methods are implementation of methods of TagSupport */
  public int doStartTag() throws JspException {
    // Nothing is built at the start, so the body is evaluated before the symbol exists and
    // attributes may be set up to the end tag.
    return (TagSupport.EVAL_BODY_INCLUDE);
  }// doStartTag

  public int doEndTag() throws JspException {
    // pass the symbol to the enclosing simplelabelrenderer, exact, range and
    // other tags.
    otherDoEndTagOperations();
    return (TagSupport.EVAL_PAGE);
  }// doEndTag

  public void release() {
    // Resetting every field to null keeps values from one use out of the next when the container
    // reuses this instance.
    super.release();
    antialiasing = null;
    transparency = null;
    font = null;
    fontColor = null;
    shadow = null;
    printMode = null;
    labelMode = null;
    textPosition = null;
    image = null;
    fontStyle = null;
    url = null;
    fontSize = null;
  }// release()
}// class
