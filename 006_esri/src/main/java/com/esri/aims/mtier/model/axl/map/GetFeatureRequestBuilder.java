package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.acetate.Line;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Polyline;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.acetate.Shape;
import com.esri.aims.mtier.model.axl.AXLException;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.query.Buffer;
import com.esri.aims.mtier.model.map.layer.query.Filter;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.map.projection.FilterCoordSys;
import com.esri.aims.mtier.model.util.DomToString;
import com.esri.aims.mtier.model.util.DoubleConversion;
import com.esri.aims.mtier.model.workspace.Dataset;
import com.esri.aims.mtier.model.workspace.SDEWorkspace;
import com.esri.aims.mtier.model.workspace.ShapeWorkspace;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 
 * The GetFeatureRequestBuilder class is responsible for creating the XML required
 * to perform a GET_FEATURE query in the AXL protocol. Which features come back in
 * a get_features query is controlled by the Filter object in the MapLayer objects.
 */

public class GetFeatureRequestBuilder 
{
	/**This is a reference to a Map object.*/
	private Map map;
	
	/**This is the Reference to the MapLayer containing the query filter for the Map Object.*/
	private FeatureLayer queryLayer;
	
	/**This is a factory used to create XML elements for the DOM.*/
	private RequestElementFactory requestFactory;
	
	/**This is a factory used to create XML elements for the DOM.*/
	private MapElementFactory mapFactory;
	
	/**This is a factory used to create XML elements for the DOM.*/
	private QueryElementFactory queryFactory;
	
	/**This is a factory used to create XML elements for the DOM.*/
	private LayersElementFactory layersFactory;
	
	/**This is a factory used to create XML elements for the DOM.*/
	private CommonElementFactory commonFactory;

	/**This is the Document Object Model, built using the W3C specifications.*/
	private Document document;

