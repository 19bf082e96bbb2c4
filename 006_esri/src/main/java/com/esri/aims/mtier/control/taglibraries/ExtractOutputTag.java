package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.output.ExtractOutput;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * ExtractOutput Tag Library Class
 * 
 * ExtractOutput Tag sets the Extract Output Properties for the Container
 *
 */
public class ExtractOutputTag extends TagSupport
{
    private String name = null;
    private String baseURL = null;
    private String path = null;
    private String url = null;
    
	/**
	 * @return Returns the baseURL.
	 */
	public String getBaseURL() {
		return this.baseURL;
	}
	/**
	 * @param baseURL The baseURL to set.
	 */
	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the Path.
	 */
	public String getPath() {
		return this.path;
	}
	/**
	 * @param path The Path to set.
	 */
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * @return Returns the Output URL.
	 */
	public String getUrl() {
		return this.url;
	}
	/**
	 * @param Output URL.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
     * Initialize the extractOutput Object.
	 */
	public void otherDoEndTagOperations() 
    {
        // Without an enclosing map tag this tag does nothing and reports nothing.
        MapTag mapTag = (MapTag)findAncestorWithClass(this, ExtractOutputTag.mapTagClass == null ? ExtractOutputTag.mapTagClass = ExtractOutputTag.classForName("com.esri.aims.mtier.control.taglibraries.MapTag") : ExtractOutputTag.mapTagClass);
        if (mapTag != null)
        {
            // The settings go straight into the map's existing ExtractOutput object, so later tags
            // or code see these values.
            ExtractOutput extractOutput = mapTag.getMap().getLayers().getExtractOutput();
            // Null attributes are skipped, keeping whatever the ExtractOutput already held.
            if (this.getName() != null)
            {
                extractOutput.setName(this.getName());
            }
            if (this.getBaseURL() != null)
            {
                extractOutput.setBaseURL(this.getBaseURL());
            }
            if (this.getPath() != null)
            {
                extractOutput.setPath(this.getPath());
            }
            if (this.getUrl() != null)
            {
                extractOutput.setOutputURL(this.getUrl());
            }
        }
	}

	/**
     * Start Tag Function.
	 * @throws JspException if there was an error while running the tag
	 * @return EVAL_BODY_INCLUDE.
	 */
	public int doStartTag() throws JspException
    {
		// The body is included unchanged; all work happens at the end tag.
		return EVAL_BODY_INCLUDE;
	}

	/**
     * End Tag Function.
	 * @throws JspException if there was an error while running the tag
	 * @return EVAL_PAGE to indicate that the rest of the page should be evaluated.
	 */
	public int doEndTag() throws JspException
    {
        this.otherDoEndTagOperations();
		return EVAL_PAGE;
	}
	/**
	 * Release occurs when a tag cleans up all of its resources.
	 */
	public void release()
    {
		super.release();
        this.name = null;
        this.baseURL = null;
        this.path = null;
        this.url = null;
	}
    static Class mapTagClass;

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
