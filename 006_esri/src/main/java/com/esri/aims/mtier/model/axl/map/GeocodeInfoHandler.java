/*
 * Reads a layer-info ArcXML response through SAX callbacks and turns each LAYERINFO element into a
 * FeatureLayer that carries its geocode settings. A LAYERINFO start creates the current layer from
 * its name and id. A GCSTYLE start creates fresh AddressMatchInputs and fills in its style values.
 * Each GCINPUT adds its attributes to those inputs. The GCSTYLE end attaches the inputs to the
 * current layer, and the LAYERINFO end stores the layer and clears both. The callbacks share this
 * state, so GCINPUT and GCSTYLE elements must come after a GCSTYLE start and inside a LAYERINFO.
 * Text inside ERROR elements is gathered as the error message.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX Request DefaultHandler - the SAX parser registers to this class
 * to process the events, such as startElement, endElement, characters
 * callbacks.
 *
 */
public class GeocodeInfoHandler extends DefaultHandler
    {
    /**
     * Inputs being filled for the current layer; set at a GCSTYLE start and set back to null at
     * the LAYERINFO end.
     */
    private AddressMatchInputs addressMatchInputs = null;
    /**
     * Layer under construction; set at a LAYERINFO start and set back to null once it has been
     * added to featureLayers.
     */
    private FeatureLayer featureLayer = null;
    /**
     * Completed layers, in the order their LAYERINFO elements closed.
     */
    private  Vector featureLayers = new Vector();
    /**
     * Non-null only between an ERROR start and its end, and it switches on text capture in
     * characters.
     */
    private String errorTag = null;
    /**
     * Never reset by an ERROR start, so the text of several ERROR elements is joined. It stays
     * null if the response has none.
     */
    private String errorMessage = null;

    /**
     * Accessor method
     * 
     * @return string
     */
    public String getErrorException()
        {
        return errorMessage;
        }
    public int getLayerVectorCount()
        {
        return this.featureLayers.size();
        }
    public FeatureLayer getFeatureLayer(int index)
        {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to
        // getLayerVectorCount()-1.
        return (FeatureLayer) featureLayers.get(index);
        }

    /**
     * Required to override method of SAX
     */
    public void startElement(
        String namespaceURI,
        String localName,
        String qName,
        Attributes attributes)
        throws SAXException
        {
        // When the flag is false, each matched tag returns at once. When it is true, the later
        // checks still run but cannot match the same name again.
        boolean br = RequestElementFactory.breakAfterFirst;
        if (qName.equals("ERROR")){
            errorTag=qName;
            if (!br) return;
            }
        if (qName.equals("LAYERINFO"))
            {
            parseLayerInfo(attributes);
            if (!br) return;
            }
        if (qName.equals("GCINPUT"))
            {
            parseGcInput(qName, attributes);
            if (!br) return;
            }
        if (qName.equals("GCSTYLE"))
            {
            // A new object for each GCSTYLE, replacing any earlier inputs that had not been
            // attached to a layer.
            addressMatchInputs = new AddressMatchInputs();
            parseGcStyle(attributes);
            }
        }

    /** 
     * Required to override method of SAX
     */
    public void endElement(
        String namespaceURI,
        String localName,
        String qName)
        throws SAXException
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        if (qName.equals("ERROR")){
            errorTag=null;
            if (!br) return;
            }
        if (qName.equals("GCSTYLE"))
            {
            // Set the geocode inputs of the current layer
            featureLayer.setAddressMatchInputs(addressMatchInputs);
            // Assumes that a LAYERINFO start has already set featureLayer.
            if (!br) return;
            }
        if (qName.equals("LAYERINFO"))
            {
            featureLayers.add(featureLayer);
            featureLayer=null;
            addressMatchInputs=null;
            }
        }

    /**
     * Required to override method of SAX
     */
    public void characters(
        char[] ch,
        int start,
        int length)
        throws SAXException
        {
        // SAX may deliver one text node in several calls, so each chunk is appended, including any
        // whitespace inside ERROR.
        if (errorTag != null)
            errorMessage = (errorMessage == null ? "" : errorMessage) + new String(ch, start, length);
        }

    /**
     * Parse the GCINPUT tag that defines the address input fields
     * 
     * @param s
     * @param atts
     */
    private void parseGcInput(String s, Attributes atts)
        {
        // When the flag is true, only the first attribute is examined before the loop breaks, so
        // at most one value is recorded.
        boolean br = RequestElementFactory.breakAfterFirst;
        for (
            int i = 0;
            i < atts.getLength();
            i ++)
            {
            if (atts.getQName(i).equals("id"))
                {
                addressMatchInputs.addID(atts.getValue(i));
                if (!br) continue;
                }
            if (atts.getQName(i).equals("type"))
                {
                addressMatchInputs.addType(atts.getValue(i));
                if (!br) continue;
                }
            if (atts.getQName(i).equals("label"))
                {
                addressMatchInputs.addLabel(atts.getValue(i));
                if (!br) continue;
                }
            if (atts.getQName(i).equals("width"))
                {
                addressMatchInputs.addWidth(atts.getValue(i));
                if (!br) continue;
                }
            if (atts.getQName(i).equals("description"))
                {
                addressMatchInputs.addDescription(atts.getValue(i));
                }
            if (br) break;
            }
        }

    /**
     * Parse the GCSTYLE tag that contains information about the display styles
     * and spelling sensitivity of the GC component.
     * 
     * @param atts
     */
    private void parseGcStyle(Attributes atts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        for (
            int i = 0;
            i < atts.getLength();
            i ++)
            {
            if (atts.getQName(i).equals("name"))
                {
                addressMatchInputs.setStyle(atts.getValue(i));
                if (!br) continue;
                }
            if (atts.getQName(i).equals("endoffset"))
                {
                // Offsets are parsed as doubles through DoubleConversion, while the name and side
                // offset units are kept as text.
                addressMatchInputs.setEndOffset(DoubleConversion.stringToDouble(atts.getValue(i)));
                if (!br) continue;
                }
            if (atts.getQName(i).equals("sideoffset"))
                {
                addressMatchInputs.setSideOffset(DoubleConversion.stringToDouble(atts.getValue(i)));
                if (!br) continue;
                }
            if (atts.getQName(i).equals("sideoffsetunits"))
                {
                addressMatchInputs.setSideOffsetUnits(atts.getValue(i));
                if (!br) continue;
                }
            if (atts.getQName(i).equals("spellingsensitivity"))
                {
                // A value that is not an integer throws NumberFormatException, which propagates
                // out of startElement.
                addressMatchInputs.setSpellingSensitivity(new Integer(atts.getValue(i)));
                }
            if (br) break;
            }
        }

    /**
     * Parse the LAYERINFO tag to construct a FeatureLayer
     * 
     * @param atts
     */
    private void parseLayerInfo(Attributes atts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        String name=null;
        String id=null;
        // Name and id are read regardless of their attribute order. A missing attribute leaves its
        // value null.
        for (
                int i = 0;
                i < atts.getLength();
                i ++)
                {
                if (atts.getQName(i).equals("name"))
                    {
                    name=atts.getValue(i);
                    if (!br) continue;
                    }
                if (atts.getQName(i).equals("id"))
                    {
                    id=atts.getValue(i);
                    }
                if (br) break;
                }
            // Replaces any layer still held from an earlier LAYERINFO.
            this.featureLayer = new FeatureLayer (id,null,null);
            this.featureLayer.setName(name);
        }
    }
