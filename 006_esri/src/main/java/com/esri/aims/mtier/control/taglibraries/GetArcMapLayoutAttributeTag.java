/*
 * Reads one attribute of the layout held by a DataFramesCollection and publishes it as a string
 * page attribute named by the tag's id. At the start tag, the value key is upper-cased and
 * compared against a fixed set of keys. These cover image size, output type, page units, the four
 * envelope bounds, the feature and filter coordinate system IDs, strings and datum transforms, and
 * the layout output path, type and URL. When the layout or the needed sub-object is missing, an
 * empty string is stored instead. Errors are printed to standard output rather than raised, so the
 * page keeps rendering.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.arcmap.DataFramesCollection;
import com.esri.aims.mtier.model.arcmap.Layout;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetArcMapLayoutAttributeTag extends TagSupport {
  /**
   * Source of the layout, set before the start tag runs. A null here throws inside the try; the
   * error is only logged and the id attribute is never written.
   */
  private DataFramesCollection dataframeCollection = null;
	/**
	 * Key naming the layout attribute to read. Matching ignores case because the key is
	 * upper-cased first, so "minx" becomes "MINX".
	 */
	private String value=null;
  public GetArcMapLayoutAttributeTag() {
	  super();
	  }
	//getters
	public DataFramesCollection getDataframeCollection(){
		return this.dataframeCollection;
	}
	public String getValue(){
		return this.value;
	}
	//setters
	public void setDataframeCollection(DataFramesCollection value) {
		this.dataframeCollection=value;
	}
	public void setValue(String value) {
		this.value=value;
	}

	
	/**
	 * A matching branch either stores its value and returns, or, in debug mode, keeps going. The
	 * key can equal only one branch's string, so the later tests fail and the common store after
	 * the if-block writes that same value. Exceptions from any step are caught and printed, and
	 * then no page attribute is written.
	 */
	public void otherDoStartTagOperations() {
		boolean debugMode=MapTag.debugMode;
	    try {
			String attributevalue="";
			// Replaces the field itself with the upper-case form, so getValue() afterwards returns
			// the upper-cased key. A null key throws here, and only the error line is printed.
			value=value.toUpperCase();	
			Layout layoutObject = this.getDataframeCollection().getLayoutObject();
			   // With no layout object every branch is skipped, and the id attribute receives an
			   // empty string.
			   if(layoutObject!=null){
				if(value.equals("IMAGEHEIGHT")){
					// Numeric values are turned into text by DoubleConversion.doubleToString and
					// trimmed before storing.
					attributevalue=DoubleConversion.doubleToString(layoutObject.getImageHeight());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				if(value.equals("IMAGEWIDTH")){
					attributevalue=DoubleConversion.doubleToString(layoutObject.getImageWidth());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				// getLayoutOutput() is null-checked here, as in the LAYOUT* branches. A null
				// output skips the branch, so the final store writes an empty string.
				if ((value.equals("OUTPUTTYPE")) && (layoutObject.getLayoutOutput()!=null) && (layoutObject.getLayoutOutput().getFileType()!=null)){
					attributevalue=layoutObject.getLayoutOutput().getFileType();
					if (!debugMode) {
				      pageContext.setAttribute(this.id, attributevalue.trim());
			        return;			
					}
				}		
				if ((value.equals("PAGEUNITS")) && (layoutObject.getPageUnits()!=null)){
					attributevalue=layoutObject.getPageUnits();
					if (!debugMode) {
				      pageContext.setAttribute(this.id, attributevalue.trim());
			        return;			
					}
				}		
				// The four envelope keys need getLayoutEnvelope(). When there is no envelope, they
				// fall through to the empty-string store.
				if((value.equals("MINX"))&&(layoutObject.getLayoutEnvelope()!=null)){
					attributevalue=DoubleConversion.doubleToString(layoutObject.getLayoutEnvelope().getMinX());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				if((value.equals("MINY"))&&(layoutObject.getLayoutEnvelope()!=null)){
					attributevalue=DoubleConversion.doubleToString(layoutObject.getLayoutEnvelope().getMinY());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				if((value.equals("MAXX"))&&(layoutObject.getLayoutEnvelope()!=null)){
					attributevalue=DoubleConversion.doubleToString(layoutObject.getLayoutEnvelope().getMaxX());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				if((value.equals("MAXY"))&&(layoutObject.getLayoutEnvelope()!=null)){
					attributevalue=DoubleConversion.doubleToString(layoutObject.getLayoutEnvelope().getMaxY());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				// The ID and transform-ID keys only need the coordinate system object. The string
				// keys also require the string itself to be non-null, because trim() is called on
				// the result.
				if((value.equals("FEATUREID"))&&(layoutObject.getFeatureCoordSys()!=null)){
					attributevalue=DoubleConversion.doubleToString(layoutObject.getFeatureCoordSys().getID());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				if((value.equals("FEATURESTRING"))&&(layoutObject.getFeatureCoordSys()!=null)&&(layoutObject.getFeatureCoordSys().getString()!=null)){
					attributevalue=layoutObject.getFeatureCoordSys().getString();
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				if((value.equals("FEATURETRANSFORMID"))&&(layoutObject.getFeatureCoordSys()!=null)){
					attributevalue=DoubleConversion.doubleToString(layoutObject.getFeatureCoordSys().getDatumTransformID());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				if((value.equals("FEATURETRANSFORMSTRING"))&&(layoutObject.getFeatureCoordSys()!=null)&&(layoutObject.getFeatureCoordSys().getDatumTransformString()!=null)){
					attributevalue=layoutObject.getFeatureCoordSys().getDatumTransformString();
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				// The filter coordinate system keys follow the same checks as the feature ones
				// above.
				if((value.equals("FILTERID"))&&(layoutObject.getFilterCoordSys()!=null)){
					attributevalue=DoubleConversion.doubleToString(layoutObject.getFilterCoordSys().getID());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				if((value.equals("FILTERSTRING"))&&(layoutObject.getFilterCoordSys()!=null)&&(layoutObject.getFilterCoordSys().getString()!=null)){
					attributevalue=layoutObject.getFilterCoordSys().getString();
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
			          return;			
					}
				}		
				if((value.equals("FILTERTRANSFORMID"))&&(layoutObject.getFilterCoordSys()!=null)){
					attributevalue=DoubleConversion.doubleToString(layoutObject.getFilterCoordSys().getDatumTransformID());
					if (!debugMode) {
					      pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
					}
				}		
				if((value.equals("FILTERTRANSFORMSTRING"))&&(layoutObject.getFilterCoordSys()!=null)&&(layoutObject.getFilterCoordSys().getDatumTransformString()!=null)){
					attributevalue=layoutObject.getFilterCoordSys().getDatumTransformString();
					if (!debugMode) {
				      pageContext.setAttribute(this.id, attributevalue.trim());
			        return;			
					}
				}
				// The LAYOUT* keys read from getLayoutOutput() and check both the output and the
				// chosen field for null.
				if (value.equals("LAYOUTPATH")) {
				    if ((layoutObject.getLayoutOutput()!=null)&&(layoutObject.getLayoutOutput().getPath()!=null)) {
				      attributevalue=layoutObject.getLayoutOutput().getPath();
				      if (!debugMode) {
				        pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
				      }
				    }
				}
				if (value.equals("LAYOUTTYPE")) {
				    if ((layoutObject.getLayoutOutput()!=null)&&(layoutObject.getLayoutOutput().getType()!=null)) {
				      attributevalue=layoutObject.getLayoutOutput().getType();
				      if (!debugMode) {
				        pageContext.setAttribute(this.id, attributevalue.trim());
				        return;			
				      }
				    }
				}
				// LAYOUTURL has no early store of its own. The URL reaches the page through the
				// common store below, in both normal and debug mode.
				if (value.equals("LAYOUTURL")) {
				    if ((layoutObject.getLayoutOutput()!=null)&&(layoutObject.getLayoutOutput().getURL()!=null)) {
				      attributevalue=layoutObject.getLayoutOutput().getURL();
				    }
				}
			}
		    // Shared exit that stores whatever attributevalue holds. For an unknown key such as
		    // "COLOR", that is the empty string it started with.
		    pageContext.setAttribute(this.id, attributevalue.trim());
	    }
	    catch (Exception e) {
	      System.out.println("\"getLayout\" Tag Error: " + e.getMessage());
	    }
	  }
	/**
	 * The work is done at the start tag, so the attribute already exists while the tag body is
	 * included.
	 */
	public int doStartTag() throws JspException {
		otherDoStartTagOperations();
		return EVAL_BODY_INCLUDE;
	}
  public int doEndTag() throws JspException {
    return EVAL_PAGE;
  }
  /**
   * Clears the tag-specific fields so a reused instance does not keep the previous collection or
   * key.
   */
  public void release() {
    super.release();		
		this.dataframeCollection=null;
		this.value=null;
  }
}
