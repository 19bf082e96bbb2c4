/*
 * Builds a value-map renderer between the start and end tags and hands it to the nearest enclosing
 * layer, group, scale-dependent and create-layer tag of each kind found. doStartTag creates an
 * empty ValueMapRenderer that nested tags fill through setObject. doEndTag sets the lookup field
 * when it is given, then passes the renderer on.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.ValueMapRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * ValueMapRenderer Tag.
 * This class represents a single-valued map-based renderer.
 * This tag contains multiple object tags.
 * ValueMapRenderer can reside within LayerTag, GroupRendererTag, ScaleDependentRendererTag, or CreateLayerTag.
 */

public class ValueMapRendererTag extends TagSupport {

    private String lookUpField = null;
    private ValueMapRenderer valueMapRenderer = null;

    public ValueMapRendererTag () {
    }

    /**
     * Requires the renderer made by doStartTag; before that the field is null and this call throws
     * NullPointerException.
     */
    public void setObject (Object object) {
        valueMapRenderer.addObject (object);
    }

    public void setLookUpField (String lookupfield) {
        lookUpField = lookupfield;
    }
    public String getLookUpField () {
        return lookUpField;
    }
    public void setValueMapRenderer (ValueMapRenderer object) {
        valueMapRenderer = object;
    }
    public ValueMapRenderer getValueMapRenderer () {
        return valueMapRenderer;
    }

    // ValueMapRendererTag specific operations happen here

    public void otherDoStartTagOperations () {
        valueMapRenderer = new ValueMapRenderer ();
    }

    public void otherDoEndTagOperations () {

        // Without a lookUpField attribute, the renderer keeps its own lookup field value.
        if (getLookUpField() != null){
            valueMapRenderer.setLookupField (getLookUpField());
        }

        // Unlike the label renderer tag, these lookups search the whole ancestor chain rather than
        // checking only the direct parent, and each tag found receives the same renderer instance.
        // For example, inside a GroupRendererTag within a LayerTag, the renderer is added to the
        // group and also set as the layer's renderer.
        LayerTag layerTag = ((LayerTag) findAncestorWithClass(
                            this, LayerTag.class)
                           );
        GroupRendererTag groupRendererTag = ((GroupRendererTag) findAncestorWithClass(
                            this, GroupRendererTag.class)
                           );
        ScaleDependentRendererTag scaleDependentRendererTag = ((ScaleDependentRendererTag) findAncestorWithClass(
                            this, ScaleDependentRendererTag.class)
                           );
        CreateLayerTag createLayerTag = ((CreateLayerTag) findAncestorWithClass(
                            this, CreateLayerTag.class)
                           );

        if (createLayerTag != null) {
            createLayerTag.setWorkspaceRenderer(getValueMapRenderer());
        }
        if (groupRendererTag != null) {
            groupRendererTag.getRenderer().addRenderer (getValueMapRenderer());
        }
        if (layerTag != null) {
            layerTag.setRenderer (getValueMapRenderer());
        }
        if (scaleDependentRendererTag != null) {
            scaleDependentRendererTag.setRenderer (getValueMapRenderer());
        }

        /*
         * add other parents here
         */
    }

    /*
     * ValueMapRendererTag Life Cycle Methods
     *
     */

    public int doStartTag () throws JspException {
        // Creating the renderer here lets nested object tags add to it while the body runs.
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
        valueMapRenderer = null;
    }

}
