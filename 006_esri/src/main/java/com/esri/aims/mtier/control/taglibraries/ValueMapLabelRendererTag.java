/*
 * Builds a value-map label renderer across the tag's lifetime and hands it to its direct parent
 * tag. doStartTag creates an empty ValueMapLabelRenderer, and nested tags then add entries to it
 * through setObject. doEndTag copies the non-null attributes onto the renderer before attaching it
 * to a GroupRendererTag, ScaleDependentRendererTag, LayerTag or CreateLayerTag parent. The
 * renderer field is the state these steps share, so setObject works only between the start and end
 * tags.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.ValueMapLabelRenderer;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * ValueMapLabelRenderer Tag.
 * This class represents the labeling information for a simple (single-valued) map-based renderer.
 * This tag contains multiple object tags.
 * ValueMapLabelRendererTag can reside within GroupRendererTag, ScaleDependentRendererTag, LayerTag, or CreateLayerTag.
 */

public class ValueMapLabelRendererTag extends TagSupport {

    /**
     * Attribute values are kept as strings; every one except labelBufferRatio is passed to the
     * renderer unchanged.
     */
    private String lookUpField = null;
    private String labelField = null;
    private String lineLabelPosition = null;
    private String labelWeight = null;
    private String rotationalAngles = null;
    private String labelPriorities = null;
    private String howManyLabels = null;
    private String featureWeight = null;
    private String labelBufferRatio = null;
    /**
     * Created in doStartTag and cleared in release; it is null before the start tag.
     */
    private ValueMapLabelRenderer valueMapLabelRenderer = null;

    public ValueMapLabelRendererTag () {
    }

    public void setLookUpField (String lookupfield) {
        lookUpField = lookupfield;
    }
    public String getLookUpField () {
        return lookUpField;
    }
    public void setLabelField (String labelfield) {
        labelField = labelfield;
    }
    public String getLabelField () {
        return labelField;
    }
    public void setLineLabelPosition (String linelabelposition) {
        lineLabelPosition = linelabelposition;
    }
    public String getLineLabelPosition () {
        return lineLabelPosition;
    }
    public void setLabelWeight (String labelweight) {
        labelWeight = labelweight;
    }
    public String getLabelWeight() {
        return labelWeight;
    }
    public void setRotationalAngles (String rotationalangles) {
        rotationalAngles = rotationalangles;
    }
    public String getRotationalAngles () {
        return rotationalAngles;
    }
    public void setLabelPriorities (String labelpriorities) {
        labelPriorities = labelpriorities;
    }
    public String getLabelPriorities(){
        return labelPriorities;
    }
    public void setHowManyLabels (String howmanylabels) {
        howManyLabels = howmanylabels;
    }
    public String getHowManyLabels () {
        return howManyLabels;
    }
    public void setFeatureWeight (String featureweight) {
        featureWeight = featureweight;
    }
    public String getFeatureWeight () {
        return featureWeight;
    }
    public void setLabelBufferRatio (String labelbufferratio) {
        labelBufferRatio = labelbufferratio;
    }
    public String getLabelBufferRatio () {
        return labelBufferRatio;
    }
    /**
     * Adds to the renderer created at the start tag; called before doStartTag, the field is null
     * and this throws NullPointerException.
     */
    public void setObject (Object object) {
        valueMapLabelRenderer.addObject (object);
    }
    /**
     * Replaces the renderer built at the start tag; whatever object is set here is the one
     * configured and attached at the end tag.
     */
    public void setValueMapLabelRenderer (ValueMapLabelRenderer object) {
        valueMapLabelRenderer = object;
    }
    public ValueMapLabelRenderer getValueMapLabelRenderer () {
        return valueMapLabelRenderer;
    }

    // ValueMapLabelRendererTag specific operations happen here

    public void otherDoStartTagOperations () {
        // A new renderer for each use keeps the entries of one use out of the next.
        valueMapLabelRenderer = new ValueMapLabelRenderer();
    }

