/*
 * Builds a scale bar from the attributes of a JSP tag and adds it to the acetate of the enclosing
 * AcetateObjectTag when the tag ends. The container calls each setter with the raw attribute text,
 * then doStartTag, which lets the body run, then doEndTag, which does all the work through
 * otherDoEndTagOperations. Attributes stay strings until then and are parsed only when set, so an
 * unset attribute leaves the ScaleBar's own default in place. Any error is printed to standard
 * output instead of reaching the page.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.ScaleBar;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;

public class ScalebarTag extends javax.servlet.jsp.tagext.TagSupport {
	
/**
 * Each field holds the raw attribute text as the page gave it, or null when the attribute was not
 * set; null is what makes otherDoEndTagOperations skip the matching ScaleBar setter.
 */
private String scaleId=null;  

 private String x=null;  

 private String y=null;  

 private String barWidth=null;  

 private String fontSize=null; 
 
 private String barTransparency=null;  

 private String textTransparency=null;  

 private String antialiasing=null;  

 private String fontColor=null;  

 private String fontStyle=null;  

 private String overlap=null;  

 private String mode=null;  

 private String barColor=null;  

 private String outline=null;  

 private String font=null;  

 private String distance=null;  

 private String screenLength=null;  

 private String scaleUnits=null;  

 private String precision=null;  

 /**
  * Unlike the other attributes this one has a fallback: when unset, the scale bar keeps the units
  * of the enclosing MapTag's map.
  */
 private String mapUnits=null;  

 private String round=null;  


public String getScaleId(){  return scaleId;  }
 
 public String getX(){  return x;  }
 
 public String getY(){  return y;  }
 
 public String getBarWidth(){  return barWidth;  }
 
  public String getFontSize(){  return fontSize;  }
  
  public String getBarTransparency(){  return barTransparency;  }
 
 public String getTextTransparency(){  return textTransparency;  }
 
 public String getAntialiasing(){  return antialiasing;  }
 
 public String getFontColor(){  return fontColor;  }
 
 public String getFontStyle(){  return fontStyle;  }
 
 public String getOverlap(){  return overlap;  }
 
 public String getMode(){  return mode;  }
 
 public String getBarColor(){  return barColor;  }
 
 public String getOutline(){  return outline;  }
 
 public String getFont(){  return font;  }
 
 public String getDistance(){  return distance;  }
 
 public String getScreenLength(){  return screenLength;  }
 
 public String getScaleUnits(){  return scaleUnits;  }
 
 public String getPrecision(){  return precision;  }
 
 public String getMapUnits(){  return mapUnits;  }
 
 public String getRound(){  return round;  }
	

