package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.Range;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Builds one Range from its attributes and the symbol set by a nested symbol tag, then hands it to
 * the enclosing value-map renderer tag.
 */
public class RangeTag extends TagSupport
{
	private String lower = null;
	private String upper = null;
	private String equality = null;
	private String label = null;
	private Object symbol = null;
	private Range range = null;


	/**
	  * Sets the Range lower bound of this tag.
	  *
	  * @param lower <code>String</code>
	  */
	public void setLower(String lower)
	{
		this.lower = lower;
	}

	/**
	  *
	  * @return <code>String</code>
	  */
	public String getLower()
	{
		return this.lower;
	}

	/**
	  * Sets the Range upper bound of this tag.
	  *
	  * @param value <code>String</code>
	  */
	public void setUpper(String value)
	{
		this.upper = value;
	}

	/**
	  *
	  * @return <code>String</code>
	  */
	public String getUpper()
	{
		return this.upper;
	}

	/**
	  * Sets whether the lower bound or upper bound is included.
	  *
	  * @param value <code>String</code>
	  */
	 public void setEquality(String value)
	 {
	 	this.equality = value;
	 }

	 /**
	   *
	   * @return <code>String</code>
	   */
	 public String getEquality()
	 {
	 	return this.equality;
	 }

	 /**
	   * Sets the label of this Range.
	   *
	   * @param value <code>String</code>
	   */
	public void setLabel(String value)
	{
		this.label = value;
	}

	/**
	  * Returns the label for this Range.
	  *
	  * @return <code>String</code>
	  */
	public String getLabel()
	{
		return this.label;
	}

	/**
	  * Sets the symbol associated with this range.
	  *
	  * @param symbol <code>Object</code> that extends the Symbol class
	  */
	public void setSymbol(Object symbol)
	{
		this.symbol = symbol;
	}

	/**
	  * Returns the symbol for this Range.
	  *
	  * @return <code>Object</code>
	  */
	public Object getSymbol()
	{
		return this.symbol;
	}

	/**
	  * Sets the Range of this tag
	  *
	  * @param value <code>Range</code>
	  */
	public void setRange(Range value)
	{
		this.range = value;
	}

	/**
	  *
	  * @return <code>Range</code>
	  */
	public Range getRange()
	{
		return this.range;
	}

	/**
	  * This method is used to perform certain object unloading
	  * and loading steps at the start of the rendering of this tag.
	  */
	public void otherDoStartTagOperations()
	{
		// Created at start so nested symbol tags, which call setSymbol during the body, find the
		// tag ready; the Range itself gets the symbol only at end.
		range = new Range();
		symbol = null;
	}

	/**
	  * This method is used to perform certain object unloading
	  * and loading steps at the end of the rendering of this tag.
	  */
	public void otherDoEndTagOperations()
	{
		// Both ancestors are looked up; when the tag sits inside both kinds, the same Range object
		// is given to both.
		ValueMapRendererTag vmr = (ValueMapRendererTag)findAncestorWithClass(this,ValueMapRendererTag.class);
		ValueMapLabelRendererTag vmlr = (ValueMapLabelRendererTag)findAncestorWithClass(this,ValueMapLabelRendererTag.class);

		// Only attributes that were supplied are copied, so unset ones keep the Range's own
		// defaults.
		if (getLabel() != null)
		{
			getRange().setLabel(getLabel());
		}
		if (getLower() != null)
		{
			getRange().setLower(getLower());
		}
		if (getUpper() != null)
		{
			getRange().setUpper(getUpper());
		}
		if(getSymbol()!= null)
		{
			getRange().setSymbol(getSymbol());
		}
		if (getEquality() != null)
		{
			getRange().setEquality(getEquality());
		}
		if (vmr != null)
		{
			// With neither ancestor present, the built Range is discarded.
			vmr.setObject(getRange());
		}
		if (vmlr != null)
		{
			vmlr.setObject(getRange());
		}
	}

	public int doStartTag() throws JspException
	{
		otherDoStartTagOperations();
		return EVAL_BODY_INCLUDE;
	}

	/**
	  * Adds the <code>Range</code> object to the enclosing <code>ValueMapRendererTag</code>
	  * or <code>ValueMapLabelRendererTag</code> tag.
	  *
	  * @return <code>int</code> return status
	  */
	public int doEndTag() throws JspException
	{
		otherDoEndTagOperations();
		return EVAL_PAGE;
	}

	/**
	  * This method is used to release resources at the end of
	  * each tag rendering.
	  */
	public void release()
	{
		super.release();
		lower = null;
		upper = null;
		equality = null;
		label = null;
		symbol = null;
		// Clearing the fields is needed because setters are called only for attributes present, so
		// a pooled instance would otherwise keep earlier values.
		range = null;
	}
}
