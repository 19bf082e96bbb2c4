/*
 * Collects chart symbol settings as tag attributes and passes the resulting ChartSymbol to the
 * enclosing renderer tag. doStartTag creates the symbol before the body runs, so nested
 * ChartValueTag children can add their values to it through getChartSymbol in their own doEndTag.
 * This tag's doEndTag, which the container calls after the children finish, then copies each
 * non-null attribute onto that same symbol. Finally it gives the symbol to each enclosing
 * SimpleLabelRendererTag, ExactTag, OtherTag or RangeTag.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.ChartSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ChartSymbolTag extends TagSupport
{
	private String antialiasing = null;
	private String maxSize = null;
	private String maxValue = null;
	private String minSize = null;
	private String minValue = null;
	private String size = null;
	private String mode = null;
	private String outline = null;
	private String shadow = null;
	private String sizeField = null;
	private String transparency=null;
	/**
	 * The symbol being built for the current tag use. It is null until doStartTag and after
	 * release, so child tags must run inside this tag's body to reach it.
	 */
	private ChartSymbol chartSymbol=null;
	
	public void setAntialiasing( String antialiasing )
	{
		this.antialiasing = antialiasing;
	}
	public String getAntialiasing()
	{
		return antialiasing;
	}
	public void setMaxSize(String maxsize)
	{
		maxSize=maxsize;
	}
	public String getMaxSize()
	{
		return maxSize;
	}
	public void setMaxValue(String maxvalue)
	{
		maxValue=maxvalue;
	}
	public String getMaxValue()
	{
		return maxValue;
	}
	public void setMinSize(String minsize)
	{
		minSize=minsize;
	}
	public String getMinSize()
	{
		return minSize;
	}
	public void setMinValue(String minvalue)
	{
		minValue=minvalue;
	}
	public String getMinValue()
	{
		return minValue;
	}
	public void setMode( String mode )
	{
		this.mode = mode;
	}
	public String getMode()
	{
		return mode;
	}
	public void setOutline( String outline )
	{
		this.outline = outline;
	}
	public String getOutline()
	{
		return outline;
	}
	public void setShadow( String shadow )
	{
		this.shadow = shadow;
	}
	public String getShadow()
	{
		return shadow;
	}
	public void setSize( String size )
	{
		this.size = size;
	}
	public String getSize()
	{
		return size;
	}
	public void setSizeField(String sizefield)
	{
		sizeField=sizefield;
	}
	public String getSizeField()
	{
		return sizeField;
	}
	public void setTransparency( String transparency )
	{
		this.transparency = transparency ;
	}
	public String getTransparency()
	{
		return transparency;
	}
	/**
	 * Lets code replace the symbol, but a symbol set here before doStartTag is overwritten by the
	 * new one created there.
	 */
	public void setChartSymbol(ChartSymbol chartsymbol)
	{
		chartSymbol=chartsymbol;
	}
	public ChartSymbol getChartSymbol()
	{
		return chartSymbol;
	}
		
	public void otherDoStartTagOperations() 
	{
		chartSymbol = new ChartSymbol();		
	} // end otherDoStartTagOperations
	
	
	public void otherDoEndTagOperations()
	{
		// Only the exact text "true" enables antialiasing, and MapTag debug mode turns it back
		// off; any other given value disables it.
		if( (this.getAntialiasing()) != null ){
			if( (this.getAntialiasing()).equals( "true" ) ){
				chartSymbol.setAntialiasing( true );
				if(MapTag.debugMode){
					chartSymbol.setAntialiasing( false );
				}
			}
			else{
				chartSymbol.setAntialiasing( false );
			}
		}
		if( (this.getTransparency()) != null ){
		   	chartSymbol.setTransparency( DoubleConversion.stringToDouble(this.getTransparency()) );
		}
		// Sizes and value limits are parsed as whole numbers with Long.parseLong, so "10" works
		// but "10.0" throws NumberFormatException out of doEndTag.
		if( (this.getMaxSize()) != null ){
			chartSymbol.setMaxSize(Long.parseLong(this.getMaxSize()));
		}
	    if( (this.getMaxValue()) != null ){
	    	chartSymbol.setMaxValue(Long.parseLong(this.getMaxValue()));
	    }
	    if( (this.getMinSize()) != null ){
	    	chartSymbol.setMinSize(Long.parseLong(this.getMinSize()));
	    }
	    if( (this.getMinValue())!=null ){
	    	chartSymbol.setMinValue(Long.parseLong(this.getMinValue()));
	    }
	    if( (this.getMode()) != null ){
	    	chartSymbol.setMode(this.getMode());
	    }
	    if( (this.getOutline()) != null ){
	    	chartSymbol.setOutline(this.getOutline());
	    }
	    if( (this.getShadow()) != null ){
	    	chartSymbol.setShadow(this.getShadow());
	    }
	    if( (this.getSize()) != null ){
	    	chartSymbol.setSize(Long.parseLong(this.getSize()));
	    }
	    if( (this.getSizeField()) != null ){
	    	chartSymbol.setSizeField(this.getSizeField());
	    } 

	    // Each kind of enclosing tag found, at any depth, gets the same symbol object. When none
	    // is found, the symbol and any chart values added to it are dropped without an error.
	    SimpleLabelRendererTag parentTag = (SimpleLabelRendererTag)findAncestorWithClass( this, SimpleLabelRendererTag.class );
	    ExactTag exactTag = (ExactTag)findAncestorWithClass( this, ExactTag.class );
	    OtherTag otherTag = (OtherTag)findAncestorWithClass( this, OtherTag.class );
	    RangeTag rangeTag = (RangeTag)findAncestorWithClass( this, RangeTag.class );
	    
	    if( parentTag != null ){
	    	parentTag.setSymbol( chartSymbol );
	    }
	    if( exactTag != null ){
	    	exactTag.setSymbol( chartSymbol );
	    }
	    if( otherTag != null ){
	    	otherTag.setSymbol( chartSymbol );
	    }
	    if( rangeTag != null ){
	    	rangeTag.setSymbol( chartSymbol );
	    }    
	} // end otherDoEndTagOperations
	
	public int doStartTag() throws JspException
	{
		// The symbol must exist before EVAL_BODY_INCLUDE runs the body, because nested chart value
		// tags add to it.
		otherDoStartTagOperations();
	    return EVAL_BODY_INCLUDE;
	} // end doStartTag
	
	public int doEndTag() throws JspException
	{
	   	otherDoEndTagOperations();
		return EVAL_PAGE;
	} // end doEndTag
	
    /**
     * Clears the attributes and the built symbol, so getChartSymbol returns null until the next
     * doStartTag.
     */
    public void release()
    {
    	super.release();
		
    	antialiasing = null;
    	maxSize = null;
    	maxValue = null;
    	minSize = null;
    	minValue = null;
    	size = null;
    	mode = null;
    	outline = null;
    	shadow = null;
    	sizeField = null;
    	transparency=null;
    	chartSymbol=null;
    } // end release
	
}// end class
