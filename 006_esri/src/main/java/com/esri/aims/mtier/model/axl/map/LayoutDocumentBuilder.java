/*
 * Builds the ArcXML text of a layout request from a DataFramesCollection. constructRequest creates
 * a new DOM document in _doc on every call and nests a request element inside the root from
 * createArcXMLElement("1.1"). It then fills the element from createGetLayoutElement with an
 * optional layout properties element followed by data frame elements. buildDataFrameElement and
 * buildLayoutElement both import into the shared _doc, so they only work after constructRequest
 * has set it, and two calls running at once on one instance would overwrite each other's document.
 * The finished tree is serialized with DomToString; any exception makes the result null.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.arcmap.DataFrame;
import com.esri.aims.mtier.model.arcmap.DataFramesCollection;
import com.esri.aims.mtier.model.arcmap.Layout;
import com.esri.aims.mtier.model.map.layer.Layer;
import com.esri.aims.mtier.model.util.DomToString;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Builds ArcXML documents for the GetLayout request
 */
public class LayoutDocumentBuilder
{
    /**
     * _builder and _doc are replaced at the start of every constructRequest call. _doc is the
     * document that every helper imports its nodes into.
     */
    private DocumentBuilder _builder                     = null;
	private DocumentBuilderFactory _factory              = DocumentBuilderFactory.newInstance();
    /**
     * The factories build elements in their own documents (MapElementFactory, for one, uses a
     * static shared document). That is why every factory result goes through _doc.importNode with
     * deep=true before it is appended here.
     */
    private RequestElementFactory _requestFactory        = new RequestElementFactory();
    private LayersElementFactory _layersElementFactory   = new LayersElementFactory();
    private CommonElementFactory _commonElementFactory   = new CommonElementFactory();
    private MapElementFactory _mapElementFactory         = new MapElementFactory();
    private ArcMapElementFactory _arcElementFactory      = new ArcMapElementFactory();
    private Document _doc                                = null;
	
	/* this is the public method that invoke a set of private methods, which 
	 * construct the XML by creating and attaching the individual XML elements */
	public String constructRequest(DataFramesCollection dfCollection) 
	{   
        // Copied from RequestElementFactory. When it is true, every loop that tests it stops after
        // its first pass, so at most one data frame, and at most one layer per frame, is examined.
        final boolean BREAK_AFTER_FIRST = RequestElementFactory.BREAK_AFTER_FIRST;
        
        String ret = null;
        Object dataFrameElem = null;
        Vector dataFrameElemVect = new Vector();
        
          try 
          {
            // A new builder and document per call keep nodes from an earlier request out of this
            // one. The private helpers rely on _doc being set here before they run.
            _builder = _factory.newDocumentBuilder();
            _doc = _builder.newDocument();
            
            Node arcxml = _doc.importNode(_requestFactory.createArcXMLElement("1.1"),true); //get axl 
            Node request = _doc.importNode(_requestFactory.createRequestElement(),true); // get request
            // The autoresize flag becomes the string "true" or "false" through Boolean.toString.
            Node getMapLayout = _doc.importNode(_arcElementFactory.createGetLayoutElement(new Boolean(dfCollection.isAutoResize()).toString()),true); // get map layout 
                
            // test if the dfCollection is a layout. if so make the <LAYOUT></LAYOUT> segment
            Node layout = null;
            // There are three ways to pick data frames. A non-layout collection, and a layout
            // collection that has a Layout object, both keep only frames whose isLayout() is true
            // and honour BREAK_AFTER_FIRST. A layout collection without a Layout object keeps the
            // same frames but always scans them all. Only the middle path builds the layout
            // properties element.
            if (!dfCollection.isLayout())
            {
                  for (int i = 0; i < dfCollection.getDataFramesCount(); i++)
                  {
                      DataFrame dataFrame = dfCollection.getDataFrame(i);
                      if (dataFrame.isLayout())
                      {
                          dataFrameElem = buildDataFrameElement(dataFrame);
                          dataFrameElemVect.add(dataFrameElem);
                      }
                      // With BREAK_AFTER_FIRST true, only frame 0 is looked at, and it is added
                      // only if it is a layout frame; otherwise the vector stays empty.
                      if(BREAK_AFTER_FIRST)break;
                   }
            } 
            else
            {
            	if (dfCollection.getLayoutObject() != null)
            	{
            		layout = buildLayoutElement(dfCollection.getLayoutObject()); 
            		
	                for (int i = 0; i < dfCollection.getDataFramesCount(); i++)
	                {
	                      DataFrame dataFrame = dfCollection.getDataFrame(i);
	                      if (dataFrame.isLayout())
	                      {
	                          dataFrameElem = buildDataFrameElement(dataFrame);
	                          dataFrameElemVect.add(dataFrameElem);
	                      }
	                      if(BREAK_AFTER_FIRST)break;
	                }
            	} 
            	else 
            	{
            		for (int i = 0; i < dfCollection.getDataFramesCount(); i++)
	                {
	                      DataFrame dataFrame = dfCollection.getDataFrame(i);
	                      if (!dataFrame.isLayout())continue;
	                      dataFrameElem = buildDataFrameElement(dataFrame);
	                      dataFrameElemVect.add(dataFrameElem);
	                }
            	}          	
            }
             
                
            // The layout properties element, when present, is appended first, so it comes before
            // every data frame element.
            if(layout != null)
            {
              getMapLayout.appendChild(layout);
            }
             
            for (int i=0;i<dataFrameElemVect.size();i++)
            {
              // buildDataFrameElement returns null for a frame without a map or an envelope. Such
              // entries are skipped instead of being appended.
              if(dataFrameElemVect.get(i)!= null){
                getMapLayout.appendChild((Node)dataFrameElemVect.get(i));
                }//if
                
                if(BREAK_AFTER_FIRST)break;
            }//for
                
            // The tree is assembled inside out: the layout element into the request, the request
            // into the root, and then the root as the document's single child, which must exist
            // before serializing.
            request.appendChild(getMapLayout);
            arcxml.appendChild(request);
            _doc.appendChild(arcxml);
            ret = DomToString.writeString(_doc);

        }
        catch (Exception e)
          {
                // Any failure is only printed, for example a ClassCastException from a non-Layer
                // item in a layer list. ret then stays null, so the caller receives null instead
                // of a partial document.
                System.out.println(e.getMessage());
          }
             
          return ret;
   	}// COnstructREquest
    
