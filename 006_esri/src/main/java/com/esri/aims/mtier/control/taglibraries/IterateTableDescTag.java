/*
 * Runs the tag body once per field described by the TableDesc of the enclosing RecordsetTag.
 * doStartTag takes that TableDesc and collects each field's name as a string. It collects the
 * type, precision and length only for the optional attributes that were given, then publishes the
 * first field's values under the supplied attribute names. doAfterBody writes out each buffered
 * pass and publishes the next field. Each optional list is built and read under the same null
 * check as its attribute name and gets one entry per collected field, so its iterator stays in
 * step with nameIterator.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.query.TableDesc;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IterateTableDescTag extends BodyTagSupport
{
    /**
     * Replaced at each doStartTag by the enclosing RecordsetTag's TableDesc, so a value set from
     * outside is not used for iteration.
     */
    private TableDesc tableDesc = null;
    private String fieldName = null;
    private String fieldLength = null;
    private String fieldPrecision = null;
    private String fieldType = null;
    /**
     * Entry i of each list describes the same field; the optional lists stay null when their
     * attribute is absent.
     */
    private Vector fieldNames = null;
    private Vector fieldLengths = null;
    private Vector fieldPrecisions = null;
    private Vector fieldTypes = null;
    private Iterator nameIterator = null;
    private Iterator typeIterator = null;
    private Iterator lengthIterator = null;
    private Iterator precisionIterator = null;
    
    public void setFieldName(String idx) 
    {
	this.fieldName = idx;
    }
    
    public String getFieldName() 
    {
	return this.fieldName;
    }
    
    public void setFieldLength(String idx) 
    {
	this.fieldLength = idx;
    }
    
    public String getFieldLength() 
    {
	return this.fieldLength;
    }
    
    public void setFieldPrecision(String idx) 
    {
	this.fieldPrecision = idx;
    }
    
    public String getFieldPrecision() 
    {
	return this.fieldPrecision;
    }
    
    public void setFieldType(String idx) 
    {
	this.fieldType = idx;
    }
    
    public String getFieldType() 
    {
	return this.fieldType;
    }
    public void setTableDesc(TableDesc idx) 
    {
	this.tableDesc = idx;
    }
    
    public TableDesc getTableDesc() 
    {
	return this.tableDesc;
    }
    
    public int doStartTag() throws JspException
    {
	boolean debug = MapTag.debugMode;
	RecordsetTag recordsetTag = null;
    	
	try
	{
	    // Any enclosing RecordsetTag is used, not only the direct parent.
	    recordsetTag = (RecordsetTag) findAncestorWithClass(this,RecordsetTag.class);				
	    if (recordsetTag != null)
	    {
		fieldNames = new Vector();
		if (this.getFieldLength() != null) this.fieldLengths = new Vector();
		if (this.getFieldType() != null) this.fieldTypes = new Vector();
		if (this.getFieldPrecision() != null) this.fieldPrecisions = new Vector();
					
		this.setTableDesc(recordsetTag.getTableDesc());
				
		// A null TableDesc from the recordset makes getCount throw; the exception is caught below
		// and the body skipped.
		for (int i=0 ;i < this.getTableDesc().getCount(); i++)
		{
		    fieldNames.add(this.getTableDesc().getFieldName(i));
		    // The numeric type, precision and length pass through DoubleConversion.doubleToString
		    // so they can be published as Strings.
		    if (this.getFieldType() != null) fieldTypes.add(DoubleConversion.doubleToString(this.getTableDesc().getFieldType(i)));
		    if (this.getFieldPrecision() != null) fieldPrecisions.add(DoubleConversion.doubleToString(this.getTableDesc().getFieldPrecision(i)));
		    if (this.getFieldLength() != null) fieldLengths.add(DoubleConversion.doubleToString(this.getTableDesc().getFieldLength(i)));
					
		    // In MapTag.debugMode, only the first field is collected.
		    if(debug) break;
		}
				
		this.nameIterator = this.fieldNames.iterator();
		if (this.getFieldType() != null) this.typeIterator = this.fieldTypes.iterator();
		if (this.getFieldPrecision() != null) this.precisionIterator = this.fieldPrecisions.iterator();
		if (this.getFieldLength() != null) this.lengthIterator = this.fieldLengths.iterator();
			
		if(nameIterator.hasNext())
		{
		    // String.valueOf turns a null field name into the text "null" instead of failing.
		    pageContext.setAttribute(this.getFieldName(), String.valueOf(nameIterator.next()));
		    if (this.getFieldType() != null) pageContext.setAttribute(this.getFieldType(), String.valueOf(typeIterator.next()));
		    if (this.getFieldLength() != null) pageContext.setAttribute(this.getFieldLength(), String.valueOf(lengthIterator.next()));
		    if (this.getFieldPrecision() != null) pageContext.setAttribute(this.getFieldPrecision(), String.valueOf(precisionIterator.next()));
				
		    return EVAL_BODY_AGAIN;
		}
		else
		{
		    return SKIP_BODY;
		}				
	    }
	    else
	    {
		// Although the method declares JspException, this and every other exception here is only
		// printed; the page continues with the body skipped.
		throw new Exception("Parent Tag should be \"recordset\" Tag");
	    }
	}
	catch( Exception ex )
	{
	    System.out.println("\"iterateTableDesc\" Tag Error : " + ex.getMessage());
	}
	return (SKIP_BODY);
    }
    
    public int doAfterBody() throws JspException
    {
	// Only the IOException is caught and wrapped as a JspTagException; unlike doStartTag, runtime
	// exceptions raised while writing or advancing reach the container.
	BodyContent body = getBodyContent();	
	try
	{
	    body.writeOut(getPreviousOut());
	}
	catch( IOException ioe )
	{
	    throw new JspTagException("\"iterateTableDesc\" Tag Error : " + ioe.getMessage());
	}
	body.clearBody();	
	
	// nameIterator decides when the loop ends because it always exists once doStartTag has passed
	// the ancestor check.
	if(nameIterator.hasNext())
	{
	    pageContext.setAttribute(this.getFieldName(), String.valueOf(nameIterator.next()));
	    if (this.getFieldType() != null) pageContext.setAttribute(this.getFieldType(), String.valueOf(typeIterator.next()));
	    if (this.getFieldLength() != null) pageContext.setAttribute(this.getFieldLength(), String.valueOf(lengthIterator.next()));
	    if (this.getFieldPrecision() != null) pageContext.setAttribute(this.getFieldPrecision(), String.valueOf(precisionIterator.next()));
			
	    return EVAL_BODY_AGAIN;
	}
	else
	{
	    return SKIP_BODY;
	}				
    }

    public int doEndTag() throws JspException
    {
	// Emptying the lists here keeps a reused handler from carrying old field data; release then
	// drops them and their iterators.
	if(fieldNames !=null)fieldNames.clear();
	if(fieldPrecisions !=null)fieldPrecisions.clear();
	if(fieldTypes !=null)fieldTypes.clear();
	if(fieldLengths !=null)fieldLengths.clear();
	
	return EVAL_PAGE;
    }
    
    public void release() 
    {
	super.release();  // BodyTagSupport Release
		
	this.tableDesc = null;
	this.fieldName = null;
	this.fieldLength = null;
	this.fieldPrecision = null;
	this.fieldType = null;
	this.fieldNames = null;
	this.fieldLengths = null;
	this.fieldPrecisions = null;
	this.fieldTypes = null;
	this.nameIterator = null;
	this.typeIterator = null;
	this.lengthIterator = null;
	this.precisionIterator = null;
    }
    
}
