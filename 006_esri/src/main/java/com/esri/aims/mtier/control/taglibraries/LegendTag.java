package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.Legend;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The <code>LegendTag</code> tag make it possible to customize the properties of a legend.
 *
 */
public class LegendTag extends TagSupport
{
  /**
   * Taken from the enclosing MapTag's map in doStartTag. It stays null when there is no such
   * ancestor, and then doEndTag changes nothing.
   */
  private Legend legend = null;
  
  /**
   * Attributes are kept as raw strings and converted only in otherDoEndTagOperations. A null value
   * means the attribute was absent, and the legend keeps its current setting for it.
   */
  private String antialiasing = null;
  private String autoExtend = null;
  private String backgroundColor = null;
  private String canSplit = null;
  private String cellSpacing = null;
  private String columns = null;
  private String display = null;
  private String height = null;
  private String layerFontSize = null;
  private String font = null;
  private String reverseOrder = null;
  private String title = null;
  private String titleFontSize = null;
  private String splitText = null;
  private String swatchHeight = null;
  private String swatchWidth = null;
  private String transColor = null;
  private String valueFontSize = null;
  private String width = null;
  
  /**
   * Get the antialiasing property.
   *
   * @return the antialiasing property.
   */
  public String getAntialiasing()
  {
    return antialiasing;
  }
  
  /**
   * Set the antialiasing property.
   *
   * @param antialiasing the antialiasing property.
   */
  public void setAntialiasing(String antialiasing)
  {
    this.antialiasing = antialiasing;
  }
  
  /**
   * Get the autoExtend property.
   *
   * @return the autoExtend property.
   */
  public String getAutoExtend()
  {
    return autoExtend;
  }
  
  /**
   * Set the autoExtend property.
   *
   * @param autoExtend the autoExtend property.
   */
  public void setAutoExtend(String autoExtend)
  {
    this.autoExtend = autoExtend;
  }
  
  /**
   * Get the backgroundColor property.
   *
   * @return the backgroundColor property.
   */
  public String getBackgroundColor()
  {
    return backgroundColor;
  }
  
  /**
   * Set the backgroundColor property.
   *
   * @param color the backgroundColor property.
   */
  public void setBackgroundColor(String color)
  {
    this.backgroundColor = color;
  }
  
  /**
   * Get if the legend can split.
   *
   * @return the canSplit flag.
   */
  public String getCanSplit()
  {
    return canSplit;
  }
  
  /**
   * Set if the legend can split.
   *
   * @param canSplit the canSplit flag.
   */
  public void setCanSplit(String canSplit)
  {
    this.canSplit = canSplit;
  }
  
  /**
   * Get the cellSpacing property.
   *
   * @return the cellSpacing property.
   */
  public String getCellSpacing()
  {
    return cellSpacing;
  }
  
  /**
   * Set the cellSpacing property.
   *
   * @param cellSpacing the cellSpacing property.
   */
  public void setCellSpacing(String cellSpacing)
  {
    this.cellSpacing = cellSpacing;
  }
  
  /**
   * Get the columns property.
   *
   * @return the columns property.
   */
  public String getColumns()
  {
    return columns;
  }
  
  /**
   * Set the columns property.
   *
   * @param columns the columns property.
   */
  public void setColumns(String columns)
  {
    this.columns = columns;
  }
  
  /**
   * Get the visibility flag.
   *
   * @return the display flag.
   */
  public String getDisplay()
  {
    return display;
  }
  
  /**
   * Set the visibility flag.
   *
   * @param display the display flag.
   */
  public void setDisplay(String display)
  {
    this.display = display;
  }
  
  /**
   * Get the height property.
   *
   * @return the height property.
   */
  public String getHeight()
  {
    return height;
  }
  
  /**
   * Set the height property.
   *
   * @param height the height property.
   */
  public void setHeight(String height)
  {
    this.height = height;
  }
  
  /**
   * Get the layerFontSize property.
   *
   * @return the layerFontSize property.
   */
  public String getLayerFontSize()
  {
    return layerFontSize;
  }
  
  /**
   * Set the layerFontSize property.
   *
   * @param font the layerFontSize property.
   */
  public void setLayerFontSize(String font)
  {
    this.layerFontSize = font;
  }
  
  /**
   * Get the font property.
   *
   * @return the font property.
   */
  public String getFont()
  {
    return font;
  }
  
  /**
   * Set the font property.
   *
   * @param font the font property.
   */
  public void setFont(String font)
  {
    this.font = font;
  }
  
  /**
   * Get the reverseOrder flag.
   *
   * @return the reverseOrder flag.
   */
  public String getReverseOrder()
  {
    return reverseOrder;
  }
  