	/**
	 * Returns a data frame element for one frame, or null when the frame has no map or its map has
	 * no envelope. Children are appended in a fixed order: envelope, feature coordinate system,
	 * filter coordinate system, scale, then layer list, each only when its own test passes.
	 */
	private Node buildDataFrameElement(final DataFrame dataFrame)
	{
        final boolean BREAK_AFTER_FIRST = RequestElementFactory.BREAK_AFTER_FIRST;

		Node dataFrameParent = null; // return value
		
	    Node featureCoordSys = null;
	    Node filterCoordSys = null;
	    Node scale = null;
	    Node layerlist = null;
	  
	    // The DATAFRAME element is created only inside this test. Without it the method returns
	    // null before the later blocks, which append to dataFrameParent.
	    if ((dataFrame.getMap() != null)&&(dataFrame.getMap().getEnvelope()!= null))
	    {
	        
	    // create the <DATAFRAME/> segment
		dataFrameParent = _doc.importNode(_arcElementFactory.createDataFrameElement(dataFrame.getID()),true);
	        
	    // <ENVELOPE>
	    boolean zeroEnvelope = dataFrame.getMap().getEnvelope().getMinX() == 0 && 
	                                       dataFrame.getMap().getEnvelope().getMinY() == 0 && 
	                                       dataFrame.getMap().getEnvelope().getMaxX() == 0 && 
	                                       dataFrame.getMap().getEnvelope().getMaxY() == 0;
	                                       
	    // The envelope is left out when all four coordinates are exactly 0, e.g. (0,0,0,0). It is
	    // also left out when the frame uses an ArcMap scale, which is sent as a scale element
	    // further down instead.
	    if(!zeroEnvelope && !dataFrame.isArcMapScale()) {
	             
	          Node env = _doc.importNode(_commonElementFactory.createEnvelopeElement(
	                                                                                                                DoubleConversion.doubleToString(dataFrame.getMap().getEnvelope().getMinX()), 
	                                                                                                                DoubleConversion.doubleToString(dataFrame.getMap().getEnvelope().getMinY()),
	                                                                                                                DoubleConversion.doubleToString(dataFrame.getMap().getEnvelope().getMaxX()),
	                                                                                                                DoubleConversion.doubleToString(dataFrame.getMap().getEnvelope().getMaxY()),
	                                                                                                                null,
	                                                                                                                null), true);
	                                                                                                                
	                
	          dataFrameParent.appendChild(env);
	    }
	    }
	    if (dataFrameParent == null) return null;
	        
	    // create the FeatureCoordSys subelement
	    if ((dataFrame.getMap() != null)&&(dataFrame.getMap().getFeatureCoordSys()!= null))
		{
	          String id = null;
	          String string = null;
		        		        
	          // An ID of 0 counts as unset and is passed as null, so a system given only by its
	          // string carries no id value. The datum transform arguments are always null on this
	          // path.
	          if(dataFrame.getMap().getFeatureCoordSys().getID()!= 0)
	               id = DoubleConversion.doubleToString(dataFrame.getMap().getFeatureCoordSys().getID());
	          
                if(dataFrame.getMap().getFeatureCoordSys().getString()!=null)
	               string = dataFrame.getMap().getFeatureCoordSys().getString();
	               
	          featureCoordSys =  _doc.importNode(_commonElementFactory.createFeatureCoordSYSElement(id, string, null, null), true);
	          dataFrameParent.appendChild(featureCoordSys);
		}
	        
	    // create the FilterCoordSys subelement
	    if ((dataFrame.getMap()!= null)&&(dataFrame.getMap().getFilterCoordSys()!= null))
	    {
	          String id = null;
	          String string = null;
	               
	          // Same rule as for the feature system: ID 0 becomes null and the datum transform
	          // arguments are null.
	          if(dataFrame.getMap().getFilterCoordSys().getID()!= 0)
	               id = DoubleConversion.doubleToString(dataFrame.getMap().getFilterCoordSys().getID());
	          
	          if(dataFrame.getMap().getFilterCoordSys().getString()!=null)
	               string = dataFrame.getMap().getFilterCoordSys().getString();
	               
	          filterCoordSys = _doc.importNode(_commonElementFactory.createFilterCoordSYSElement(id, string, null, null), true);
	          dataFrameParent.appendChild(filterCoordSys);
	    }
	       
	    // create the Scale subelement
	    if ((dataFrame.getMap()!= null)&&(dataFrame.isArcMapScale()) && (dataFrame.getMap().getScale() != null)){
	          // This is the mirror of the envelope test above: it is added only when isArcMapScale
	          // is true and a scale object exists. RF, X and Y are each turned into text with
	          // DoubleConversion.
	          scale = _doc.importNode(_arcElementFactory.createScaleElement(
	                                            DoubleConversion.doubleToString(dataFrame.getMap().getScale().getRF()), 
	                                            DoubleConversion.doubleToString(dataFrame.getMap().getScale().getX()), 
	                                            DoubleConversion.doubleToString(dataFrame.getMap().getScale().getY())),
	                                            true);
	          dataFrameParent.appendChild(scale);
	    }
	       
	    // create the LayerList subelement
	    if ((dataFrame.getMap()!= null) && dataFrame.isArcMapLayerVisible()){
	          // The layer list is built only when isArcMapLayerVisible is true. It carries the
	          // layers' order flag and one layer definition per layer, with its ID, name and
	          // visibility.
	          String order = DoubleConversion.doubleToString((dataFrame.getMap().getLayers().isOrder()));
	              layerlist = _doc.importNode(_layersElementFactory.createLayerListElement(null, null, order), true);
	               
	              Object layer = null;
                 
	              if (dataFrame.getMap().getLayers().getCount() > 0)
	              {
	                   for (int i = 0; i < dataFrame.getMap().getLayers().getCount(); i++)
	                   {
	                        // Each item is cast to Layer. Any other type throws, which
	                        // constructRequest catches, so the whole request then comes out as
	                        // null.
	                        layer = dataFrame.getMap().getLayers().item(i);
	                        Node layerdef = _doc.importNode(_layersElementFactory.createLayerDefElement(
	                                                                               ((Layer)layer).getID(),
	                                                                               ((Layer)layer).getName(),
	                                                                                DoubleConversion.doubleToString(((Layer)layer).isVisible())
	                                                                               ), true);
	                                      
	                        layerlist.appendChild(layerdef);
	                        // With BREAK_AFTER_FIRST true, only the first layer is listed.
	                        if(BREAK_AFTER_FIRST)break;
	                   }
	              }
                               
	          dataFrameParent.appendChild(layerlist);
	          }
	       
	    return dataFrameParent;
	} // buildDataFrameElement

