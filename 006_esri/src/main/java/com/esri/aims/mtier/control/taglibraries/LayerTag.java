package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs;
import com.esri.aims.mtier.model.map.layer.query.Recordset;
import com.esri.aims.mtier.model.map.projection.CoordSys;
import com.esri.aims.mtier.model.map.projection.Densify;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

// "layer" tag handler class 
// This class process all the methods used by the "layer" tag at the time of parsing.
public class LayerTag extends TagSupport {

	// Variable to store layer id value
	private String layerId = null;
	private String visible = null;
	
	// Object to store the renderer value
	private Object renderer = null;
	// Object to store the layer
	private Object layerObject = new Object();
	
	private Recordset recordset = null;
	
	// Geocode address match inputs of the matched feature layer
	private AddressMatchInputs addressMatchInputs = null;
	
	// Variable to store the coordSys value
	private CoordSys coordSys = null;
	// Variable to store the densify value
	private Densify densify = null;
	
	// Variable to store the extractable value
	private String extractable = null;
		
	// Function to set the renderer value
	public void setRenderer(Object value)
	{
		renderer = value;
	}
	
	// Function to get the renderer value
	public Object getRenderer()
	{
		return renderer;
	}

	// Function to return the layerId
	public String getLayerId() {
		return layerId;
	}
	  
	// Function to set the layerId
	public void setLayerId(String value) {
		layerId = value;
	}
	
	// Function to return the visible
	public String getVisible() {
		return visible;
	}
	  
	// Function to set the visible
	public void setVisible(String value) {
		visible = value;
	}
	
	// Function to get the layer object
	public Object getLayerObject()
	{	
		return layerObject;
	}

	// Function to set the recordset object
	public void setRecordset(Recordset object)
	{	
		recordset = object;
	}
	
	// Function to get the recordset object
	public Recordset getRecordset()
	{	
		return recordset;
	}

	// Function to set the coordinate system
	public void setCoordSys(CoordSys obj)
	{
		coordSys = obj;
	}
	
	// Function to get the coordinate system
	public CoordSys getCoordSys()
	{
		return coordSys;
	}
	
	// Function to set the densify value
	public void setDensify(Densify obj)
	{
		densify = obj;
	}
	
	// Function to get the densify value
	public Densify getDensify()
	{
		return densify;
	}
	
	// Function to get the extractable value
	public String getExtractable()
	{
		return  extractable;
	}
		
	// Function to set the extractable value
	public void setExtractable (String obj)
	{
		extractable  = obj;
	}
	
	//Function to set the addressMatchInputs
	public void setAddressMatchInputs(AddressMatchInputs inputs){
		addressMatchInputs = inputs;
	}

