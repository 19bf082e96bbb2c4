/*
 * Reads one property of the Layout held by the given DataFramesCollection and stores it, trimmed,
 * as a String page attribute under this tag's id when the start tag is processed. The requested
 * name is upper-cased and compared against a fixed set covering image size, output type and path,
 * page units, envelope bounds and the feature and filter coordinate systems. Numeric values pass
 * through DoubleConversion.doubleToString. An unknown name, a null layout or a missing
 * intermediate object leaves the result as an empty string, while exceptions are only logged and
 * store nothing.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.arcmap.DataFramesCollection;
import com.esri.aims.mtier.model.arcmap.Layout;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

//get a property of the layout of a data frames collection
public class GetLayoutTag extends TagSupport{

	private DataFramesCollection dataframeCollection = null;
	/**
	 * Name of the property to read, compared ignoring case because otherDoStartTagOperations
	 * upper-cases it; it and the collection must be set, since a null in either throws before
	 * anything is stored.
	 */
	private String value = null;
	
	public DataFramesCollection getDataframeCollection() {
		return dataframeCollection;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setDataframeCollection(DataFramesCollection dataframeCollection) {
		this.dataframeCollection = dataframeCollection;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void otherDoStartTagOperations() {
		try {
			String result = "";
				// Upper-casing overwrites the field, so getValue returns the upper-case form
				// afterwards; "minx" becomes "MINX" and selects the envelope's minimum X.
				value = value.toUpperCase();
				Layout layout = getDataframeCollection().getLayoutObject();
				if (layout != null) {
					
					if (value.equals("IMAGEHEIGHT")) {
						result = DoubleConversion.doubleToString(layout.getImageHeight());
					}
					
					if (value.equals("IMAGEWIDTH")) {
						result = DoubleConversion.doubleToString(layout.getImageWidth());
					}
					
					// Like the layout path and URL branches, this branch checks for a
					// null layout output first.
					if (value.equals("OUTPUTTYPE")) {
						if (layout.getLayoutOutput() != null && layout.getLayoutOutput().getFileType() != null) {
							result = layout.getLayoutOutput().getFileType();
						}
					}
					
					if (value.equals("PAGEUNITS")) {
						if (layout.getPageUnits() != null) {
							result = layout.getPageUnits();
						}
					}
					
					// Each of the four envelope bounds yields an empty string when the layout has
					// no envelope.
					if (value.equals("MINX")) {
						if (layout.getLayoutEnvelope() != null) {
							result = DoubleConversion.doubleToString(layout.getLayoutEnvelope().getMinX());
						}
					}
					
					if (value.equals("MINY")) {
						if (layout.getLayoutEnvelope() != null) {
							result = DoubleConversion.doubleToString(layout.getLayoutEnvelope().getMinY());
						}
					}
					
					if (value.equals("MAXX")) {
						if (layout.getLayoutEnvelope() != null) {
							result = DoubleConversion.doubleToString(layout.getLayoutEnvelope().getMaxX());
						}
					}
					
					if (value.equals("MAXY")) {
						if (layout.getLayoutEnvelope() != null) {
							result = DoubleConversion.doubleToString(layout.getLayoutEnvelope().getMaxY());
						}
					}
					
					// The FEATURE names read the feature coordinate system and the FILTER names
					// read the filter one; IDs and transform IDs are converted to text, while the
					// string forms are used only when not null.
					if (value.equals("FEATUREID")) {
						if (layout.getFeatureCoordSys() != null) {
							result = DoubleConversion.doubleToString(layout.getFeatureCoordSys().getID());
						}
					}
					
					if (value.equals("FEATURESTRING")) {
						if (layout.getFeatureCoordSys() != null) {
							if (layout.getFeatureCoordSys().getString() != null) {
								result = layout.getFeatureCoordSys().getString();
							}
						}
					}
					
					if (value.equals("FEATURETRANSFORMID")) {
						if (layout.getFeatureCoordSys() != null) {
							result = DoubleConversion.doubleToString(layout.getFeatureCoordSys().getDatumTransformID());
						}
					}
					
					if (value.equals("FEATURETRANSFORMSTRING")) {
						if (layout.getFeatureCoordSys() != null) {
							if (layout.getFeatureCoordSys().getDatumTransformString() != null) {
								result = layout.getFeatureCoordSys().getDatumTransformString();
							}
						}
					}
					
					if (value.equals("FILTERID")) {
						if (layout.getFilterCoordSys() != null) {
							result = DoubleConversion.doubleToString(layout.getFilterCoordSys().getID());
						}
					}
					
					if (value.equals("FILTERSTRING")) {
						if (layout.getFilterCoordSys() != null) {
							if (layout.getFilterCoordSys().getString() != null) {
								result = layout.getFilterCoordSys().getString();
							}
						}
					}
					
					if (value.equals("FILTERTRANSFORMID")) {
						if (layout.getFilterCoordSys() != null) {
							result = DoubleConversion.doubleToString(layout.getFilterCoordSys().getDatumTransformID());
						}
					}
					
					if (value.equals("FILTERTRANSFORMSTRING")) {
						if (layout.getFilterCoordSys() != null) {
							if (layout.getFilterCoordSys().getDatumTransformString() != null) {
								result = layout.getFilterCoordSys().getDatumTransformString();
							}
						}
					}
					
					// The layout output path, type and URL are each skipped when the output object
					// or that field is null.
					if (value.equals("LAYOUTPATH")) {
						if (layout.getLayoutOutput() != null) {
							if (layout.getLayoutOutput().getPath() != null) {
								result = layout.getLayoutOutput().getPath();
							}
						}
					}
					
					if (value.equals("LAYOUTTYPE")) {
						if (layout.getLayoutOutput() != null) {
							if (layout.getLayoutOutput().getType() != null) {
								result = layout.getLayoutOutput().getType();
							}
						}
					}
					
					if (value.equals("LAYOUTURL")) {
						if (layout.getLayoutOutput() != null) {
							if (layout.getLayoutOutput().getURL() != null) {
								result = layout.getLayoutOutput().getURL();
							}
						}
					}
				}
				// Reached with an empty string when the layout is null, so the variable is still
				// defined for the page.
				pageContext.setAttribute(id,result.trim());
		}catch (Exception e) {
			System.out.println("\"getLayout\" Tag Error: " + e.getMessage());
		}
	}	
	
	
    public int doStartTag() throws JspException { 
		otherDoStartTagOperations();
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    
    /**
     * Clears both attributes when the container releases the handler.
     */
    public void release() {
        super.release();
        dataframeCollection = null;
        value = null;
    }
    
}
