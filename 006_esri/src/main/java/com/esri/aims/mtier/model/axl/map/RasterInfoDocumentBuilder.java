/*
 * Builds an ArcXML request for raster information at one point of an image layer. The request
 * wraps the layer ID and the raster X and Y in ARCXML > REQUEST, and adds a coordsys child
 * carrying only an ID when the raster has a coordinate system. Factory elements are imported into
 * a new document for each call, and the result is serialized to a string, or null on failure.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.util.DomToString;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class RasterInfoDocumentBuilder {

	//XML serializable objects
	private DocumentBuilder docBuilder = null;
	private DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

	//element factories
	private RequestElementFactory requestElementFactory = new RequestElementFactory();
	private LayersElementFactory layersElementFactory = new LayersElementFactory();
	private ArcMapElementFactory arcMapElementFactory = new ArcMapElementFactory();


	public RasterInfoDocumentBuilder(){

	}

	/**
	 * The image layer and its raster object must be non-null, because they are dereferenced
	 * directly; a null makes the method print the error and return null.
	 */
	public String constructRequest(  ImageLayer layerRef) {
		Document document =null;
		String request = null;
		try {

			docBuilder = docBuilderFactory.newDocumentBuilder();
			document =  docBuilder.newDocument();

			//create elements
			Node arcxmlNode 			= document.importNode( requestElementFactory.createArcXMLElement("1.1"), true);
			Node requestElementNode 	= document.importNode( requestElementFactory.createRequestElement(), true);
			// The raster's X and Y are sent as text, produced by DoubleConversion.
			Node getRasterInfoNode   		= document.importNode(arcMapElementFactory.createGetRasterInfoElement(layerRef.getID(),
					DoubleConversion.doubleToString(layerRef.getRasterObject().getX()),
					DoubleConversion.doubleToString(layerRef.getRasterObject().getY()) ), true);


			//if the raster object has an associated coordsys object append
			//it to the getRasterInfo node

			if( layerRef.getRasterObject().getCoordSys() != null) {
				// Only the coordinate system ID is passed; the other three values are null, so the
				// element carries just the ID.
				getRasterInfoNode.appendChild( document.importNode( layersElementFactory.createCoordsysElement(
						DoubleConversion.doubleToString(layerRef.getRasterObject().getCoordSys().getID()),
						null,
						null,
						null
				), true));
			}

			//append getRasterInfo to request node
			requestElementNode.appendChild(getRasterInfoNode);

			//append request node to arcxml
			arcxmlNode.appendChild(requestElementNode);

			//append arcxml to document
			document.appendChild(arcxmlNode);

			request = DomToString.writeString(document);

		} catch(Exception e) {
			System.out.println( e.getMessage() );
		}

		// Unlike ProjectDocumentBuilder, which returns an empty string, this returns null when any
		// step throws.
		return request;


	}
}
