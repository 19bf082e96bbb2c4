/*
 * Builds a TextSymbol from string attributes at the end tag and hands it to each enclosing
 * renderer tag it finds among SimpleLabelRendererTag, ExactTag, RangeTag and OtherTag. Attributes
 * left null keep the symbol's defaults, numeric ones are parsed here, and the symbol is discarded
 * if none of those ancestors exists. Unlike TextMarkerSymbolTag it adds shadow but has no angle,
 * alignment or overlap, and its antialiasing test is case-sensitive.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.TextSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TextSymbolTag extends TagSupport
{
  /**
   * Each attribute is kept as the raw page string until otherDoEndTagOperations converts it.
   */
  private String  transparency = null;
  private String  antialiasing = null;
  private String  fontSize = null;
  private String  interval = null;
  private String  font = null;
  private String  fontColor = null;
  private String  outline = null;
  private String  glowing = null;
  private String  shadow = null;
  private String  blockout = null;
  private String  printMode = null;
  private String  fontStyle = null;

  public void setTransparency(String arg)
  {
    transparency = arg;
  }

  public String getTransparency()
  {
    return(transparency);
  }

  public void setAntialiasing(String arg)
  {
    antialiasing = arg;
  }

  public String getAntialiasing()
  {
    return(antialiasing);
  }

  public void setFontSize(String arg)
  {
    fontSize = arg;
  }

  public String getFontSize()
  {
    return(fontSize);
  }

  public void setInterval(String arg)
  {
    interval = arg;
  }

  public String getInterval()
  {
    return(interval);
  }

  public void setFont(String arg)
  {
    font = arg;
  }

  public String getFont()
  {
    return(font);
  }

  public void setFontColor(String arg)
  {
    fontColor = arg;
  }

  public String getFontColor()
  {
    return(fontColor);
  }

  public void setOutline(String arg)
  {
    outline = arg;
  }

  public String getOutline()
  {
    return(outline);
  }

  public void setGlowing(String arg)
  {
    glowing = arg;
  }

  public String getGlowing()
  {
    return(glowing);
  }

  public void setShadow(String arg)
  {
    shadow = arg;
  }

  public String getShadow()
  {
    return(shadow);
  }

  public void setBlockout(String arg)
  {
    blockout = arg;
  }

  public String getBlockout()
  {
    return(blockout);
  }

  public void setPrintMode(String arg)
  {
    printMode = arg;
  }

  public String getPrintMode()
  {
    return(printMode);
  }

  public void setFontStyle(String arg)
  {
    fontStyle = arg;
  }

  public String getFontStyle()
  {
    return(fontStyle);
  }

  public void otherDoEndTagOperations()
  {
    // create symbol
    TextSymbol textSymbol = new TextSymbol();

    // A null antialiasing attribute leaves the symbol's own default untouched.
    if (getAntialiasing() != null)
    {
      // Only the exact string "true" enables antialiasing, and then only while MapTag.debugMode is
      // off; "TRUE" or any other value disables it.
      if (getAntialiasing().equals("true"))
      {
        textSymbol.setAntialiasing(true);
        if (MapTag.debugMode)
          textSymbol.setAntialiasing(false);
      }
      else
        textSymbol.setAntialiasing(false);
    }
    
    // Transparency goes through DoubleConversion, not a JDK parser, unlike fontSize and interval
    // below.
    if (getTransparency() != null)
      textSymbol.setTransparency(DoubleConversion.stringToDouble(getTransparency()));

    // Long.parseLong throws NumberFormatException for values such as "12pt" or "10.5"; it is not
    // caught here and leaves doEndTag.
    if (getFontSize() != null)
      textSymbol.setFontSize(Long.parseLong(getFontSize()));

    if (getInterval() != null)
      textSymbol.setInterval(Long.parseLong(getInterval()));

    if (getFont() != null)
      textSymbol.setFont(getFont());

    if (getFontColor() != null)
      textSymbol.setFontColor(getFontColor());

    if (getOutline() != null)
      textSymbol.setOutline(getOutline());

    if (getGlowing() != null)
      textSymbol.setGlowing(getGlowing());

    if (getShadow() != null)
      textSymbol.setShadow(getShadow());

    if (getBlockout() != null)
      textSymbol.setBlockout(getBlockout());

    if (getPrintMode() != null)
      textSymbol.setPrintMode(getPrintMode());

    if (getFontStyle() != null)
      textSymbol.setFontStyle(getFontStyle());

    // check if symbol is nested inside SimpleLabelRenderer tag
    SimpleLabelRendererTag simpleLabelRendererTag = (SimpleLabelRendererTag)findAncestorWithClass(this, SimpleLabelRendererTag.class);
    if (simpleLabelRendererTag != null) simpleLabelRendererTag.setSymbol(textSymbol);

    // The four lookups are independent, so one symbol instance is set on every matching ancestor;
    // with both an ExactTag and a SimpleLabelRendererTag above this tag, both receive the same
    // object.
    ExactTag exactTag = (ExactTag)findAncestorWithClass(this, ExactTag.class);
    if (exactTag != null) exactTag.setSymbol(textSymbol);

    RangeTag rangeTag = (RangeTag)findAncestorWithClass(this, RangeTag.class);
    if (rangeTag != null) rangeTag.setSymbol(textSymbol);

    OtherTag otherTag = (OtherTag)findAncestorWithClass(this, OtherTag.class);
    if (otherTag != null) otherTag.setSymbol(textSymbol);
  }

  public int doStartTag() throws JspException
  {
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Converts and attaches the symbol at the end tag, after any body, then continues the page.
   */
  public int doEndTag() throws JspException
  {
    otherDoEndTagOperations();
    return EVAL_PAGE;
  }

  public void release()
  {
    // reset properties for re-use of the object
    super.release();
    // Resets every attribute to null, its initial value, so the next use of a pooled handler
    // starts empty.
    transparency = null;
    antialiasing = null;
    fontSize = null;
    interval = null;
    font = null;
    fontColor = null;
    outline = null;
    glowing = null;
    shadow = null;
    blockout = null;
    printMode = null;
    fontStyle = null;
  }
}
