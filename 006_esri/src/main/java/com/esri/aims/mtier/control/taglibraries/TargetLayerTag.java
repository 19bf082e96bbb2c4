package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.FeatureLayer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Must be a direct child of a buffer tag; it resolves targetLayerId to a feature layer of the
 * enclosing map and passes it, plus any nested symbol, to that buffer.
 */
public class TargetLayerTag extends TagSupport 
{

	//member variables
	private  String targetLayerId = null;
	
	private  Object bufferSelectionSymbol=null;
	/**
	 * 
	 * @return String 
	 */
	public String getTargetLayerId()
	{
		return targetLayerId;
	}
	/**
	 * 
	 * @return Object 
	 */
	public Object getBufferSelectionSymbol()
	{
		return bufferSelectionSymbol;
	}
	/**
	 * 
	 * @param targetLayerIdTag String 
	 */
	public void setTargetLayerId(String targetLayerIdTag)
	{
		this.targetLayerId=targetLayerIdTag;
	}
	/**
	 * 
	 * @param symb Object 
	 */
	public void setBufferSelectionSymbol(Object symb)
	{
		this.bufferSelectionSymbol=symb;
	}
	
	/**
	* These operations are performed on the end tag.
	*/
	public void otherDoEndTagOperations()
	{
	    try
		{
			BufferTag bfrTag=(com.esri.aims.mtier.control.taglibraries.BufferTag) 
					findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.BufferTag.class);
			if(bfrTag!=null && this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.BufferTag"))
			{
					if(getTargetLayerId()!=null)
					{
						MapTag mapTag=(com.esri.aims.mtier.control.taglibraries.MapTag) 
							findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
						if(mapTag==null)
						{
							throw new Exception("map Tag not exist");
						}
						boolean check =true;
						// Layer ids are compared ignoring case. Only a match with a FilterTag
						// ancestor stops the search successfully; a match without one throws
						// "layer Tag Not exist".
						for(int i=0;i<mapTag.getMap().getLayers().getCount();i++)
						{
							if(mapTag.getMap().getLayers().item(i) instanceof FeatureLayer)
							{
								FeatureLayer fealyr=(FeatureLayer)mapTag.getMap().getLayers().item(i);
								
									if(fealyr.getID().equalsIgnoreCase(this.getTargetLayerId()))
									{
										bfrTag.setBufferTarget(fealyr);
										FilterTag filterTag=(com.esri.aims.mtier.control.taglibraries.FilterTag) 
										findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.FilterTag.class);
										if(filterTag!=null)
										{
											filterTag.setTargetLayer(fealyr);
											check =false;
											break;
										}
										throw new Exception("layer Tag Not exist");
									}
								
								
									}
									}
										
							// check stays true unless a matching layer with a filter ancestor was
							// found, so any other outcome reports an invalid target layer.
							if(check)
							{
								throw new Exception("Given Target Layer Id is not a valid Feature Layer");
							}
					}
					else
					{
						throw new Exception("Target Layer Id not exist");
					}
					
					// Set by a nested SimplePolygonSymbolTag before this end tag runs, because
					// inner tags end first.
					if(getBufferSelectionSymbol()!=null)
					{
						bfrTag.setBufferSelectionSymbol(getBufferSelectionSymbol());
					}	
			}  
			else
			{
				throw new Exception("\"targetLayer\" tag should be nested inside \"buffer\" tag");
			}
		}
		catch(Exception exception)
		{
			// All failures are only printed to stdout and the page continues.
			System.out.println(new StringBuffer().append("\"targetLayer\" Tag Error : ").append(exception.getMessage()).toString());
		}

	}
	
	/**
	* This method will perform the opeartions on the tag start.
	* @return int.
	* @throws JspException.
	*/
	public int doStartTag() throws JspException
	{
		return Tag.EVAL_BODY_INCLUDE;
	}
	
	/**
	* This method will perform the opeartions on the tag end.
	* @return int.
	* @throws JspException.
	*/
    public int  doEndTag() throws JspException
	{
		otherDoEndTagOperations();
		return (Tag.EVAL_PAGE);
	}

	/**
	 * Method will perform release Operation in tag.
	 */
	public void release() 
	{
		super.release();
		this.targetLayerId=null;
		this.bufferSelectionSymbol=null;
    }
}
