package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.query.DocumentInfo;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag Class for documentInfo of search Tag
 *
 */

public class DocumentInfoTag extends TagSupport {
    private String name = null;
    private String owner = null;
    private String content = null;

    public DocumentInfoTag() {
        super();
    }

    /**
     * Method used to fetch name attribute for <code>documentInfo</code> tag
     * @return  String object containing the value of "name" attribute
     */
    public String getName() {
        return name;
    }

    /**
     * Method used to fetch owner attribute for <code>documentInfo</code> tag
     * @return  String object containing the value of "owner" attribute
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Method used to fetch content attribute for <code>documentInfo</code> tag
     * @return  String object containing the value of "content" attribute
     */
    public String getContent() {
        return content;
    }

    /**
     * Method used to set name attribute for <code>documentInfo</code> tag
     * @param value   String object loaded to <code>documentInfo</code> attribute
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Method used to set owner attribute for <code>documentInfo</code> tag
     * @param value   String object loaded to <code>documentInfo</code> attribute
     */
    public void setOwner(String value) {
        this.owner = value;
    }

    /**
     * Method used to set content attribute for <code>documentInfo</code> tag
     * @param value   String object loaded to <code>documentInfo</code> attribute
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Method's which runs at run time of Document Info Tag
     *
     * @throws JspException
     *
     */


    public void otherDoStartTagOperations() throws JspException {
        DocumentInfo documentInfoObj = new DocumentInfo();
        if (this.getName() != null)
            documentInfoObj.setName(this.getName());
        if (this.getOwner() != null)
            documentInfoObj.setOwner(this.getOwner());
        // content names map to the numeric content codes 0..9
        if (this.getContent() != null) {
            // Content names are compared without regard to case. An unknown name leaves the
            // content unset, with no error.
            if (this.getContent().equalsIgnoreCase("liveData"))
                documentInfoObj.setContent(0);
            else if (this.getContent().equalsIgnoreCase("downloadableData"))
                documentInfoObj.setContent(1);
            else if (this.getContent().equalsIgnoreCase("offlineData"))
                documentInfoObj.setContent(2);
            else if (this.getContent().equalsIgnoreCase("staticMapImage"))
                documentInfoObj.setContent(3);
            else if (this.getContent().equalsIgnoreCase("document"))
                documentInfoObj.setContent(4);
            else if (this.getContent().equalsIgnoreCase("application"))
                documentInfoObj.setContent(5);
            else if (this.getContent().equalsIgnoreCase("geographicService"))
                documentInfoObj.setContent(6);
            else if (this.getContent().equalsIgnoreCase("clearinghouse"))
                documentInfoObj.setContent(7);
            else if (this.getContent().equalsIgnoreCase("mapFiles"))
                documentInfoObj.setContent(8);
            else if (this.getContent().equalsIgnoreCase("geographicActivities"))
                documentInfoObj.setContent(9);
        }
        // The exact direct parent class selects NestedSearchTag. Anything else is treated as being
        // under a SearchTag.
        if ((this.getParent().getClass()).getName().equals("com.esri.aims.mtier.control.taglibraries.NestedSearchTag")) {
            NestedSearchTag nestedSearchTag = (NestedSearchTag)findAncestorWithClass(this, NestedSearchTag.class);
            nestedSearchTag.setDocumentInfoColl(documentInfoObj);
        } else {
            SearchTag searchTag = (SearchTag)findAncestorWithClass(this, SearchTag.class);
            // If there is no SearchTag ancestor, this throws a NullPointerException, which
            // propagates out of doStartTag. This tag, unlike the others, does not catch it.
            searchTag.setDocumentInfoColl(documentInfoObj);
        }
    }
    public int doStartTag() throws JspException {
        otherDoStartTagOperations();
        // The body is skipped because the tag only carries attributes.
        return Tag.SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        return Tag.EVAL_PAGE;
    }

    public void release() {
        super.release();
        name = null;
        owner = null;
        content = null;
    }
}
