/*
 * Builds one search Clause from a JSP tag and its nested content, and hands it to the enclosing
 * SearchTag. doStartTag creates a fresh Clause and five empty collections. While the body is
 * evaluated, the add-style setters append text, value, envelope, subset and document-info entries
 * to those collections, and setUpdated writes the update range onto the clause. doEndTag maps the
 * operator attribute to an index, attaches the collections to the clause and adds it to the
 * ancestor SearchTag's clause collection. Any failure in that end step is printed to standard
 * output instead of being thrown to the page.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.Envelope;
import com.esri.aims.mtier.model.metadata.query.Clause;
import com.esri.aims.mtier.model.metadata.query.DocumentInfo;
import com.esri.aims.mtier.model.metadata.query.DocumentInfoCollection;
import com.esri.aims.mtier.model.metadata.query.EnvelopeCollection;
import com.esri.aims.mtier.model.metadata.query.Subset;
import com.esri.aims.mtier.model.metadata.query.SubsetCollection;
import com.esri.aims.mtier.model.metadata.query.TextQuery;
import com.esri.aims.mtier.model.metadata.query.TextQueryCollection;
import com.esri.aims.mtier.model.metadata.query.ValueQuery;
import com.esri.aims.mtier.model.metadata.query.ValueQueryCollection;

import javax.servlet.jsp.JspException;

public class NestedSearchTag extends javax.servlet.jsp.tagext.BodyTagSupport {
    /**
     * Compared case-insensitively with "and", "or" and "xor" at end tag. If it is null, the first
     * comparison throws a NullPointerException, which the catch prints, and no clause is added.
     */
    private  String operator ;   
    /**
     * Created anew in each doStartTag. The add methods and setUpdated therefore only work between
     * start and end of the tag; before doStartTag or after release they dereference null.
     */
    private  Clause clause = null ;   
    private  TextQueryCollection textQueryColl = null;
    private  ValueQueryCollection valueQueryColl = null;
    private  EnvelopeCollection envelopeColl = null;
    private  SubsetCollection subsetColl = null;
    private  DocumentInfoCollection documentInfoColl = null;
   
        
    public void setOperator(String value) {
        operator = value;
    }
    
    public String getOperator() {
        return operator;
    }
    
    /**
     * Each call appends one query and replaces nothing, so calls made during the body accumulate
     * in the clause.
     */
    public void setTextQueryColl( TextQuery value) {
        this.textQueryColl.addQuery(value);
    }

    public void setValueQueryColl(ValueQuery value) {
        valueQueryColl.addValueQuery(value);
    }

    public void setEnvelopeColl(Envelope value) {
        envelopeColl.addEnvelope(value);
    }

   public void setSubsetColl(Subset value) {
        subsetColl.addSubset(value);
    }
  
    public void setDocumentInfoColl(DocumentInfo value) {
        documentInfoColl.addDocumentInfo(value);
    }

    public void setUpdated(String after, String before) {
        clause.setUpdatedAfter(after);
        clause.setUpdatedBefore(before);
    }


    /**
     * Runs from doStartTag. Replacing every object here keeps entries from an earlier use of a
     * pooled tag instance out of the new clause.
     */
    public void otherDoStartTagOperations() {
        clause = new Clause();
        textQueryColl = new TextQueryCollection();
        valueQueryColl = new ValueQueryCollection();
        envelopeColl = new EnvelopeCollection();
        subsetColl = new SubsetCollection();
        documentInfoColl = new DocumentInfoCollection();
    }

    public void otherDoEndTagOperations() {
        try {
            // Defaults to 0, so any operator other than the three names gets the same index as
            // "and". For example, "OR" gives 1 because case is ignored, and "not" gives 0.
            int operationIndex = 0;
            if (getOperator().equalsIgnoreCase("and")) {
                operationIndex = 0;
            }

            if (getOperator().equalsIgnoreCase("or")) {
                operationIndex = 1;
            }

            if (getOperator().equalsIgnoreCase("xor")) {
                operationIndex = 2;
            }
            clause.setOperator(operationIndex);
            // These checks pass whenever doStartTag ran first, so all five collections are
            // attached, including empty ones.
            if (textQueryColl != null) {
                clause.setTextQueryCollection(textQueryColl);
            }
            
            if (valueQueryColl != null) {
                clause.setValueQueryCollection(valueQueryColl);
            }
            
            if (envelopeColl != null) {
                clause.setEnvelopeCollection(envelopeColl);
            }
            
            if (subsetColl != null) {
                clause.setSubsetCollection(subsetColl);
            }
            
            if (documentInfoColl != null) {
                clause.setDocumentInfoCollection(documentInfoColl);
            }
             
            // Takes the nearest SearchTag at any depth. With no such ancestor, searchTag is null
            // and the next line throws, which the catch reports.
            SearchTag searchTag = (SearchTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.SearchTag.class);
            searchTag.theClauseColl.addClause(clause);
            
            } catch(Exception exception){
             System.out.println("\"nestedSearch\" Tag Error : "+exception.getMessage());
             
            }
        }
     
    /**
     * EVAL_BODY_BUFFERED lets nested tags run, and call the add methods, before doEndTag builds
     * the clause.
     */
    public int doStartTag() throws JspException {
        otherDoStartTagOperations();
        return EVAL_BODY_BUFFERED;
    }
    
    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }
    
    /**
     * Nulls the attributes and collections so a reused handler does not carry over state;
     * doStartTag recreates the objects.
     */
    public void release() {
        super.release();
        operator = null;
        clause = null;
        textQueryColl = null;
        valueQueryColl = null;
        envelopeColl = null;
        subsetColl = null;
        documentInfoColl = null;
    }
   
}
