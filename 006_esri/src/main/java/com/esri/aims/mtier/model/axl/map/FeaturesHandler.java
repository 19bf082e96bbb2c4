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
import com.esri.aims.mtier.model.map.layer.query.Geometry;
import com.esri.aims.mtier.model.map.layer.query.Records;
import com.esri.aims.mtier.model.map.layer.query.TableDesc;
import com.esri.aims.mtier.model.util.CoordsToPoints;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX Request DefaultHandler - the SAX parser registers to this class to
 * process the events, such as startElement, endElement, characters callback. 
 * This class reads an ArcXML response and creates an array of attributes or 
 * an array of geometry objects for a predefined set of tags in the response. 
 * The tags set depends on the request tagset creating the ArcXML response.
 *
 */
public class FeaturesHandler extends DefaultHandler
    {
    
    /**
     * Non-empty only between the start and end of FIELDS; parseField ignores any FIELD tag outside
     * that span.
     */
    private Vector tagStack = new Vector();
    private Records mTmpRecords = null;
    private Vector mRecords = new Vector();
    private Envelope envelope = null;
    private Vector mEnvelopes = new Vector();
    private Points mPoints = new Points();
    private TableDesc tableDesc = new TableDesc();
    private String featureCount = null;
    private Geometry mTmpGeometry = null;
    private Vector mGeometries = new Vector();
    private boolean tablePrint = false;
    /**
     * Non-null only while inside ERROR. While it is set, characters() keeps the element text as
     * ErrException.
     */
    private String bErr = null;
    private String ErrException = null;
    private String hasMore = null;
    

    private Collection mPolylines = new ArrayList();
    private Collection mPolygons = new ArrayList();
    private Collection mMultipoints = new ArrayList();
     
    // These variables are used to construct the geometries
    private Polyline myPolyline = null;
    private Polygon myPolygon = null;
    private Ring myRing = null;
    private Hole myHole = null;
    private Path myPath = null;
    private Points currentPoint = null;
    private Points ringPoints = null;
    private Points holePoints = null;
    /**
     * True except between HOLE start and end. It decides whether polygon points and coordinates go
     * to the ring or to the hole.
     */
    private boolean outerRing=true;
    /**
     * 1 is multipoint, 2 is polygon and 3 is polyline. It is read when COORDS closes to pick where
     * parsed coordinates go, and it is not reset when a geometry closes.
     */
    private int geometryType = 0;


    private boolean inCoords = false;
    /**
     * Holds the text of the current COORDS element and is replaced at each COORDS start.
     */
    private StringBuffer coords = null;

    // tag separators in ArcXML
    private Separators separator = new Separators();

    /**
     * Sets delimeters for tag
     * @param s
     */
    public void setSeparators (Separators s)
        {separator = s;}

    /**
     * Accessor method
     * 
     * @return Collection
     */
    public Collection getPolylines()
        {return mPolylines;}

    /**
     * Accessor method
     * 
     * @return Collection
     */
    public Collection getPolygons()
        {return mPolygons;}

    /**
     * Accessor method
     * 
     * @return Collection
     */
    public Collection getMultipoints()
        {
        return mMultipoints;
        }

    /**
     * Accessor method
     * 
     * @return String
     */
    public String getErrorException()
        {
        return ErrException;
        }

    /**
     * Accessor method
     * 
     * @return Vector
     */
    public Vector getRecordsVector()
        {
        return mRecords;
        }

    /**
     * Accessor method
     * 
     * @return Vector
     */
    public Vector getEnvelopeVector()
        {
        return mEnvelopes;
        }

    /**
     * Accessor method
     * 
     * @return Points
     */
    public Points getPoints()
        {
        return mPoints;
        }

    /** 
     * Accessor method
     * 
     * @return Vector
     */
    public Vector getGeometryVector()
        {
        return mGeometries;
        }

    /**
     * Accessor method
     * 
     * @param tablePrintFlag 
     */
    public void enableTableDesc(boolean tablePrintFlag)
        {
        tablePrint = tablePrintFlag;
        }

    /**
     * Accessor method
     * 
     * @return TableDesc
     */
    public TableDesc getTableDesc()
        {
        return tableDesc;
        }

    /**
     * Accessor method
     * 
     * @return int
     */
    public int getFeaturesCount()
        {
        // Throws NumberFormatException when no FEATURECOUNT count attribute was read, since
        // featureCount is then null.
        return Integer.parseInt(featureCount);
        }
         
    public boolean getHasMore()
        {
        // False when hasmore was never read (null) or holds anything other than "true", ignoring
        // case.
        return Boolean.valueOf(hasMore).booleanValue();
        }

    /**
     * Required to override method of SAX
     */
    @Override
    public void startElement(
        String namespaceURI,
        String localName,
        String qName,
        Attributes attributes)
        throws SAXException
        {
        // When breakAfterFirst is false, each matched tag returns at once. When it is true, checks
        // go on to the later tags. A name matches only one branch, so only the POINT branch acts
        // differently.
        boolean br = RequestElementFactory.breakAfterFirst;
        if (qName==null)
            return;

        if (qName.equals("ERROR")){
            bErr=qName;
            ErrException = null;
            if (!br) return;
        }
        if (qName.equals("FIELDS")){
            tagStack.add(qName);
            // FIELD values read until FIELDS closes go into this Records, which is added to
            // mRecords at that close.
            mTmpRecords = new Records();
            if (!br) return;
        }
        if (qName.equals("FIELD")){
            parseField(attributes);
            if (!br) return;
        }
        if (qName.equals("ENVELOPE")){
            // Must exist before parseEnvelope, which writes the bounds into it.
            envelope = new Envelope();
            parseEnvelope(attributes);
            if (!br) return;
        }
        if (qName.equals("MULTIPOINT")) {
            mTmpGeometry = new Geometry();
            // Each geometry starts a fresh mPoints. Every POINT inside it is added there as well
            // as to the part lists below.
            mPoints = new Points();
            geometryType = 1;
            currentPoint = new Points();
            if (!br) return;
        }
        if (qName.equals("POLYGON")){
            mTmpGeometry = new Geometry();
            mPoints = new Points();
            geometryType = 2;
            myPolygon = new Polygon();
            if (!br) return;
        }
        if (qName.equals("RING")){
            myRing = new Ring();
            ringPoints = new Points();
            if (!br) return;
        }
        if (qName.equals("HOLE")){
            // Points and coordinates go to the hole until HOLE closes.
            outerRing=false;
            myHole = new Hole();
            holePoints = new Points();
            if (!br) return;
        }
        if (qName.equals("POLYLINE")){
            mTmpGeometry = new Geometry();
            mPoints = new Points();
            geometryType = 3;
            myPolyline = new Polyline();
            if (!br) return;
        }
        if (qName.equals("PATH")){
            myPath = new Path();
            currentPoint = new Points();
            if (!br) return;
        }
        if (qName.equals("POINT")){
            // Adds the xy point to the current geometry and to the open part
            addMultipointPoint(attributes);
            // With breakAfterFirst false, the point goes only to the first open list: the path or
            // multipoint list, then the outer ring, then the hole. With it true, the point can
            // land in more than one list.
            if (currentPoint != null)
                {
                addPoint(attributes, currentPoint);
                if (!br) return;
                }
            if (outerRing && ringPoints != null) {
                addPoint(attributes, ringPoints);
                if (!br) return;
                }
            if (outerRing || holePoints == null)
                return;
            addPoint(attributes, holePoints);
            if (!br) return;
            }
        if (qName.equals("COORDS")){
            // Collect coordinates of Multipoint, Polyline and Polygon
            inCoords = true;
            // Each COORDS gets a fresh buffer; characters() appends to it only while inCoords is
            // true.
            coords = new StringBuffer();
            if (!br) return;
            }
        if (qName.equals("FEATURECOUNT")){
            // Get the number of records returned in the recordset
            parseFeatureCount(attributes);
            }
        }

    /** 
     * Required to override method of SAX
     */
    @Override
    public void endElement(
        String namespaceURI,
        String localName,
        String qName)
        throws SAXException
        {
        // Same flag as in startElement: when false, each matched tag returns at once.
        boolean br = RequestElementFactory.breakAfterFirst;
        if (qName.equals("ERROR")){
            bErr=null;
            if (!br) return;
            }
        if (qName.equals("FIELDS"))
            {
            mRecords.add(mTmpRecords);
            tagStack.clear();
            // Field names go to tableDesc only for the first FIELDS element after
            // enableTableDesc(true).
            tablePrint = false;
            if (!br) return;
            }
        if (qName.equals("ENVELOPE"))
            {
            mEnvelopes.add(envelope);
            envelope = null;
            if (!br) return;
            }
        if (qName.equals("MULTIPOINT")) 
            {
            mTmpGeometry.setPoints(mPoints);
            mGeometries.add(mTmpGeometry);
            // mPoints stays null until the next MULTIPOINT, POLYGON or POLYLINE start, so a POINT
            // needs one of them open.
            mPoints = null;
            mTmpGeometry = null;
            mMultipoints.add(currentPoint);
            currentPoint = null;
            if (!br) return;
            }
        if (qName.equals("POLYGON"))
            {
            mTmpGeometry.setPoints(mPoints);
            mGeometries.add(mTmpGeometry);
            mPoints = null;
            mTmpGeometry = null;
            // myPolygon is kept after adding; the next POLYGON start replaces it.
            mPolygons.add(myPolygon);
            if (!br) return;
            }

        if (qName.equals("RING"))
            {
            // A HOLE must close before its RING, because the HOLE end adds to myRing and myRing is
            // cleared here.
            myRing.setPoints(ringPoints);
            ringPoints = null;
            myPolygon.addRing(myRing);
            myRing = null;
            if (!br) return;
            }

        if (qName.equals("HOLE"))
            {
            // Restored first so later points go back to the outer ring.
            outerRing=true;
            myHole.setPoints(holePoints);
            holePoints = null;
            myRing.addHoles(myHole);
            myHole = null;
            if (!br) return;
            }
        
        if (qName.equals("POLYLINE"))
            {
            mTmpGeometry.setPoints(mPoints);
            mGeometries.add(mTmpGeometry);
            mPoints = null;
            mTmpGeometry = null;
            mPolylines.add(myPolyline);
            myPolyline = null;
            if (!br) return;
            }
            
        if (qName.equals("PATH"))
            {
            // PATH must sit inside POLYLINE, since the path is added to myPolyline.
            myPath.setPoints(currentPoint);
            myPolyline.addPath(myPath);
            currentPoint = null;
            myPath = null;
            if (!br) return;
            }
        
        if (qName.equals("COORDS"))
            {
            inCoords = false;
            // Coordintates of points for Multipoints and Polylines
            if (geometryType == 1 || geometryType == 3)
                {
                // The parsed coordinates replace currentPoint, which drops any points added by
                // POINT tags in the same part.
                currentPoint = parseCoords(coords.toString());
                if (!br) return;
                }
            if (geometryType == 2)
                {
                // Polygon coordinates go to whichever ring or hole is open now. With neither open,
                // they are dropped.
                if (outerRing && myRing != null)
                    ringPoints = parseCoords(coords.toString());
                if (!outerRing && myHole != null)
                    holePoints = parseCoords(coords.toString());
                }
            }
        }

    /**
     * Parse extent of feature
     * 
     * @param tAtts - ArcXML tag in the ArcXML response
     */
    private void parseEnvelope(Attributes tAtts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        // When breakAfterFirst is true, the loop stops after the first attribute, so only that one
        // can be read.
        for (
            int i = 0;
            i < tAtts.getLength();
            i ++)
            {
            if (tAtts.getQName(i).equals("maxx"))
                {
                envelope.setMaxX(DoubleConversion.stringToDouble(tAtts.getValue(i)));
                if (!br) continue;
                }
            if (tAtts.getQName(i).equals("maxy"))
                {
                envelope.setMaxY(DoubleConversion.stringToDouble(tAtts.getValue(i)));
                if (!br) continue;
                }
            if (tAtts.getQName(i).equals("minx"))
                {
                envelope.setMinX(DoubleConversion.stringToDouble(tAtts.getValue(i)));
                if (!br) continue;
                }    
            if (tAtts.getQName(i).equals("miny"))
                {
                envelope.setMinY(DoubleConversion.stringToDouble(tAtts.getValue(i)));
                }    
            if (br) break;
            }
        }

    /**
     * Parse feature count
     * 
     * @param tAtts - ArcXML tag in the ArcXML response
     */
    private void parseFeatureCount(Attributes tAtts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        // When breakAfterFirst is true, only the first attribute is examined.
        for (
            int i = 0;
            i < tAtts.getLength();
            i ++)
            {
            if (tAtts.getQName(i).equals("count"))
                {
                featureCount = tAtts.getValue(i);
                if (!br) continue;
                }
            if (tAtts.getQName(i).equals("hasmore"))
                {
                hasMore = tAtts.getValue(i);
                }
            if (br) break;
            }
        }

    
    /**
     * Parse the field name value pairs returned in a feature record
     * 
     * @param tAtts - ArcXML tag in the ArcXML response
     */
    private void parseField(Attributes tAtts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        // Only FIELD tags inside FIELDS are read.
        if (tagStack.size()> 0)
            {
            for (
                int i = 0;
                i < tAtts.getLength();
                i ++)
                {
                if (tAtts.getQName(i).equals("value"))
                    {
                    mTmpRecords.addFieldValue(tAtts.getValue(i));
                    }
                // Names are recorded only while enabled, and the flag clears when FIELDS closes.
                if (tablePrint)
                    {
                    if (tAtts.getQName(i).equals("name"))
                        {
                        tableDesc.setFieldName(tAtts.getValue(i));
                        }
                    }
                if (br) return;
                }
            }
        }

    /**
     * Adds a point to the points of the current geometry
     * 
     * @param tAtts - ArcXML tag in the ArcXML response
     */
    private void addMultipointPoint (Attributes tAtts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        Point point = new Point();
        for (
            int i = 0;
            i < tAtts.getLength();
            i ++)
            {
            if (tAtts.getQName(i).equals("x"))
                {
                point.setX(DoubleConversion.stringToDouble(tAtts.getValue(i)));
                if (!br) continue;
                }    
            if (tAtts.getQName(i).equals("y"))
                {
                point.setY(DoubleConversion.stringToDouble(tAtts.getValue(i)));
                }
            if (br) break;
            }

        // Requires an open geometry, because mPoints is null between geometries.
        mPoints.addPointObject(point);
        }

    /**
     * Adds a point to the points of a multipoint, path, ring or hole
     * 
     * @param tAtts  - ArcXML tag in the ArcXML response
     * @param points - connects each point to a polygon or polyline
     */
    private void addPoint (Attributes tAtts, Points points)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        Point point = new Point();
        for (
            int i = 0;
            i < tAtts.getLength();
            i ++)
            {
            if (tAtts.getQName(i).equals("x"))
                {
                point.setX(DoubleConversion.stringToDouble(tAtts.getValue(i)));
                if (!br) continue;
                }    
            if (tAtts.getQName(i).equals("y"))
                {
                point.setY(DoubleConversion.stringToDouble(tAtts.getValue(i)));
                }
            if (br) break;
            }

        points.addPointObject(point);
        }
                
    /**
     * Converts xy values in a string of a set of feature coordinates
     * into a set of Points Object.
     * 
     * @param s
     * @return Points
     */
    private Points parseCoords (String s)
        {
        // Uses the separators given by setSeparators, or the defaults if it was never called.
        return new CoordsToPoints().convertCoords(s.trim(), separator.getTS(), separator.getCS());
        }
    
    /**
     * Writes coordinates to a StringBuffer for future reference
     * 
     * @param ch     Coordinates to be copied to the buffer
     * @param start  Position to start in char array
     * @param length Length of char array
     */
    public void characters(
        char[] ch,
        int start,
        int length)
        throws SAXException
        {
        // Inside ERROR the text becomes the error message. Text split across calls is joined.
        if (bErr != null){
            ErrException = (ErrException == null) ? new String(ch, start, length)
                : ErrException + new String(ch, start, length);
            if (!RequestElementFactory.breakAfterFirst) return;
        }

        if (inCoords )
            {
            // SAX may deliver one text node in several calls, so the chunks are appended. The
            // whole text is trimmed when parsed.
            if (length != 0)
                coords.append(new String(ch, start, length));
            }
        }
    }