	//Function to get the addressMatchInputs
	public AddressMatchInputs getAddressMatchInputs(){
		return addressMatchInputs;
	}
		
//	 Function to handle other start operations
	public void otherDoStartTagOperations()
	{
		boolean debug = MapTag.debugMode;
		layerObject = new Object();
		try
		{
			// Both ancestors are looked up first; a direct dataframe parent takes priority over
			// any enclosing map tag.
			DataframeTag df = (DataframeTag) TagSupport.findAncestorWithClass(this, DataframeTag.class);
			MapTag mapTag = (MapTag) TagSupport.findAncestorWithClass(this, MapTag.class);
			Map map = null;
			// The map comes from a parent dataframe tag or else from an enclosing map tag
			if(df != null && getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DataframeTag"))
			{
				// 	Get the map information from dataframe tag
				map = df.getMap();
				// Set the layer information to the dataframe tag
				df.setLayer();
			}
			
			else
			{
				if(mapTag != null)
					map = mapTag.getMap();
				else
				{
					// Neither source of a map exists, so no layer can be looked up; this is only
					// logged.
					throw new Exception("Either \"dataframe\" tag  should be a parent or \"map\" tag should exist for \"layer\" tag");
				}
			}

			// Initialize a variable to check whether the layerid exists or not
			boolean notFound = true;
			
		    //Initializing variables
		    FeatureLayer fl = null;
		    // Each layer is tested against the three types in turn; a non-matching feature layer
		    // skips straight to the next index.
		    ImageLayer il = null;
		    AcetateLayer al = null;
		
			// Search the map layers for the given layer id
		    for(int i = 0;i<map.getLayers().getCount();i++)
		    {
		    	// Instance for class type feature layer
		    	if(map.getLayers().item(i) instanceof FeatureLayer)
		    	{
		    	  fl = (FeatureLayer)map.getLayers().item(i);
		      
		    	  // If the layer id matches and add the feature layer information to layer object
		    	  if(fl.getID().equalsIgnoreCase(getLayerId()))
		    	  {        	   
			           // Check for the extractable value in layer tag
		    		   if(getExtractable()!= null)
		    		   {
		    			   // Only "true", in any letter case, makes the layer extractable; any
		    			   // other non-null value clears it.
		    			   if(getExtractable().equalsIgnoreCase("true"))
		    			   {
		    				   	fl.setExtractable(true);
		    				   	if(debug)
		    				   		fl.setExtractable(false);
		    			   }
		    			   else
		    				   fl.setExtractable(false);
		    		   }
			           
			           // Check for the visible value
			           if(getVisible() != null)
			           {
			        	   // A null visible attribute leaves the layer's current visibility as it
			        	   // was.
			        	   if(getVisible().equalsIgnoreCase("true"))
			        	   {
			        		   fl.setVisible(true);
			        		   if(debug)
			        			   fl.setVisible(false);
			        	   }
			        	   else
			        		   fl.setVisible(false);
			           }
		    	     
		    		  
			           // Get the feature layer information
		    		   layerObject = fl; 
		    		   
		    		// Keep the geocode address match inputs of the layer
		    		setAddressMatchInputs(fl.getAddressMatchInputs());
		    	     
		    		   // Marks the id as found so the check after the loop does not report it
		    		   // missing.
		    		   notFound = false;
		    		   if(!debug)
		    			   	break;
		 	      }
		    	  else
		    		  continue;

		        }
		    	    
		    	// Instance for class type image layer
		    	if( map.getLayers().item(i) instanceof ImageLayer) 
		    	{
		    		il = (ImageLayer)map.getLayers().item(i);
		       
		    		// Check for the layer id
		    		if( il.getID().equalsIgnoreCase(getLayerId()) ) 
		    		{
		    			// Check for the visible
		    			if(getVisible() != null)
		    			{
		    				if(getVisible().equalsIgnoreCase("true"))
		    				{
		    					il.setVisible(true);
		    					if(debug)
		    						il.setVisible(false);
		    				}
		    				else
		    					il.setVisible(false);
		    			}
		    		 	
		    		 	// Get the image layer information
		    			layerObject = il; 

		    	     	notFound = false;
			            if(!debug)
			    			break;
		    		}
		    		else
		    			continue;
		    	}
		    	    
		    	// Instance for class type acetate layer
		    	if(map.getLayers().item(i) instanceof AcetateLayer) 
		    	{
		    		al = (AcetateLayer)map.getLayers().item(i);
		      
		    		// Check for the layer id
		    		if( al.getID().equalsIgnoreCase(getLayerId()) ) 
		    		{
		    			// Check for the visible
		    			if(getVisible() != null)
	    				{
	    					if(getVisible().equalsIgnoreCase("true"))
	    					{
	    						al.setVisible(true);
	    						if(debug)
	    							al.setVisible(false);
	    					}
	    					else
	    						al.setVisible(false);
	    				}
		    			
		    			// Get the acetate layer information
		    			layerObject = al; 
		    		
			    	    notFound = false;
			            if(!debug)
			    			break;
		    	    }
		    	}
		    	if(debug)
		    		break;
		    }
		    
		    
		    // 	If the given layer id does not exist
		    if (notFound)
		    	throw new Exception("Given layer id does not exist");

		}
		catch(Exception e)
		{
			// Errors, including an unknown layer id, are logged and the tag still lets its body
			// run.
			System.out.println("\"layer\" Tag Error doStart : "+e.getMessage());
		}
	}
	
//	 Function to handle other end operations
	public void otherDoEndTagOperations()
	{
		try
		{
			
			// Check for the layer object
			if(this.layerObject!=null)
			{
				// If the layerobject is the instance of feature layer
				if(this.layerObject instanceof FeatureLayer)
				{
					FeatureLayer feat = (FeatureLayer)layerObject;
					// Coordinate system, densify and renderer come from child tags that run before
					// this end step; each is applied only if it was given.
					if(getCoordSys()!=null)
						feat.setCoordSys(getCoordSys());
					if(getDensify()!=null)
						feat.setDensify(getDensify()); 
					if(getRenderer()!=null)
						feat.setRenderer(getRenderer());			
				}
				
				// If the layerobject is the instance of image layer
				else if(this.layerObject instanceof ImageLayer)
				{
						// Image layers take only the coordinate system; densify and renderer are
						// not applied to them.
						ImageLayer img = (ImageLayer)layerObject;	
						if(getCoordSys()!=null)
							img.setCoordSys(getCoordSys());
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("\"layer\" Tag Error doEnd : "+e.getMessage());
		}
	}
	
//	 Function to handle the start of the tag
	public int doStartTag() throws JspException
	{
		// Layer lookup must happen at start so nested tags can see the chosen layer before
		// doEndTag applies their settings.
		otherDoStartTagOperations();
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
		layerId = null;
		visible = null;
		renderer = null;
		layerObject = null;
		recordset = null;
		addressMatchInputs = null ;
		coordSys = null;
		densify = null;
		extractable = null;
	}
}