    /**
     * Only non-null attributes are copied.
     */
    public void otherDoEndTagOperations () {

        boolean yesDebug = MapTag.debugMode;

        // A null attribute leaves the renderer's own value untouched; no attribute is checked for
        // emptiness or format.
        if (getLookUpField() != null){
            valueMapLabelRenderer.setLookupField (getLookUpField());
        }
        if (getLabelField() != null) {
            valueMapLabelRenderer.setLabelField (getLabelField());
        }
        if (getLineLabelPosition() != null) {
            valueMapLabelRenderer.setLineLabelPosition(getLineLabelPosition());
        }
        if (getHowManyLabels() != null) {
            valueMapLabelRenderer.setHowManyLabels(getHowManyLabels());
        }
        if (getFeatureWeight() != null) {
            valueMapLabelRenderer.setFeatureWeight(getFeatureWeight());
        }
        if (getLabelWeight() != null) {
            valueMapLabelRenderer.setLabelWeight(getLabelWeight());
        }
        // The label buffer ratio is a decimal number, such as "0.5".
        if (getLabelBufferRatio() != null) {
            valueMapLabelRenderer.setLabelBufferRatio(DoubleConversion.stringToDouble(getLabelBufferRatio()));
        }
        if (getLabelPriorities() != null) {
            valueMapLabelRenderer.setLabelPriorities(getLabelPriorities());
        }
        if (getRotationalAngles() != null) {
            valueMapLabelRenderer.setRotationalAngles(getRotationalAngles());
        }

        // Attachment depends on the exact class name of the direct parent, compared ignoring case.
        // A subclass of these tags or a deeper ancestor does not match, and with any other parent
        // the renderer is built but attached to nothing.
        String parent = this.getParent().getClass().getName();

        // The parent has one class name, so at most one of these four branches can run. The early
        // returns only skip the remaining comparisons, and in debug mode those comparisons simply
        // fail.
        if (parent.equalsIgnoreCase ("com.esri.aims.mtier.control.taglibraries.GroupRendererTag")) {
            // The parent is already known to be a GroupRendererTag, so the nearest such ancestor
            // is that parent itself.
            GroupRendererTag groupRendererTag = ((GroupRendererTag) findAncestorWithClass(
                                                        this, GroupRendererTag.class)
                                                           );
            if (groupRendererTag != null) {
                // The renderer is added to the group's renderer here, whereas the other parents
                // receive it through a setter.
                groupRendererTag.getRenderer().addRenderer (getValueMapLabelRenderer());
            }
            if (!yesDebug) return;
        }

        if (parent.equalsIgnoreCase ("com.esri.aims.mtier.control.taglibraries.ScaleDependentRendererTag")) {
            ScaleDependentRendererTag scaleDependentRendererTag = ((ScaleDependentRendererTag) findAncestorWithClass(
                                                        this, ScaleDependentRendererTag.class)
                                                           );
            if (scaleDependentRendererTag != null) {
                scaleDependentRendererTag.setRenderer (getValueMapLabelRenderer());
            }
            if (!yesDebug) return;
        }

        if (parent.equalsIgnoreCase ("com.esri.aims.mtier.control.taglibraries.LayerTag")) {
            LayerTag layerTag = ((LayerTag) findAncestorWithClass(
                                                        this, LayerTag.class)
                                                           );
            if (layerTag != null) {
                layerTag.setRenderer (getValueMapLabelRenderer());
            }
            if (!yesDebug) return;
        }

        if (parent.equalsIgnoreCase ("com.esri.aims.mtier.control.taglibraries.CreateLayerTag")) {
            CreateLayerTag createLayerTag = ((CreateLayerTag) findAncestorWithClass(
                                                        this, CreateLayerTag.class)
                                                           );
            if (createLayerTag != null) {
                // A CreateLayerTag parent takes the renderer as its workspace renderer rather than
                // through setRenderer.
                createLayerTag.setWorkspaceRenderer(getValueMapLabelRenderer());
            }

        }

        /*
         * add other parents here
         */
    }

    /*
     * ValueMapLabelRendererTag Life Cycle Methods
     *
     */

    public int doStartTag () throws JspException {
        // The renderer must exist before the body runs, because nested object tags call setObject
        // during the body.
        otherDoStartTagOperations ();
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag () throws JspException {
        otherDoEndTagOperations ();
        return EVAL_PAGE;
    }

    public void release () {
        super.release ();
        lookUpField = null;
        labelField = null;
        lineLabelPosition = null;
        labelWeight = null;
        rotationalAngles = null;
        labelPriorities = null;
        howManyLabels = null;
        featureWeight = null;
        labelBufferRatio = null;
        // Dropping the renderer means a released handler holds no model object.
        valueMapLabelRenderer = null;
    }

}
