/*
 * Creates an ImageWorkspace from the directory and name attributes when the tag closes and hands
 * it to the nearest enclosing CreateLayerTag. Outside such a tag, nothing is built and the
 * attributes have no effect.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.workspace.ImageWorkspace;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class ImageWorkspaceTag extends TagSupport
{
    private String directory = null;
    private String name = null;
    
    public ImageWorkspaceTag()
    {
    }
    
    public String getDirectory()
    {
        return directory;
    }
    
    public void setDirectory(String directory)
    {
        this.directory = directory;
    }
    
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void otherDoEndTagOperations()
    {
        CreateLayerTag layerTag = (CreateLayerTag)findAncestorWithClass(this, createLayerTagClass == null ? (createLayerTagClass = classForName("com.esri.aims.mtier.control.taglibraries.CreateLayerTag")) : createLayerTagClass);
        if(layerTag != null)
        {
            ImageWorkspace imageWorkspace = new ImageWorkspace();
            // Null attributes are passed through unchanged; no defaults are applied here.
            imageWorkspace.setDirectory(this.getDirectory());
            imageWorkspace.setName(this.getName());
            
            //Associate this imageWorkspace object to the layer being created
            layerTag.setImageWorkspace(imageWorkspace);
        }
    }
    
    /**
     * The body is included as is; the workspace is built only in doEndTag.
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
     * Clears both attributes so that a reused instance does not carry over the previous directory
     * or name.
     */
    public void release()
    {
        super.release();
        
        this.directory = null;
        this.name = null;
    }

	/**
	 * Cached on first lookup by classForName, which turns ClassNotFoundException into
	 * NoClassDefFoundError.
	 */
	static Class createLayerTagClass;

    static Class classForName(String className){
        try{
            return Class.forName(className);
        }
        catch(ClassNotFoundException e){
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
	
}
