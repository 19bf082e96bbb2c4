/*
 * Creates a fresh SimpleRenderer when the tag starts and lets nested tags fill it in; for example,
 * a nested simple polygon symbol tag sets its symbol through getSimpleRenderer. At the end tag,
 * the direct parent's class name picks who receives it: a create-layer tag, a layer tag, a
 * scale-dependent renderer tag, or a group renderer tag that adds it to its own renderer.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.SimpleRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class SimpleRendererTag extends TagSupport {

  	private SimpleRenderer renderer = null;
  	/**
    * @return SimpleRenderer  
    */
  	public SimpleRenderer getSimpleRenderer() {
    	// Returns null before doStartTag and after release, so nested tags that call this during
    	// the body rely on doStartTag having run first.
    	return this.renderer;
  	}
  
  	/**
    * These opertaions will performed on the start tag.
    */
  	public void otherDoStartTagOperations() 
  	{
  		renderer = new SimpleRenderer();
  	}  
	
  
  	/**
    * These opertaions will performed on the end tag.
    */
	public void otherDoEndTagOperations() 
	{
        boolean devMode = MapTag.debugMode;
		// getParent() is dereferenced here, so the tag must be nested in another tag. Only the
		// immediate parent's class name decides the target, and the nearest ancestor of that
		// class, which is then the parent, receives the renderer.
		String parentName = this.getParent().getClass().getName();
       	if (parentName.equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.CreateLayerTag")) 
       	{
			CreateLayerTag createLayerTag = (CreateLayerTag)
			findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.CreateLayerTag.class);
 			if(createLayerTag!=null) createLayerTag.setWorkspaceRenderer(this.getSimpleRenderer());
        	// Outside debug mode this returns early. In debug mode the later checks still run, but
        	// they compare the same parentName, so none of them can match.
        	if(!devMode)
			{
				return;
			}
        }
       	
       	if (parentName.equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.LayerTag")) 
       	{
			LayerTag layerTag = (LayerTag)
			findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.LayerTag.class);
 			if(layerTag!=null) layerTag.setRenderer(this.getSimpleRenderer());
        	if(!devMode)
			{
				return;
			}
        }
       	
       	if (parentName.equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.ScaleDependentRendererTag")) 
		{
       		ScaleDependentRendererTag scaleDependentRendererTag = (ScaleDependentRendererTag)
			findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.ScaleDependentRendererTag.class);
 			if(scaleDependentRendererTag!=null) scaleDependentRendererTag.setRenderer(this.getSimpleRenderer());
			if(!devMode)
			{
				return;
			}          
		}
		if (parentName.equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.GroupRendererTag")) 
		{
			GroupRendererTag groupRendTag = 
			(GroupRendererTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.GroupRendererTag.class);
			if(groupRendTag!=null) groupRendTag.getRenderer().addRenderer(this.getSimpleRenderer());
        }

	}
  
  	/**
    * Method will perform doSTartTag Operation in tag.
    * @return  int.
    * @throws  JspException.
    */
  	public int doStartTag() throws JspException 
	{
  		otherDoStartTagOperations();
    	return Tag.EVAL_BODY_INCLUDE;
  	}

	/**
	* Method will perform doEndTag Operation in tag.
	* @return  int.
	* @throws  JspException.
	*/
  	public int doEndTag() throws JspException 
	{
    	otherDoEndTagOperations();
    	return Tag.EVAL_PAGE;
  	}

	/**
	* Method will perform release Operation in tag.
	*/
	public void release() 
	{
    	super.release();
    	renderer = null;
  	}
}
