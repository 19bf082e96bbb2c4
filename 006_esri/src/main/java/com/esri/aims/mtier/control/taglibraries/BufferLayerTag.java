package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom tag for bufering layer parameters.
 *
 * Example of using the tag within a JSP page:
 * <PRE>
 * <mtier:bufferLayer bufferRegionSymbol=<mtier:simplePolygonSymbol forecolor="#00ff00" type="polygonFill" pattern="diagcross"/>
 * </mtier:bufferLayer>
 * </PRE>
 */

public class BufferLayerTag extends TagSupport {
    // Attributes
    private SimplePolygonSymbol bufferRegionSymbol = null;

    // Constructor
    public BufferLayerTag() {
        super();
    }

    // Getter
    public SimplePolygonSymbol getBufferRegionSymbol() {
        return bufferRegionSymbol;
    }

    // Setter
    public void setBufferRegionSymbol(SimplePolygonSymbol value) {
        bufferRegionSymbol = value;
    }

    public void otherDoEndTagOperations() {
        try {
            // Find the enclosing buffer tag, which must be the direct parent
            BufferTag bufferTag = (BufferTag)findAncestorWithClass(this, BufferTag.class);
            // Requires BufferTag to be the immediate parent, not merely an ancestor, compared by
            // fully qualified class name ignoring case.
            if (bufferTag==null || ! getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.BufferTag")) {
                throw new Exception("\"bufferLayer\" Tag should be nested inside \"buffer\" Tag");
            }
            // Set buffer region symbol
            if(getBufferRegionSymbol() == null){
                return;
            }
            bufferTag.setBufferRegionSymbol(getBufferRegionSymbol());
        } catch(Exception e) {
            System.out.println("\"bufferLayer\" Tag Error : " +  e.getMessage());
        }
    }

    public int doStartTag() throws JspException {
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }

    public void release() {
        super.release();
        bufferRegionSymbol = null;
    }
}