public void setScaleId(String id)   {  scaleId=id;  }
  
  public void setX(String x)   {  this.x=x;  }
  
  public void setY(String y)   {  this.y=y;  }
  
  public void setBarWidth(String barWidth)   {  this.barWidth=barWidth;  }
  
   public void setFontSize(String fontSize)   {  this.fontSize=fontSize;  }
   
   
	 public void setBarTransparency(String barTransparency)   {  this.barTransparency=barTransparency;  }
  
  public void setTextTransparency(String textTransparency)   {  this.textTransparency=textTransparency;  }
  
  public void setAntialiasing(String antialiasing)   {  this.antialiasing=antialiasing;  }
  
  public void setFontColor(String fontColor)   {  this.fontColor=fontColor;  }
  
  public void setFontStyle(String fontStyle)   {  this.fontStyle=fontStyle;  }
  
  public void setOverlap(String overlap)   {  this.overlap=overlap;  }
  
  public void setMode(String mode)   {  this.mode=mode;  }
  
  public void setBarColor(String barColor)   {  this.barColor=barColor;  }
  
  public void setOutline(String outline)   {  this.outline=outline;  }
  
  public void setFont(String font)   {  this.font=font;  }
  
  public void setDistance(String distance)   {  this.distance=distance;  }
  
  public void setScreenLength(String screenLength)   {  this.screenLength=screenLength;  }
  
  public void setScaleUnits(String scaleUnits)   {  this.scaleUnits=scaleUnits;  }
  
  public void setPrecision(String precision)   {  this.precision=precision;  }
  
  public void setMapUnits(String mapUnits)   {  this.mapUnits=mapUnits;  }
  
  public void setRound(String round)   {  this.round=round;  }
  
	
	
	 /**
	  * Any failure, including a number that will not parse, is caught below and printed rather
	  * than thrown, so doEndTag still returns EVAL_PAGE and the rest of the page is processed.
	  */
	 public void otherDoEndTagOperations(){   
         boolean debugMode = MapTag.debugMode;
	
	try   {   
	AcetateObjectTag aot=(AcetateObjectTag)findAncestorWithClass(this,AcetateObjectTag.class);   
	  
	if (aot!=null)   {   
	  
	String theParent=((this.getParent()).getClass()).getName();   
	  
	// The direct parent's class name is compared, not just the ancestor found above, so a scalebar
	// tag nested deeper inside an AcetateObjectTag, or under a subclass of it, builds nothing and
	// falls through to the exception.
	if (theParent.equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.AcetateObjectTag"))   {  
		ScaleBar scaleBar=new ScaleBar();   
	
	MapTag parentMapTag=(MapTag)findAncestorWithClass(this,MapTag.class);   
	
	
	// The map's units are applied first so that a mapUnits attribute, applied further down,
	// overrides them when present.
	if (parentMapTag!=null) {	      
	      scaleBar.setMapUnits(parentMapTag.getMap().getMapUnits());
	}
	  	  	  
	// Only the text "true", in any case, turns antialiasing on; any other set value turns it off,
	// and in debug mode it is off even for "true".
	if (getAntialiasing()!=null)   {   
	  
	if (getAntialiasing().equalsIgnoreCase("true"))   {  	      scaleBar.setAntialiasing(true);
		if (debugMode) {
			scaleBar.setAntialiasing(false);
		}
	      
	}   else   {  	 	 
		scaleBar.setAntialiasing(false);
	}   
	  
	}   
	  
	if (getBarColor()!=null)   {  	 	 
		scaleBar.setBarColor(getBarColor());
	}   
	  
	if (getBarTransparency()!=null)   {  	      scaleBar.setBarTransparency(DoubleConversion.stringToDouble(getBarTransparency()));
	}   
	  
	// Integer.parseInt throws on text such as "10px" or "2.5"; because this comes before
	// setAcetateElement, the whole scale bar is then dropped and only the error message is
	// printed.
	if (getBarWidth()!=null)   {  	      scaleBar.setBarWidth(Integer.parseInt(getBarWidth()));
	}   
	  

	if (getDistance()!=null)   {  	 
		scaleBar.setDistance(DoubleConversion.stringToDouble(getDistance()));
	}   
	  

	if (getFont()!=null)   {  	 
		scaleBar.setFont(getFont());
	}   
	  
	if (getFontColor()!=null)   {  	 
		scaleBar.setFontColor(getFontColor());
		  
	}   
	  

	if (getFontSize()!=null)   {   
	scaleBar.setFontSize(Integer.parseInt(getFontSize()));
	}   
	  
	if (getFontStyle()!=null)   {  	 
		scaleBar.setFontStyle(getFontStyle());
		  
	}   
	  
	if (getScaleId()!=null)   {   
	scaleBar.setID(getScaleId());
	}   
	
	if (getMapUnits()!=null)   {   
      scaleBar.setMapUnits(getMapUnits());
	}
	
	if (getMode()!=null)   {  	 
		scaleBar.setMode(getMode());
		  
	}   
	  
	if (getOutline()!=null)   {  	 
		scaleBar.setOutline(getOutline());
		  
	}   
	  
	// Same rule as antialiasing: "true" in any case sets overlap, other text clears it, and debug
	// mode clears it as well.
	if (getOverlap()!=null)   {   
	  
	if (getOverlap().equalsIgnoreCase("true"))   {   
	scaleBar.setOverlap(true);
		if (debugMode) {
			scaleBar.setOverlap(false);
		}
	 
	}   else   {   
	scaleBar.setOverlap(false);
	}   
	  
	}   
	  
	if (getPrecision()!=null)   {   
	scaleBar.setPrecision(Integer.parseInt(getPrecision()));
	}   
	  
	if (getRound()!=null)   {   
	scaleBar.setRound(DoubleConversion.stringToDouble(getRound()));
	}   
	  
	if (getScaleUnits()!=null)   {  	 
		scaleBar.setScaleUnits(getScaleUnits());
		  
	}   
	  
	if (getScreenLength()!=null)   {   
	scaleBar.setScreenLength(Integer.parseInt(getScreenLength()));
	}   
	  

	if (getTextTransparency()!=null)   {   
	scaleBar.setTextTransparency(DoubleConversion.stringToDouble(getTextTransparency()));
	}   
	  

	if (getX()!=null)   {   
	scaleBar.setX(DoubleConversion.stringToDouble(getX()));
	}   
	  
	if (getY()!=null)   {   
	scaleBar.setY(DoubleConversion.stringToDouble(getY()));
	}   
	  
		// The scale bar reaches the acetate only after every attribute has been applied, so a
		// failure above leaves the acetate unchanged. Outside debug mode, returning here is what
		// keeps a successful run from reaching the throw below.
		aot.getAcetate().setAcetateElement(scaleBar);
		if (!debugMode) {
			return;
		}
	  
	}   
	  
	}   
	  
	// Reached when there is no AcetateObjectTag ancestor or it is not the direct parent; the catch
	// turns it into a printed message.
	throw new Exception("scalebar tag should be nested inside acetateObject tag");   
	  
	}   catch   (Exception e)   {   
	  
	System.out.println("\"scalebar\" Tag Error : "+e.getMessage());   
	  
	}   
	}   
	  
	  
	  
	 /**
	  * EVAL_BODY_INCLUDE writes any body content of the tag to the page unchanged.
	  */
	 public int doStartTag() throws JspException{   
	  
	return   javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE;   
	  
	}   
	  
	  
	  
	 /**
	  * All processing waits for the end tag, after the container has called every attribute
	  * setter.
	  */
	 public int doEndTag() throws JspException {   
	  
	otherDoEndTagOperations();   
	  
	return   javax.servlet.jsp.tagext.Tag.EVAL_PAGE;   
	  
	}   
	  
	  
	  
	 /**
	  * Clears every attribute along with the TagSupport state, so the handler holds the same nulls
	  * as a newly created one.
	  */
	 public void release()   {   
        super.release();   
	  
	  
       scaleId=null;    
	  
	 x=null;    
	  
	 y=null;    
	  
	 barWidth=null;    
	  
	 fontSize=null;    
		 
	 barTransparency=null;
	
	textTransparency=null;    
	  
	 antialiasing=null;    
	  
	 fontColor=null;    
	  
	 fontStyle=null;    
	  
	 overlap=null;    
	  
	 mode=null;    
	  
	 barColor=null;    
	  
	 outline=null;    
	  
	 font=null;    
	  
	 distance=null;    
	  
	 screenLength=null;    
	  
	 scaleUnits=null;    
	  
	 precision=null;    
	  
	 mapUnits=null;    
	  
	 round=null;    
	  
	}   
	
}
