/*
 * Builds a callout marker symbol from the tag's string attributes and hands it to the enclosing
 * renderer tag when the tag closes. The container first calls the setters with the attribute
 * values. doEndTag then copies each non-null attribute into a new CalloutMarkerSymbol, parsing
 * numbers and the antialiasing flag on the way. It passes the finished symbol to each enclosing
 * SimpleLabelRendererTag, ExactTag, OtherTag or RangeTag it finds. Attributes left unset stay null
 * and never reach the symbol.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.CalloutMarkerSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class CalloutMarkerSymbolTag extends TagSupport
{
	/**
	 * Each attribute is held as the raw string from the page and converted only in
	 * otherDoEndTagOperations; null means the attribute was not given.
	 */
	private String font = null;
	private String fontColor = null;
	private String outline = null;
	private String glowing = null;
	private String shadow = null;
	private String backColor = null;
	private String boundaryColor = null;
	private String fontStyle = null;
	private String transparency = null;
	private String antialiasing = null;
	private String fontSize = null;
	private String interval=null;
	
	public void setFont( String font )
	{
		this.font = font;
	}
	public String getFont()
	{
		return font;
	}
	public void setFontColor(String fontColor)
	{
		this.fontColor = fontColor;
	}
	public String getFontColor()
	{
		return fontColor;
	}
	public void setOutline( String outline )
	{
		this.outline = outline;
	}
	public String getOutline()
	{
		return outline;
	}
	public void setGlowing( String glowing )
	{
		this.glowing = glowing;
	}
	public String getGlowing()
	{
		return glowing;
	}
	public void setInterval( String interval )
	{
		this.interval = interval;
	}
	public String getInterval()
	{
		return interval;
	}
	public void setShadow( String shadow )
	{
		this.shadow = shadow;
	}
	public String getShadow()
	{
		return shadow;
	}
	public void setTransparency( String transparency )
	{
		this.transparency = transparency;
	}
	public String getTransparency()
	{
		return transparency;
	}
	public void setAntialiasing( String antialiasing)
	{
		this.antialiasing = antialiasing;
	}
	public String getAntialiasing()
	{
		return antialiasing;
	}
	public void setBackColor(String backcolor)
	{
		backColor=backcolor;
	}
	public String getBackColor()
	{
		return backColor;
	}
	public void setBoundaryColor(String boundarycolor)
	{
		boundaryColor=boundarycolor;
	}
	public String getBoundaryColor()
	{
		return boundaryColor;
	}
	public void setFontSize(String fontsize)
	{
		fontSize=fontsize;
	}
	public String getFontSize()
	{
		return fontSize;
	}
	public void setFontStyle(String fontstyle)
	{
		fontStyle=fontstyle;
	}
	public String getFontStyle()
	{
		return fontStyle;
	}
	
	/**
	 * Builds a new symbol on every call, so values set on a symbol by an earlier tag use do not
	 * carry into this one.
	 */
	public void otherDoEndTagOperations()
	{
		CalloutMarkerSymbol symbol = new CalloutMarkerSymbol();
		// Only the exact, case-sensitive text "true" turns antialiasing on. Any other given value,
		// such as "TRUE" or "yes", turns it off. In MapTag debug mode it is forced off even for
		// "true".
		if( ( this.getAntialiasing() )!=null ){
			if( (this.getAntialiasing()).equals( "true" ) ){
				symbol.setAntialiasing( true );
				if(MapTag.debugMode){
					symbol.setAntialiasing( false );
				}
			}
			else{
				symbol.setAntialiasing( false );
			}
		}
	    if((this.getBackColor())!=null){
	    	symbol.setBackColor((this.getBackColor()) );
	    }
	    if( ( this.getBoundaryColor() )!=null ){
	    	symbol.setBoundaryColor((this.getBoundaryColor()) );
	    }
	    if( ( this.getFont() )!=null ){
	    	symbol.setFont((this.getFont()) );
	    }
	    if( ( this.getFontColor() )!=null ){
	    	symbol.setFontColor( this.getFontColor() );
	    }
	    if( ( this.getFontSize())!=null ){
	    	// Long.parseLong accepts only a whole number such as "12"; "12.5" or an empty string
	    	// throws NumberFormatException out of doEndTag.
	    	symbol.setFontSize(Long.parseLong(this.getFontSize()));
	    }
	    if( ( this.getFontStyle() )!=null ){
	    	symbol.setFontStyle(this.getFontStyle()) ;
	    }
	    if( ( this.getGlowing() )!=null ){
	    	symbol.setGlowing( this.getGlowing() );
	    }
	    if( ( this.getInterval() )!=null ){
	    	symbol.setInterval(Long.parseLong(this.getInterval()) );
	    }
	    if( ( this.getOutline() )!=null ){
	    	symbol.setOutline( this.getOutline() );
	    }
	    if( ( this.getShadow() )!=null ){
	    	symbol.setShadow( this.getShadow() );
	    }
	    if( ( this.getTransparency() )!=null ){
	    	symbol.setTransparency( DoubleConversion.stringToDouble(this.getTransparency()) );
	    }
	    // findAncestorWithClass walks up the parent chain to the nearest tag of each class, so the
	    // symbol reaches it even several levels up. When more than one kind encloses this tag,
	    // each gets the same symbol object. When none does, the symbol is dropped without an
	    // error.
	    SimpleLabelRendererTag parentTag = (SimpleLabelRendererTag)findAncestorWithClass( this, SimpleLabelRendererTag.class );
	    ExactTag exactTag = (ExactTag)findAncestorWithClass( this, ExactTag.class );
	    OtherTag otherTag = (OtherTag)findAncestorWithClass( this, OtherTag.class );
	    RangeTag rangeTag = (RangeTag)findAncestorWithClass( this, RangeTag.class );
	    
	    if( parentTag != null ){
	    	parentTag.setSymbol( symbol );
	    }
	    if( exactTag != null ){
	    	exactTag.setSymbol( symbol );
	    }
	    if( otherTag != null ){
	    	otherTag.setSymbol( symbol );
	    }
	    if( rangeTag != null ){
	    	rangeTag.setSymbol( symbol );
	    }	    
    }
	
	/**
	 * EVAL_BODY_INCLUDE lets the body, and any tags in it, run before doEndTag builds the symbol.
	 */
	public int doStartTag() throws JspException
	{
	    return EVAL_BODY_INCLUDE;
    }
	
    public int doEndTag() throws JspException
    {
    	otherDoEndTagOperations();
       	return EVAL_PAGE;
    }
    
    /**
     * Clears all twelve attributes when the container releases the handler, so their values are
     * not kept on it.
     */
    public void release() {
    	super.release();
    	font = null;
    	fontColor = null;
    	outline = null;
    	glowing = null;
    	shadow = null;
    	backColor = null;
    	boundaryColor = null;
    	fontStyle = null;
    	transparency = null;
    	antialiasing = null;
    	fontSize = null;
    	interval = null;        
    }
}
