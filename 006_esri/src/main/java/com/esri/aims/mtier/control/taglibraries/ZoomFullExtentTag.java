package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A tag to zoom the containing map to full extent <p>
 
*/
public class ZoomFullExtentTag extends TagSupport {

	
	public void otherDoEndTagOperations() {
		// Work is done at the end tag, after the body has run, so the full-extent zoom is the last
		// change this tag makes.
		MapTag mTag = (MapTag) findAncestorWithClass(this, MapTag.class);
		// Outside a map tag this tag does nothing.
		if(mTag!=null)
			mTag.getMap().doZoomToFullExtent();
	}
	
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}
	/**
	 * Processes the tag end
	 * 
	 * @return   TagSupport.EVAL_PAGE
	 * 
	 * @throws   JspException
	 */
	public int doEndTag() throws JspException {
		otherDoEndTagOperations();
		return EVAL_PAGE;
	}
        
	public void release() {
		super.release();
		return;
	}

}
