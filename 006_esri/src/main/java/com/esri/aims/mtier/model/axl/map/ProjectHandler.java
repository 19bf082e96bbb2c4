package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.acetate.Hole;
import com.esri.aims.mtier.model.acetate.Path;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Polyline;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.environment.Separators;
import com.esri.aims.mtier.model.util.CoordsToPoints;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a PROJECT response. It collects envelopes, polylines, polygons and multipoints,
 * and records the text of any ERROR element.
 */
public class ProjectHandler extends  DefaultHandler{

	//collectors
	private Collection envelopes  = new ArrayList();
	private Collection polylines  = new ArrayList();
	private Collection polygons   = new ArrayList();
	private Collection multipoints   = new ArrayList();

	//structures inside structures
	private Envelope currentEnvelope  = null;
	private Polyline currentPolyline =  null;
	private Polygon  currentPolygon  =  null;
	private Ring     currentRing     =  null;
	private Hole     currentHole     =  null;
	private Path     currentPath     =  null;
	private Points   currentPoints   =  null;
	private Points   ringPoints      =  null;
	private Points   holePoints      =  null;


	//simple flag to verify when an error tag <ERROR> is found
	private String errorTag = null;
	private String errorException = null;

	//simple flag to signal whether currently parsing rings or holes
	private boolean outsideHole = true;

	//	geometry type holds on which element the parser is currently
	//	(1 = multipoint, 2 = polygon, 3 = polyline)
	private int geometryType = 0;
	private boolean inCoords = false;
	private StringBuffer coordsBuffer = null;

	private Separators separators = new Separators();

	public ProjectHandler(){

	}

	/*********************************************************************
	 * set the separator objects
	 */
	public void setSeparators(Separators value) {
		// Must be set before parsing if the response does not use the default separators, since
		// parseCoords reads them.
		this.separators = value;
	}

	/*********************************************************************
	 * Getters
	 */
	public String getErrorException() {
		return errorException;
	}

	public Collection getEnvelopes() {
		return this.envelopes;
	}

	public Collection getPolylines() {
		return this.polylines;
	}

	public Collection getPolygons() {
		return this.polygons;
	}

	public Collection getMultipoints() {
		return this.multipoints;
	}

	/*****************************************************************
	 * Start element handler
	 ******************************************************************/
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{

		boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

		if(qName != null) {

			if(qName.equals("ERROR")) {
				this.errorTag = qName;
				this.errorException = null;
				if(!breakAfterFirst) return;
			}

			if( qName.equals("ENVELOPE") ) {
				parseEnvelope(attributes);
				if(!breakAfterFirst) return;
			}

			if(qName .equals("MULTIPOINT") ) {
				geometryType = 1;
				currentPoints = new Points();
				if(!breakAfterFirst) return;
			}

			if(qName .equals("POLYGON") ) {	//polygon object
				geometryType = 2;
				currentPolygon = new Polygon();
				if(!breakAfterFirst) return;
			}


			if(qName.equals("RING") ) {
				currentRing = new Ring();
				//set Points object
				ringPoints = new Points();
				if(!breakAfterFirst) return;
			}

			if(qName.equals("HOLE")) {
				outsideHole = false;
				currentHole = new Hole();
				//set Points object
				holePoints = new Points();
				if(!breakAfterFirst) return;
			}


			if( qName.equals( "POLYLINE")  ) {
				geometryType = 3;
				currentPolyline = new Polyline();
				if(!breakAfterFirst) return;
			}

			if( qName.equals( "PATH" ) ) {
				currentPath = new Path();
				currentPoints = new Points();
				if(!breakAfterFirst) return;
			}



			if(qName  .equals("POINT") ) {

				//we need to check for current Points and copy it in there
				if( currentPoints != null) {
					parsePoint(attributes, currentPoints);
					if(!breakAfterFirst) return;
				}

				if( outsideHole &&  ringPoints != null) {
					parsePoint(attributes, ringPoints); 	//outside hole we want to add it to ringPoints Points;
					if(!breakAfterFirst) return;
				}

				if( (outsideHole ==  false) && holePoints !=  null) {
					parsePoint(attributes, holePoints); 	//inside hole
					if(!breakAfterFirst) return;
				}

			}

			// A new buffer per COORDS element, so text from an earlier COORDS is never carried
			// over.
			if( qName.equals("COORDS") ) {
				this.inCoords = true;
				coordsBuffer = new StringBuffer();
			}

		}

	}


