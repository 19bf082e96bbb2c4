package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

// "layerList" tag handler class 
// This class process all the methods used by the "layerList" tag at the time of parsing.
public class LayerListTag extends TagSupport {
	
	// Variable to store the order value
	private String order = null;
	
//	 Function to return the order value
	public String getOrder() 
	{
		return order;
	}

//	 Function to set the order value
	public void setOrder(String value) 
	{
		order = value;
	}

//	 Function to handle other end operations
	public void otherDoEndTagOperations()
	{
		// The ordering flag is applied only when this tag is a direct child of a dataframe tag;
		// any other placement reports an error.
		boolean debug = MapTag.debugMode;
		try
		{
			DataframeTag df = (DataframeTag) TagSupport.findAncestorWithClass(this, DataframeTag.class);
			// findAncestorWithClass alone would accept any enclosing dataframe, so the immediate
			// parent's class name is checked too.
			if(df != null && getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DataframeTag"))
			{
				// Without an order attribute the map's layer order is left unchanged.
				if(getOrder()==null)
					return;
				// Only "false", in any letter case, turns ordering off; every other value turns it
				// on.
				if(getOrder().equalsIgnoreCase("false"))
				{
					df.getMap().getLayers().setOrder(false);
					if(!debug)
						return;
				}	
				df.getMap().getLayers().setOrder(true);
				if(!debug)
					return;
			}
			// Reached only when the parent is not a dataframe tag; the message is logged, not
			// thrown to the page.
			throw new Exception("\"dataframe\" tag should be a parent tag to \"layerList\" tag");
		}
		catch(Exception e)
		{
			System.out.println("\"layerList\" Tag Error : "+e.getMessage());
		}
	}
	
//	 Function to handle the start of the tag
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}
		 
//	 Function to handle the end of the tag
	public int doEndTag() throws JspException
	{
		otherDoEndTagOperations();
		return EVAL_PAGE;
	}
		 
//	 Function to release all the resources obtained by the tag handler
	public void release() 
	{
		super.release();
		order = null;
	}
}
