package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A tag to zoom the containing map by a given factor
 * <p>
 * This tag can be used to center the map at the specified location and to zoom it
 * with a zoom factor. If the zoom factor is not specified, no zoom is applied.
 * Nothing is done unless the tag is enclosed in a &lt;map&gt; tag.
 * </p>
 * 
 * 
 */
public class ZoomTag extends TagSupport {
	private String	factor		= null;
	private String	centerX		= null;
	private String	centerY		= null;

	/**
	 * Returns the tag attribute value for the x attribute (the x-axis coordinate
	 * around which this map is centered)
	 * 
	 * @return   String
	 */
	public String getX() {
		return centerX;
	}

	/**
	 * Sets the tag attribute value for the x attribute (the x-axis coordinate
	 * around which this map is centered)
	 * 
	 * @param    x
	 */
	public void setX(String x) {
		centerX = x;
	}

	/**
	 * Returns the tag attribute value for the y attribute (the y-axis coordinate
	 * around which this map is centered)
	 * 
	 * @return   String
	 */
	public String getY() {
		return centerY;
	}

	/**
	 * Sets the tag attribute value for the y attribute (the y-axis coordinate
	 * around which this map is centered)
	 * 
	 * @param    y
	 */
	public void setY(String y) {
		centerY = y;
	}

	/**
	 * Returns the tag attribute value for the factor attribute (the factor that this
	 * map is zoomed in or out)
	 * 
	 * @return   String
	 */
	public String getFactor() {
		return factor;
	}

	/**
	 * Sets the tag attribute value for the factor attribute (the factor that this
	 * map is zoomed in or out); it is parsed as a whole number
	 * 
	 * @param    factor <code>String</code>
	 */
	public void setFactor(String factor) {
		this.factor = factor;
	}

	/**
	 * Centers the enclosing map at the given x and y, if both are set, and zooms
	 * it by the given factor, if set
	 */
	public void otherDoEndTagOperations() {
		MapTag mTag = (MapTag) findAncestorWithClass(this, MapTag.class);
		if (mTag != null) {
			if ((getX() != null) && (getY() != null)) {
				// Centering happens only when both x and y are set; a single coordinate is
				// ignored.
				mTag.getMap().centerAt(
					DoubleConversion.stringToDouble(getX()), DoubleConversion.stringToDouble(getY()));
			}

			// Zoom runs after centering, so it applies around the new center.
			if (getFactor() != null) {
				// The factor must be a whole number such as "2"; a value like "1.5" makes
				// Long.parseLong throw NumberFormatException. Nothing here catches it, so it
				// propagates out of doEndTag.
				mTag.getMap().doZoom(Long.parseLong(getFactor()));
			}
		}
	}

	/**
	 * Processes the start tag
	 * 
	 * @return   <code>TagSupport.EVAL_BODY_INCLUDE</code> to include the body
	 * 
	 * @throws   JspException
	 */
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

	/**
	 * Tears down state information for tag
	 */
	public void release() {
		super.release();
		// Reset so a reused tag instance does not center or zoom with values from an earlier use.
		factor = null;
		centerX = null;
		centerY = null;
		return;
	}

}