  /**
   * Set the reverseOrder flag.
   *
   * @param reverseOrder the reverseOrder flag.
   */
  public void setReverseOrder(String reverseOrder)
  {
    this.reverseOrder = reverseOrder;
  }
  
  /**
   * Get the title property.
   *
   * @return the title property.
   */
  public String getTitle()
  {
    return title;
  }
  
  /**
   * Set the title property.
   *
   * @param title the title property.
   */
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  /**
   * Get the titleFontSize property.
   *
   * @return the titleFontSize property.
   */
  public String getTitleFontSize()
  {
    return titleFontSize;
  }
  
  /**
   * Set the titleFontSize property.
   *
   * @param titleFontSize the titleFontSize property.
   */
  public void setTitleFontSize(String titleFontSize)
  {
    this.titleFontSize = titleFontSize;
  }
  
  /**
   * Get the transColor property.
   *
   * @return the transColor property.
   */
  public String getTransColor()
  {
    return transColor;
  }
  
  /**
   * Set the transColor property.
   *
   * @param transColor the transColor property.
   */
  public void setTransColor(String transColor)
  {
    this.transColor = transColor;
  }
  
  /**
   * Get the splitText property.
   *
   * @return the splitText property.
   */
  public String getSplitText()
  {
    return splitText;
  }
  
  /**
   * Set the splitText property.
   *
   * @param splitText the splitText property.
   */
  public void setSplitText(String splitText)
  {
    this.splitText = splitText;
  }
  
  /**
   * Get the swatchHeight property.
   *
   * @return the swatchHeight property.
   */
  public String getSwatchHeight()
  {
    return swatchHeight;
  }
  
  /**
   * Set the swatchHeight property.
   *
   * @param swatchHeight the swatchHeight property.
   */
  public void setSwatchHeight(String swatchHeight)
  {
    this.swatchHeight = swatchHeight;
  }
  
  /**
   * Get the swatchWidth property.
   *
   * @return the swatchWidth property.
   */
  public String getSwatchWidth()
  {
    return swatchWidth;
  }
  
  /**
   * Set the swatchWidth property.
   *
   * @param swatchWidth the swatchWidth property.
   */
  public void setSwatchWidth(String swatchWidth)
  {
    this.swatchWidth = swatchWidth;
  }
  
  /**
   * Get the valueFontSize property.
   *
   * @return the valueFontSize property.
   */
  public String getValueFontSize()
  {
    return valueFontSize;
  }
  
  /**
   * Set the valueFontSize property.
   *
   * @param valueFontSize the valueFontSize property.
   */
  public void setValueFontSize(String valueFontSize)
  {
    this.valueFontSize = valueFontSize;
  }
  
  /**
   * Get the width property.
   *
   * @return the width property.
   */
  public String getWidth()
  {
    return width;
  }
  
  /**
   * Set the width property.
   *
   * @param width the width property.
   */
  public void setWidth(String width)
  {
    this.width = width;
  }
  
  /**
   * Get the legend object.
   *
   * @return the legend.
   */
  public Legend getLegend()
  {
    return legend;
  }
  
  /**
   * Lookup the parent <code>MapTag</code> and take the legend of its map.
   */
  public void otherDoStartTagOperations()
  {
    // findAncestorWithClass returns the nearest enclosing MapTag at any depth, not only the direct
    // parent.
    MapTag parent = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
    if (parent != null)
    {
      legend = parent.getMap().getLegend();
    }
  }
  
