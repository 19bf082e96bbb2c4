/*
 * Builds an Other renderer entry with an optional label and symbol, and hands it to each enclosing
 * ValueMapRendererTag and ValueMapLabelRendererTag. doStartTag creates the Other and clears the
 * symbol, and setSymbol may supply a symbol during the body. doEndTag copies the label and symbol
 * onto the Other and passes it up.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.Other;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class OtherTag extends TagSupport {
    private String label = null;
    private Object symbol = null;
    private Other other = null;
    public void setLabel(String label){
        this.label = label;
    }
    public String getLabel(){
        return label;
    }
    public void setSymbol(Object symbol){
        this.symbol = symbol;
    }
    public Object getSymbol(){
        return symbol;
    }
    public void setOther(Other other){
        this.other = other;
    }
    public Other getOther(){
        return other;
    }
    public void otherDoStartTagOperations(){
        other = new Other();
        // Cleared here so that, when no symbol is set during the body, a symbol left from an
        // earlier use of a pooled instance is not reused.
        symbol = null;
    }
    public void otherDoEndTagOperations(){
        ValueMapRendererTag vmrt = (ValueMapRendererTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.ValueMapRendererTag.class);
        ValueMapLabelRendererTag vmlrt = (ValueMapLabelRendererTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.ValueMapLabelRendererTag.class);
        if((this.getLabel()) != null){
            getOther().setLabel(this.getLabel());
        }
        if((this.getSymbol()) != null){
            getOther().setSymbol(getSymbol());
        }
        // The two ancestor types are checked independently. When both enclose this tag, the same
        // Other object goes to each; when neither does, the entry is dropped without an error.
        if(vmrt != null){
            vmrt.setObject(getOther());
        }
        if (vmlrt != null) {
            vmlrt.setObject(getOther());
        }
    }
    public int doStartTag() throws JspException{
        otherDoStartTagOperations();
        return EVAL_BODY_INCLUDE;
    }
    public int doEndTag() throws JspException{
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }
    public void release(){
        super.release();
        label = null;
        symbol = null;
        other = null;
    }
}