	/**
	 * Only stores the map and the layer; no XML is built until constructRequest runs.
	 */
	public GetFeatureRequestBuilder(Map targetMapObject, FeatureLayer mapLayerContainingFilter)
	{
		//	initialise variables
		this.map               = null;
		this.queryLayer        = null;
		this.requestFactory    = new RequestElementFactory();
		this.mapFactory        = new MapElementFactory();
		this.queryFactory      = new QueryElementFactory();
		this.layersFactory     = new LayersElementFactory();
		this.commonFactory     = new CommonElementFactory();
		this.document          = null;		
		//	set the class variables
		this.map               = targetMapObject;
		this.queryLayer        = mapLayerContainingFilter;
	}
	/**
	 * This method is responsible for creating	the XML required
	 * to perform a GET_FEATURE query in the AXL protocol. Which features come back in
	 * a get_features query is controlled by the Filter object in the MapLayer objects.
	 */
	public String
	constructRequest()
	throws AXLException
	{
		boolean serverTypeNull;
		
		//	begin construction of document
		try
		{
			// True only when capabilities exist but carry no server type. With no capabilities at
			// all it is false, so workspaces, datasets and the projectBuffer flag are all left out
			// of the request.
			serverTypeNull = (this.map.getCapabilities() == null
					              ? false
					              : (this.map.getCapabilities().getServerType() == null
						                 ? true
						                 : false));			
			//create the document.
			try
			{
				// A fresh document is made on every call, so repeated calls do not add to an
				// earlier request.
				this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			}
			catch(FactoryConfigurationError fcException)
			{
				//if there is a problem with XML, then throw it is an ARC specific exception.
				throw new AXLException(fcException.getMessage());
			}
			catch(ParserConfigurationException pcException)
			{
				//if there is a problem with XML, then throw it is an ARC specific exception.
				throw new AXLException(pcException.getMessage());
			}
	
			//	create the container element
			Node elementARCXML = this.document.importNode(this.requestFactory.createArcXMLElement("1.1"), true);
			//	create the Request node
			Node elementREQUEST = this.document.importNode(this.requestFactory.createRequestElement(), true);
	
			//Get the filter for this layer.
			Filter objLayerFilter = this.queryLayer.getFilterObject();
	
			//If there is no filter object then throw a descriptive Exception.
			if(objLayerFilter == null)
			{
				// Thrown inside the outer try, so the caller receives it wrapped as the cause of
				// the generic AXLException.
				throw new AXLException("Unable to Build GET_FEATURES Request. Filter is not set in the layer.");
			}
	
			//	create the GET_FEATURES node
			Node elementGET_FEATURES = this.document.importNode(
					this.requestFactory.createGetFeaturesElement(	DoubleConversion.doubleToString(objLayerFilter.getFeatureLimit()), 
																  DoubleConversion.doubleToString(objLayerFilter.getBeginRecord()),
																  "newxml",
																  DoubleConversion.doubleToString(this.map.getLayers().isGeometry()),
																  DoubleConversion.doubleToString(objLayerFilter.isBoundingEnvelope()),
																  null,
																  "true",
																  DoubleConversion.doubleToString(objLayerFilter.isCheckesc()),
																  DoubleConversion.doubleToString(objLayerFilter.isGlobalEnvelope()),
																  DoubleConversion.doubleToString(objLayerFilter.isSkipFeatures()),
																  (this.map.getDataFrameName()!=null)
																		  ? this.map.getDataFrameName()
																		  : null), 
																  true);
			//build the ENVIRONMENT node and the SEPARATORS child-node of the ENVIRONMENT node.
			Node elementENVIRONMENT = this.document.importNode(this.mapFactory.createEnvironmentElement(), true);
			// The separators set here control how the server delimits coordinates and tuples in
			// its response.
			Node elementSEPARATORS = this.document.importNode(this.mapFactory.createSeparatorsElement(this.map.getSeparators().getCS(), this.map.getSeparators().getTS()), true);
			//	add the SEPARATOR node to the ENVIRONMENT node.
			elementENVIRONMENT.appendChild(elementSEPARATORS);
			//	add the ENVIRONMENT node to the GET_FEATURES node
			elementGET_FEATURES.appendChild(elementENVIRONMENT);
			//If the server type is not set, then include the Workspaces node in the request.
			if((serverTypeNull)&&(this.map.getWorkspaceCount() > 0))
			{
				// Workspaces are sent only when serverTypeNull is true and the map has at least
				// one workspace.
				Node elementWORKSPACES = this.document.importNode(this.layersFactory.createWorkspacesElement(), true);
				Node elementShapeWorkspace = null;
				//Add the workspace to the workspaces element.
				for(int intWorkspaceIndex = 0; intWorkspaceIndex < this.map.getWorkspaceCount(); intWorkspaceIndex++)
				{
					// Only ShapeWorkspace and SDEWorkspace produce a workspace node.
					if(this.map.getWorkspace(intWorkspaceIndex) instanceof ShapeWorkspace)
					{
						ShapeWorkspace objShapeWorkspace = (ShapeWorkspace)this.map.getWorkspace(intWorkspaceIndex);
						//	create the Workspace node
						elementShapeWorkspace = this.document.importNode(
								this.layersFactory.createShapeWorkspaceElement( objShapeWorkspace.getDirectory(), 
								                                                objShapeWorkspace.getName(), 
								                                                objShapeWorkspace.getCodePageString(), 
								                                                objShapeWorkspace.getGeoIndexDir(), 
								                                                DoubleConversion.doubleToString(objShapeWorkspace.isShared())),
								true);	
					}
					if(this.map.getWorkspace(intWorkspaceIndex) instanceof SDEWorkspace)
					{	
						SDEWorkspace objSDEWorkspace = (SDEWorkspace)this.map.getWorkspace(intWorkspaceIndex);
						//	create the Workspace node
						elementShapeWorkspace = this.document.importNode(
						this.layersFactory.createSDEWorkspaceElement(	objSDEWorkspace.getInstance(), 
																	  objSDEWorkspace.getName(), 
																	  objSDEWorkspace.getPassword(), 
																	  objSDEWorkspace.getServer(), 
																	  objSDEWorkspace.getUser(), 
																	  objSDEWorkspace.getDatabase(), 
																	  DoubleConversion.doubleToString(objSDEWorkspace.isEncrypted()),
																	  objSDEWorkspace.getGeoIndexDir()),
																	  true);
					}
					//add the workspace node to the workspaces node
					if(elementShapeWorkspace != null)
					{
						elementWORKSPACES.appendChild(elementShapeWorkspace);
					}
				}
				//Add the Workspaces node to the GET_FEATURES node.
				elementGET_FEATURES.appendChild(elementWORKSPACES);
			}
			
			//Create the layer element and its child Dataset element.(if available and required).
			Node elementMAPLAYER = this.document.importNode(this.layersFactory.createLayerElement(
				this.queryLayer.getID(),
				"featureclass",
				null,	null,	null,	null), 	true);
			//	If the server type is not set and the Layer has a dataset then
			if(serverTypeNull)
			{
				// A dataset child is added to the layer only under the same serverTypeNull
				// condition as the workspaces it refers to.
				if(this.queryLayer.getDataset() != null)
				{
					Dataset objDataset = this.queryLayer.getDataset();
					//create a Dataset element.
					Node elementDataset = this.document.importNode(
							this.layersFactory.createDatasetElement(	objDataset.getName(), 
							                                          objDataset.getType(), 
							                                          objDataset.getWorkspaceName(), 
							                                          objDataset.getFromLayer()), 
							                                          true);
					//	append the dataset element to the layer element.
					elementMAPLAYER.appendChild(elementDataset);
				}
			}
			//	create the SPATIALQUERY node
			Node elementSPATIALQUERY = this.document.importNode(
					this.queryFactory.createSpatialQueryElement(	DoubleConversion.doubleToString(objLayerFilter.getAccuracy()),
					                                            DoubleConversion.doubleToString(objLayerFilter.getFeatureLimit()),
					                                            objLayerFilter.getJoinExpression(),
					                                            objLayerFilter.getJoinTable(),
					                                            objLayerFilter.getSearchOrder(),
					                                            buildSubFieldString(this.queryLayer),
					                                            objLayerFilter.getWhereExpression(),
					                                            objLayerFilter.getOrderBy()),
					                                            true);
	
			//Check if there is a buffer on the filter for the layer.
			Buffer objLayerBuffer = objLayerFilter.getBufferObject();
			// The buffer is nested inside the SPATIALQUERY node of the queried layer.
			// projectBuffer is sent only when serverTypeNull is true.
			if(objLayerBuffer != null)
			{
				//create the Buffer Node
				Node elementBuffer = this.document.importNode(
						this.queryFactory.createBufferElement(	DoubleConversion.doubleToString(objLayerBuffer.getBufferDistance()),
						                                        objLayerBuffer.getBufferUnits(),
						                                        (serverTypeNull)
						                                        	? DoubleConversion.doubleToString(objLayerBuffer.isProjectBuffer())
					                                                : (String)null),
						                                        true);
				
				//Now that the buffer object exists in the XML, check if there is a target layer for the buffer.
				FeatureLayer objBufferTargetLayer = null;
				objBufferTargetLayer = objLayerBuffer.getBufferTargetLayer();
				if(objBufferTargetLayer != null)
				{
					//Create the TargetLayer node and add it to the BUFFER node.
					Node elementTargetLayer = this.document.importNode(this.queryFactory.createTargetLayerElement(objBufferTargetLayer.getID()), true);
					// TARGETLAYER is appended before any target SPATIALQUERY, so inside BUFFER the
					// target layer always comes first.
					elementBuffer.appendChild(elementTargetLayer);
					//	If there is a dataset for the buffer target layer.
					if(serverTypeNull)
					{
						Dataset objBTLayerDataset = null;
						// The dataset goes inside the TARGETLAYER node, not the BUFFER node.
						if((objBTLayerDataset = objBufferTargetLayer.getDataset()) != null)
						{
							//	create a Dataset element.
							Node elementDataset = this.document.importNode(
									this.layersFactory.createDatasetElement(	objBTLayerDataset.getName(), 
									                                          objBTLayerDataset.getType(), 
									                                          objBTLayerDataset.getWorkspaceName(), 
									                                          objBTLayerDataset.getFromLayer()),
									                                          true);

							//	append the dataset element to the layer element.
							elementTargetLayer.appendChild(elementDataset);
						}
					}
					//If there is a filter for the buffer target layer
					Filter objTargetFilter = null;
					// buildSubFieldString may add #SHAPE# to the target layer's own filter here as
					// well.
					if( (objTargetFilter = objBufferTargetLayer.getFilterObject()) != null )
					{
						//Create the Spatialquery node and append it to the buffer node after the targetlayer node.
						Node elementTargetSPATIALQUERY = this.document.importNode(
								this.queryFactory.createSpatialQueryElement(DoubleConversion.doubleToString(objTargetFilter.getAccuracy()),
								                                            DoubleConversion.doubleToString(objTargetFilter.getFeatureLimit()),
								                                            objTargetFilter.getJoinExpression(),
								                                            objTargetFilter.getJoinTable(),
								                                            objTargetFilter.getSearchOrder(),
								                                            buildSubFieldString(objBufferTargetLayer),
								                                            objTargetFilter.getWhereExpression(),
								                                            objTargetFilter.getOrderBy()),
								                                            true);
						//Add the created target filter to the buffer node
						elementBuffer.appendChild(elementTargetSPATIALQUERY);
					}
				}
				//add the buffer node to the query root node.
				elementSPATIALQUERY.appendChild(elementBuffer); 
			}
			
			//Add the featurecoordsys to the spatialquery if necessary.
			FeatureCoordSys objFeatureCoordSys = objLayerFilter.getFeatureCoordSys();
			if(objFeatureCoordSys != null)
			{
				String    strFeatureCoordSysID = null;
				String    strFeatureCoordSysString = null;
				String    strDatumTransformID = null;
				String    strDatumTransformIDString = null;
				// A zero id counts as unset, so that attribute is passed as null. Null strings are
				// likewise passed as null.
				if(objFeatureCoordSys.getID()!=0l)
				{
					strFeatureCoordSysID = DoubleConversion.doubleToString(objFeatureCoordSys.getID());
				}
				if(objFeatureCoordSys.getString()!=null)
				{
					strFeatureCoordSysString = objFeatureCoordSys.getString();
				}
				if(objFeatureCoordSys.getDatumTransformID()!=0l)
				{
					strDatumTransformID = DoubleConversion.doubleToString(objFeatureCoordSys.getDatumTransformID());
				}
				if(objFeatureCoordSys.getDatumTransformString()!=null)
				{
					strDatumTransformIDString = objFeatureCoordSys.getDatumTransformString();
				}
				//	Once we know that there are some values, then create the featurecoordsys node.
				if( (strFeatureCoordSysID != null)||
					(strFeatureCoordSysString != null)||
					(strDatumTransformID != null)||
					(strDatumTransformIDString != null))
				{
					// The node is made only when at least one of the four values is set, so an
					// empty coordinate system adds nothing.
					Node elementFeatureCoordSys = this.document.importNode(
							this.commonFactory.createFeatureCoordSYSElement( strFeatureCoordSysID, 
					                                                       strFeatureCoordSysString, 
					                                                       strDatumTransformID, 
					                                                       strDatumTransformIDString),
					                                                       true);
					//create the featurecoordsys element and add it to the SPATIALQUERY node.
					elementSPATIALQUERY.appendChild(elementFeatureCoordSys);
				}
			}
			//Add the filtercoordsys to the spatialquery if necessary.
			FilterCoordSys objFilterCoordSys = objLayerFilter.getFilterCoordSys();
			if(objFilterCoordSys != null)
			{
				String    strFilterCoordSysID = null;
				String    strFilterCoordSysString = null;
				String    strDatumTransformID = null;
				String    strDatumTransformIDString = null;
				// Same rules as the feature coordinate system: a zero id or a null string counts
				// as unset.
				if(objFilterCoordSys.getID()!=0l)
				{
					strFilterCoordSysID = DoubleConversion.doubleToString(objFilterCoordSys.getID());
				}
				if(objFilterCoordSys.getString()!=null)
				{
					strFilterCoordSysString = objFilterCoordSys.getString();
				}
				if(objFilterCoordSys.getDatumTransformID()!=0l)
				{
					strDatumTransformID = DoubleConversion.doubleToString(objFilterCoordSys.getDatumTransformID());
				}
				if(objFilterCoordSys.getDatumTransformString()!=null)
				{
					strDatumTransformIDString = objFilterCoordSys.getDatumTransformString();
				}
				//	Once we know that there are some values, then create the filtercoordsys node.
				if( (strFilterCoordSysID != null)||
					(strFilterCoordSysString != null)||
					(strDatumTransformID != null)||
					(strDatumTransformIDString != null))
				{
					Node elementFilterCoordSys = this.document.importNode(
							this.commonFactory.createFilterCoordSYSElement( strFilterCoordSysID, 
							                                                strFilterCoordSysString, 
							                                                strDatumTransformID, 
							                                                strDatumTransformIDString),
							                                                true);
					//create the filtercoordsys element and add it to the SPATIALQUERY node.
					elementSPATIALQUERY.appendChild(elementFilterCoordSys);
				}
			}
			
			

			//	If there is a filter shape, build the SPATIALFILTER node.
			Shape objSpatialShape = null;
			if((objSpatialShape = objLayerFilter.getSpatialShape()) != null)
			{
				//Create the SPATIALFILTER element and add the geometry element to it.
				Node elementSPATIALFILTER = this.document.importNode(this.queryFactory.createSpatialFilterElement(objLayerFilter.getRelation()), true);
				// constructSpatialObject returns null for a shape type it does not handle, or when
				// building the geometry throws.
				elementSPATIALFILTER.appendChild(this.constructSpatialObject(objSpatialShape));
				//	Add any buffer around the envelope, and then add the
				//	SPATIALFILTER to the SPATIALQUERY element.
				//
				//	If there is a buffer around the filter envelope then add it to the SPATIALFILTER element
				Buffer envelopeBufferObject = objLayerFilter.getEnvelopeBuffer();
				if(envelopeBufferObject != null)
				{
					// The envelope buffer follows the geometry inside SPATIALFILTER; projectBuffer
					// is again sent only when serverTypeNull is true.
					Node elementBufferObject = this.document.importNode(this.queryFactory.createBufferElement(
                    DoubleConversion.doubleToString(envelopeBufferObject.getBufferDistance()),
                    envelopeBufferObject.getBufferUnits(),
                    (serverTypeNull)
                    	? DoubleConversion.doubleToString(envelopeBufferObject.isProjectBuffer())
		                    : (String)null),
		                    true);
					//	Add the buffer node to the spatial filter node.
					elementSPATIALFILTER.appendChild( elementBufferObject );
				}	
				//	Add the SPATIALFILTER to the SPATIALQUERY node
				//	still inside the GET_FEATURES node.
				elementSPATIALQUERY.appendChild(elementSPATIALFILTER);			
			}		

			//	Add the MAPLAYER node to the GET_FEATURES node.
			elementGET_FEATURES.appendChild(elementMAPLAYER);
			//	Add the SPATIALQUERY node to the GET_FEATURES node.
			elementGET_FEATURES.appendChild(elementSPATIALQUERY);
			//	add the GET_FEATURES node to the REQUEST root node.
			elementREQUEST.appendChild(elementGET_FEATURES);
			//	add the SEPARATORS node to the ENVIRONMENT node.
			elementENVIRONMENT.appendChild(elementSEPARATORS);
			//	add the REQUEST node to the ARCXML container node
			elementARCXML.appendChild(elementREQUEST);
			//	add the ARCXML node to the document
			this.document.appendChild(elementARCXML);
			
			// Children of GET_FEATURES end up in this order: ENVIRONMENT, optional WORKSPACES,
			// LAYER, SPATIALQUERY.
			return DomToString.writeString(this.document);
		}
		catch(Exception FeatureRequestException)
		{
			// Every failure, including the missing-filter case, reaches the caller as an
			// AXLException with the original as cause.
			throw new AXLException("Unable to build GET_FEATURES Request.", FeatureRequestException);
		}
	}
	
