/*
 * Reads one property of the layer currently exposed by the nearest enclosing IterateLayersTag and
 * stores it, trimmed, as a String page attribute under this tag's id. GetLayerAttributeTEI
 * declares that variable for use after the end tag. The layer is tested against the feature,
 * acetate and image layer types, and each branch answers the same attribute names with case
 * ignored. Type and visibility text comes from the resource bundle rather than from the layer.
 * Every failure path stores an empty string before logging to standard output.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

//referencing layer attributes 
public class GetLayerAttributeTag extends TagSupport {

	/**
	 * Attribute name such as NAME, ID, VISIBLE, MAXSCALE, MINSCALE, TYPE or FEATURETYPE; an
	 * unmatched name, or a layer of none of the three types, leaves the result empty.
	 */
	private String attribute = null;
	
	public String getAttribute() {
		return attribute;
	}
	
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	
	public void otherDoStartTagOperations() {
		try {
			String result = "";
			//get the closest Ancestor which is iterateLayersTag
			IterateLayersTag parentTag = (IterateLayersTag)findAncestorWithClass (this, com.esri.aims.mtier.control.taglibraries.IterateLayersTag.class);
			if (parentTag != null) {
				if (parentTag.getLayerObject() instanceof com.esri.aims.mtier.model.map.layer.FeatureLayer) {
					FeatureLayer layerObj = (FeatureLayer)parentTag.getLayerObject();
					if (getAttribute().equalsIgnoreCase("NAME"))result = layerObj.getName();
					if (getAttribute().equalsIgnoreCase("ID"))result = layerObj.getID();
					// The else pairs with the visibility test, so a visible layer yields the
					// bundle text for the True key and a hidden one the text for False.
					if (getAttribute().equalsIgnoreCase("VISIBLE"))
						if (layerObj.isVisible()) result = Res.getBundleText("True");
						else result = Res.getBundleText("False");
					if (getAttribute().equalsIgnoreCase("MAXSCALE"))result = layerObj.getMaxScale();
					if (getAttribute().equalsIgnoreCase("MINSCALE"))result = layerObj.getMinScale();
					if (getAttribute().equalsIgnoreCase("TYPE"))result = Res.getBundleText("TypeFeature");
					// The feature class is matched case-insensitively against polygon, point and
					// line, and any other class leaves the result empty; for example, a class of
					// "point" yields the bundle text for FeaturePoint.
					if (getAttribute().equalsIgnoreCase("FEATURETYPE"))
					{
						if (layerObj.getFeatureClass().equalsIgnoreCase("POLYGON"))
							result = Res.getBundleText("FeaturePolygon");
						if (layerObj.getFeatureClass().equalsIgnoreCase("POINT"))
							result = Res.getBundleText("FeaturePoint");
						if (layerObj.getFeatureClass().equalsIgnoreCase("LINE"))
							result = Res.getBundleText("FeatureLine");
					}
				}
				if (parentTag.getLayerObject() instanceof com.esri.aims.mtier.model.map.layer.AcetateLayer) {
					AcetateLayer layerObj = (AcetateLayer)parentTag.getLayerObject();
					if (getAttribute().equalsIgnoreCase("NAME"))result = layerObj.getName();
					if (getAttribute().equalsIgnoreCase("ID"))result = layerObj.getID();
					if (getAttribute().equalsIgnoreCase("VISIBLE"))
						if (layerObj.isVisible()) result = Res.getBundleText("True");
						else result = Res.getBundleText("False");
					if (getAttribute().equalsIgnoreCase("MAXSCALE"))result = layerObj.getMaxScale();
					if (getAttribute().equalsIgnoreCase("MINSCALE"))result = layerObj.getMinScale();
					if (getAttribute().equalsIgnoreCase("TYPE"))result = Res.getBundleText("TypeAcetate");
					// Acetate and image layers have no feature class here, so FEATURETYPE yields
					// an empty string for them.
					if (getAttribute().equalsIgnoreCase("FEATURETYPE"))result = "";
				}
				if (parentTag.getLayerObject() instanceof com.esri.aims.mtier.model.map.layer.ImageLayer) {
					ImageLayer layerObj = (ImageLayer)parentTag.getLayerObject();
					if (getAttribute().equalsIgnoreCase("NAME"))result = layerObj.getName();
					if (getAttribute().equalsIgnoreCase("ID"))result = layerObj.getID();
					if (getAttribute().equalsIgnoreCase("VISIBLE"))
						if (layerObj.isVisible()) result = Res.getBundleText("True");
						else result = Res.getBundleText("False");
					if (getAttribute().equalsIgnoreCase("MAXSCALE"))result = layerObj.getMaxScale();
					if (getAttribute().equalsIgnoreCase("MINSCALE"))result = layerObj.getMinScale();
					if (getAttribute().equalsIgnoreCase("TYPE"))result = Res.getBundleText("TypeImage");
					if (getAttribute().equalsIgnoreCase("FEATURETYPE"))result = "";
				}
				pageContext.setAttribute(id,result.trim());
			}else {
				// The empty value is stored before throwing, so the page variable exists even when
				// the tag is not nested in IterateLayersTag.
				pageContext.setAttribute(id,"");
				throw new Exception("\"getLayerAttribute\" Tag should be nested in \"iterateLayersTag\"");
			}
		}catch (Exception e) {
			// Also reached when the attribute name is null, so the variable still resolves to an
			// empty string.
			pageContext.setAttribute(id,"");
			System.out.println("\"getLayerAttribute\" Tag Error: " + e.getMessage());
		}
	}
	
	
    public int doStartTag() throws JspException { 
		otherDoStartTagOperations();
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    
    public void release() {
        super.release();
        attribute = null;
    }
    
}
