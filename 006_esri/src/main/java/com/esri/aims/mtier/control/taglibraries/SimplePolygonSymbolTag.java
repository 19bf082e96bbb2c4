/*
 * Builds one SimplePolygonSymbol from the tag's string attributes when the tag ends, then hands it
 * to whichever enclosing tags can take it. Attributes left null are not applied, so the symbol
 * keeps its own defaults for them. Boolean attributes count as true only for a case-insensitive
 * "true", and numeric ones are parsed from text. doEndTag runs the build, then passes the same
 * instance to each matching ancestor. Polygon, display-features, simple-renderer, exact, range and
 * other tags receive it at any depth. Target-layer, buffer-layer and buffer tags receive it only
 * when they are the direct parent.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class SimplePolygonSymbolTag extends TagSupport{
	/**
	 * Every attribute is kept as the raw string from the page; null means the attribute was not
	 * given, and the matching setter on the symbol is skipped.
	 */
	private String transparency=null;
	private String antialiasing=null;
	private String overlap=null;
        
	private String fillColor =null;
	private String fillType=null;
	private String fillInterval=null;
	private String fillTransparency=null;
	
	private String boundaryTransparency=null;
	private String boundary=null;
	private String boundaryColor=null;
	private String boundaryType=null;
	private String boundaryCapType=null;
	private String boundaryJoinType=null;
	private String boundaryWidth=null;
	
	public String getTransparency()
	{
		return transparency;
	}
	public void setTransparency(String transparency)
	{
		this.transparency=transparency;
	}
	
	//if AntialiasingTag not specified, leave it as it is (do not reset it)
	public String getAntialiasing() { return antialiasing; }
	public void setAntialiasing(String antialiasing) { this.antialiasing=antialiasing; }
	//if OverlapTag not specified, leave it as it is (do not reset it)
	public String getOverlap() { return overlap; }
	public void setOverlap(String overlap) { this.overlap=overlap; }
	
	//if FillColorTag not specified, leave it as it is (do not reset it)
	public String getFillColor() { return fillColor; }
	public void setFillColor(String fillColor) { this.fillColor=fillColor; }
	//if fillTypeTag not specified, leave it as it is (do not reset it)
	public String getFillType() { return fillType; }
	public void setFillType(String fillType) { this.fillType=fillType; }
	public String getFillInterval() { return fillInterval; }
	public void setFillInterval(String fillInterval) { this.fillInterval=fillInterval; }
	public String getFillTransparency() { return fillTransparency; }
	public void setFillTransparency(String fillTransparency) { this.fillTransparency=fillTransparency; }
	
	//should we nest the following inside boundary Tag
	public String getBoundaryTransparency() { return boundaryTransparency; }
	public void setBoundaryTransparency(String boundaryTransparency) { this.boundaryTransparency=boundaryTransparency; }
	//if boundaryTag not specified, leave it as it is (do not reset it)
	public String getBoundary() { return boundary; }
	public void setBoundary(String boundary) { this.boundary=boundary; }
	
	//if boundaryColorTag not specified, leave it as it is (do not reset it)
	public String getBoundaryColor() { return boundaryColor; }
	public void setBoundaryColor(String boundaryColor) { this.boundaryColor=boundaryColor; }
	public String getBoundaryType() { return boundaryType; }
	public void setBoundaryType(String boundaryType) { this.boundaryType=boundaryType; }
	public String getBoundaryCapType() { return boundaryCapType; }
	public void setBoundaryCapType(String boundaryCapType) { this.boundaryCapType=boundaryCapType; }
	public String getBoundaryJoinType() { return boundaryJoinType; }
	public void setBoundaryJoinType(String boundaryJoinType) { this.boundaryJoinType=boundaryJoinType; }
	public String getBoundaryWidth() { return boundaryWidth; }
	public void setBoundaryWidth(String boundaryWidth) { this.boundaryWidth=boundaryWidth; }
	
	/**
	 * A new symbol is created on each call, so the only state carried over from earlier uses of
	 * the tag is the attribute fields.
	 */
	public void otherDoEndTagOperations()
	{
        boolean devMode=MapTag.debugMode;
        SimplePolygonSymbol simplePolygonSymbol;
        	simplePolygonSymbol = new SimplePolygonSymbol();
        
        if(getAntialiasing()!=null)
		{
			// Any value other than a case-insensitive "true" turns antialiasing off. With
			// MapTag.debugMode on, the true just set is overwritten with false, so
			// antialiasing="True" yields true only when debug mode is off.
			if (getAntialiasing().equalsIgnoreCase("true"))
			{
			    simplePolygonSymbol.setAntialiasing(true);
			    if(devMode)
			    {
			    	simplePolygonSymbol.setAntialiasing(false);
			    }
			}
			else
			{
			    simplePolygonSymbol.setAntialiasing(false);
			}
		}
		
		if(getBoundary()!=null)
		{
			// Same rule as antialiasing: "true" gives a boundary only when debug mode is off, and
			// any other value, such as "yes", gives false.
			if (getBoundary().equalsIgnoreCase("true"))
			{
				simplePolygonSymbol.setBoundary(true);
				if(devMode)
			    {
					simplePolygonSymbol.setBoundary(false);
			    }
			}
			else
			{
				simplePolygonSymbol.setBoundary(false);
			}
		}
		
		if(getBoundaryCapType()!=null)
		{
			simplePolygonSymbol.setBoundaryCapType(getBoundaryCapType());
		}
		if(getBoundaryColor()!=null)
		{
			simplePolygonSymbol.setBoundaryColor(getBoundaryColor());
		}
		if(getBoundaryJoinType()!=null)
		{
			simplePolygonSymbol.setBoundaryJoinType(getBoundaryJoinType());
		}
		if(getBoundaryTransparency()!=null)
		{
			simplePolygonSymbol.setBoundaryTransparency(DoubleConversion.stringToDouble(getBoundaryTransparency()));
		}
		if(getBoundaryType()!=null)
		{
			simplePolygonSymbol.setBoundaryType(getBoundaryType());
		}
		if(getBoundaryWidth()!=null)
		{
			// Long.parseLong accepts only whole numbers: "2" sets width 2, while "2.5" or " 2"
			// throws NumberFormatException. That exception is not caught here and leaves doEndTag.
			simplePolygonSymbol.setBoundaryWidth(Long.parseLong(getBoundaryWidth()));
		}
		if(getFillColor()!=null)
		{
			simplePolygonSymbol.setFillColor(getFillColor());
		}
		if(getFillInterval()!=null)
		{
			// Parsed the same way as the boundary width, so it must be an integer string.
			simplePolygonSymbol.setFillInterval(Long.parseLong(getFillInterval()));
		}
		if(getFillTransparency()!=null)
		{
			simplePolygonSymbol.setFillTransparency(DoubleConversion.stringToDouble(getFillTransparency()));
		}
		if(getFillType()!=null)
		{
			simplePolygonSymbol.setFillType(getFillType());
		}
		if(getOverlap()!=null)
		{
			// Overlap follows the same true-or-debug rule as antialiasing and boundary.
			if (getOverlap().equalsIgnoreCase("true"))
			{
			    simplePolygonSymbol.setOverlap(true);
			    if(devMode)
			    {
			    	simplePolygonSymbol.setOverlap(false);
			    }
			}
			else
			{
				simplePolygonSymbol.setOverlap(false);
			}
		}
		if(getTransparency()!=null)
		{
			simplePolygonSymbol.setTransparency(DoubleConversion.stringToDouble(getTransparency()));
		}
		// findAncestorWithClass walks up the parent chain to the nearest enclosing tag of that
		// class. Each of the six lookups below is independent, so a tag inside both a
		// SimpleRendererTag and an ExactTag gives the same symbol instance to both.
		PolygonTag pgTag = (PolygonTag) 
		  findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.PolygonTag.class);
			if(pgTag!=null) pgTag.getPolygonObject().setSymbol(simplePolygonSymbol);
		DisplayFeaturesTag disTag=(DisplayFeaturesTag) 
		  findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag.class);
		   if(disTag!=null) disTag.setSymbolObject(simplePolygonSymbol);  
		SimpleRendererTag simplerenTag=(SimpleRendererTag) 
		  findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.SimpleRendererTag.class);
			if(simplerenTag!=null) simplerenTag.getSimpleRenderer().setSymbol(simplePolygonSymbol);			
			ExactTag eT = (ExactTag)findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.ExactTag.class);
			
			if(eT!=null) eT.setSymbol(simplePolygonSymbol);
			RangeTag rT = (RangeTag)findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.RangeTag.class);
			
			if(rT!=null) rT.setSymbol(simplePolygonSymbol);
			OtherTag oT = (OtherTag)findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.OtherTag.class);
			
			if(oT!=null) oT.setSymbol(simplePolygonSymbol);
			
        // For these three tag types an ancestor is not enough. The symbol is handed over only when
        // the immediate parent's class name matches exactly, ignoring case, so a TargetLayerTag
        // two levels up gets nothing.
        TargetLayerTag  tLayer=(TargetLayerTag)findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.TargetLayerTag.class);
        if(tLayer!=null)
		{
        	
		if(this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.TargetLayerTag"))
		tLayer.setBufferSelectionSymbol(simplePolygonSymbol);
		}
        
        BufferLayerTag blayer=(BufferLayerTag)findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.BufferLayerTag.class);
        if(blayer!=null)
		{
		if(this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.BufferLayerTag"))
			blayer.setBufferRegionSymbol(simplePolygonSymbol);
		}
        
        BufferTag  buff=(BufferTag)findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.BufferTag.class);
        if(buff!=null)
		{
		if(this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.BufferTag"))
			buff.setBufferSelectionSymbol(simplePolygonSymbol);
		}
	}
	
	/**
	 * EVAL_BODY_INCLUDE lets the body be processed; the symbol is built only at the end tag, after
	 * the body.
	 */
	public int doStartTag() throws JspException
	{
		return Tag.EVAL_BODY_INCLUDE;
	}
	public int doEndTag() throws JspException
	{
		otherDoEndTagOperations();
		return Tag.EVAL_PAGE;
  }
  /**
   * Resets every attribute to null, the "not given" state that otherDoEndTagOperations skips.
   */
  public void release() {
    super.release();
	transparency=null;
	antialiasing=null;
	overlap=null;
        
	fillColor =null;
	fillType=null;
	fillInterval=null;
	fillTransparency=null;
	
	boundaryTransparency=null;
	boundary=null;
	boundaryColor=null;
	boundaryType=null;
	boundaryCapType=null;
	boundaryJoinType=null;
	boundaryWidth=null;
  }
}
