package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.acetate.Line;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.util.DomToString;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
* This class creates the extract XML document that is sent to the ArcIMS server.
*/

public class ExtractDocumentBuilder
{
	private DocumentBuilder documentBuilder;
	private DocumentBuilderFactory documentBuilderFactory;
	private RequestElementFactory requestElementFactory;
	private LayersElementFactory layersElementFactory;
	private CommonElementFactory commonElementFactory;
	private QueryElementFactory queryElementFactory;
	private MapElementFactory mapElementFactory;
	private Map map;
	private Document document;
	
	/** Creates an ExtractDocumentBuilder. */
	public ExtractDocumentBuilder() {
			
		documentBuilderFactory = DocumentBuilderFactory.newInstance();
		requestElementFactory = new RequestElementFactory();
		layersElementFactory = new LayersElementFactory();
		commonElementFactory = new CommonElementFactory();
		queryElementFactory = new QueryElementFactory();
		mapElementFactory = new MapElementFactory();
		map = null;
		document = null;
	}

	/** Populates the XML document with the extract request, in this order:
	* ArcXML
	*   Requires Version attribute at this level.
	* 		REQUEST
	* 			GET_EXTRACT
	* 				ENVIRONMENT
	* 					SEPARATORS
	* 	      		PROPERTIES
	* 					IMAGESIZE
	* 					FEATURECOORDSYS
	* 					FILTERCOORDSYS
	* 					ENVELOPE
	* 					LAYERLIST
	* 					output element
	*
	* @param aMap is the map to extract from.
	* @return the XML document as a String, or null on failure.
	*/
	public String constructRequest(Map aMap) {
		// When breakAfterFirst is set, every loop in this method stops after its first pass.
		boolean temp = RequestElementFactory.breakAfterFirst;
		// The map is kept in a field because createGeometryNode reads its server version. Since
		// each call replaces the map and document fields, one builder should not serve overlapping
		// calls.
		map = aMap;
		String aString = null;
		
		// Default the server version when it is not set.
		if(map.ArcIMSApplicationServerVersion == null)
			map.ArcIMSApplicationServerVersion = "4.0";
		
		// Any exception is printed and swallowed, so callers get null rather than a partial
		// document.
		try {	
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			document = documentBuilder.newDocument(); 
			
			// importNode with deep=true copies each factory-built element, children included, into
			// this document; appending a node owned by another document raises a DOM error.
			Node arcXML = document.importNode( 
			 requestElementFactory.createArcXMLElement("1.1"), true );
			Node requestNode = document.importNode( 
			 requestElementFactory.createRequestElement(), true );
			Node extractNode = document.importNode( 
			 requestElementFactory.createGetExtractElement(), true );
		
			Node environmentNode = document.importNode(
			 mapElementFactory.createEnvironmentElement(), true);
			// Separators go inside ENVIRONMENT, which comes before PROPERTIES under GET_EXTRACT.
			Node separatorsNode = document.importNode(
			 mapElementFactory.createSeparatorsElement(
			 aMap.getSeparators().getCS(),aMap.getSeparators().getTS()), true);
			environmentNode.appendChild(separatorsNode);
			extractNode.appendChild(environmentNode);

			/** Creates the PROPERTIES block. */
			Node propertiesNode = document.importNode(
			 commonElementFactory.createPropertiesElement(), true);
			// IMAGESIZE is added only when a size is set.
			if ( (aMap.getHeight() != 0) || (aMap.getWidth() != 0) ) {
				// If either dimension is non-zero, both are written, so a width of 800 with a
				// height of 0 still sends a height.
				Node imageSizeNode = document.importNode(
				 mapElementFactory.createImageSizeElement( 
				  DoubleConversion.doubleToString(aMap.getWidth()) , 
				  DoubleConversion.doubleToString(aMap.getHeight()) , 
				  null , null , null, null ), true );
				propertiesNode.appendChild(imageSizeNode);
			}
			
			/** ENVELOPE is required; it is appended after the coordinate systems. */
			Node envelopeNode = document.importNode(
			 commonElementFactory.createEnvelopeElement( 
			  DoubleConversion.doubleToString(aMap.getEnvelope().getMinX()) , 
			  DoubleConversion.doubleToString(aMap.getEnvelope().getMinY()) , 
			  DoubleConversion.doubleToString(aMap.getEnvelope().getMaxX()) , 
			  DoubleConversion.doubleToString(aMap.getEnvelope().getMaxY()) , 
			  null, null ), true );
			
			// Both coordinate systems must be set. If only one is, neither is written.
			if ((aMap.getFeatureCoordSys() != null) && (aMap.getFilterCoordSys() != null)) {
				Node featCoordSysNode = document.importNode(
				 commonElementFactory.createFeatureCoordSYSElement( 
				  DoubleConversion.doubleToString( aMap.getFeatureCoordSys().getID() ) , 
				  aMap.getFeatureCoordSys().getString() , 	
				  DoubleConversion.doubleToString( aMap.getFeatureCoordSys().getDatumTransformID() ) , 
				  aMap.getFeatureCoordSys().getDatumTransformString() ), true );		
				propertiesNode.appendChild(featCoordSysNode);
	   		
				Node filterCoordSysNode = document.importNode(
				 commonElementFactory.createFilterCoordSYSElement( 
				  DoubleConversion.doubleToString( aMap.getFilterCoordSys().getID() ) ,
				  aMap.getFilterCoordSys().getString() ,
				  DoubleConversion.doubleToString( aMap.getFilterCoordSys().getDatumTransformID() ) ,
				  aMap.getFilterCoordSys().getDatumTransformString() ), true );		
				propertiesNode.appendChild(filterCoordSysNode);
			}
				
			/** Creates the LAYERLIST block. */
			Node layerListNode = document.importNode(
			 layersElementFactory.createLayerListElement(null, "true", null), true);
			FeatureLayer aLayer = null;

			Node layerDef = null;
			int j = 0;
			// Only feature layers marked extractable get a LAYERDEF. LAYERLIST is appended even
			// when no layer qualifies.
			while (j < aMap.getLayers().getCount())
			{
				if (aMap.getLayers().item(j) instanceof FeatureLayer ) {
					aLayer = (FeatureLayer) aMap.getLayers().item(j);
					if (aLayer.isExtractable()) {
						layerDef = document.importNode( 
						 layersElementFactory.createLayerDefElement( 
						  aLayer.getID(), null, DoubleConversion.doubleToString( aLayer.isVisible() ) ), true);			

						if (aLayer.getFilterObject() != null ) {
							// Zero accuracy and zero feature limit are sent as the literal
							// defaults "0.0" and "0". Method is always sent as null.
							String accuracy = "0.0";
							String featLimit = "0";
							String joinExp = null;
							String method = null;
							String searchOrder = null;
							String subFields = null;
							String whereExp = null;
							// when creating filter, accuracy=0.0 and featureLimit=0
							// default can be used. Otherwise, need to access them.
							if (aLayer.getFilterObject().getAccuracy()!=0.0)
								accuracy = DoubleConversion.doubleToString( aLayer.getFilterObject().getAccuracy() );
							if (aLayer.getFilterObject().getFeatureLimit()!=0)
								featLimit = DoubleConversion.doubleToString( aLayer.getFilterObject().getFeatureLimit() );
							if ( aLayer.getFilterObject().getJoinExpression() != null)
								joinExp = aLayer.getFilterObject().getJoinExpression();
							if (aLayer.getFilterObject().getSearchOrder() != null)
								searchOrder =  aLayer.getFilterObject().getSearchOrder();
							// buildSubFields may add #SHAPE# to the layer's own filter, so the
							// filter object is changed by building the request.
							if (aLayer.getFilterObject().getSubFieldsCount() > 0) 
								subFields = buildSubFields(aLayer);
							if (aLayer.getFilterObject().getWhereExpression() != null) 
								whereExp = aLayer.getFilterObject().getWhereExpression();
							Node spatialQueryNode = document.importNode( 
							 queryElementFactory.createSpatialQueryElement(accuracy, 
							 featLimit, joinExp, method, searchOrder, subFields, whereExp, null), true);
							// BUFFER is appended before SPATIALFILTER inside SPATIALQUERY.
							if (aLayer.getFilterObject().getBufferObject() != null) {
								Node buffer = document.importNode(
								 queryElementFactory.createBufferElement( 
								  DoubleConversion.doubleToString(aLayer.getFilterObject().getBufferObject().getBufferDistance()) ,  
								  aLayer.getFilterObject().getBufferObject().getBufferUnits(),
								  DoubleConversion.doubleToString( aLayer.getFilterObject().getBufferObject().isProjectBuffer() ) ), true);
								spatialQueryNode.appendChild(buffer);
							}
							if (aLayer.getFilterObject().getSpatialShape() != null) {
								Node spatialFilterNode = document.importNode(
								 queryElementFactory.createSpatialFilterElement(aLayer.getFilterObject().getRelation()), true);
								// For server version 3.0 or 3.1 with a Polygon shape, or for an
								// unsupported shape type, this returns null.
								Node aSpatialNode = createGeometryNode(aLayer.getFilterObject().getSpatialShape());
								if (aSpatialNode != null) {
									spatialFilterNode.appendChild(aSpatialNode);
									spatialQueryNode.appendChild(spatialFilterNode);
								}
							}
							layerDef.appendChild(spatialQueryNode);
						}
						layerListNode.appendChild(layerDef);  
					}
				}
			j++;
			if (temp) break;				
			}

			// Envelope is added here.
				propertiesNode.appendChild(envelopeNode);
				
			// Only append LAYERLIST if it exists.
			if (layerListNode != null) 
				propertiesNode.appendChild(layerListNode);
			
			// By this point PROPERTIES holds IMAGESIZE and the coordinate systems. ENVELOPE, then
			// LAYERLIST, then the output element follow in that order.
			Node extractOutputNode = document.importNode(
			 commonElementFactory.createOutputElement( 
			  aMap.getLayers().getExtractOutput().getBaseURL(), 
			  aMap.getLayers().getExtractOutput().getName(), 
			  aMap.getLayers().getExtractOutput().getPath(), 
			  aMap.getLayers().getExtractOutput().getOutputURL(), 
			  null , null , null , null , null ), true );
			/** The output element is added only when it has attributes. */
			if (extractOutputNode.hasAttributes()) 
				propertiesNode.appendChild(extractOutputNode);
			
			// The tree is assembled bottom-up: PROPERTIES into GET_EXTRACT, GET_EXTRACT into
			// REQUEST, REQUEST into ARCXML, and ARCXML becomes the document root.
			extractNode.appendChild(propertiesNode);

			requestNode.appendChild(extractNode);
			arcXML.appendChild(requestNode);
			// append the superior node under XML document
			document.appendChild(arcXML);
	
			aString = DomToString.writeString(document);
			
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
		return aString;
	}

	/** 
	 * If there is a subfield list add as 'field1 field2 fieldN'.
	 * If empty then return '#ALL#'
	 * @param theLayer
	 * @return theFields
	 */
	private String buildSubFields(FeatureLayer theLayer) {
		// When breakAfterFirst is set, both loops stop after one field, so only the first field is
		// checked for #SHAPE# and only one field is written.
		boolean temp = RequestElementFactory.breakAfterFirst;
		String theFields = null;
		if (theLayer.getFilterObject().getSubFieldsCount() > 0) {
			StringBuffer allFields = new StringBuffer();
			boolean hasShapeField = false;
			// ensure the #SHAPE# field is included otherwise add it to the list.
			int index = 0;
			while (index < theLayer.getFilterObject().getSubFieldsCount()) { 
				if (theLayer.getFilterObject().getSubField(index).equals("#SHAPE#")) {
					hasShapeField = true;
				}
				index++;
				if (temp) break;				
			}	
			// The fields list on the layer's filter is changed in place. A later call finds
			// #SHAPE# already present and does not add it again.
			if (hasShapeField != true) {
				theLayer.getFilterObject().addSubField("#SHAPE#");	
			}			
			index = 0;		
			while (index < theLayer.getFilterObject().getSubFieldsCount()) { 
				// Every field is followed by a space, so fields "NAME" and "POP" give "NAME POP
				// #SHAPE# " with a trailing space.
				allFields.append( theLayer.getFilterObject().getSubField(index) + " " );	 
				index++;
				if (temp) break;				
			}
			theFields = allFields.toString();
		} else {
			theFields = "#ALL#";
		}
	return theFields;
	}	// end method

	/** 
	 * Builds the geometry element for a spatial filter shape.
	 * @param aSpatialShape a Points, Line, Envelope or Polygon object
	 * @return the geometry node, or null if the shape is not supported
	 */
	private Node createGeometryNode(Object aSpatialShape)
	{
		// The shape checks below are separate ifs, not else-ifs, so the last matching type sets
		// the result.
		boolean temp = RequestElementFactory.breakAfterFirst;
		Node polyGeomNode = null;
		// Points for BuildNear, Line for BuildLine, Envelope for direct geographic extent,
		// or Polygon which would be all rings
		if (aSpatialShape instanceof Points) {
			Points pointsXY = (Points) aSpatialShape;
			Node multipointNode = document.importNode(queryElementFactory.createMultiPointElement(),true);
			Node pointNode = null;
			Point aPoint = null;

			// Create the MPOINT then add to it
			int i = 0;
			// An empty Points yields an MULTIPOINT element with no POINT children.
			while (i < pointsXY.getCount()) {
				aPoint = pointsXY.getPointObject(i);
				pointNode = document.importNode(
				 commonElementFactory.createPointElement( null , 
				  DoubleConversion.doubleToString( aPoint.getX() ) , 
				  DoubleConversion.doubleToString( aPoint.getY() ) ), true);
				multipointNode.appendChild(pointNode);
				i++;
				if (temp) break;				
			}		
			polyGeomNode = multipointNode;
		}
	
		if (aSpatialShape instanceof Line) {
			Line requestLine = (Line) aSpatialShape;
			Node aPoint = null;

			// create the POLYLINE element
			Node lineNode = document.importNode(queryElementFactory.createPolyLineElement(),true);
			// create the single PATH then add to it
			Node pathNode = document.importNode(queryElementFactory.createPathElement(),true);
			Points pointsXY = requestLine.getPoints();
			int i = 0;
			while (i < pointsXY.getCount()) {
				Point inputPoint = pointsXY.getPointObject(i);
				aPoint = document.importNode(
				 commonElementFactory.createPointElement( null ,
				  DoubleConversion.doubleToString( inputPoint.getX() ) , 
				  DoubleConversion.doubleToString( inputPoint.getY() ) ), true);
				pathNode.appendChild(aPoint);
				i++;
				if (temp) break;				
			}
			lineNode.appendChild(pathNode);
			polyGeomNode = lineNode;
		}
					
		if (aSpatialShape instanceof Envelope) {	
			Node polygonNode = null;
			Envelope anEnvelope = (Envelope) aSpatialShape;
			// An envelope is sent as a single ENVELOPE element.
			polygonNode = document.importNode(commonElementFactory.createEnvelopeElement( 
			 DoubleConversion.doubleToString(anEnvelope.getMinX()),
			 DoubleConversion.doubleToString(anEnvelope.getMinY()),
			 DoubleConversion.doubleToString(anEnvelope.getMaxX()),
			 DoubleConversion.doubleToString(anEnvelope.getMaxY()),
			 null, null), true);
			polyGeomNode = polygonNode;
		}
	
		if (aSpatialShape instanceof Polygon) {
			Polygon requestPolygon = (Polygon) aSpatialShape;
			Node polygonNode = null;
			Node ringNode = null;

			// One RING per polygon ring; rings are only written for server versions other than 3.0 and 3.1.
			int m = 0;
			while (m < requestPolygon.getRingsCount()) {
				Ring currentRing = requestPolygon.getRing(m);
				// The version is never null here because constructRequest defaults it to "4.0"
				// before this runs.
				if (!map.ArcIMSApplicationServerVersion.equals("3.1") && !map.ArcIMSApplicationServerVersion.equals("3.0"))
				{
					ringNode = document.importNode(queryElementFactory.createRingElement(),true);
					// Now to fill RING with POINTs
					Points pointsXY = currentRing.getPoints();

					int i = 0;
					while (i < pointsXY.getCount()) {
						Point inputPoint = pointsXY.getPointObject(i);
						Node pointNode = document.importNode(
						 commonElementFactory.createPointElement( null , 
						  DoubleConversion.doubleToString( inputPoint.getX() ) , 
						  DoubleConversion.doubleToString( inputPoint.getY() ) ), true);
						ringNode.appendChild(pointNode);
						i++;
						if (temp) break;				
					}
	
					// Holes are added to the RING element
					if (currentRing.getHolesCount() > 0) {
						// Now to fill each HOLE with its own POINTs
						int j = 0;
						while (j < currentRing.getHolesCount()) {
							Node holeNode = document.importNode(queryElementFactory.createHoleElement(),true);
							Points holeXY = currentRing.getHole(j).getPoints();
							int k = 0;
							while (k < holeXY.getCount()) {
								Point inputPoint = holeXY.getPointObject(k);
								Node pointNode = document.importNode(
								 commonElementFactory.createPointElement( null , 
								  DoubleConversion.doubleToString( inputPoint.getX() ) , 
								  DoubleConversion.doubleToString( inputPoint.getY() ) ), true);
								holeNode.appendChild(pointNode);
								k++;
								if (temp) break;				
							}
							ringNode.appendChild(holeNode);
							j++;
							if (temp) break;				
						}
					}
					// All rings go into a single POLYGON element
					if (polygonNode == null)
						polygonNode = document.importNode(commonElementFactory.createPolygonElement(null),true);
					polygonNode.appendChild(ringNode);
					polyGeomNode = polygonNode;
				}
			m++;
			if (temp) break;				
			}
		}
		return polyGeomNode;
	}
}
