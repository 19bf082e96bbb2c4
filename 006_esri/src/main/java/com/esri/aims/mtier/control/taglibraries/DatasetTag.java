package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.workspace.Dataset;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag Class for Dataset
 *
 */

public class DatasetTag extends TagSupport {
    private String name = null;
    private String type = null;
    private String workspace = null;
    private String fromLayer = null;

    public DatasetTag() {
        super();
    }
    /**
     * Method used to set name attribute for <code>dataset</code> tag
     * @param value   String object loaded to <code>dataset</code> attribute
     */
    public void setName(String value) {
        this.name = value;
    }
    /**
     * Method used to fetch name attribute for <code>dataset</code> tag
     * @return  String object containing the value of "name" attribute
     */
    public String getName() {
        return name;
    }
    /**
     * Method used to set type attribute for <code>dataset</code> tag
     * @param value   String object loaded to <code>dataset</code> attribute
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Method used to fetch type attribute for <code>dataset</code> tag
     * @return  String object containing the value of "type" attribute
     */
    public String getType() {
        return type;
    }

    /**
     * Method used to set workspace attribute for <code>dataset</code> tag
     * @param value   String object loaded to <code>dataset</code> attribute
     */
    public void setWorkspace(String value) {
        this.workspace = value;
    }
    /**
     * Method used to fetch workspace attribute for <code>dataset</code> tag
     * @return  String object containing the value of "workspace" attribute
     */
    public String getWorkspace() {
        return workspace;
    }

    /**
     * Method used to set fromLayer attribute for <code>dataset</code> tag
     * @param value   String object loaded to <code>dataset</code> attribute
     */
    public void setFromLayer(String value) {
        this.fromLayer = value;
    }
    /**
     * Method used to fetch fromLayer attribute for <code>dataset</code> tag
     * @return  String object containing the value of "fromLayer" attribute
     */
    public String getFromLayer() {
        return fromLayer;
    }

    /**
     * Method to perform Processing on <CODE>Dataset</CODE> Tag attributes at run time
     */
    public void otherDoStartTagOperations() {
        try {
            // Only a CreateLayerTag ancestor receives the dataset. Outside one, the tag does
            // nothing and reports no error.
            CreateLayerTag layerTag = (CreateLayerTag)findAncestorWithClass(this, CreateLayerTag.class);

            if (layerTag != null) {
                Dataset datasetObject = new Dataset();
                // Null attributes are skipped, so the Dataset keeps its own defaults for them
                // rather than being set to null.
                if (getName() != null)
                    datasetObject.setName(getName());
                if (getType() != null)
                    datasetObject.setType(getType());
                if (getWorkspace() != null)
                    datasetObject.setWorkspaceName(getWorkspace());
                if (getFromLayer() != null)
                    datasetObject.setFromLayer(getFromLayer());
                layerTag.setDataset(datasetObject);
            }
        } catch ( Exception exp ) {
            // Any failure is only printed to standard output. The page keeps rendering and the
            // layer is left without a dataset.
            System.out.println("\"dataset\" Tag Error doStart : " + exp.getMessage());
        }
    }

    /**
     * Processes the attributes and lets the container evaluate the body once
     */
    public int doStartTag() throws JspException {
        // The dataset is built and handed to the parent at start tag, before the body runs, so
        // nested content sees the parent already holding it.
        otherDoStartTagOperations();
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        return Tag.EVAL_PAGE;
    }
    /**
     * Method to initialize the member variables to initial state
     */
    public void release() {
        // The container may pool and reuse tag instances, so every attribute is reset here to keep
        // values from one use leaking into the next.
        super.release();
        name = null;
        type = null;
        workspace = null;
        fromLayer = null;
    }
}