	/**This method builds the space delimited subfields string of the GET_FEATURE query, adding #SHAPE# if missing.*/
	private String buildSubFieldString(FeatureLayer objQueryLayer)
	{
			// Returns null when the layer has no filter or the filter has no subfields, so no
			// subfields value is sent.
			String strSubFields = null;
			
		if(	(objQueryLayer.getFilterObject() != null) && 
			(objQueryLayer.getFilterObject().getSubFieldsCount() > 0)	)
		{
				StringBuffer objSubFieldsBuffer = new StringBuffer();
				boolean blnContainsExtentColumn = false;
			//Check whether #SHAPE# is already in the subfields array.
			for(int intSubFieldIndex = 0; intSubFieldIndex < objQueryLayer.getFilterObject().getSubFieldsCount(); intSubFieldIndex++)
			{
				// The comparison is exact and case-sensitive, so a differently cased shape field
				// counts as missing.
				if(objQueryLayer.getFilterObject().getSubField(intSubFieldIndex).equals("#SHAPE#"))
				{
					blnContainsExtentColumn = true;
				}
			}
			//	If the subfield does not contain the extent column, 
				//	then add the extent column.
			if(blnContainsExtentColumn != true)
			{
				// This changes the layer's filter itself, so #SHAPE# stays in it after this call.
				objQueryLayer.getFilterObject().addSubField("#SHAPE#");
			}
			//Take the subfields array and convert it to a space delimited string.
			for(int intSubFieldIndex = 0; intSubFieldIndex < objQueryLayer.getFilterObject().getSubFieldsCount(); intSubFieldIndex++)
			{
				objSubFieldsBuffer.append(objQueryLayer.getFilterObject().getSubField(intSubFieldIndex));
				// Every field is followed by a space, which leaves a trailing space. For example,
				// NAME and ID give "NAME ID #SHAPE# ".
				objSubFieldsBuffer.append(" ");
			}
			strSubFields = objSubFieldsBuffer.toString();
		}
		return strSubFields;
	}
	
