/*
 * Converts SAX events for Feature, FIELD, FEATURECOUNT and geometry elements (MULTIPOINT,
 * POLYLINE, PATH, POLYGON, RING, HOLE, COORDS) into GML feature members, written to a Writer one
 * feature at a time. startElement builds each feature's attributes in featureWriter and its
 * geometry in a separate geometryWriter. characters turns COORDS text into gml:pos or gml:posList
 * content, with coordState carrying progress across calls. endElement closes the open GML
 * elements, splices the geometry into the shape element and flushes the finished feature.
 * featureLimit caps the number of features: once it counts down to zero, element and character
 * events are ignored, and callers can read getFeatureLimit and moreFeatures after the parse.
 */
package com.esri.wfs.util;

import com.esri.wfs.Esrimap;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class FeatureHandler11 extends DefaultHandler

{
	private Writer writer;
	/**
	 * Holds the current feature's GML from Feature start to Feature end, including any still-open
	 * field element; a new one is created for each feature.
	 */
	private XmlWriter featureWriter;
	/**
	 * Collects the current geometry apart from the feature; set to null after it is spliced in, so
	 * a following feature without geometry gets none.
	 */
	private XmlWriter geometryWriter;
	private String featureName;

	/**
	 * Numbers features for the default gml:id, starting at 1, so featureName roads gives roads.1,
	 * roads.2 and so on; an id field later replaces it.
	 */
	private int featureSequence = 1;

	private boolean shapeFound = false;

	private String srsName = null;

	/**
	 * Coordinate parsing state: -1 none, 0 multipoint COORDS pending, 1 posList COORDS pending, 2
	 * inside an open multipoint gml:pos, 3 inside an open gml:posList.
	 */
	private int coordState = -1;
	/**
	 * Stays true for ordinary fields so endElement closes their element; cleared for fields that
	 * open no element.
	 */
	private boolean fieldEmpty = true;

	private String shapeElementName = null;

	private Locator locator = null;
	private StringBuffer coordBuffer = null;
	/**
	 * Locator line number of the last coordinate chunk; later character chunks continue the same
	 * coordinate run only when they report this line.
	 */
	int coordLine = -1;

	/**
	 * -1 means no cap; a positive value is the number of features still to write, decremented at
	 * each Feature end; 0 stops all processing.
	 */
	private int featureLimit = -1;
	boolean writeFieldAsElement = false;

    private ArrayList dateFieldNames;

    /**
     * Set from the hasmore attribute of FEATURECOUNT and returned by moreFeatures.
     */
    private boolean  hasMoreFeatures = false;

    /**
     * Either empty or the given prefix plus a colon, prepended to feature, field and shape element
     * names.
     */
    private String namespacePrefix = "";
    /**
     * Chooses the GML wrapper: 1 gives MultiPoint, 4 MultiCurve with a curveMember per PATH, 5
     * MultiSurface with a surfaceMember per RING; other values give a single Point, LineString or
     * Polygon.
     */
    private int geometryType;

    /**
     * Read from Esrimap._properties when the handler is created, defaulting to true; when true the
     * shape element comes first in each feature, otherwise after the fields.
     */
    private String geometryTypeFirst =  Esrimap._properties.getProperty("geometryTypeFirst", "true");


    /**
     * GMT formatter that turns millisecond date field values into text; SimpleDateFormat instances
     * are not synchronized.
     */
    private SimpleDateFormat dateFormat = null;

    private WfsPropertyNames propertyNames = null;

    //true once the exterior ring of the current polygon has been closed by a hole
    private boolean exteriorClosed = false;

    /**
     * propertyNames must not be null: its date field names and geometry type are copied here, and
     * its id field name is read for every FIELD.
     */
    public FeatureHandler11(Writer writer, int featureLimit, String featureName,
    String srsName, String namespacePrefix, WfsPropertyNames propertyNames)
    {


    	super();

    	boolean controlFlag = WfsPropertyNames.controlFlag;

		this.writer = writer;
	    this.featureName = featureName;
	    this.srsName = srsName;
	    this.featureLimit = featureLimit;

		writeFieldAsElement = false;

	    this.dateFieldNames = propertyNames.getDatePropertyNames();

        this.geometryType = propertyNames.getGeomertyPropertyType();

        TimeZone gmtTz = TimeZone.getTimeZone("GMT0");

        // Because the zone is GMT, 0 ms formats as 1970-01-01 00:00:00 regardless of the server's
        // zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(gmtTz);

        //propertyNames object is used to query id field name
        this.propertyNames =  propertyNames;

        //always add :  to prefix
        if (namespacePrefix != null && namespacePrefix.length() > 0)
        {
            this.namespacePrefix = namespacePrefix + ":";
        }

        // The shape element is the prefix plus the corrected #SHAPE# name; geometry is inserted
        // into it at feature end, or it is deleted when empty.
        shapeElementName = this.namespacePrefix +
        		WfsPropertyNames.correctAimsName("#SHAPE#") ;

        Esrimap.writeDebugMsg("FeatureHandler: geometryTypeFirst = " + geometryTypeFirst);

        if(controlFlag) Esrimap.reserved++;
    }


    /**
    * Receive an object for locating the origin of SAX document events.
    */
    public void setDocumentLocator( Locator locator )
    {
       
		// characters reads line numbers from this locator, so the parser must supply it before
		// COORDS text arrives.
		this.locator = locator;
    }

    /**
    * Receive notification of the beginning of the document.
    */
    public void startDocument() throws SAXException
    {
		
    }

    /**
    * Receive notification of the end of the document.
    */

    public void endDocument() throws SAXException
    {
		
    }


    /**
    * Receive notification of the start of an element.
    *
    * @param namespaceURI the namespace associated with this element.  This may be null.
    * @param localName the local part of the element name without any namespace prefix.
    * @param qualifiedName the qualified name of the element including any namespace prefix.
    * @param attrs the list of attributes associated with this element.
    */
    public void startElement( String namespaceURI, String localName, String qualifiedName, Attributes attrs )
    throws SAXException
    {
        boolean controlFlag = WfsPropertyNames.controlFlag;
        // Every start tag resets coordState, so coordinate text is captured only directly inside
        // COORDS.
        this.coordState = -1;

	    // A limit of 0 means the cap was reached, so later elements are skipped.
	    if( this.featureLimit == -1 || this.featureLimit > 0 )
	    {
        if ( qualifiedName.equalsIgnoreCase("Feature") )
	        {
				// A fresh writer per feature; the previous one was already written out at its
				// Feature end.
				featureWriter = new XmlWriter();
				featureWriter.beginElement("gml:featureMember");
				featureWriter.beginElement(namespacePrefix + this.featureName);


				// Default id such as roads.3; an id FIELD later in the feature replaces it.
				featureWriter.writeAttribute("gml:id",
					this.featureName + "." + this.featureSequence++);

	            //unless geometryTypeFirst is true the geometry element is added when the feature ends
	            if(!geometryTypeFirst.equalsIgnoreCase("true")) return;


				//always start with geometry element, will remove later if empty
				featureWriter.beginElement(shapeElementName);
				// Empty placeholder so the geometry comes before the fields; endElement fills it
				// or deletes it.
				featureWriter.endElement();
	            if(!controlFlag) return;
			}

	    if ( qualifiedName.equalsIgnoreCase("FEATURECOUNT") )
		{

            // Only a case-insensitive true sets hasMoreFeatures; any other value leaves it
            // unchanged.
            String hasMore = attrs.getValue("hasmore").toLowerCase();
			if(!hasMore.equalsIgnoreCase("true") ) return;

            this.hasMoreFeatures = true;

            if(!controlFlag) return;
        }

	    if ( qualifiedName.equalsIgnoreCase("FIELD") )
	        {
	            String fieldName = attrs.getValue("name");
				String fieldValue = attrs.getValue("value");

				//ordinary fields become elements; the id field and # fields are handled below
            if(!fieldName.equals(propertyNames.getIdFieldName() ) &&
            		!fieldName.startsWith("#"))
			{

				boolean isDateField = false;
	            // Linear search of the date field names; a match makes the value be read as epoch
	            // milliseconds.
	            for (int i = 0; (controlFlag && i == 0) || (i < dateFieldNames.size()); i++)
	            {
	                if (((String) dateFieldNames.get(i)).equals(fieldName))
	                {
	                    isDateField = true;
	                    if(!controlFlag) break;
	                }
	            }
	                

	                // The element is left open; the FIELD end tag closes it because fieldEmpty is
	                // still true.
	                featureWriter.beginElement(namespacePrefix +
	                		WfsPropertyNames.correctAimsName(fieldName));

	                if (isDateField)
	                {
	                   // The value must be a whole number of milliseconds or parseLong throws
	                   // NumberFormatException; 86400000 formats as 1970-01-02 00:00:00 before
	                   // XMLUtil.getOgcDate reformats it.
	                   long lTime = Long.parseLong(fieldValue);
	                   java.util.Date axlDate = new java.util.Date(lTime);
	                   String dateStr = dateFormat.format(axlDate);
	                   Esrimap.writeDebugMsg("axlDate: " + dateStr);

	                   fieldValue = XMLUtil.getOgcDate(dateStr);
	                }


	                featureWriter.writeContent(fieldValue);
	                if(!controlFlag) return;
	            }



	        	// #SHAPE# opens no element, so clearing fieldEmpty stops the FIELD end tag from
	        	// closing an element this field never opened.
	        	if(fieldName.equals("#SHAPE#"))
	        	{
	        		this.shapeFound = true;
	        		fieldEmpty = false;
	                  
	        		if(!controlFlag) return;
	        	}

				//always add an attribute gml:id
				featureWriter.replaceAttributeValue(
					namespacePrefix + this.featureName, "gml:id",
					this.featureName + "."	+ fieldValue);
			
				// writeFieldAsElement is false after construction; when set, the value is also
				// written as an element that the FIELD end tag closes.
				if(writeFieldAsElement)
				{
				featureWriter.beginElement(namespacePrefix +
					WfsPropertyNames.correctAimsName(fieldName));
				featureWriter.writeContent(fieldValue);
	            if(!controlFlag) return;
				}

	        	this.fieldEmpty = false;
	        	if(!controlFlag) return;

	     	}

            if ( qualifiedName.equalsIgnoreCase("MULTIPOINT") )
	        {
				this.geometryWriter = new XmlWriter();
                // With type 1, COORDS later finds gml:MultiPoint as the last element and switches
                // to per-point output.
                if (this.geometryType  == 1 )
                {
	                this.geometryWriter.beginElement("gml:MultiPoint");
                     if(controlFlag ) this.geometryWriter.beginElement("gml:Point");
                }
                else
                {
                    this.geometryWriter.beginElement("gml:Point");
                }

				this.geometryWriter.writeAttribute("srsName", this.srsName);
                 if(!controlFlag ) return;
	        }

	        if ( qualifiedName.equalsIgnoreCase("POLYLINE") )
	        {
				this.geometryWriter = new XmlWriter();
                if (this.geometryType  == 4 )
                {
	                this.geometryWriter.beginElement("gml:MultiCurve");
                     if(controlFlag ) this.geometryWriter.beginElement("gml:LineString");
                }
                else
                {
                    this.geometryWriter.beginElement("gml:LineString");
                }

				if(this.srsName == null)
				{
					return;
				}
				else
				{
	            	this.geometryWriter.writeAttribute("srsName", this.srsName);
	            }
	            if(!controlFlag) return;
	        }

	        if ( qualifiedName.equalsIgnoreCase("PATH") )
	        {

                // Only MultiCurve output opens a member per PATH; otherwise path coordinates go
                // straight into the single LineString.
                if (this.geometryType  != 4 ) return;
 	                this.geometryWriter.beginElement("gml:curveMember");
 		               this.geometryWriter.beginElement("gml:LineString");

                 if(!controlFlag ) return;
	        }

	        if ( qualifiedName.equalsIgnoreCase("POLYGON") )
	        {
				this.geometryWriter = new XmlWriter();

                if (this.geometryType  == 5 )
                {
	                this.geometryWriter.beginElement("gml:MultiSurface");
                     if(controlFlag) this.geometryWriter.beginElement("gml:Polygon");
                }
                else
                {
                    this.geometryWriter.beginElement("gml:Polygon");
                }

				if(this.srsName == null)
				{
					return;
				}
				else
				{
	            	this.geometryWriter.writeAttribute("srsName", this.srsName);
	            }
                if(!controlFlag)return;
	        }

	        if ( qualifiedName.equalsIgnoreCase("RING") )
	        {
                // For MultiSurface output each RING becomes its own surface member with a single
                // polygon patch.
                if (this.geometryType  == 5 )
                {
                  this.geometryWriter.beginElement("gml:surfaceMember");
                  this.geometryWriter.beginElement("gml:Surface");
                  this.geometryWriter.beginElement("gml:patches");
                  this.geometryWriter.beginElement("gml:PolygonPatch");

                }
	        	this.geometryWriter.beginElement("gml:exterior");
                this.geometryWriter.beginElement("gml:LinearRing");
                // A new ring starts with its exterior still open.
                this.exteriorClosed = false;

	            if(!controlFlag) return;
	        }

	        if ( qualifiedName.equalsIgnoreCase("HOLE") )
	        {
                // The first HOLE after a RING closes the open gml:LinearRing and gml:exterior so
                // interiors become their siblings; later holes find them already closed.
                if( !this.exteriorClosed)
                {
                    this.geometryWriter.endElement();
                    this.geometryWriter.endElement();
                    this.exteriorClosed = true;
                }
				this.geometryWriter.beginElement("gml:interior");
				this.geometryWriter.beginElement("gml:LinearRing");
              if(!controlFlag) return;
	        }

	        if ( qualifiedName.equalsIgnoreCase("COORDS") )
	        {
	            // MultiPoint output splits coordinates into one gml:pos per point (state 0); all
	            // other geometries use one gml:posList (state 1).
	            if(this.geometryWriter.getLastElementName().equalsIgnoreCase("gml:MultiPoint"))
                {
                    this.coordState = 0;
                    if(!controlFlag) return;
                }

	            this.coordState = 1;
	        }
	    }
    }

    /**
    * Receive notification of character data.
    *
    * @param ch the characters.
    * @param start the start position in the character array.
    * @param length the number of characters to use from the character array.
    */
    public void characters( char[] ch, int start, int length )
    throws SAXException
    {
    	boolean controlFlag = WfsPropertyNames.controlFlag;
    	if( this.featureLimit == -1 || this.featureLimit > 0 )
	    {
	        /**
	        * If coordState = 0 then we are parsing multipoint coordinates,
	        * each point is written in its own pointMember element
	        */

			if( coordState == 0)
			{
				// The first chunk of multipoint text opens the first point; for text 1,5 2;3 4 it
				// yields pos 1.5 2, then pos 3 4 once endElement flushes the buffer.
				this.geometryWriter.beginElement("gml:pointMember");
				this.geometryWriter.beginElement("gml:Point");

				if(this.srsName != null)
				{
	            	this.geometryWriter.writeAttribute("srsName", this.srsName);
	            }

				this.geometryWriter.beginElement("gml:pos");
				this.coordBuffer = new StringBuffer();

				//with controlFlag set the first character is read before the bounds check
				for (int i = start; (controlFlag && i == start) || i < (start + length); i++)
				{
					// Commas become decimal points, so 1,5 becomes 1.5; semicolons end a point.
					if (ch[i] == ',')
	                {
	                    coordBuffer.append('.');
	                    if(!controlFlag) continue;
	                }

					if ( ch[i] == ';')
					{
						// On ';' the finished point's text is written and pos, Point and
						// pointMember closed, then the next point is opened at once, so the last
						// point stays open until endElement.
						this.geometryWriter.writeContent(this.coordBuffer.toString());
						this.coordBuffer.delete(0, this.coordBuffer.length() );
						this.geometryWriter.endElement();
						this.geometryWriter.endElement();
						this.geometryWriter.endElement();

						/* The end tag of the prior Point was written earlier
						 * use a seperate pointMember element for each Point
						 */
						this.geometryWriter.beginElement("gml:pointMember");
						this.geometryWriter.beginElement("gml:Point");
						if(this.srsName != null)
						{
			            	this.geometryWriter.writeAttribute("srsName", this.srsName);
			            }
						this.geometryWriter.beginElement("gml:pos");
						if(controlFlag) this.coordBuffer.append(ch[i]);

					}
					else
					{

						this.coordBuffer.append(ch[i]);
					}
				}
				// Recording the line lets a text chunk that the parser split off continue the same
				// pos in state 2.
				this.coordLine = this.locator.getLineNumber();
				this.coordState = 2;
				if(!controlFlag)return;
			}

			//same point element found and state == 2
			if( coordState == 2)
			{
		       // Only chunks on the same line as the first are treated as more coordinates; a
		       // chunk on another line ends the run with coordState -1.
		       if(this.coordLine == this.locator.getLineNumber() )
		       {
					for (int i = start; (controlFlag && i == start) || i < (start + length); i++)
					{
						if (ch[i] == ',')
		                {
		                    coordBuffer.append('.');
		                    if(!controlFlag) continue;
		                }


						if (ch[i] == ' ')
						{
							coordBuffer.append(' ');
							if(!controlFlag) continue;
						}
						if ( ch[i] == ';')
						{
							this.geometryWriter.writeContent(this.coordBuffer.toString());
							this.coordBuffer.delete(0, this.coordBuffer.length() );
							this.geometryWriter.endElement();
							this.geometryWriter.endElement();
							this.geometryWriter.endElement();

							this.geometryWriter.beginElement("gml:pointMember");
							this.geometryWriter.beginElement("gml:Point");
							this.geometryWriter.writeAttribute("srsName", this.srsName);
							this.geometryWriter.beginElement("gml:pos");

							if(controlFlag)this.coordBuffer.append(ch[i]);
						}
						else
						{

							this.coordBuffer.append(ch[i]);
						}
					}

		            return;
			    }

			    this.coordLine = this.locator.getLineNumber();
			    this.coordState = -1;
			    if(!controlFlag) return;
			}



			/**
	        * If coordState = 1 then the coordinates are written to a posList
	        *
	        */

			if( coordState == 1)
			{
			    // All points go into one posList with ';' turned into a space, so 1,5 2;3 4
			    // becomes 1.5 2 3 4; the element stays open until endElement writes the buffer.
			    this.geometryWriter.beginElement("gml:posList");
				this.coordBuffer = new StringBuffer();

				for (int i = start; (controlFlag && i == start) || i < (start + length); i++)
				{
					if ( ch[i] == ',' )
					{
						this.coordBuffer.append('.');
						if(!controlFlag) continue;
					}
					if ( ch[i] == ';')
					{
						this.coordBuffer.append(' ');
						if(controlFlag) this.coordBuffer.append(ch[i]);
					}
					else
					{
						this.coordBuffer.append(ch[i]);
					}
				}
				// State 3 lets later chunks from the same line append to this buffer.
				this.coordLine = this.locator.getLineNumber();
				this.coordState = 3;
				if(!controlFlag)return;
			}

			//same posList element found and state == 3
			if( coordState == 3)
			{
		       // Same-line rule as state 2: a chunk from another line is not appended and resets
		       // coordState.
		       if(this.coordLine == this.locator.getLineNumber() )
		       {
		           
					for (int i = start; (controlFlag && i == start) || i < (start + length) ; i++)
					{

						if ( ch[i] == ',' )
						{
							this.coordBuffer.append('.');
							if(!controlFlag) continue;
						}

						if ( ch[i] == ';')
						{
							this.coordBuffer.append(' ');
							if(controlFlag) this.coordBuffer.append(ch[i]);
						}
						else
						{

							this.coordBuffer.append(ch[i]);
						}
					}

		            return;
			    }

			    this.coordLine = this.locator.getLineNumber();
			    this.coordState = -1;

			}//if coordState ==
    	} //if featureLimit
    }


    /**
    * Receive notification of the end of an element.
    */
    public void endElement( String namespaceURI, String localName, String qualifiedName )
    throws SAXException
    {
	    boolean controlFlag = WfsPropertyNames.controlFlag;
	    if( this.featureLimit == -1 || this.featureLimit > 0 )
	    {
		    //close geometry if the last element had a set of coordinates
			if( coordState == 2)
			{
				// State 2 means a point's pos is still open: its buffered text is written and pos,
				// Point and pointMember are closed.
				this.geometryWriter.writeContent(this.coordBuffer.toString());
				this.geometryWriter.endElement();
				this.geometryWriter.endElement();
				this.geometryWriter.endElement();
			}
	        if( coordState == 3 )
			{
				// State 3: the buffered coordinates fill the open posList, which is then closed.
				this.geometryWriter.writeContent(this.coordBuffer.toString());
				this.geometryWriter.endElement();
			}

			//always starts at -1, could be 0 or 1
	        this.coordState = -1;

			if (qualifiedName.equalsIgnoreCase("Feature"))
			{
				if( this.featureLimit > 0)
				{
					// A limit of 2 becomes 0 after the second feature, after which every event is
					// skipped; -1 is never decremented.
					this.featureLimit--;
				}



                if(!geometryTypeFirst.equalsIgnoreCase("true")){

                    // In this mode the shape placeholder follows the fields.
                    this.featureWriter.beginElement(shapeElementName);
				    this.featureWriter.endElement();
                }

				try
				{
					if(this.geometryWriter != null)
					{
						// The geometry markup is inserted at the start of the shape element's
						// content.
						this.featureWriter.extendElementContentFromStart(
							shapeElementName, this.geometryWriter.toString(false));

						//once the geometryWriter is written it will be empty on next feature
						//we do not want to assign an empty geometry to the next feature
						//in case of a null geometry and does not get a new write when the
						//closing element is reach
						this.geometryWriter = null;

						if( controlFlag && this.shapeElementName != null )
							this.featureWriter.deleteEmptyElement( this.shapeElementName);
					}
				   else
					{
		        		// With no geometry the empty shape placeholder is removed, so the feature
		        		// has no shape element.
		        		if( this.shapeElementName != null )
		     				this.featureWriter.deleteEmptyElement( this.shapeElementName);
					}


					// Each feature is written and flushed as soon as it ends, so output streams
					// while parsing continues.
					this.writer.write(this.featureWriter.toString(false) );
					this.writer.flush();
	                return;
				}
				catch( IOException ioe )
				{
		            ioe.printStackTrace();
					// The IOException is rethrown as a SAXException, which ends the parse.
					throw new SAXException(ioe.toString() );
				}


			}

	        if (qualifiedName.equalsIgnoreCase("Field"))
	        {
	    		// Closes the element opened for an ordinary field; fields that opened none have
	    		// already cleared fieldEmpty.
	    		if( this.fieldEmpty )
	    		{
			    	this.featureWriter.endElement();
			    }

				// Reset for the next field.
				this.fieldEmpty = true;
	            if(!controlFlag) return;

	        }

    // Close the geometry part of the element

    if ( qualifiedName.equalsIgnoreCase("Path") )
        {
    	    // Closes the gml:LineString and gml:curveMember opened for this PATH.
    	    if (this.geometryType  != 4 ) return;
	           this.geometryWriter.endElement();
	           this.geometryWriter.endElement();
	           if(!controlFlag) return;
            }

	        if ( qualifiedName.equalsIgnoreCase("Ring") )
        {
           // Closes gml:LinearRing and gml:exterior unless a HOLE already did.
           if( !this.exteriorClosed)
            {
                this.geometryWriter.endElement();
                this.geometryWriter.endElement();
             }
             if (this.geometryType  != 5 ) return;
             
              // MultiSurface output also closes gml:PolygonPatch, gml:patches, gml:Surface and
              // gml:surfaceMember, in reverse of RING's opening order.
              this.geometryWriter.endElement();
              this.geometryWriter.endElement();
              this.geometryWriter.endElement();
              this.geometryWriter.endElement();

         	    if(!controlFlag) return;
        	}

			if ( qualifiedName.equalsIgnoreCase("Hole") )
			{
				// Closes the hole's gml:LinearRing and gml:interior.
				this.geometryWriter.endElement();
 	        	this.geometryWriter.endElement();
 	        }

 		}//if featureLimit -1 or > 0

    }

    /**
     * Remaining count: 0 means the cap stopped output, -1 that there is no cap.
     */
    public int getFeatureLimit()
	{
		return( this.featureLimit );
	}

   /**
    * True once a FEATURECOUNT element reported hasmore as true.
    */
   public boolean moreFeatures()
    {

        return this.hasMoreFeatures;

    }

}
