/*
 * Reads the response to a map image request as a SAX handler and keeps what it finds for the
 * getters: the envelope bounds, the map and legend url, file and type, streamed map or legend
 * text, a feature count per layer, the scale, and error text. startElement routes each element by
 * its qualified name to a read method that copies attributes into fields. endElement clears the
 * flags that characters uses to decide where text goes. Values are kept as strings; only the
 * bounds and the scale are turned into numbers, the bounds each time a getter is called. State is
 * never reset, so a second parse with the same instance adds to the first.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.arcmap.Scale;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImageHandler extends DefaultHandler
{
    /**
     * Raw attribute text from the ENVELOPE elements read so far; the getters convert it on each
     * call.
     */
    private String maxX = null;
    private String maxY = null;
    private String minX = null;
    private String minY = null;
    private String mapURL = null;
    private String mapFile = null;
    private String legendURL = null;
    private String legendFile = null;
    /**
     * Holds one featurecount string per LAYER element that has that attribute, in document order.
     * getFeatureCountVector hands out this same Vector, not a copy.
     */
    private Vector featureCounts = new Vector() ;
    /**
     * Non-null only between the start and end of an ERROR element; characters treats it as the
     * sign to collect error text.
     */
    private String errorElement = null;
    private String errorException = null;
    private String mapStream = null;
    /**
     * Set when an OUTPUT element carries only a type attribute and cleared when OUTPUT ends; while
     * it is set, characters gathers map text.
     */
    private boolean inMapStream = false;
    private String mapStreamType = null;
    private String legendStream = null;
    private boolean inLegendStream = false;
    private String legendStreamType = null;
    /**
     * These buffers are never cleared, so a second streamed OUTPUT or LEGEND in the same parse
     * appends to the first. mapStream and legendStream always hold the whole buffer so far.
     */
    private StringBuffer mapStreamBuffer = new StringBuffer();
    private StringBuffer legendStreamBuffer = new StringBuffer();
    /**
     * Stays null until a SCALE element with at least one attribute is read.
     */
    private Scale mapScale = null;

    public String getErrorException() {
        return errorException;
    }

    public double getMaxX() {
        return DoubleConversion.stringToDouble(maxX);
    }

    public double getMaxY() {
        return DoubleConversion.stringToDouble(maxY);
    }
    
    public double getMinX(){
    	return DoubleConversion.stringToDouble(minX);
    }
    
    public double getMinY(){
    	return DoubleConversion.stringToDouble(minY);
    }
    
    public String getMapURL() {
        return mapURL;
    }

    public String getMapFile() {
        return mapFile;
    }

    public String getLegendURL() {
        return legendURL;
    }

    public String getMapStream() {
        return mapStream;
    }

    public String getMapStreamType() {
        return mapStreamType;
    }

    public String getLegendStream() {
        return legendStream;
    }

    public String getLegendStreamType() {
        return legendStreamType;
    }

    public String getLegendFile() {
        return legendFile;
    }

    public Vector getFeatureCountVector() {
        return featureCounts;
    }

    public Scale getMapScale() {
        return mapScale;
    }

    /**
     * Matches on qName with an exact, case-sensitive comparison, so a lower-case element name is
     * ignored. Each test is separate, and names not listed do nothing.
     */
    public void startElement(String namespaceURI,String localName,String qName,Attributes attrs)
        throws SAXException
    {
        if (qName.equals("ERROR")) {
            //handle exceptions.
            errorElement = qName;
            // Clearing the text at each ERROR start means that, after several ERROR elements, only
            // the last one's text is kept.
            errorException = null;
        }
        if (qName.equals("ENVELOPE")) {
            // Each ENVELOPE overwrites only the bounds it carries, so a later envelope without
            // maxy leaves the earlier maxy in place.
            readEnvelope(attrs);
        }
        if (qName.equals("OUTPUT")) {
            readOutput(attrs);
        }
        if (qName.equals("LEGEND")) {
            readLegend(attrs);
        }
        if (qName.equals("LAYER")) {
            readLayer(attrs);
        }

        if (qName.equals("SCALE")) {
            readScale(attrs);
        }
    }

    public void endElement(String namespaceURI, String localName, String qName)throws SAXException
    {
        // Closing OUTPUT clears both stream flags; closing LEGEND clears the legend stream flag.
        if (qName.equals("OUTPUT")) {
            inMapStream = false;
            inLegendStream = false;
        }
        if (qName.equals("LEGEND")) {
            inLegendStream = false;
        }

        // Clearing the flag stops text that comes after the ERROR element from being added to
        // errorException.
        if (qName.equals("ERROR")) {
            errorElement = null;
        }
    }

    /**
     * Collects the error text inside an ERROR element and the streamed
     * map or legend content inside an OUTPUT or LEGEND element.
     **/

    public void characters(char[] ch,int start,int end)
        throws SAXException
    {
        // Text from successive characters calls inside one ERROR element is joined, so an error
        // message split by the parser is kept whole.
        if (errorElement!=null) {
            // The value passed as end is the number of characters, as SAX defines this callback,
            // and new String(char[], int, int) reads it as a count.
            errorException = (errorException == null) ? new String(ch,start, end) : errorException + new String(ch,start, end);
        }

        // Each chunk is trimmed on its own, so whitespace at chunk edges is dropped: chunks "ab "
        // and " cd" give "abcd". mapStream is rebuilt from the buffer on every call, even for an
        // empty chunk.
        if (inMapStream) {
            if (end!=0) {
                String temp = new String(ch,start,end);
                // Surrounding whitespace is trimmed before the text is appended.
                temp = temp.trim();
                mapStreamBuffer.append(temp);
            }
            mapStream = mapStreamBuffer.toString();
        }

        // Handles legend text the same way as the map stream above, using the legend buffer and
        // field.
        if (inLegendStream) {
            if (end!=0) {
                String temp = new String(ch,start,end);
                temp = temp.trim();
                legendStreamBuffer.append(temp);
            }
            legendStream = legendStreamBuffer.toString();
        }
    }

    /**
     * Attribute names other than the four bounds are skipped; continue only saves the remaining
     * tests once a name has matched.
     */
    private void readEnvelope(Attributes attr)

    {
        for (int i=0;i<attr.getLength();i++) {
            if (attr.getQName(i).equals("minx")) {
                minX = attr.getValue(i);
                continue;
            }

            if (attr.getQName(i).equals("miny")) {
                minY = attr.getValue(i);
                continue;
            }

            if (attr.getQName(i).equals("maxx")) {
                maxX = attr.getValue(i);
                continue;
            }

            if (attr.getQName(i).equals("maxy")) {
                maxY = attr.getValue(i);
            }
        }

    }

    /**
     * Streaming starts only when type is the sole attribute. An OUTPUT with type and url stores
     * both values but leaves inMapStream false, so its text is not collected. Any url, file or
     * type present is stored in either case.
     */
    private void readOutput(Attributes attr)
    {
        if (attr.getLength() == 1 && attr.getQName(0).equals("type")) {
            inMapStream = true;
        }

        for (int i=0;i<attr.getLength();i++) {
            if (attr.getQName(i).equals("url")) {
                mapURL = attr.getValue(i);
                continue;
            }

            if (attr.getQName(i).equals("file")) {
                mapFile = attr.getValue(i);
                continue;
            }

            if (attr.getQName(i).equals("type")) {
                mapStreamType = attr.getValue(i);
            }

        }
    }

    /**
     * Mirrors readOutput for LEGEND, filling the legend fields and the legend stream flag instead.
     */
    private void readLegend(Attributes attr)
    {
        if (attr.getLength() == 1 && attr.getQName(0).equals("type")) {
            inLegendStream = true;
        }
        for (int i=0;i<attr.getLength();i++) {
            if (attr.getQName(i).equals("url")) {
                legendURL = attr.getValue(i);
                continue;
            }

            if (attr.getQName(i).equals("file")) {
                legendFile = attr.getValue(i);
                continue;
            }

            if (attr.getQName(i).equals("type")) {
                legendStreamType = attr.getValue(i);
            }

        }
    }

    /**
     * A LAYER without featurecount adds nothing, so a position in the vector need not match the
     * layer's position in the response.
     */
    private void readLayer(Attributes attr)
    {
        for (int i=0;i<attr.getLength();i++) {
            if (attr.getQName(i).equals("featurecount")) {
                featureCounts.add(attr.getValue(i));
            }
        }
    }

    /**
     * The Scale is created inside the loop, so a SCALE with no attributes leaves mapScale null. A
     * second SCALE element reuses the same object and overwrites only the values it carries.
     */
    private void readScale(Attributes attr)
    {
        for (int i=0;i<attr.getLength();i++) {
            if (mapScale == null) {
                mapScale = new Scale();
            }

            if (attr.getQName(i).equals("x")) {
                mapScale.setX(DoubleConversion.stringToDouble(attr.getValue(i)));
                continue;
            }

            if (attr.getQName(i).equals("y")) {
                mapScale.setY(DoubleConversion.stringToDouble(attr.getValue(i)));
                continue;
            }

            // For rf, only the text after the first colon is converted, so "1:24000" gives
            // 24000.0; text with no colon is converted whole.
            if (attr.getQName(i).equals("rf")) {
                String scale = attr.getValue(i);
                if (scale != null && scale.indexOf(":") > -1) {
                    mapScale.setRF(DoubleConversion.stringToDouble(scale.substring(scale.indexOf(":")+1)));
                } else {
                    mapScale.setRF(DoubleConversion.stringToDouble(scale));
                }
            }
        }
    }
}