	/**This is the utility method responsible for building the geometry nodes.*/
	public Node
	constructSpatialObject(Shape objShape)
	{
		// Relies on this.document, which is set only inside constructRequest, so call this after
		// the document exists.
		Node elementGeometry = null;
		//Create the appropriate geometry element.
		try
		{
			if(objShape instanceof Points)
			{
				Points objSelectedPoints = (Points)objShape;
				//	create the MULTIPOINT node
				Node elementMultiPoint = this.document.importNode(this.queryFactory.createMultiPointElement(), true);
				for (int iPointIndex = 0; iPointIndex < objSelectedPoints.getCount(); iPointIndex++)
				{
					Point objCurrentPoint = objSelectedPoints.getPointObject(iPointIndex);
					Node elementPOINT = this.document.importNode(
							this.commonFactory.createPointElement(null, 
									DoubleConversion.doubleToString(objCurrentPoint.getX()), 
									DoubleConversion.doubleToString(objCurrentPoint.getY())), 
									true);
					//	add each point to the MULTIPOINT node
					elementMultiPoint.appendChild(elementPOINT);
				}
				elementGeometry = elementMultiPoint;
			}
			// The type tests are independent ifs, so for an object matching several of them the
			// last matching test decides the result.
			if(objShape instanceof Line)
			{
				Line objSelectedLine = (Line)objShape;
				//	create the POLYLINE node
				Node elementPolyline = this.document.importNode(this.queryFactory.createPolyLineElement(), true);
				//	create the single PATH node of the line
				Node elementPath = this.document.importNode(this.queryFactory.createPathElement(), true);
				// A Line is always written as a POLYLINE with a single PATH.
				Points objSelectedLinePoints = objSelectedLine.getPoints();
				for(int iPointIndex = 0; iPointIndex < objSelectedLinePoints.getCount(); iPointIndex++)
				{
					Point objCurrentPoint = objSelectedLinePoints.getPointObject(iPointIndex);
					Node elementPOINT = this.document.importNode(
							this.commonFactory.createPointElement(null, 
									DoubleConversion.doubleToString(objCurrentPoint.getX()), 
									DoubleConversion.doubleToString(objCurrentPoint.getY())), 
									true);
					//	add each point to the PATH node.
					elementPath.appendChild(elementPOINT);
				}	
				elementPolyline.appendChild(elementPath);
				elementGeometry = elementPolyline;
			}
			if(objShape instanceof Polyline)
			{
				Polyline objSelectedPolyline = (Polyline)objShape;
				//	create the POLYLINE node
				Node elementPolyline = this.document.importNode(this.queryFactory.createPolyLineElement(), true);
				//Deal with each path in turn!
				for(int intPathIndex = 0; intPathIndex < objSelectedPolyline.getPathCount(); intPathIndex++)
				{
					//	create a PATH node for each path of the polyline.
					Node elementPath = this.document.importNode(this.queryFactory.createPathElement(), true);
					Points objSelectedLinePoints = objSelectedPolyline.getPath(intPathIndex).getPoints();
					for(int iPointIndex = 0; iPointIndex < objSelectedLinePoints.getCount(); iPointIndex++)
					{
						Point objCurrentPoint = objSelectedLinePoints.getPointObject(iPointIndex);
						Node elementPOINT = this.document.importNode(
								this.commonFactory.createPointElement(null, 
										DoubleConversion.doubleToString(objCurrentPoint.getX()), 
										DoubleConversion.doubleToString(objCurrentPoint.getY())), 
										true);
						//	add each point to the PATH node.
						elementPath.appendChild(elementPOINT);
					}
					elementPolyline.appendChild(elementPath);
				}					
				elementGeometry = elementPolyline;
			}
			if(objShape instanceof Polygon)
			{
				Polygon objSelectedPolygon = (Polygon)objShape;
				Node elementPolygon = this.document.importNode(this.commonFactory.createPolygonElement(null), true);
				// A polygon with no rings still produces an empty POLYGON element.
				if(objSelectedPolygon.getRingsCount() > 0)
				{
					for(int intRingIndex = 0; intRingIndex < objSelectedPolygon.getRingsCount(); intRingIndex++)
					{
						Node elementRING = this.document.importNode(this.queryFactory.createRingElement(), true);
						Ring objSelectedRing = objSelectedPolygon.getRing(intRingIndex);
						
						// A ring without points is written as an empty RING, though its holes are
						// still added.
						if(objSelectedRing.getPoints() != null)
						{
							Points objRingPoints = objSelectedRing.getPoints();
							for(int iPointIndex = 0; iPointIndex < objRingPoints.getCount(); iPointIndex++)
							{
								Point objCurrentPoint = objRingPoints.getPointObject(iPointIndex);
								Node elementPOINT = this.document.importNode(
										this.commonFactory.createPointElement(null, 
												DoubleConversion.doubleToString(objCurrentPoint.getX()), 
												DoubleConversion.doubleToString(objCurrentPoint.getY())), 
												true);
								//	add each point to the RING node
								elementRING.appendChild(elementPOINT);
							}
						}
						//If there are any holes
						if(objSelectedRing.getHolesCount()>0)
						{
							for(int intHoleIndex = 0; intHoleIndex < objSelectedRing.getHolesCount(); intHoleIndex++)
							{
								// Each HOLE is appended after the ring's own POINT nodes, inside
								// the same RING.
								Node elementHole = this.document.importNode(this.queryFactory.createHoleElement(), true);
								Points objSelectedHolePoints = objSelectedRing.getHole(intHoleIndex).getPoints();
								for(int iPointIndex = 0; iPointIndex < objSelectedHolePoints.getCount(); iPointIndex++)
								{
									Point objCurrentPoint = objSelectedHolePoints.getPointObject(iPointIndex);
									Node elementPOINT = this.document.importNode(
											this.commonFactory.createPointElement(null, 
													DoubleConversion.doubleToString(objCurrentPoint.getX()), 
													DoubleConversion.doubleToString(objCurrentPoint.getY())), 
													true);
									//	add each point to the HOLE node
									elementHole.appendChild(elementPOINT);
								}	
								//add the HOLE node to the RING node.
								elementRING.appendChild(elementHole);
							}
						}
						//add each ring to the POLYGON node.
						elementPolygon.appendChild(elementRING);
					}
				}
				elementGeometry = elementPolygon;
			}
			if(objShape instanceof Envelope)
			{
				Envelope objSelectedEnvelope = (Envelope)objShape;
				// The last two envelope arguments are passed as null, so only the four bounds are
				// set.
				elementGeometry = this.document.importNode(
						this.commonFactory.createEnvelopeElement(	DoubleConversion.doubleToString(objSelectedEnvelope.getMinX()), 
								DoubleConversion.doubleToString(objSelectedEnvelope.getMinY()), 
								DoubleConversion.doubleToString(objSelectedEnvelope.getMaxX()), 
								DoubleConversion.doubleToString(objSelectedEnvelope.getMaxY()), 
								null, 
								null), 
								true);
			}
		}
		catch(Exception err)
		{
			// Errors are printed and swallowed here; the caller gets null instead of an exception.
			System.out.println(err.getMessage());
		}
		return elementGeometry;
	}
}