	/********************************************************************
	 * characters
	 * if inside <COORDS> </COORDS>
	 * append data in between the tags into buffer
	 * Character properly handle larger sets of coordinates by
	 * accumulating them inside the buffer bt using inCoords flag of type boolean
	 *
	 * Check if inside an ERROR tag if so store any thing coming in between these tags
	 * inside errorException variable.
	 *
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		// While inside ERROR, each chunk is appended to errorException, so the whole text is kept.
		if( this.errorTag != null) {
			this.errorException = (this.errorException == null ? "" : this.errorException) + new String(ch, start, length);
			if(!RequestElementFactory.breakAfterFirst) return;
		}
		if(inCoords ) {
			if( length != 0 ){
				// SAX may split one text run across several calls, so chunks are accumulated here.
				// Chunks are kept whole; the complete text is trimmed in parseCoords.
				coordsBuffer.append( new String(ch,start,length) );
			}
		}
	}

	/********************************************************************
	 * end element handler
	 ********************************************************************/
	public void endElement(String uri, String localName, String qName) throws SAXException {

		boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

		if(qName.equals("ERROR")) {
			this.errorTag = null;
			if(!breakAfterFirst) return;
		}

		if(qName.equals("ENVELOPE") ) {
			//add an Envelope
			envelopes.add(currentEnvelope);
			//reset
			currentEnvelope = null;
			if(!breakAfterFirst) return;
		}

		if( qName.equals("MULTIPOINT") ) {
			multipoints.add(currentPoints);
			//reset
			currentPoints = null;
			if(!breakAfterFirst) return;
		}

		if(qName.equals("POLYGON") ) {
			// currentPolygon is not reset here; the next POLYGON start replaces it.
			this.polygons.add(currentPolygon);
			if(!breakAfterFirst) return;
		}

		if(qName.equals("RING") ) {
			//at this stage we can add the parsed Points object into the ring object
			currentRing.setPoints(ringPoints);
			//reset
			ringPoints  = null;
			// Throws NullPointerException if RING ends outside a POLYGON.
			currentPolygon.addRing(currentRing);
			//reset
			currentRing = null;
			if(!breakAfterFirst) return;
		}


		if(qName.equals("HOLE") ) {
			outsideHole = true;
			//at this stage we can add the parsed Points object into the hole object
			currentHole.setPoints(holePoints);
			//reset
			holePoints  = null;
			// A hole is attached to the enclosing ring, which is still open at this point.
			currentRing.addHoles( currentHole);
			//reset
			currentHole = null;
			if(!breakAfterFirst) return;
		}


		if(qName.equals( "POLYLINE") ) {
			this.polylines.add(currentPolyline);
			//reset
			currentPolyline = null;
			if(!breakAfterFirst) return;
		}

		if(qName.equals( "PATH") ) {
			// Takes the Points filled by POINT elements or set from COORDS inside this PATH.
			currentPath.setPoints(currentPoints);
			currentPolyline.addPath(currentPath);
			//reset
			currentPoints = null;
			currentPath = null;
			if(!breakAfterFirst) return;
		}

		//leaving COORDS: convert the buffered coordinates into the Points
		//of the geometry currently being parsed
		if(qName.equals( "COORDS") ) {
			this.inCoords = false;
			// For multipoint and polyline, COORDS replace currentPoints. For polygons, they go to
			// the ring or the hole, depending on outsideHole.
			if( (geometryType == 1) ||  (geometryType == 3 ) ){
				currentPoints = parseCoords( coordsBuffer.toString());
				if(!breakAfterFirst) return;
			}

			if( geometryType == 2) {
				if(outsideHole)  {
					if(currentRing != null) {
						ringPoints = parseCoords( coordsBuffer.toString());
					}
				}

				if(outsideHole == false ) {
					if(currentHole != null) {
						holePoints = parseCoords( coordsBuffer.toString());
					}
				}

			}

		}


	}




	/*******************************************************
	 * parses the COORDS tag and fills up a Points object
	 */
	private Points parseCoords( String coords) {
		CoordsToPoints coordsToPointObject = new CoordsToPoints();

		// Argument order is tuple separator first, then coordinate separator.
		Points pointsObject = coordsToPointObject.convertCoords( coords.trim(),
																 this.separators.getTS(),
																 this.separators.getCS());
		return pointsObject;

	}


	/*******************************************************
	 * parseEnvelope
	 */
	private void  parseEnvelope(Attributes attributes) {
		boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

		currentEnvelope = new Envelope();
		// Attributes other than the four bounds are ignored; a missing bound is left at the
		// Envelope default.
		for(int i=0;i< attributes.getLength();i++) {
			if( attributes.getQName(i).equals("maxx") )  {
				currentEnvelope.setMaxX(DoubleConversion.stringToDouble( attributes.getValue(i) ));
				if(breakAfterFirst) break;
			}

			if( attributes.getQName(i).equals("maxy") )  {
				currentEnvelope.setMaxY(DoubleConversion.stringToDouble( attributes.getValue(i) ));
				if(breakAfterFirst) break;
			}

			if( attributes.getQName(i).equals("minx") )  {
				currentEnvelope.setMinX(DoubleConversion.stringToDouble( attributes.getValue(i) ));
				if(breakAfterFirst) break;
			}

			if( attributes.getQName(i).equals("miny") )  {
				currentEnvelope.setMinY(DoubleConversion.stringToDouble( attributes.getValue(i) ));
			}

			if(breakAfterFirst) break;
		}


	}

	/*****************************************************
	 * parse a POINT tag
	 * into a Point Object object
	 */
	private void  parsePoint(Attributes attributes,Points point ) {

		boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

		Point pt = new Point();

		// A POINT with no x or y attribute still adds a point, with that value left at the Point
		// default.
		for(int i=0;i< attributes.getLength();i++) {

			if( attributes.getQName(i).equals("x") )  {
				pt.setX(DoubleConversion.stringToDouble( attributes.getValue(i) ));
				if(breakAfterFirst) break;
			}

			if( attributes.getQName(i).equals("y") )  {
				pt.setY(DoubleConversion.stringToDouble( attributes.getValue(i) ));
			}

			if(breakAfterFirst) break;
		}

		//put the newly parsed Point into the current Points object
		point.addPointObject(pt);


	}

}
