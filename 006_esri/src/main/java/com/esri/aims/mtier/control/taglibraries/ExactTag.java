package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.Exact;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Exact Tag Library Class
 * Exact tag passes an Exact object to the renderer tag it is nested in.
 *
 */
public class ExactTag extends TagSupport 
{
	private String label = null;
	private String method = null;
	private String value = null;
	private Object symbol = null;
    private Exact exact = null;

	/**
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}
	/**
     * @param Method
	 */
	public void setMethod(String value) {
		this.method = value;
	}
	/**
	 * @return Returns the method.
	 */
	public String getMethod() {
		return method;
	}
	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * @return Returns the Value
	 */
	public String getValue()
	{
		return this.value;
	}
	/**
	 * @param Symbol.
	 */
	public void setSymbol(Object value) {
		this.symbol = value;
	}
	/**
	 * @return Returns the Symbol
	 */
	public Object getSymbol()
	{
		return this.symbol;
	}
	/**
     * @param Exact.
	 */
	public void setExact(Exact value) {
		this.exact = value;
	}
	/**
	 * @return Returns the Exact Object
	 */
	public Exact getExact()
	{
		return this.exact;
	}

	public ExactTag()
	{
		super();
	}

	/**
     * Code for performing other Start Tag operations.
	 */
	public void otherDoStartTagOperations() 
    {
	    // A fresh Exact is made at each start tag, so a pooled tag instance never hands the same
	    // object to two renderers.
	    exact = new Exact();
	    symbol = null;
    }

	/**
     * Applies the set attributes to the Exact object and passes it to the enclosing
     * value map renderer tag or value map label renderer tag.
	 */
	public void otherDoEndTagOperations() 
    {
        // The ancestor classes are loaded once by name and cached in static fields; a missing
        // class surfaces as NoClassDefFoundError rather than a checked exception.
        ValueMapRendererTag valueMapRendererTag = (ValueMapRendererTag)findAncestorWithClass(this, ExactTag.valueMapRendererTagClass == null ? ExactTag.valueMapRendererTagClass = ExactTag.classForName("com.esri.aims.mtier.control.taglibraries.ValueMapRendererTag") : ExactTag.valueMapRendererTagClass);
        
        ValueMapLabelRendererTag valueMapLabelRendererTag = (ValueMapLabelRendererTag)findAncestorWithClass(this, ExactTag.valueMapLabelRendererTagClass == null ? ExactTag.valueMapLabelRendererTagClass = ExactTag.classForName("com.esri.aims.mtier.control.taglibraries.ValueMapLabelRendererTag") : ExactTag.valueMapLabelRendererTagClass);
        
        // Only attributes given on the tag are copied, so unset attributes leave the Exact
        // defaults untouched.
        if (this.getLabel() != null)
        {
            this.getExact().setLabel(this.getLabel());
        }
        
        if (this.getMethod() != null)
        {
        	this.getExact().setMethod(this.getMethod());
        }
        
        if (this.getValue() != null)
        {
            this.getExact().setValue(this.getValue());
        }
        if(this.getSymbol() != null)
        {
            this.getExact().setSymbol(this.getSymbol());
        }
                
        // If both renderer tags enclose this tag, each receives the same Exact object; if neither
        // does, the Exact is built and dropped.
        if (valueMapRendererTag != null)
        {
            valueMapRendererTag.setObject(this.getExact());
        }
        if (valueMapLabelRendererTag != null)
        {
            valueMapLabelRendererTag.setObject(this.getExact());
        }
	}

	/**
     * Start Tag Method
	 */
	public int doStartTag()throws JspException {
		// The Exact must exist before the body runs, since otherDoEndTagOperations writes into it
		// without a null check.
		this.otherDoStartTagOperations();               
      
		return EVAL_BODY_INCLUDE;
	}

	/**
     *End Tag Function.
	 * @throws JspException if there was an error while running the tag
	 * @return EVAL_PAGE to indicate that the rest of the page should be evaluated.
	 */
	public int doEndTag() throws JspException
    {
        this.otherDoEndTagOperations();
        return EVAL_PAGE;
	}
	/**
	 * Releases resources used by tag.
	 */
	public void release()
    {
		super.release();
        // Clearing the fields here matters because the container may reuse this instance; exact is
        // rebuilt at the next start tag anyway.
        this.label = null;
        this.method = null;
        this.value = null;
        this.symbol = null;
        this.exact = null;
	}
    static Class valueMapRendererTagClass;
    static Class valueMapLabelRendererTagClass;

    /**
     * Class.forName uses the caller's class loader; the checked ClassNotFoundException is rethrown
     * as an unchecked error with the cause kept.
     */
    static Class classForName(String className)
    {
        Class loadedClass;
        try
        {
            loadedClass = Class.forName(className);
        }
        catch(ClassNotFoundException exception)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
        }
        return loadedClass;
    }

}
