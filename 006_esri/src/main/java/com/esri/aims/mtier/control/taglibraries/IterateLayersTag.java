package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * IterateLayersTag is a custom Tag used to iterate over the layers of the map of the enclosing map tag.
 * In this tag you can iterate over the different layer elements of a map like: acetate, feature layers
 * and images layers.
 * The layer list can also be iterated in reverse order.
 *<p><b>Attributes</b>
 * <ul>
 * <li><b>layerId - <i>string</i> (optional)</b>: Specifies the id of the layer to use.
 * Only the first layer whose id matches is iterated.</li>
 * <li><b>type - <i>string</i> (optional)</b>: Specifies the type of the layers to iterate.
 * "ALL" (default) iterates all layers, "ACETATE" acetate layers, "FEATURE" feature layers;
 * any other value iterates image layers.
 * Note that layerId attribute overrides type attribute.</li>
 * <li><b>count - <i>string</i></b>: Specifies the name for the attribute that stores the number of iterated layers.</li>
 * <li><b>reverse - <i>boolean</i> (optional)</b>: Specifies whether the layer list of the given map is reversed, or not (default).</li>
 * </ul>
 */
public class IterateLayersTag extends BodyTagSupport
{
	private String layerId = null;
	/**
	 * Defaults are restored in release() so a pooled instance starts with the same values.
	 */
	private String type = "all";
	private String count = null;
	private Vector layers = null;
	private Vector matchedLayers = null;
	private Iterator layerIterator = null;
	private Object layerObject = null;
	private String reverse = "false";
	private Object currentLayer = null;
/**
 * Constructor for IterateLayersTag.
 */
	public IterateLayersTag()
	{
		super();
	}
	
/**
 * Method getLayerId returns the value of layerId attribute.
 * @return String
 */
	public String getLayerId()
	{
		return this.layerId;
	}
/**
 * Method getType returns the value of type attribute.
 * @return String
 */
	public String getType()
	{
		return this.type;
	}
/**
 * Method getCount returns the value of count attribute.
 * @return String
 */
	public String getCount()
	{
		return this.count;
	}
/**
 * Method getReverse returns the value of reverse attribute.
 * @return String
 */
	public String getReverse()
	{
		return this.reverse;
	}
/**
 * Method setLayerId sets layerId attribute.
 * @param String
 */
	public void setLayerId(String LayerId)
	{
		this.layerId = LayerId;
	}
/**
 * Method setType sets type attribute.
 * @param String
 */
	public void setType(String Type)
	{
		this.type = Type;
	}
/**
 * Method setCount sets count attribute.
 * @param String
 */
	public void setCount(String Count)
	{
		this.count = Count;
	}
/**
 * Method setReverse sets reverse attribute.
 * @param String
 */
	public void setReverse(String Reverse)
	{
		this.reverse = Reverse;
	}
/**
 * Method setLayer adds the first layer whose id matches layerId.
 */
	public void setLayer()
	{
	    // In debug mode only the first layer is checked.
	    boolean allLoopsJustOnce=MapTag.debugMode;
		try
		{
			for (int i=0; i<layers.size(); i++)
			{		
				if (layers.elementAt(i) instanceof AcetateLayer)
				{
					// Acetate, feature and image layers are checked in turn; the first layer whose
					// id equals the trimmed layerId is added and the search ends, so at most one
					// layer matches.
					if (((AcetateLayer)layers.elementAt(i)).getID().equals(this.getLayerId().trim()))
					{
						matchedLayers.add(layers.elementAt(i));
						return;
					}	
					
				}
				if (layers.elementAt(i) instanceof FeatureLayer)
				{
					if (((FeatureLayer)layers.elementAt(i)).getID().equals(this.getLayerId().trim()))
					{
						matchedLayers.add(layers.elementAt(i));
						return;
					}	
				}	
				if (layers.elementAt(i) instanceof ImageLayer)
				{
					if (((ImageLayer)layers.elementAt(i)).getID().equals(this.getLayerId().trim()))
					{
						matchedLayers.add(layers.elementAt(i));
						return;
					}	
				}
				if (allLoopsJustOnce) break;
			}
		}
		catch (Exception e)
		{
			System.out.println("\"iterateLayers\" Tag Error - setLayer() "+ e.getMessage());
		}		
	}
/**
 * Method setIterate.
 */
	public void setIterate()
	{
	    boolean allLoopsJustOnce=MapTag.debugMode;
		try
		{
			for (int i=0; i<layers.size(); i++)
			{	
				// Any type other than ACETATE or FEATURE, including ALL, falls through to
				// collecting image layers; the caller handles ALL itself and never calls this
				// method for it.
				if (this.getType().equalsIgnoreCase("ACETATE"))
				{
					if (layers.elementAt(i) instanceof AcetateLayer)
					{
						matchedLayers.add(layers.elementAt(i));
					}
				}	
				else if (this.getType().equalsIgnoreCase("FEATURE"))
				{
					if (layers.elementAt(i) instanceof FeatureLayer)
					{
						matchedLayers.add(layers.elementAt(i));
					}	
				}				
				else if (layers.elementAt(i) instanceof ImageLayer)
				{
					matchedLayers.add(layers.elementAt(i));
				}
				if (allLoopsJustOnce) break;
			}
		}
		catch (Exception e)
		{
			System.out.println("\"iterateLayers Tag Error - setIterate() "+ e.getMessage());
		}		
	}
/**
 * Method setLayerObject.
 * @param Object
 */
	public void setLayerObject(Object Layer)
	{
		this.layerObject = Layer;
	}
/**
 * Method getLayerObject.
 * @return Object
 */
	public Object getLayerObject()
	{
		return this.layerObject;
	}
/**
 * Method doStartTag.
 * @return int
 */
	public int doStartTag()
	{
	    boolean allLoopsJustOnce=MapTag.debugMode;
		int layerCount = 0;
		try
		{
			MapTag parent = (MapTag) findAncestorWithClass(
            											this, 
            											MapTag.class); 
            if (parent==null) // Without a map parent the count is stored and an exception is thrown
            {
				// The count is stored as 0 so the page sees a value even when the tag is
				// misplaced.
				pageContext.setAttribute(count, Integer.toString(layerCount));
            	throw new Exception("\"iterateLayers\" Tag should be nested inside \"map\" Tag");
            }
            layers = new Vector();
            if (this.getReverse().equalsIgnoreCase("TRUE"))
            {
	            // With reverse set, the layers are copied from the last index down to 0, so
	            // setLayer() and setIterate() also see them in reverse.
	            for (int i= (parent.getMap().getLayers().getCount()-1); i>=0; i--) 
	            {
					layers.add(parent.getMap().getLayers().item(i));
					if (allLoopsJustOnce) break;
	            }           	
            }
            else
            {
	            for (int i=0; i<parent.getMap().getLayers().getCount(); i++) 
	            {
					layers.add(parent.getMap().getLayers().item(i));
					if (allLoopsJustOnce) break;
	            }           	
            }
            matchedLayers = new Vector();
            if (this.getLayerId() != null)
            {
            	setLayer();
            	layerIterator = matchedLayers.iterator();
            	layerCount = matchedLayers.size();
				// In debug mode the match by id is replaced by iteration by type, so the layerId
				// attribute has no effect there.
				if (allLoopsJustOnce) 
				{
					if (this.getType().equalsIgnoreCase("ALL"))
					{
		            	layerIterator = layers.iterator();
		            	layerCount = layers.size();   	         		
					}
					else
					{
		            	setIterate();
		            	layerIterator = matchedLayers.iterator();
		            	layerCount = matchedLayers.size();     	
					}
				}

            }
            else
            {
				if (this.getType().equalsIgnoreCase("ALL"))
				{
	            	layerIterator = layers.iterator();
	            	layerCount = layers.size();   	         		
				}
				else
				{
	            	setIterate();
	            	layerIterator = matchedLayers.iterator();
	            	layerCount = matchedLayers.size();         	
				}
            }
			// The count is published before the body runs; with zero matches it is 0 and the body
			// is skipped.
			pageContext.setAttribute(count, Integer.toString(layerCount));			
			if (layerIterator==null)
				return SKIP_BODY ;	
			if (!layerIterator.hasNext())
				return SKIP_BODY;
			currentLayer = layerIterator.next();
			this.setLayerObject(currentLayer);
			return EVAL_BODY_BUFFERED;
		}
		catch (Exception e)
		{
			System.out.println("\"iterateLayers\" Tag Error : "+e.getMessage());
			pageContext.setAttribute(count, Integer.toString(layerCount));				
			return SKIP_BODY;
		}
	}
/**
 * Method doAfterBody.
 * @return int
 */
	public int doAfterBody() throws JspException
	{
		try 
    	{
			BodyContent bodyContent = getBodyContent();
			try
			{
				bodyContent.writeOut(getPreviousOut());
			}
			catch (IOException ioException)
			{
				throw new JspTagException("\"iterateLayers\" Tag Error : "+ioException.getMessage());
			}
			bodyContent.clearBody();
			// Each further layer is made the current layer object for the next pass of the body.
			if (!layerIterator.hasNext())
				return SKIP_BODY;
				currentLayer = layerIterator.next();
				this.setLayerObject(currentLayer);
			return EVAL_BODY_AGAIN;
		}
		catch (JspException jspException)
		{
			throw jspException;
		}
		catch (Exception e)
		{
			System.out.println("\"iterateLayers\" Tag Error : "+e.getMessage());
			return SKIP_BODY;
		}
	}
/**
 * Method doEndTag.
 * @return int
 */
	public int doEndTag() throws JspException
	{
		// Only the lists are emptied here; the last layer object stays set until release().
		if (layers!=null)
			layers.clear();
		if (matchedLayers!=null)
			matchedLayers.clear();
		return EVAL_PAGE;
	}
/**
 * Method release.
 */
	public void release()
	{
		super.release();
		layerId = null;
		type = "all";
		count = null;
		layers = null;
		matchedLayers = null;
		layerIterator = null;
		layerObject = null;		
		reverse = "false";
		currentLayer = null;	
	}
}
