package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.acetate.Hole;
import com.esri.aims.mtier.model.acetate.Path;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Polyline;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns geometry XML into acetate shapes. Each closed MULTIPOINT, POLYGON or
 * POLYLINE adds one entry to the geometries Vector, in document order. One points object gathers
 * the POINT children of whichever multipoint, ring, path or hole is open.
 */
public class GeometryRecordsetHandler extends DefaultHandler
{
	/**This is a reference to the Vector of recordset geometries.*/
	private Vector geometries;
	
	private Point point;
	private Points points;
	private Ring ring;
	private Polygon polygon;
	private Polyline polyline;
	private Path path;
	private Hole hole;
	private String currentShapeType;

	/**This is the constructor.*/
	public GeometryRecordsetHandler()	
	{
		// Geometries accumulate across the whole parse; a new handler starts with an empty Vector.
		geometries = new Vector();
		point = null;
		points = null;
		ring = null;
		polygon = null;
		polyline = null;
		path = null;
		hole = null;
		currentShapeType = "";
	}
	
	/**public Vector
	 * getGeometry()
	 * This method returns the Vector of parsed geometries.
	 * @return v - This is the vector of vectors containing the geometries collected during the SAX parser process.*/
	public Vector
	getGeometry()
	{
		// Returns the live Vector, not a copy.
		return geometries;
	}
	
	/**public void
	 * startElement(	String strNamespaceURI, 
	 * 					String strLocalName, 
	 * 					String strElementQualifiedName, 
	 * 					Attributes objElementAttributes) throws SAXException
	 * This is the event displatched by SAX when a new Element is encountered.
	 * @param strNamespaceURI - This is the Uniform Resource Identifier for the namespace being parsed.
	 * @param strLocalName - This is the Local name of the Element being parsed.
	 * @param strElementQualifiedName - This is the fully qualified name of the Element.
	 * @param objElementAttributes - These are the Attributes of the Element being parsed.*/
	public void
	startElement(	String strNamespaceURI, 
					String strLocalName, 
					String strElementQualifiedName, 
					Attributes objElementAttributes)
					throws SAXException
	{
		if (strElementQualifiedName != null)
		{	
			if(strElementQualifiedName.equalsIgnoreCase("MULTIPOINT"))
			{
				this.points = new Points();
			}
			if(strElementQualifiedName.equalsIgnoreCase("POLYGON"))
			{
				this.polygon = new Polygon();
			}
			if(strElementQualifiedName.equalsIgnoreCase("POLYLINE"))
			{
				this.polyline = new Polyline();
			}
			if(strElementQualifiedName.equalsIgnoreCase("POINT"))
			{
				this.point = new Point();
				// Coordinates come from the x and y attributes at the start tag; the POINT
				// element's text content is not read.
				this.point.setX(DoubleConversion.stringToDouble(objElementAttributes.getValue("x")));
				this.point.setY(DoubleConversion.stringToDouble(objElementAttributes.getValue("y")));
			}
			if(strElementQualifiedName.equalsIgnoreCase("RING"))
			{
				this.ring = new Ring();
				this.points = new Points();
				// The trimmed tag name is remembered; later tests compare it ignoring case.
				this.currentShapeType = strElementQualifiedName.trim();
			}
			if(strElementQualifiedName.equalsIgnoreCase("PATH"))
			{
				this.path = new Path();
				this.points = new Points();
				this.currentShapeType = strElementQualifiedName.trim();
			}
			//If a nested hole is detected, 
			//	make sure we have put the current points into the existing ring.
			//	clear the points.
			//	this will allow us to build the points array from scratch.
			if((this.currentShapeType.equalsIgnoreCase("RING"))&&(strElementQualifiedName.equalsIgnoreCase("HOLE")))
			{
				//If there were points in the points object...
				if(this.points.getCount() > 0)
				{
					// Points read before a HOLE opens belong to the ring's outline, so they are
					// stored on the ring first and collection starts again empty for the hole. If
					// no points came before the hole, the existing empty points object is simply
					// reused.
					this.ring.setPoints(this.points);
					this.points = null;
					this.points = new Points();
				}
				//construct a new hole.
				this.hole = new Hole();
				// currentShapeType becomes HOLE so the closing-RING test in endElement cannot fire
				// while the hole is open. It is set back to RING when the hole closes.
				this.currentShapeType = strElementQualifiedName.trim();
			}
		}
	}

