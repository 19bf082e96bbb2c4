/*
 * Builds an ArcXML projection request from a Project and returns it as a string. It creates an
 * ARCXML > REQUEST > PROJECT tree and adds the from and to coordinate systems to PROJECT, followed
 * by envelopes, polygons, multipoints, polylines and an optional separators environment, in that
 * order. The element factories hand back elements owned by other documents, so each one is
 * imported into this builder's document before it is attached. Any exception prints its message,
 * and the method returns an empty string instead of throwing.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.acetate.Hole;
import com.esri.aims.mtier.model.acetate.Path;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Polyline;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.projection.CoordSys;
import com.esri.aims.mtier.model.map.projection.Project;
import com.esri.aims.mtier.model.util.DomToString;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ProjectDocumentBuilder {


	/**
	 * Replaced together with document on every constructProjectRequest call, so two threads
	 * sharing one instance would overwrite each other's tree.
	 */
	private DocumentBuilder docBuilder = null;
	private DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	private Document document = null;


	//element factories
	private RequestElementFactory requestElementFactory = new RequestElementFactory();
	private MapElementFactory mapElementFactory = new MapElementFactory();
	private LayersElementFactory layersElementFactory = new LayersElementFactory();
	private CommonElementFactory commonElementFactory = new CommonElementFactory();
	private QueryElementFactory queryElementFactory = new QueryElementFactory();



	public ProjectDocumentBuilder(){

	}

	public String constructProjectRequest( Project pro) {

		// Read once per call. When true, every loop below stops after the first item it appends,
		// so at most one envelope is written, and at most one polygon with one ring, one point and
		// one hole holding one point. Objects of the wrong type are skipped before the check and
		// do not count.
		boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

		try {

			// A fresh document per request ensures no nodes from an earlier call remain in the
			// output.
			docBuilder = docBuilderFactory.newDocumentBuilder();
			document =  docBuilder.newDocument();


			//create elements
			Node arcxmlNode 			= document.importNode( requestElementFactory.createArcXMLElement("1.1"), true);
			Node requestElementNode 	= document.importNode( requestElementFactory.createRequestElement(), true);
			// Accuracy is an int and is turned into text with Integer; the other three project
			// attributes go through DoubleConversion.
			Node projectNode   			= document.importNode( requestElementFactory.createProjectElement( new Integer(pro.getAccuracy()).toString(),
							DoubleConversion.doubleToString(pro.getCompact()),
							DoubleConversion.doubleToString(pro.getDensifyTolerance()),
							DoubleConversion.doubleToString(pro.getEnvelope()) ), true);



			//add from coordsys
			CoordSys fromCoordSys = pro.getFromCoordsys();
			// The coordinate systems are dereferenced without a check, so a null from or to
			// coordsys throws, and the catch below returns an empty string.
			Node fromCS =  document.importNode(layersElementFactory.
					createFromCoordSysElement( DoubleConversion.doubleToString(fromCoordSys.getID()),
							fromCoordSys.getString(), DoubleConversion.doubleToString(fromCoordSys.getDatumTransformID()),
							fromCoordSys.getDatumTransformString() ), true
			);



			//add to coordsys
			CoordSys toCoordSys = pro.getToCoordsys();
			Node toCS =  document.importNode(layersElementFactory.
					createToCoordSysElement( DoubleConversion.doubleToString(toCoordSys.getID()),
							toCoordSys.getString(), DoubleConversion.doubleToString(toCoordSys.getDatumTransformID()),
							toCoordSys.getDatumTransformString() ), true
			);


			//append coord sys. to project node

			projectNode.appendChild(fromCS);
			projectNode.appendChild(toCS);


			//add envelopes
			Envelope envelopeObject = null;
			Node envelopeNode = null;
			// A null collection writes nothing, and items that are not Envelope are ignored; with
			// two envelopes and breakAfterFirst false, two ENVELOPE children are written, and with
			// it true, only the first.
			if(pro.getEnvelopeCollection() != null) {
				for(Iterator i = pro.getEnvelopeCollection().iterator(); i.hasNext();) {
					Object neb = i.next();
					if(neb instanceof Envelope ) {
						envelopeObject = (Envelope)neb;
						envelopeNode = document.importNode( commonElementFactory.createEnvelopeElement( DoubleConversion.doubleToString(envelopeObject.getMinX()), DoubleConversion.doubleToString(envelopeObject.getMinY()),DoubleConversion.doubleToString(envelopeObject.getMaxX()),DoubleConversion.doubleToString(envelopeObject.getMaxY()) ,null,null), true);
						projectNode.appendChild(envelopeNode);
						if(breakAfterFirst) break;
					}

				}

			}


			//add polygons
			Polygon polygonObject = null;
			Node polygonNode = null;
			if(pro.getPolygonCollection() != null) {
				for(Iterator i = pro.getPolygonCollection().iterator(); i.hasNext();) {
					Object neb = i.next();
					if(neb instanceof Polygon ) {
						polygonObject = (Polygon)neb;
						// A polygon with no rings is still appended, as an empty POLYGON element.
						polygonNode = document.importNode( commonElementFactory.createPolygonElement(  null), true);
						if( polygonObject.getRingsCount() > 0) {
							for(int rings = 0; rings <  polygonObject.getRingsCount(); rings++) {

								Node ringNode = document.importNode(queryElementFactory.createRingElement(), true);

								Ring ringObj = polygonObject.getRing(rings);

								//add points inside ring
								if(ringObj.getPoints() != null) {
									Points ringPoints = ringObj.getPoints();
									for(int ringPts = 0; ringPts < ringPoints.getCount() ; ringPts ++) {
										Point ptObj = ringPoints.getPointObject(ringPts);
										Node ptNode = document.importNode( commonElementFactory.createPointElement(null,  DoubleConversion.doubleToString(ptObj.getX()), DoubleConversion.doubleToString(ptObj.getY()) ), true);
										ringNode.appendChild(ptNode);
										if(breakAfterFirst) break;

									}
								}

								//add holes
								if(ringObj.getHolesCount() >  0) {
									for(int holes = 0 ; holes < ringObj.getHolesCount() ; holes ++) {
										Node holeNode = document.importNode( queryElementFactory.createHoleElement(), true);
										Hole holeObj = ringObj.getHole(holes);
										Points holePts = holeObj.getPoints();
										for( int holePts_count =0; holePts_count < holePts.getCount(); holePts_count++) {
											Point ptObj = holePts.getPointObject(holePts_count);
											Node ptNode = document.importNode( commonElementFactory.createPointElement(null,  DoubleConversion.doubleToString(ptObj.getX()),DoubleConversion.doubleToString(ptObj.getY()) ), true);
											holeNode.appendChild(ptNode);
											if(breakAfterFirst) break;

										}
										// Each hole is appended after the ring's points, so inside
										// a RING the points come first and the holes follow.
										ringNode.appendChild(holeNode);
										if(breakAfterFirst) break;

									}

								}

								// The ring is attached to the polygon only after all its points
								// and holes are added, so the subtree is complete when it is
								// attached.
								polygonNode.appendChild(ringNode);
								if(breakAfterFirst) break;

							}

						}
						projectNode.appendChild(polygonNode);
						if(breakAfterFirst) break;

					}

				}

			}


			//multipoints
			Points pointsObject = null;
			Node multiPointNode = null;
			if(pro.getMultiPointCollection() != null) {
				for(Iterator i = pro.getMultiPointCollection().iterator(); i.hasNext();) {
					Object neb = i.next();
					if(neb instanceof Points ) {
						pointsObject = (Points)neb;
						// Each Points object in the multipoint collection becomes one MULTIPOINT
						// with one POINT per coordinate pair.
						multiPointNode = document.importNode( queryElementFactory.createMultiPointElement(), true);
						for(int mpts = 0; mpts <  pointsObject.getCount(); mpts ++) {
							Point ptObject = pointsObject.getPointObject(mpts);
							Node ptNode = document.importNode( commonElementFactory.createPointElement(null, DoubleConversion.doubleToString(ptObject.getX()),DoubleConversion.doubleToString(ptObject.getY()) ), true);
							multiPointNode.appendChild(ptNode);
							if(breakAfterFirst) break;
						}
						//append multi point node into project node
						projectNode.appendChild(multiPointNode);
						if(breakAfterFirst) break;
					}

				}

			}

			//polyline
			Polyline polyLineObject = null;
			Node polyLineNode = null;
			if(pro.getPolylineCollection() != null) {
				for(Iterator i = pro.getPolylineCollection().iterator(); i.hasNext();) {
					Object neb = i.next();
					if(neb instanceof Polyline ) {
						polyLineObject = (Polyline)neb;
						polyLineNode = document.importNode( queryElementFactory.createPolyLineElement(), true);

						// Every Path of a Polyline becomes a PATH element, and its points are
						// appended in index order.
						for(int lines = 0; lines < polyLineObject.getPathCount(); lines++) {
							Node pathNode = document.importNode(queryElementFactory.createPathElement(), true);
							Path pathObject = polyLineObject.getPath(lines);
							Points pointsObj = pathObject.getPoints();
							for(int pathPoints = 0; pathPoints < pointsObj.getCount(); pathPoints ++)  {
								Point ptObj  = pointsObj.getPointObject(pathPoints);
								Node ptNode = document.importNode( commonElementFactory.createPointElement(null,  DoubleConversion.doubleToString(ptObj.getX()),DoubleConversion.doubleToString(ptObj.getY()) ), true);
								pathNode.appendChild(ptNode);
								if(breakAfterFirst) break;
							}
							polyLineNode.appendChild(pathNode);
							if(breakAfterFirst) break;
						}
						projectNode.appendChild(polyLineNode);
						if(breakAfterFirst) break;

					}

				}
			}


			//separators
			if(  pro.getSeparators() != null) {
				// The separators are written as SEPARATORS wrapped in an ENVIRONMENT element and
				// are placed last inside PROJECT, after all geometry.
				Node separatorsEnvironmentNode = document.importNode(mapElementFactory.createEnvironmentElement(), true);
				separatorsEnvironmentNode.appendChild( document.importNode(mapElementFactory.createSeparatorsElement(pro.getSeparators().getCS(), pro.getSeparators().getTS() ), true) );
				projectNode.appendChild(separatorsEnvironmentNode);

			}


			//append project node to request
			requestElementNode.appendChild(projectNode);

			//append request node to arcxml
			arcxmlNode.appendChild(requestElementNode);

			//append arcxml to document
			document.appendChild(arcxmlNode);

			//serialize the document into the request string
			return DomToString.writeString(document);

		} catch(Exception e) {
			// Failure is signalled only by the empty string returned, so callers must check for
			// it; the exception itself is not rethrown.
			System.out.println( e.getMessage() );
			return "";
		}


	}
}
