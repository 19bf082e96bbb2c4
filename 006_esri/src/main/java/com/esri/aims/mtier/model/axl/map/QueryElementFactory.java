/*
 * Creates ArcXML elements for queries, buffers, spatial filters and query geometry. Every element
 * comes from one static Document built in a static initializer and shared by all instances, and
 * callers import the elements into their own documents. Optional attributes are written only for
 * non-null arguments, and an accuracy of "0.0" or a featurelimit of "0" is treated as unset. If
 * the shared document cannot be created, the error is printed and document stays null, so each
 * create method then throws NullPointerException.
 */
package com.esri.aims.mtier.model.axl.map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class QueryElementFactory   {

	/**
	 * Elements created here are owned by this document, but this class never appends them to it. A
	 * caller must import an element, as ProjectDocumentBuilder does, before attaching it to
	 * another tree.
	 */
	private static Document document = null;		//holds the shared document object

	// Deal with Static exception
	static {
		//instantiating a Document Object
		try {
			// Runs once when the class loads, so all instances and all threads use the same
			// document.
			document =  DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException pce) {
			System.out.println( "Error in QueryElementFactory : " + pce.getMessage());
		}
	}


	public QueryElementFactory(){

	}

	/***
	 * Create a <BUFFER></BUFFER> element
	 */
	public Element createBufferElement(String distance, String bufferUnits, String project) {
		// Distance is always set, while bufferunits and project appear only when given.
		Element bufferElement = document.createElement("BUFFER");
		bufferElement.setAttribute("distance", distance);
		if( bufferUnits != null )			bufferElement.setAttribute("bufferunits", bufferUnits);
		if( project != null )				bufferElement.setAttribute("project", project);

		return bufferElement;
	}


	/***
	 * Create a <MULTIPOINT></MULTIPOINT> element
	 */
	public Element createMultiPointElement() {
		return document.createElement("MULTIPOINT");
	}



	/***
	 * Create a <PATH></PATH> element
	 */
	public Element createPathElement() {
		return document.createElement("PATH");
	}



	/***
	 * Create a <POLYLINE></POLYLINE> element
	 */
	public Element createPolyLineElement() {
		return document.createElement("POLYLINE");
	}



	/***
	 * Create a <TARGETLAYER></TARGETLAYER> element
	 */
	public Element createTargetLayerElement(String id) {
		Element targetLayerElement = document.createElement("TARGETLAYER");
		if( id != null)				targetLayerElement.setAttribute("id", id);

		return targetLayerElement;
	}


	/***
	 * Create a <QUERY></QUERY> element
	 */
	public Element createQueryElement(final String where,
										final String accuracy,
										final String featurelimit,
										final String joinexpression,
										final String jointables,
										final String subfields) {
		Element queryElement = document.createElement("QUERY");
		if ( where != null )							queryElement.setAttribute("where", where);
		// The comparison is on the exact text, so "0.0" drops the attribute but "0" or "0.00" is
		// still written, for example as accuracy="0".
		if ( accuracy != null  &&  accuracy.equalsIgnoreCase("0.0") == false  )
														queryElement.setAttribute("accuracy", accuracy);
		// Only the string "0" means no limit; "00" would be written as featurelimit="00".
		if ( featurelimit != null  &&  featurelimit.equalsIgnoreCase("0") == false  )
														queryElement.setAttribute("featurelimit", featurelimit);
		if ( joinexpression != null )					queryElement.setAttribute("joinexpression", joinexpression);
		if ( jointables != null )						queryElement.setAttribute("jointables", jointables);
		if ( subfields != null )						queryElement.setAttribute("subfields", subfields);

		return queryElement;
	}

	/***
	 * Create a <RING></RING> element
	 */
	public Element createRingElement() {
		return document.createElement("RING");
	}

	/***
	 * Create a <HOLE></HOLE> element
	 */
	public Element createHoleElement() {
		return document.createElement("HOLE");
	}



	/***
	 * Create a <SPATIALFILTER></SPATIALFILTER> element
	 */
	public Element createSpatialFilterElement(final String relation) {
		Element spatialFilterElement = document.createElement("SPATIALFILTER");
		if ( relation != null )				spatialFilterElement.setAttribute("relation", relation);

		return spatialFilterElement;
	}


	/***
	 * Create a <SPATIALQUERY></SPATIALQUERY> element
	 */
	public Element createSpatialQueryElement(final String accuracy,
												final String featurelimit,
												final String joinexpression,
												final String jointables,
												final String searchorder,
												final String subfields,
												final String where,
												final String orderBy) {
		// Uses the same rules as createQueryElement for accuracy and featurelimit, and adds
		// searchorder and an order_by attribute.
		Element spatialQueryElement = document.createElement("SPATIALQUERY");
		if ( accuracy != null  &&  accuracy.equalsIgnoreCase("0.0") == false  )
													spatialQueryElement.setAttribute("accuracy", accuracy);
		if ( featurelimit != null  &&  featurelimit.equalsIgnoreCase("0") == false  )
			spatialQueryElement.setAttribute("featurelimit", featurelimit);
		if ( joinexpression != null )				spatialQueryElement.setAttribute("joinexpression", joinexpression);
		if ( jointables != null )					spatialQueryElement.setAttribute("jointables", jointables);
		if ( searchorder != null )					spatialQueryElement.setAttribute("searchorder", searchorder);
		if ( subfields != null )					spatialQueryElement.setAttribute("subfields", subfields);
		if ( where != null )						spatialQueryElement.setAttribute("where", where);
		// The argument orderBy is written under the attribute name order_by.
		if ( orderBy != null )						spatialQueryElement.setAttribute("order_by", orderBy);
		return spatialQueryElement;
	}





}
