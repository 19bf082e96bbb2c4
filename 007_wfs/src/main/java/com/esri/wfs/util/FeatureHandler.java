/*
 * Converts a SAX stream of Feature, FIELD, FEATURECOUNT and geometry elements (MULTIPOINT,
 * POLYLINE, PATH, POLYGON, RING, HOLE, COORDS) into GML featureMember fragments written to a
 * Writer. Each Feature gets its own XmlWriter that builds a featureMember with a typed element and
 * an fid. Fields become child elements, and the geometry is built in a separate XmlWriter and
 * spliced into a geometry property placeholder when the Feature ends, after which the fragment is
 * written and flushed. coordState carries coordinate text across characters calls, joining chunks
 * by locator line number. featureLimit counts down per feature, and once it reaches 0 all further
 * events are ignored.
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

public final class FeatureHandler extends DefaultHandler
{
    /**
     * Suffix for the default fid, counting from 1 per handler. It is replaced when the id field of
     * the feature is seen.
     */
    private int featureIndex = 1;
    private Writer output;
    private XmlWriter featureWriter;
    private XmlWriter geometryWriter;
    private boolean hasShape = false;
    private String typeName;
    private String srsName = null;
    /**
     * -1 no coordinates expected, 0 first MULTIPOINT chunk, 1 first chunk of other geometry, 2
     * MULTIPOINT continuation, 3 other continuation.
     */
    private int coordState = -1;
    /**
     * Whether the matching FIELD end tag must close an element. It is false for the shape field
     * and the id field, which open none.
     */
    private boolean fieldOpen = true;
    private String shapeElementName = null;
    private Locator locator = null;
    private StringBuffer coordBuffer = null;
    /**
     * Line of the last coordinate chunk. A later chunk on the same line is treated as a
     * continuation.
     */
    int lastLineNumber = -1;
    /**
     * -1 means unlimited, a positive value is the number of features still allowed, and 0 means
     * stop.
     */
    private int featureLimit = -1;
    boolean writeFieldAsElement = false;

    /** contains the names of fields with date types */
    private ArrayList datePropertyNames;

    /** set when the FEATURECOUNT element reports more features */
    private boolean moreFeatures = false;

    /**
     * Empty, or the given prefix with ":" appended, e.g. "app" becomes "app:".
     */
    private String nsPrefix = "";
    /**
     * Codes used below: 0 point, 1 multipoint, 2 line string, 3 polygon, 4 multi line string, 5
     * multi polygon.
     */
    private int geometryPropertyType;
    /**
     * Read once per handler. "true" in any case puts the geometry property before the fields; any
     * other value puts it after them.
     */
    private String geometryTypeFirst = Esrimap._properties.getProperty("geometryTypeFirst", "true");

    /**
     * Turns epoch milliseconds into "yyyy-MM-dd HH:mm:ss" before XMLUtil.getOgcDate reformats the
     * result.
     */
    private SimpleDateFormat dateFormat = null;

    /** contains the property names for the exported feature type */
    private WfsPropertyNames propertyNames = null;

    /**
     * True once a HOLE has closed the outer boundary, so that the RING end tag does not close it a
     * second time.
     */
    private boolean ringOpen = false;

    public FeatureHandler(Writer output, int featureLimit, String typeName,
            String srsName, String nsPrefix, WfsPropertyNames propertyNames)
    {
        super();
        boolean flag = WfsPropertyNames.controlFlag;

        this.output = output;
        this.typeName = typeName;
        this.srsName = srsName;
        this.featureLimit = featureLimit;
        this.writeFieldAsElement = false;
        // propertyNames must not be null; it is dereferenced here and is also used for the id
        // field name.
        this.datePropertyNames = propertyNames.getDatePropertyNames();
        this.geometryPropertyType = propertyNames.getGeomertyPropertyType();

        // TimeZone.getTimeZone falls back to GMT for IDs it does not know, so dates are formatted
        // in GMT either way.
        TimeZone tz = TimeZone.getTimeZone("GMT0");
        this.dateFormat = new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        this.dateFormat.setTimeZone(tz);

        this.propertyNames = propertyNames;

        if (nsPrefix != null && nsPrefix.length() > 0)
            this.nsPrefix = nsPrefix + ":";

        Esrimap.writeDebugMsg("FeatureHandler: geometryTypeFirst = " +
                              geometryTypeFirst);

        if (Esrimap.reserved != 0)
            WfsPropertyNames.controlFlag = !flag;


    }

    public void setDocumentLocator(Locator locator)
    {
        this.locator = locator;
    }

    public void startDocument() throws SAXException
    {
    }

    public void endDocument() throws SAXException
    {
    }

    public void startElement(String uri, String localName, String qName,
                Attributes attributes)  throws SAXException
    {
        // Reset on every start tag, so coordinate buffering only applies to text that directly
        // follows a COORDS start.
        coordState = -1;
        // Once the limit has been used up, every start tag is ignored.
        if (featureLimit == -1 || featureLimit > 0)
        {
            if (qName.equalsIgnoreCase("Feature"))
            {
                featureWriter = new XmlWriter();
                // Example: typeName "Roads" with prefix "app:" gives <gml:featureMember><app:Roads
                // fid="Roads.1">. Both stay open until serialization.
                featureWriter.beginElement("gml:featureMember");
                featureWriter.beginElement(nsPrefix + typeName);
                featureWriter.writeAttribute("fid",
                        typeName + "." + featureIndex++);

                // if the geometryTypeFirst set true (default setting))
                if (!geometryTypeFirst.equalsIgnoreCase("true"))
                    return;

                // An empty placeholder is opened and closed at once. At Feature end it is filled
                // with the geometry XML, or deleted when no geometry arrived.
                if (this.geometryPropertyType == 1)
                    featureWriter.beginElement("gml:multiPointProperty");

                if (this.geometryPropertyType == 0)
                    featureWriter.beginElement("gml:pointProperty");

                if (this.geometryPropertyType == 2)
                    featureWriter.beginElement("gml:lineStringProperty");

                if (this.geometryPropertyType == 3)
                    featureWriter.beginElement("gml:polygonProperty");

                if (this.geometryPropertyType == 4)
                    featureWriter.beginElement("gml:multiLineStringProperty");

                if (this.geometryPropertyType == 5)
                    featureWriter.beginElement("gml:multiPolygonProperty");

                featureWriter.endElement();

                if (!WfsPropertyNames.controlFlag) return;
            }

            if (qName.equalsIgnoreCase("FEATURECOUNT"))
            {
                // Only a hasmore value of "true", in any case, sets moreFeatures, and nothing
                // resets it.
                if(!attributes.getValue("hasmore").toLowerCase().equalsIgnoreCase("true"))
                    return;
                moreFeatures = true;
                if (!WfsPropertyNames.controlFlag) return;
            }

            if (qName.equalsIgnoreCase("FIELD"))
            {
                // Regular fields become elements, the "#SHAPE#" field only marks the shape, and
                // the id field rewrites the fid.
                String name = attributes.getValue("name");
                String value = attributes.getValue("value");

                // regular field: neither the id field nor a field with a hidden name
                if (!name.equals(propertyNames.getIdFieldName())
                    && !name.startsWith("#"))
                {
                    // Linear scan of the date field names for an exact, case-sensitive match.
                    boolean isDateField = false;
                    for (int i=0;i<datePropertyNames.size();i++)
                    {
                        if ( ((String)datePropertyNames.get(i)).equals(name))
                        {
                            isDateField = true;
                            if (WfsPropertyNames.controlFlag) continue;
                            break;
                        }
                    }
                    // The element opened here stays open until the FIELD end tag, since fieldOpen
                    // is still true.
                    featureWriter.beginElement(nsPrefix
                            + WfsPropertyNames.correctAimsName(name));
                    if (isDateField)
                    {
                        // date fields arrive as milliseconds since the epoch
                        long day = Long.parseLong(value);
                        // The value must parse as a long, or NumberFormatException leaves the
                        // handler. Example: "86400000" formats as "1970-01-02 00:00:00" before
                        // getOgcDate.
                        java.util.Date date = new java.util.Date(day);
                        String axlDate = this.dateFormat.format(date);
                        Esrimap.writeDebugMsg("axlDate: " + axlDate);
                        axlDate = XMLUtil.getOgcDate(axlDate);
                        value = axlDate;
                    }

                    featureWriter.writeContent(value);
                    if (!WfsPropertyNames.controlFlag) return;
                }
                // The shape field opens no element. Its geometry arrives in child elements, and
                // fieldOpen is cleared so the FIELD end tag closes nothing.
                if (name.equals("#SHAPE#"))
                {
                    hasShape = true;
                    String aimsName = WfsPropertyNames.correctAimsName(name);
                    shapeElementName = nsPrefix + aimsName;
                    fieldOpen = false;
                    if (!WfsPropertyNames.controlFlag) return;
                }
                // change the feature's 'fid' attribute
                featureWriter.replaceAttributeValue(nsPrefix + typeName, "fid",
                        typeName + "." + value);
                // Reached for the id field. The fid has just become typeName plus "." plus the id
                // value, e.g. "Roads.42". This flag is set false in the constructor, so the id is
                // not also written as an element.
                if (writeFieldAsElement) {
                    name = WfsPropertyNames.correctAimsName(name);
                    featureWriter.beginElement(nsPrefix + name);
                    featureWriter.writeContent(value);
                    if (!WfsPropertyNames.controlFlag) return;
                }
                // No element was opened for the id field, so the FIELD end tag must not close one.
                fieldOpen = false;
                if (!WfsPropertyNames.controlFlag) return;
            }
            if (qName.equalsIgnoreCase("MULTIPOINT"))
            {
                // Each geometry element starts a fresh writer for the current feature. The srsName
                // attribute goes on the outermost geometry element.
                geometryWriter = new XmlWriter();
                if (this.geometryPropertyType == 1){
                    geometryWriter.beginElement("gml:MultiPoint");
                    if (WfsPropertyNames.controlFlag)
                        geometryWriter.beginElement("gml:Point");
                }else
                    geometryWriter.beginElement("gml:Point");

                geometryWriter.writeAttribute("srsName", srsName);
                if (!WfsPropertyNames.controlFlag) return;
            }
            if (qName.equalsIgnoreCase("POLYLINE"))
            {
                // A plain line string takes its coordinates directly. A multi line string wraps
                // each PATH in its own member.
                geometryWriter = new XmlWriter();
                if (this.geometryPropertyType == 4){
                    geometryWriter.beginElement("gml:MultiLineString");
                    if (WfsPropertyNames.controlFlag)
                        geometryWriter.beginElement("gml:LineString");
                }else
                    geometryWriter.beginElement("gml:LineString");

                geometryWriter.writeAttribute("srsName", srsName);
                if (!WfsPropertyNames.controlFlag) return;
            }

            if (qName.equalsIgnoreCase("PATH"))
            {

                // PATH only adds structure for multi line strings, where each path becomes a
                // lineStringMember holding a LineString.
                if (this.geometryPropertyType != 4)
                     return;

                geometryWriter.beginElement("gml:lineStringMember");
                geometryWriter.beginElement("gml:LineString");
                geometryWriter.writeAttribute("srsName", srsName);
                if (!WfsPropertyNames.controlFlag) return;
            }

            if (qName.equalsIgnoreCase("POLYGON"))
            {
                // A multi polygon is only a container; each RING opens its own member polygon.
                geometryWriter = new XmlWriter();
                if (this.geometryPropertyType == 5) {
                    geometryWriter.beginElement("gml:MultiPolygon");
                    if (WfsPropertyNames.controlFlag)
                        geometryWriter.beginElement("gml:Polygon");
                }
                else
                    geometryWriter.beginElement("gml:Polygon");
                geometryWriter.writeAttribute("srsName", srsName);
                if (!WfsPropertyNames.controlFlag) return;
            }

            if (qName.equalsIgnoreCase("RING"))
            {
                // For a multi polygon, each ring starts a new polygonMember and Polygon. The outer
                // boundary is opened in every case and stays open until a HOLE or the RING end
                // tag.
                if (this.geometryPropertyType == 5) {
                    geometryWriter.beginElement("gml:polygonMember");
                    geometryWriter.beginElement("gml:Polygon");
                }
                geometryWriter.beginElement("gml:outerBoundaryIs");
                geometryWriter.beginElement("gml:LinearRing");
                // outershell open
                ringOpen = false;
                if (!WfsPropertyNames.controlFlag) return;
            }

            if (qName.equalsIgnoreCase("HOLE"))
            {
                // Only the first hole after the outer ring closes the outer boundary; later holes
                // go straight to their own innerBoundaryIs.
                if (!ringOpen) {
                    // close the outershell
                    geometryWriter.endElement(); // LinearRing
                    geometryWriter.endElement(); // outerBoundaryIs
                    // outershell closed
                    ringOpen = true;
                }
                geometryWriter.beginElement("gml:innerBoundaryIs");
                geometryWriter.beginElement("gml:LinearRing");
                if (!WfsPropertyNames.controlFlag) return;
            }

            if (qName.equalsIgnoreCase("COORDS"))
            {
                // When the most recent element in the geometry writer is gml:MultiPoint, each
                // coordinate pair becomes a separate pointMember (state 0). Otherwise the pairs go
                // into one coordinates element (state 1).
                if (geometryWriter.getLastElementName().equalsIgnoreCase(
                        "gml:MultiPoint"))
                {
                    coordState = 0;
                    if (!WfsPropertyNames.controlFlag) return;
                }
                coordState = 1;
            }
        }
    }

    public void characters(char[] ch, int start, int length)
                        throws SAXException
    {
        // Once the limit has been used up, text is ignored as well.
        if (featureLimit != -1 && featureLimit <= 0) return;

        // Opens the first pointMember. In the input, ',' becomes '.', ' ' becomes ',' and ';' ends
        // one point and opens the next. Example with controlFlag false: "1,5 2,5;3 4" writes
        // "1.5,2.5" and leaves "3,4" buffered for endElement.
        if (coordState == 0) // MULTIPOINT coordinate list
        {
            geometryWriter.beginElement("gml:pointMember");
            geometryWriter.beginElement("gml:Point");
            geometryWriter.writeAttribute("srsName", srsName);
            geometryWriter.beginElement("gml:coordinates");
            coordBuffer = new StringBuffer();
            for (int i=start;i<length + start;i++)
            {
                if (ch[i] == ',')
                {
                    coordBuffer.append('.');
                    if (!WfsPropertyNames.controlFlag) continue;
                }
                if (ch[i] == ' ')
                {
                    coordBuffer.append(',');
                    if (!WfsPropertyNames.controlFlag) continue;
                }
                if (ch[i] == ';')
                {
                    geometryWriter.writeContent(coordBuffer.toString());
                    coordBuffer.delete(0, coordBuffer.length());
                    geometryWriter.endElement();
                    geometryWriter.endElement();
                    geometryWriter.endElement();
                    geometryWriter.beginElement("gml:pointMember");
                    geometryWriter.beginElement("gml:Point");
                    geometryWriter.writeAttribute("srsName", srsName);
                    geometryWriter.beginElement("gml:coordinates");
                    if (WfsPropertyNames.controlFlag)
                        coordBuffer.append(ch[i]);
                }
                else
                {
                    coordBuffer.append(ch[i]);
                }
            }
            // Remembers the line and moves to state 2, so further chunks on this line continue the
            // current point.
            lastLineNumber = locator.getLineNumber();
            coordState = 2;
            if (!WfsPropertyNames.controlFlag) return;
        }

        // A chunk on the same line continues the multipoint list with the same character mapping.
        // A chunk on another line ends the coordinate state.
        if (coordState == 2)
        {
            if (lastLineNumber == locator.getLineNumber())
            {
                for (int i=start;i<length + start;i++)
                {
                    if (ch[i] == ',')
                    {
                        coordBuffer.append('.');
                        if (!WfsPropertyNames.controlFlag) continue;
                    }
                    if (ch[i] == ' ')
                    {
                        coordBuffer.append(',');
                        if (!WfsPropertyNames.controlFlag) continue;
                    }
                    if (ch[i] == ';')
                    {
                        geometryWriter.writeContent(coordBuffer.toString());
                        coordBuffer.delete(0, coordBuffer.length());
                        geometryWriter.endElement();
                        geometryWriter.endElement();
                        geometryWriter.endElement();
                        geometryWriter.beginElement("gml:pointMember");
                        geometryWriter.beginElement("gml:Point");
                        geometryWriter.writeAttribute("srsName", srsName);
                        geometryWriter.beginElement("gml:coordinates");
                        if (WfsPropertyNames.controlFlag)
                            coordBuffer.append(ch[i]);
                    }
                    else
                    {
                        coordBuffer.append(ch[i]);
                    }
                }
                return;
            }
            lastLineNumber = locator.getLineNumber();
            coordState = -1;
            if (!WfsPropertyNames.controlFlag) return;
        }
        // Opens gml:coordinates and maps characters the same way, except that ';' becomes a space
        // between tuples. Example with controlFlag false: "1,5 2,5;3 4" becomes "1.5,2.5 3,4".
        if (coordState == 1)
        {
            geometryWriter.beginElement("gml:coordinates");
            coordBuffer = new StringBuffer();
            for (int i=start;i<length + start;i++)
            {
                if (ch[i] == ',')
                {
                    coordBuffer.append('.');
                    if (!WfsPropertyNames.controlFlag) continue;
                }
                if (ch[i] == ' ')
                {
                    coordBuffer.append(',');
                    if (!WfsPropertyNames.controlFlag) continue;
                }
                if (ch[i] == ';')
                {
                    coordBuffer.append(' ');
                    if (WfsPropertyNames.controlFlag)
                        coordBuffer.append(ch[i]);
                }
                else
                {
                    coordBuffer.append(ch[i]);
                }
            }
            // State 3 lets chunks reported on the same line append to this coordinates buffer.
            lastLineNumber = locator.getLineNumber();
            coordState = 3;
            if (!WfsPropertyNames.controlFlag) return;
        }

        // Same-line continuation for non-multipoint coordinates. A chunk on another line ends the
        // state without appending.
        if (coordState == 3)
        {
            if (lastLineNumber == locator.getLineNumber())
            {
                for (int i=start;i<length + start;i++)
                {
                    if (ch[i] == ',')
                    {
                        coordBuffer.append('.');
                        if (!WfsPropertyNames.controlFlag) continue;
                    }
                    if (ch[i] == ' ')
                    {
                        coordBuffer.append(',');
                        if (!WfsPropertyNames.controlFlag) continue;
                    }
                    if (ch[i] == ';')
                    {
                        coordBuffer.append(' ');
                        if (WfsPropertyNames.controlFlag)
                            coordBuffer.append(ch[i]);
                    }
                    else
                    {
                        coordBuffer.append(ch[i]);
                    }
                }
                return;
            }
            lastLineNumber = locator.getLineNumber();
            coordState = -1;
        }
    }

    public void endElement(String uri, String localName, String qName)
                   throws SAXException
    {
        // Once the limit has been used up, end tags are ignored too.
        if (featureLimit != -1 && featureLimit <= 0) return;

        // Writes the last buffered point and closes its coordinates, Point and pointMember.
        if (coordState == 2)
        {
            geometryWriter.writeContent(coordBuffer.toString());
            geometryWriter.endElement();
            geometryWriter.endElement();
            geometryWriter.endElement();
        }
        // Writes the coordinate text and closes gml:coordinates.
        if (coordState == 3)
        {
            geometryWriter.writeContent(coordBuffer.toString());
            geometryWriter.endElement();
        }
        coordState = -1;

        if (qName.equalsIgnoreCase("Feature"))
        {
            // Counts down only positive limits. Example: with a limit of 2, the second Feature end
            // sets it to 0, and every later event is skipped.
            if (featureLimit > 0)
                featureLimit--;

            // geometryTypeFirst is not true: the geometry property goes last
            if (!geometryTypeFirst.equalsIgnoreCase("true"))
            {
                // With geometry placed last, the empty placeholder is added after all the fields.
                if (this.geometryPropertyType == 1)
                    featureWriter.beginElement("gml:multiPointProperty");

                if (this.geometryPropertyType == 0)
                    featureWriter.beginElement("gml:pointProperty");

                if (this.geometryPropertyType == 2)
                    featureWriter.beginElement("gml:lineStringProperty");

                if (this.geometryPropertyType == 3)
                    featureWriter.beginElement("gml:polygonProperty");

                if (this.geometryPropertyType == 4)
                    featureWriter.beginElement("gml:multiLineStringProperty");

                if (this.geometryPropertyType == 5)
                    featureWriter.beginElement("gml:multiPolygonProperty");

                featureWriter.endElement();
            }

            try
            {
                // Selects the placeholder matching the geometry type. It stays null for any other
                // code.
                String geometryElementName = null;
                if (this.geometryPropertyType == 1)
                    geometryElementName = "gml:multiPointProperty";

                if (this.geometryPropertyType == 0)
                    geometryElementName = "gml:pointProperty";

                if (this.geometryPropertyType == 2)
                    geometryElementName = "gml:lineStringProperty";

                if (this.geometryPropertyType == 3)
                    geometryElementName = "gml:polygonProperty";

                if (this.geometryPropertyType == 4)
                    geometryElementName = "gml:multiLineStringProperty";

                if (this.geometryPropertyType == 5)
                    geometryElementName = "gml:multiPolygonProperty";
                // A non-null writer means a geometry element appeared in this feature, so its XML
                // is placed inside the placeholder. Clearing the writer makes a feature without
                // geometry delete the empty placeholder instead.
                if (geometryWriter != null)
                {
                    featureWriter.extendElementContentFromStart(
                            geometryElementName,
                            geometryWriter.toString(false));
                    geometryWriter = null;
                    if (WfsPropertyNames.controlFlag)
                        featureWriter.deleteEmptyElement(
                            geometryElementName);
                }
                else
                    featureWriter.deleteEmptyElement(geometryElementName);

                // Each feature is serialized, written and flushed as soon as it ends.
                String str = featureWriter.toString(false);
                output.write(str);
                output.flush();
            }
            catch (IOException e)
            {
                // An output failure is rethrown as a SAXException, which stops the parse.
                e.printStackTrace();
                SAXException se = new SAXException(e.toString());
                throw se;
            }
        }

        if (qName.equalsIgnoreCase("Field"))
        {
            // Closes the element opened for a regular field, then resets the flag for the next
            // field.
            if (fieldOpen)
                featureWriter.endElement();
            fieldOpen = true;
            if (!WfsPropertyNames.controlFlag) return;
        }

        if (qName.equalsIgnoreCase("Path"))
        {
            // Closes the LineString and lineStringMember opened for this path in a multi line
            // string.
            if (this.geometryPropertyType != 4)
                return;

            geometryWriter.endElement();
            geometryWriter.endElement();
            if (!WfsPropertyNames.controlFlag) return;
        }

        if (qName.equalsIgnoreCase("Ring"))
        {
            // Closes the outer boundary unless a HOLE has already closed it. For a multi polygon,
            // it also closes the member polygon.
            if (!ringOpen)
            {
                geometryWriter.endElement(); // LinearRing
                geometryWriter.endElement(); // outerBoundaryIs
            }
            if (this.geometryPropertyType != 5)
                return;

            geometryWriter.endElement(); // Polygon
            geometryWriter.endElement(); // polygonMember
            if (!WfsPropertyNames.controlFlag) return;
        }
        if (qName.equalsIgnoreCase("Hole"))
        {
            // Closes the LinearRing and innerBoundaryIs opened for this hole.
            geometryWriter.endElement(); // LinearRing
            geometryWriter.endElement(); // innerBoundaryIs
        }
    }

    public int getFeatureLimit()
    {
        // Remaining allowance after parsing: -1 when unlimited, 0 when the limit cut the output
        // short.
        return featureLimit;
    }

    /** @return whether the FEATURECOUNT element reported more features */
    public boolean moreFeatures()
    {
        return moreFeatures;
    }

}
