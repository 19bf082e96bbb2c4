package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/*
 * UpdatedTag
 *
 * This is a custom tag. It passes its "after" and "before" attributes to the
 * enclosing search as the updated range. At least one of them must be given.
 * UpdatedTag must reside within a SearchTag or a NestedSearchTag.
 *
 */

public class UpdatedTag extends TagSupport {

    private String after = null;
    private String before = null;

    public UpdatedTag () {
    }

    public String getAfter (){
        return after;
    }
    public String getBefore (){
        return before;
    }
    public void setAfter (String value) {
        after = value;
    }
    public void setBefore (String value) {
        before = value;
    }

    /**
     * Errors, including the missing-attribute check and a missing SearchTag ancestor, are caught
     * and printed rather than raised to the page.
     */
    public void otherDoEndTagOperations () {

        try {
            Tag parent = getParent();
            // Giving neither after nor before is rejected; either one alone is passed on, with the
            // other as null.
            if (getAfter()==null && getBefore()==null) {
                throw new Exception ("At least one attribute must be specified");
            }
            // The class-name check matches only a direct NestedSearchTag parent; otherwise the
            // nearest SearchTag ancestor receives the range.
            if ( parent.getClass().getName().equals ("com.esri.aims.mtier.control.taglibraries.NestedSearchTag")) {
                NestedSearchTag nestedSearchTag = ((NestedSearchTag) findAncestorWithClass(
                                this, NestedSearchTag.class)
                                                  );
                nestedSearchTag.setUpdated (getAfter(), getBefore());
                if (!MapTag.debugMode) return;
            }
            SearchTag searchTag = ((SearchTag) findAncestorWithClass(
                                        this, SearchTag.class)
                                           );
            searchTag.setUpdated (getAfter(), getBefore());


        } catch (Exception e) {
            System.out.println("\"updated\" Tag Error : "+e.getMessage());
        }
    }

    /*
     * UpdatedTag Life Cycle Methods
     *
     */

    public int doStartTag () throws JspException {
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag () throws JspException {
        otherDoEndTagOperations ();
        return EVAL_PAGE;
    }
    public void release () {
        super.release ();
        after = null;
        before = null;
    }

}
