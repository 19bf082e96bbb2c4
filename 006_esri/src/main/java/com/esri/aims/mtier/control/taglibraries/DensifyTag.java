package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.projection.Densify;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag Class for Densify
 *
 */

public class DensifyTag extends TagSupport {
    private String tolerance = null;

    public DensifyTag() {
        super();
    }
    /**
     * Method used to set tolerance attribute for <code>densify</code> tag
     * @param value   String object loaded to <code>densify</code> attribute
     */
    public void setTolerance(String value) {
        this.tolerance = value;
    }

    /**
     * Method used to fetch tolerance attribute for <code>densify</code> tag
     * @return  String object containing the value of "tolerance" attribute
     */
    public String getTolerance() {
        return tolerance;
    }
    /**
     * Method to perform Processing on <Code>densify</Code> Tag attributes at run time
     * densify is the last tag it will perform calculation and then set the densify object to
     * to parent tags
     */
    public void otherDoEndTagOperations() {
        try {
            // Without a tolerance nothing is built or passed to a parent.
            if (getTolerance() != null) {
                CreateLayerTag createLayerTag = (CreateLayerTag)findAncestorWithClass(this, CreateLayerTag.class);
                LayerTag layerTag = (LayerTag)findAncestorWithClass(this, LayerTag.class);
                Densify densifyObj = new Densify();
                // A tolerance string that cannot be converted is handled entirely by
                // DoubleConversion. Any exception lands in the catch below.
                double value = DoubleConversion.stringToDouble(getTolerance());
                densifyObj.setTolerance(value);
                // The same Densify object goes to both a LayerTag and a CreateLayerTag ancestor
                // when both exist. When neither exists, the value is discarded.
                if (layerTag != null)
                    layerTag.setDensify(densifyObj);
                if (createLayerTag != null)
                    createLayerTag.setDensify(densifyObj);
            }
        } catch ( Exception exp ) {
            System.out.println("\"densify\" Tag Error : " + exp.getMessage());
        }
    }

    public int doStartTag() throws JspException {
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        // The work happens at end tag, unlike the start-tag pattern in DatasetTag.
        otherDoEndTagOperations();
        return Tag.EVAL_PAGE;
    }

    public void release() {
        super.release();
        tolerance = null;
    }
}