    /**
     * Builds the layout properties element, in this order: an optional envelope, optional feature
     * and filter coordinate systems, an image size element that is always added, and an optional
     * output element. Unlike the data frame path, the coordinate system IDs are passed even when
     * they are 0, together with the datum transform ID and string.
     */
    private Node buildLayoutElement(Layout layout)
	{
    	Node layoutParent       = null;
        
        layoutParent = _commonElementFactory.createPropertiesElement();
        layoutParent = _doc.importNode(layoutParent,true);
        
        Node envelope = null;
        Node featureCoordSys = null;
        Node filterCoordSys = null;

        //create envelope Element
        if(layout.getLayoutEnvelope()!= null){
            
           // An all-zero envelope counts as unset and is omitted, the same rule
           // buildDataFrameElement uses.
           boolean zeroEnvelope = layout.getLayoutEnvelope().getMinX() == 0 && 
                                    layout.getLayoutEnvelope().getMinY() == 0 && 
                                    layout.getLayoutEnvelope().getMaxX() == 0 && 
                                    layout.getLayoutEnvelope().getMaxY() == 0;
           if(!zeroEnvelope)
           {   
              envelope = _commonElementFactory.createEnvelopeElement(
                    DoubleConversion.doubleToString(layout.getLayoutEnvelope().getMinX()), 
                    DoubleConversion.doubleToString(layout.getLayoutEnvelope().getMinY()),
                    DoubleConversion.doubleToString(layout.getLayoutEnvelope().getMaxX()),
                    DoubleConversion.doubleToString(layout.getLayoutEnvelope().getMaxY()),
                    null,
                    null);
              envelope = _doc.importNode(envelope, true);
                 
              layoutParent.appendChild(envelope);
           }
        }
        
        //create featurecoordSys && filterCoordSys elements
        if(layout.getFeatureCoordSys() != null)
        {
           featureCoordSys = _commonElementFactory.createFeatureCoordSYSElement(
                     DoubleConversion.doubleToString(layout.getFeatureCoordSys().getID()),
                     layout.getFeatureCoordSys().getString(),
                     DoubleConversion.doubleToString(layout.getFeatureCoordSys().getDatumTransformID()),
                     layout.getFeatureCoordSys().getDatumTransformString()); 
           featureCoordSys = _doc.importNode(featureCoordSys, true);
            
           layoutParent.appendChild(featureCoordSys);
        }
        
        if (layout.getFilterCoordSys()!= null)
        {
           filterCoordSys = _commonElementFactory.createFilterCoordSYSElement(
                     DoubleConversion.doubleToString(layout.getFilterCoordSys().getID()),
                     layout.getFilterCoordSys().getString(),
                     DoubleConversion.doubleToString(layout.getFilterCoordSys().getDatumTransformID()),
                     layout.getFilterCoordSys().getDatumTransformString()); 
                         
           filterCoordSys = _doc.importNode(filterCoordSys, true);
            
           layoutParent.appendChild(filterCoordSys);
        }
        
        //Create imagesize elements
        if (layout.getImageHeight() != 0 && layout.getImageWidth() == 0)
        {
           // When only one dimension is set, both are reset to 0 on the caller's Layout object,
           // and the change outlasts this call. For example, height 600 with width 0 becomes 0 by
           // 0, and the image size is built from those zeroed values.
           layout.setImageHeight(0);
           layout.setImageWidth(0);
        }
        else if (layout.getImageHeight() == 0 && layout.getImageWidth() != 0)
        {   
           layout.setImageHeight(0);
           layout.setImageWidth(0);
        }
        
        // The DPI is passed as stored. Print height, print width and symbol scaling are always
        // null, and createImageSizeElement skips null values, so those attributes never appear.
        Node imagesize = _mapElementFactory.createImageSizeElement(
                                DoubleConversion.doubleToString(layout.getImageWidth()),
                                DoubleConversion.doubleToString(layout.getImageHeight()),
                                DoubleConversion.doubleToString(layout.getDPI()),
                                null,null,null);
        
        imagesize = _doc.importNode(imagesize, true);
        layoutParent.appendChild(imagesize);
     
        //create Layout Output element
        if(layout.getLayoutOutput()!= null)
        {
           // An output element is added only if at least one of its five fields is set. An output
           // object whose fields are all null adds nothing.
           if(layout.getLayoutOutput().getBaseURL()!= null ||
              layout.getLayoutOutput().getName()!= null ||
              layout.getLayoutOutput().getPath()!= null ||
              layout.getLayoutOutput().getFileType()!= null ||
              layout.getLayoutOutput().getOutputURL() != null)
                 
           {    
              Node output = _arcElementFactory.createOutputElement(
                                    layout.getLayoutOutput().getBaseURL(),
                                    layout.getLayoutOutput().getName(),
                                    layout.getLayoutOutput().getPath(),
                                    layout.getLayoutOutput().getFileType(),
                                    layout.getLayoutOutput().getOutputURL());
                       
              output = _doc.importNode(output, true);
              layoutParent.appendChild(output);
           }
        }
    	
    	return layoutParent;
	}

}
