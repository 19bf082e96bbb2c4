/*
 * Turns one chart value tag into a ChartValue and adds it to the symbol of the nearest enclosing
 * ChartSymbolTag when the tag closes. The color and lookup field are copied as given. Lower, upper
 * and value are parsed with Long.parseLong, so "5" works but "5.5" throws NumberFormatException
 * out of doEndTag.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.ChartValue;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ChartValueTag extends TagSupport
{
	private String lookUpField = null;
	private String color = null;
	private String lower = null;
	private String upper = null;
	private String value = null;
	
	public void setLookUpField( String lookupfield )
	{
	   	lookUpField = lookupfield;
	}
	public String getLookUpField()
	{
	    return lookUpField;
	}
	public void setColor( String color )
	{
		this.color = color;
	}
	public String getColor()
	{
		return color;
	}
	public void setLower( String lower )
	{
		this.lower = lower;
	}
	public String getLower()
	{
		return lower;
	}
	public void setUpper( String upper )
	{
		this.upper = upper;
	}
	public String getUpper()
	{
		return upper;
	}
	public void setValue( String value )
	{
		this.value = value;
	}
	public String getValue()
	{
		return value;
	}
	
	public void otherDoEndTagOperations()
	{
		ChartValue chartValue = new ChartValue();
		if( (this.getColor()) != null ){
			chartValue.setColor(this.getColor());
		}
		if( (this.getLookUpField()) != null ){
			chartValue.setLookUpField(this.getLookUpField());
		}
		if( (this.getLower()) != null ){
			chartValue.setLower(Long.parseLong(this.getLower()));
		}
		if( (this.getUpper()) != null ){
			chartValue.setUpper(Long.parseLong(this.getUpper()));
		}
		if( (this.getValue()) != null ){
			chartValue.setValue(Long.parseLong(this.getValue()));
		}

	    // The parent's symbol was created in its doStartTag, which ran before this tag in its
	    // body, so it is ready here. Each chart value tag adds its own entry as it closes, so
	    // entries arrive in page order. Outside a chart symbol tag, the value is dropped without
	    // an error.
	    ChartSymbolTag parentTag = (ChartSymbolTag)findAncestorWithClass( this, ChartSymbolTag.class );
	    if( parentTag != null ){
	    	parentTag.getChartSymbol().addChartValue(chartValue);
	    }
	} // end otherDoEndTagOperations
	
	public int doStartTag() throws JspException
	{
		return EVAL_BODY_INCLUDE;
	}
	
    public int doEndTag() throws JspException
    {
    	otherDoEndTagOperations();
       	return EVAL_PAGE;
    }
    
    public void release() {
    	super.release();
    	lookUpField = null;
    	color = null;
    	lower = null;
    	upper = null;
    	value = null;     
    }
}
