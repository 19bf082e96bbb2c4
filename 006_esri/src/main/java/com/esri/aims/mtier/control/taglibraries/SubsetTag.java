/*
 * Builds a metadata Subset when the tag starts and attaches it to an enclosing search. The
 * document id comes from the docId attribute. When that attribute is absent, the id is taken from
 * the root dataset, reached through the enclosing SearchTag's connection and service. Any failure
 * is printed to standard output and the page carries on.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.query.Browse;
import com.esri.aims.mtier.model.metadata.query.Subset;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class SubsetTag extends TagSupport 
{

	//member variables
	private String docId = null;
	/**
	 * Defaults to "children", and release restores this default rather than null.
	 */
	private String type="children";
	
	//properties
	public String getDocId(){return this.docId;}
	public String getType(){return type;}
	public void setDocId(String docId){this.docId = docId;}
	public void setType(String type){this.type = type;}
	
	public void otherDoStartTagOperations() throws javax.servlet.jsp.JspException
	{
		boolean devMode = MapTag.debugMode;
	    try
		{
			Subset subset=new Subset();
			if(this.getDocId()!=null)
			{
				subset.setDocID(this.getDocId());
			}
			// Without docId the root dataset's id is looked up.
			if(this.getDocId()==null)
			{
				SearchTag searchTag=null;
				
					searchTag = (com.esri.aims.mtier.control.taglibraries.SearchTag) 
					findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.SearchTag.class);
			
				
				if (searchTag==null)
				{
					throw new Exception("Atleast one search tag should be there");
				}
				//connection proxy of the parent
				com.esri.aims.mtier.io.ConnectionProxy connectionProxy=searchTag.getConnectionId();
				// Copies the search's service onto its connection before Browse uses that
				// connection to fetch the root dataset's id.
				connectionProxy.setService(searchTag.getService());
				Browse browse = new Browse();
				browse.setConnectionProxy(connectionProxy);
				String docID = browse.getRootDataset().getDocID();
				//we have set the service above in the parent
				subset.setDocID(docID);
				
			}
	        subset.setType(this.getType());
			
			// A direct NestedSearchTag parent takes the subset; otherwise the nearest SearchTag
			// ancestor gets it.
			if(this.getParent().getClass().getName().equals("com.esri.aims.mtier.control.taglibraries.NestedSearchTag"))
			{
				NestedSearchTag nestedSearchTag = 
				(NestedSearchTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.NestedSearchTag.class);
				nestedSearchTag.setSubsetColl(subset);
				return;
			}	
			SearchTag searchTag = 
				(SearchTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.SearchTag.class);
			searchTag.setSubsetColl(subset);
			
		}
		catch(Exception exception)
		{
			// Errors, including a missing SearchTag, are only printed. No JspException reaches the
			// page, and no subset is attached.
			System.out.println(new StringBuffer().append("\"subset\" Tag Error ").append(exception.getMessage()).toString());
		}

	}
	
	public int doStartTag() throws JspException
	{
		otherDoStartTagOperations();
		// SKIP_BODY: the whole job is done at the start tag, and any body is ignored.
		return Tag.SKIP_BODY;
	}

    public int  doEndTag() throws JspException
	{
		return (Tag.EVAL_PAGE);
	}

    public void release() 
	{
		super.release();
		this.docId = null;
		this.type="children";
    }
}
