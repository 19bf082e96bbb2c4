/*
 * A JSP tag handler that, at its end tag, assembles a Buffer query from its attributes and hands
 * it to the enclosing FilterTag, then asks the enclosing MapTag's map to create the buffer image.
 * The region symbol usually comes from a nested BufferLayerTag. Its end tag runs first and calls
 * setBufferRegionSymbol here, so the symbol is in place when this tag finishes. MapTag.debugMode
 * is read once per call and changes how the project and perform flags are applied. Errors,
 * including a missing filter ancestor, are printed rather than thrown.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.query.Buffer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom tag for bufering parameters.
 *
 * Example of using the tag within a JSP page:
 * <PRE>
 * <mtier:buffer distance="500" performBuffer="true" bufferUnits="feet" bufferTarget=<mtier:layer/>
 * </mtier:buffer>
 * </PRE>
 */

public class BufferTag extends TagSupport {
    // Attributes
    private String distance = null;
    private String bufferUnits = null;
    private String project = null;
    private String performBuffer = null;
    private SimplePolygonSymbol bufferRegionSymbol = null;
    /**
     * Kept as a plain Object and passed to the Buffer as is.
     */
    private Object bufferSelectionSymbol = null;
    private FeatureLayer bufferTarget = null;

    // Constructor
    public BufferTag() {
        super();
    }

    // Getters
    public String getDistance() {
        return distance;
    }

    public String getBufferUnits() {
        return bufferUnits;
    }

    public String getProject() {
        return project;
    }

    public void setPerformBuffer(String value) {
        performBuffer = value;
    }

    public String getPerformBuffer() {
        return performBuffer;
    }

    // Setters
    public void setProject(String str) {
        project = str;
    }

    public void setDistance(String str) {
        distance = str;
    }

    public void setBufferUnits(String val) {
        bufferUnits = val;
    }

    public SimplePolygonSymbol getBufferRegionSymbol() {
        return bufferRegionSymbol;
    }

    public void setBufferRegionSymbol(SimplePolygonSymbol value) {
        bufferRegionSymbol = value;
    }

    public Object getBufferSelectionSymbol() {
        return bufferSelectionSymbol;
    }

    public void setBufferSelectionSymbol(Object value) {
        bufferSelectionSymbol = value;
    }

    public void setBufferTarget(FeatureLayer value){
        bufferTarget = value;
    }

    public FeatureLayer getBufferTarget(){
        return bufferTarget;
    }

    // Other methods
    public void otherDoEndTagOperations() {
        // When debug mode is on, project and performBuffer are forced to false even if the page
        // asked for true.
        boolean hasError = MapTag.debugMode;
        try {
            // The distance is converted with DoubleConversion.stringToDouble and set with no null
            // check, unlike the optional attributes that follow.
            Buffer newBuffer = new Buffer();

            // Set buffer distance
            newBuffer.setBufferDistance(DoubleConversion.stringToDouble(getDistance()));


            // Set the units for the buffer
            if (getBufferUnits() != null) {
                newBuffer.setBufferUnits(getBufferUnits());
            }


            // Set the project param for the buffer
            if (getProject() != null) {
                // The test is case-sensitive: only exactly "true" enables projection, "True" or
                // any other text disables it, and a null leaves the Buffer's default.
                if (getProject().equals("true")) {
                        newBuffer.setProjectBuffer(true);
                        if (hasError)  {
                            newBuffer.setProjectBuffer(false);
                        }
                } else {
                    newBuffer.setProjectBuffer(false);
                }
            }

            // Set the performBuffer param for the buffer
            if (getPerformBuffer() != null) {
                // Same rule as project: exact "true" enables, other text disables, and null leaves
                // the default.
                if (getPerformBuffer().equals("true"))   {
                    newBuffer.setPerformBuffer(true);
                    if (hasError)  {
                        newBuffer.setPerformBuffer(false);
                    }
                } else {
                    newBuffer.setPerformBuffer(false);
                }
            }


            // Null symbols and a null target are skipped, so the Buffer keeps its own defaults.
            if (getBufferRegionSymbol() != null) {
                newBuffer.setBufferRegionSymbol(getBufferRegionSymbol());
            }


            if (getBufferSelectionSymbol() != null) {
                newBuffer.setBufferSelectionSymbol(getBufferSelectionSymbol());
            }

            if (getBufferTarget() != null) {
                newBuffer.setBufferTargetLayer(getBufferTarget());
            }


            // Set the buffer object to the parent (FilterTag)
            FilterTag filterTag = (FilterTag)findAncestorWithClass(this, FilterTag.class);
            // findAncestorWithClass searches all enclosing tags, so the filter need not be the
            // direct parent.
            if (filterTag != null) {
                filterTag.setBuffer(newBuffer);
                // Create buffer region
                MapTag mapTag = (MapTag)findAncestorWithClass(this, MapTag.class);
                // The image is requested only after the buffer has been attached to the filter;
                // the map tag's bufferImage and bufferRegion values are converted with
                // Boolean.valueOf.
                if (mapTag != null) {
                    mapTag.getMap().createBufferImage(Boolean.valueOf(mapTag.getBufferImage()),
                            Boolean.valueOf(mapTag.getBufferRegion()));
                }
                // In debug mode the buffer is already attached and the image requested before this
                // exception is printed.
                if (hasError) {
                    throw new Exception("Parent tag should be \"filter\" tag");
                }
            } else {
                // Without a filter ancestor the built buffer is dropped and no image is requested.
                throw new Exception("Parent tag should be \"filter\" tag");
            }

        } catch (Exception ex) {
            System.out.println("\"buffer\" Tag Error : " +  ex.getMessage() );
        }
    }

    public int doStartTag() throws JspException {
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }

    /**
     * Clears every attribute, including the nested region symbol, so a reused handler does not
     * keep a previous symbol.
     */
    public void release() {
        super.release();
        distance = null;
        bufferUnits = null;
        project = null;
        performBuffer = null;
        bufferRegionSymbol = null;
        bufferSelectionSymbol = null;
        bufferTarget = null;
    }

}