  /**
   * Set all of the user specified values on the legend.
   */
  public void otherDoEndTagOperations()
  {
    boolean debugMode = MapTag.debugMode;
    
    if (legend != null)
    {
      // Having a legend tag turns the legend on by default. This runs before the display attribute
      // is read, so display="false" can still switch it off.
      legend.setDisplay(true);
      
      // Boolean attributes: "true" in any letter case sets true, and any other non-null text sets
      // false. An absent attribute leaves the legend as it was.
      if (this.getAntialiasing() != null)
      {
        if (this.getAntialiasing().equalsIgnoreCase("true"))
        {
          legend.setAntialiasing(true);
          
          if (debugMode)
          {
            legend.setAntialiasing(true);
          }
        }
        else
        {
          legend.setAntialiasing(false);
        }
      }
      
      if (this.getAutoExtend() != null)
      {
        if (this.getAutoExtend().equalsIgnoreCase("true"))
        {
          legend.setAutoExtend(true);

          if (debugMode)
          {
            legend.setAutoExtend(true);
          }
        }
        else
        {
          legend.setAutoExtend(false);
        }
      }
      
      if (this.getBackgroundColor() != null)
      {
        // Colour values are passed on as text without parsing here.
        legend.setBackground(this.getBackgroundColor());
      }
      
      if (this.getCanSplit() != null)
      {
        if (this.getCanSplit().equalsIgnoreCase("true"))
        {
          legend.setCanSplit(true);

          if (debugMode)
          {
            legend.setCanSplit(true);
          }
        }
        else
        {
          legend.setCanSplit(false);
        }
      }
      
      // Numeric attributes go through Integer.parseInt. Text such as "10px" or "" throws
      // NumberFormatException, which is not caught here. It leaves doEndTag, and the attributes
      // after it are not applied.
      if (this.getCellSpacing() != null)
      {
        legend.setCellSpacing(Integer.parseInt(this.getCellSpacing()));
      }
      
      if (this.getColumns() != null)
      {
        legend.setColumns(Integer.parseInt(this.getColumns()));
      }
      
      if (this.getDisplay() != null)
      {
        if (this.getDisplay().equalsIgnoreCase("true"))
        {
          legend.setDisplay(true);

          if (debugMode)
          {
            legend.setDisplay(true);
          }
        }
        else
        {
          legend.setDisplay(false);
        }
      }
      
      if (this.getHeight() != null)
      {
        // Height and width are parsed as long; the other sizes are parsed as int.
        legend.setHeight(Long.parseLong(this.getHeight()));
      }
      
      if (this.getFont() != null)
      {
        legend.setFont(this.getFont());
      }
      
      if (this.getLayerFontSize() != null)
      {
        legend.setLayerFontSize(Integer.parseInt(this.getLayerFontSize()));
      }
      
      if (this.getReverseOrder() != null)
      {
        if (this.getReverseOrder().equalsIgnoreCase("true"))
        {
          legend.setReverseOrder(true);

          if (debugMode)
          {
            legend.setReverseOrder(true);
          }
        }
        else
        {
          legend.setReverseOrder(false);
        }
      }
      
      if (this.getTitle() != null)
      {
        legend.setTitle(this.getTitle());
      }
      
      if (this.getTitleFontSize() != null)
      {
        legend.setTitleFontSize(Integer.parseInt(this.getTitleFontSize()));
      }
      
      if (this.getSplitText() != null)
      {
        legend.setSplitText(this.getSplitText());
      }
      
      if (this.getSwatchHeight() != null)
      {
        legend.setSwatchHeight(Integer.parseInt(this.getSwatchHeight()));
      }
      
      if (this.getSwatchWidth() != null)
      {
        legend.setSwatchWidth(Integer.parseInt(this.getSwatchWidth()));
      }
      
      if (this.getTransColor() != null)
      {
        legend.setTransColor(this.getTransColor());
      }
      
      if (this.getValueFontSize() != null)
      {
        legend.setValueFontSize(Integer.parseInt(this.getValueFontSize()));
      }
      
      if (this.getWidth() != null)
      {
        legend.setWidth(Long.parseLong(this.getWidth()));
      }
    }
  }
  
  /**
   * Perform the start tag operations by calling otherDoStartTagOperations().
   *
   * @return an int as required by the TagSupport class.
   * @throws JspException if an error occurs during processing.
   */
  public int doStartTag() throws JspException {
    
    // The legend is looked up before the body runs, so doEndTag can apply settings to it.
    // EVAL_BODY_INCLUDE writes the body straight into the page.
    otherDoStartTagOperations();
    return EVAL_BODY_INCLUDE;
  }
  
  /**
   * Perform the end tag operations by calling otherDoEndTagOperations().
   *
   * @return an int as required by the TagSupport class.
   * @throws JspException if an error occurs during processing.
   */
  public int doEndTag() throws JspException {
    
    // All attribute values are pushed onto the legend here, after the body has been evaluated.
    otherDoEndTagOperations();
    return EVAL_PAGE;
  }

  /**
   * The release() method of the Tag class.
   *
   * @see javax.servlet.jsp.tagext.Tag
   */
  public void release()
  {
    super.release();
    
    // Clearing the looked-up legend as well means the handler holds no reference to a previous
    // page's map after release.
    legend = null;
    antialiasing = null;
    autoExtend = null;
    backgroundColor = null;
    canSplit = null;
    cellSpacing = null;
    columns = null;
    display = null;
    height = null;
    layerFontSize = null;
    font = null;
    reverseOrder = null;
    title = null;
    titleFontSize = null;
    splitText = null;
    swatchHeight = null;
    swatchWidth = null;
    transColor = null;
    valueFontSize = null;
    width = null;
  }
}