	/**public void
	 * endElement(	String strNamespaceURI, 
	 * 				String strLocalName, 
	 * 				String strElementQualifiedName) throws SAXException
	 * This is the event that SAX dispatches when an End Element is encountered.
	 * 
	 * @param strNamespaceURI - This is the Uniform Resource Identifier for the namespace being parsed.
	 * @param strLocalName - This is the Local name of the Element being parsed.
	 * @param strElementQualifiedName - This is the fully qualified name of the Element.*/
	public void
	endElement(	String strNamespaceURI, 
				String strLocalName, 
				String strElementQualifiedName)
				throws SAXException 
	{
		if (strElementQualifiedName != null)
		{
			if(strElementQualifiedName.equalsIgnoreCase("MULTIPOINT"))
			{
				this.geometries.add(this.points);
				this.points = null;
			}
			if(strElementQualifiedName.equalsIgnoreCase("POLYGON"))
			{
				this.geometries.add(this.polygon);
				this.polygon = null;
			}
			if(strElementQualifiedName.equalsIgnoreCase("POLYLINE"))
			{
				this.geometries.add(this.polyline);
			}
			if(strElementQualifiedName.equalsIgnoreCase("POINT"))
			{
				// Every POINT goes into the current points object, so a POINT must sit inside a
				// MULTIPOINT, RING, PATH or HOLE that created one.
				this.points.addPointObject(this.point);
				this.point = null;
			}
			// Only runs while currentShapeType is RING, so the ring is finished only when no hole
			// is open.
			if((this.currentShapeType.equalsIgnoreCase("RING"))&&(strElementQualifiedName.equalsIgnoreCase("RING")))
			{
				//Add the points array to the ring
				//clear the points array so its ready for the next ring.
				this.ring.setPoints(this.points);
				this.points = null;
				//add the ring to the polygon.
				this.polygon.addRing(this.ring);
				//clear the ring, ready for the next ring.
				this.ring = null;
				//reset the currentShapeType to blank
				this.currentShapeType = "";
			}
			if((this.currentShapeType.equalsIgnoreCase("PATH"))&&(strElementQualifiedName.equalsIgnoreCase("PATH")))
			{
				//Add the points array to the path
				//clear the points array so its ready for the next path.
				this.path.setPoints(this.points);
				this.points = null;
				//add the path to the polyline.
				this.polyline.addPath(this.path);
				//clear the path, ready for the next path.
				this.path = null;
				//reset the currentShapeType to blank
				this.currentShapeType = "";
			}
			//If this is the end of a nested hole
			//	then
			//		Replace the contents in points with those from the ring.
			//		add the hole to the ring
			//		reset the currentShapeType to the ring
			if((this.currentShapeType.equalsIgnoreCase("HOLE"))&&(strElementQualifiedName.equalsIgnoreCase("HOLE")))
			{
				//Add the points array to the hole
				//clear the points array so its ready for the next hole.
				this.hole.setPoints(this.points);
				this.points = null;
				//Reset the current points object to the concatenated points.
				this.points = new Points();				
				//copy the current points to the top of the new points object.
				if(this.ring.getPoints()!=null)
				{
					// After a hole closes, points starts again with a copy of the ring's outline
					// points gathered so far. Outline points after the hole then append to them,
					// and the ring's end stores the combined list. For example, 4 points before
					// the hole and 2 after leave the ring with 6 points.
					for(int intPointIndex = 0; intPointIndex < this.ring.getPoints().getCount(); intPointIndex++)
					{
						this.points.addPointObject(this.ring.getPoints().getPointObject(intPointIndex));
					}
				}
				//add the hole to the ring.
				this.ring.addHoles(this.hole);
				//clear the hole, ready for the next hole.
				this.hole = null;
				//reset the currentShapeType to the ring
				this.currentShapeType = "RING";
			}
		}
	}
}
