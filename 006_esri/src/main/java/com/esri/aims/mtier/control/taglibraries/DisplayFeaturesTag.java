package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.Shape;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.query.Filter;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag Class for Spatial and Attribute Based Search
 *
 */

public class DisplayFeaturesTag extends TagSupport {
    private String layerId = null;
    private String expression = null;
    private String whereExpression = null;
    private String zoomToFeatures = null;
    private Object object2 = null;
    private String relation = null;
    private Object object = null;

    public DisplayFeaturesTag() {
        super();
    }
    /**
     * Method used to fetch expression attribute for <code>displayFeatures</code> tag
     * @return  String object containing the value of "expression" attribute
     */
    public String getExpression() {
        return expression;
    }
    public String getWhereExpression() {
        return whereExpression;
    }

    /**
     * Method used to fetch zoomToFeatures attribute for <code>displayFeatures</code> tag
     * @return  String object containing the value of "zoomToFeatures" attribute
     */
    public String getZoomToFeatures() {
        return zoomToFeatures;
    }
    /**
     * Method used to fetch Object2 attribute for <code>displayFeatures</code> tag
     * @return  Object object containing the value of "object2" attribute
     */
    public Object getSymbolObject() {
		return object2;
    }
    /**
     * Method used to fetch relation attribute for <code>displayFeatures</code> tag
     * @return  String object containing the value of "relation" attribute
     */
    public String getRelation() {
       return relation;
    }
    /**
     * Method used to set expression attribute for <code>displayFeatures</code> tag
     * @param value   String object loaded to <code>displayFeatures</code> attribute
     */
    public void setExpression(String value) {
        this.expression = value;
    }
    public void setWhereExpression(String value) {
        this.whereExpression = value;
    }
    /**
     * Method used to set zoomToFeatures attribute for <code>displayFeatures</code> tag
     * @param value   String object loaded to <code>displayFeatures</code> attribute
     */
    public void setZoomToFeatures(String value) {
	this.zoomToFeatures = value;
    }
    /**
     * Method used to set relation attribute for <code>displayFeatures</code> tag
     * @param value   String object loaded to <code>displayFeatures</code> attribute
     */
    public void setRelation(String value) {
	this.relation = value;
    }
    /**
     * Method used to set object2 attribute for <code>displayFeatures</code> tag
     * @param value   Object object loaded to <code>displayFeatures</code> attribute
     */
    public void setSymbolObject(Object value) {
	this.object2 = value;
    }
    /**
     * Method used to set geometry Object attribute for <code>displayFeatures</code> tag
     * @param value   Object object loaded to <code>displayFeatures</code> attribute
     */
    public void setObject(Object value) {
        this.object = value;
    }

    /**
     * Method to perform Processing on <CODE>DisplayFeatures</CODE> Tag attributes at run time
     * After getting all attribute values it will perform TheQuery and displays the features
     */

    public void otherDoEndTagOperations() {
        boolean debug_mode = MapTag.debugMode;
        try {
       	    LayerTag layerTag = (LayerTag)findAncestorWithClass(this, LayerTag.class);
            // The class-name check requires the direct parent to be exactly LayerTag. An ancestor
            // further up is not enough, and subclasses would not match.
            if ((layerTag != null) && ((this.getParent().getClass()).getName()).equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.LayerTag") ) {
            	// getLayerId() must be non-null here. If it is null, trim throws and the error is
            	// only printed.
            	layerId = layerTag.getLayerId().trim();
                // In debug mode nothing is queried and no error is raised. The debugMode flag is a
                // static on MapTag, so it is shared by all pages.
                if ( !debug_mode ) {
                    MapTag mapTag = (MapTag)findAncestorWithClass(this, MapTag.class);
                    FeatureLayer featureLayer = null;
                    boolean layerExists = false;
                    if (mapTag != null) {
                    	if ( layerId != null ) {
                                Vector tempCollection = new Vector();
                                // The initial new Vector() is replaced immediately, so only the
                                // map's live layer collection is scanned.
                                tempCollection = mapTag.getMap().getLayers().getLayersCollection();
                        	for( int i=0; i < tempCollection.size(); i++) {
                            	    if( tempCollection.elementAt(i) instanceof FeatureLayer ) {
                                        // The layer is fetched by the same index i from
                                        // getLayers().item(i), which assumes item(i) matches
                                        // elementAt(i).
                                        featureLayer = (FeatureLayer)mapTag.getMap().getLayers().item(i);
                                    	// Layer ids are matched without regard to case, and the
                                    	// first match wins.
                                    	if ( (featureLayer.getID().equalsIgnoreCase(layerId))) {
                                            layerExists=true;
                                            // debug_mode is always false at this point, so the
                                            // loop always breaks on the first match.
                                            if ( !debug_mode ) {
                                            break;
                                            }
                                        }
                                    }
                        	}
                        }
                        if (layerExists==true) {
                            boolean zoomToFeatures = false;
                            if (this.getZoomToFeatures() != null) {
                                if (this.getZoomToFeatures().equalsIgnoreCase("true"))
                                    zoomToFeatures = true;
                            }
                            // Only the two known relation names are mapped, compared without
                            // regard to case. Any other value leaves the Filter's relation at its
                            // default.
                            Filter filterObject = new Filter();
                            if (this.getRelation() != null) {
                                if ( this.getRelation().equalsIgnoreCase("AREA_INTERSECTION") ) {
                                    filterObject.setRelation("area_intersection");
                                } else if ( this.getRelation().equalsIgnoreCase("ENVELOPE_INTERSECTION") )
                                    filterObject.setRelation("envelope_intersection");
                            }
                            if(object != null ) {
                                Shape shapeObj = (Shape)object;
                            	filterObject.setSpatialShape(shapeObj);
                            }
                            if (this.getExpression() != null )
				filterObject.setWhereExpression(this.getExpression());
                            // whereExpression is applied after expression, so when both are given,
                            // whereExpression wins.
                            if (this.getWhereExpression() != null )
				filterObject.setWhereExpression(this.getWhereExpression());
                            // The filter is set on the map's own layer object, so it stays on that
                            // layer after this tag finishes.
                            featureLayer.setFilterObject(filterObject);
                            mapTag.getMap().displayFeatures(featureLayer, zoomToFeatures, getSymbolObject());
                        } else {
                            // All validation failures are thrown only to be caught below and
                            // printed. The page is never aborted.
                            throw new Exception("Layer Id does not Exist or not Feature Layer");
                        }
                    } else {
                    	throw new Exception("Parent tag should be a layer Tag and layer Tag Parent should be map Tag");
                    }
                    } else {
                        throw new Exception("Parent Tag Should be a layer Tag");
               }
            } else {
		throw new Exception("Parent Tag Should be a layer Tag");
            }
        } catch ( Exception exp ) {
            System.out.println("\"displayFeatures\" Tag Error : " + exp.getMessage());
        }
    }

    public int doStartTag() throws JspException {
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return Tag.EVAL_PAGE;
    }
   /**This method to be used to release all the resources*/
   public void release() {
        super.release();
        layerId = null;
        expression = null;
        whereExpression = null;
        zoomToFeatures = null;
        object2 = null;
        relation = null;
        object = null;

    }
}
