/*
 * Adds a text element to the acetate of the directly enclosing AcetateObjectTag. The start tag
 * creates a fresh Text so nested tags such as TextMarkerSymbolTag can set its symbol during the
 * body; the end tag then supplies a default symbol if none was set, copies label and coordinates,
 * and attaches it. Exceptions are printed and swallowed, so the text is simply left out of the
 * acetate.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.Text;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TextMarkerSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TextTag extends TagSupport 
{
  private Object symbol = null;
  private String x = null;
  private String y = null;
  private String label = null;
  private Text textObject = null;

  public Object getSymbol()
  { 
    return(symbol);
  }

  public String getX()
  { 
    return(x);
  }

  public String getY() 
  { 
    return(y);
  }

  public String getLabel() 
  {  
    return(label);
  }

  public void setSymbol(Object symbol)
  { 
    this.symbol = symbol;
  }

  public void setX(String x) 
  { 
    this.x = x;
  }

  public void setY(String y) 
  { 
    this.y = y;
  }

  public void setLabel(String label) 
  { 
    this.label = label;
  }
  
  public Text getTextObject()
  {
    return(this.textObject);
  }  

  public void otherDoStartTagOperations()
  {
    // create textObject
    textObject = new Text();
  }
  
  public void otherDoEndTagOperations()
  {
  	try 
  	{
      AcetateObjectTag acetateObjectTag = (AcetateObjectTag)findAncestorWithClass(this, AcetateObjectTag.class);
      // Both must hold: an AcetateObjectTag ancestor exists and the direct parent's class name
      // matches it, ignoring case.
      if ((acetateObjectTag == null) || (!getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.AcetateObjectTag")))
        throw new Exception("\"text\" tag should be nested inside \"acetateObject\" tag");


      // Falls back to a marker symbol with font size 10 only when no nested symbol tag set one.
      if (getTextObject().getTextMarkerSymbol() == null)
      {
        TextMarkerSymbol textSymbol = new TextMarkerSymbol();
        textSymbol.setFontSize(10);
        textObject.setTextMarkerSymbol(textSymbol);
      }
            
      textObject.setLabel(getLabel());
      textObject.setX(DoubleConversion.stringToDouble(getX()));
      textObject.setY(DoubleConversion.stringToDouble(getY()));

      acetateObjectTag.getAcetate().setAcetateElement(textObject);
    }
    catch (Exception ex)
    {
      System.out.println("\"text\" Tag Error : " + ex.getMessage());
    }
  }

  /**
   * Creates the Text before the body runs, which nested symbol tags rely on through getTextObject.
   */
  public int doStartTag() throws JspException
  {
    otherDoStartTagOperations();
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException
  {
    otherDoEndTagOperations();
    return EVAL_PAGE;
  }

  public void release()
  {
    // reset properties for re-use of the object
    super.release();
    symbol = null;
    x = null;
    y = null;
    label = null;
    textObject = null;
  }
}
