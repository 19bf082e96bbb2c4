package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchResults;
import com.esri.aims.mtier.model.map.layer.geocode.Result;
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
public class GeocodeHandler extends DefaultHandler
    {
    private long gcCount = 0; 
    private Vector featureTags = new Vector();
    /**
     * Names from FIELD tags waiting for the next FIELDVALUE. SHAPEFIELD is never added, and the
     * list clears each time a valuestring is read.
     */
    private Vector fieldNames = new Vector();
    private AddressMatchResults mResults = new AddressMatchResults();
    /**
     * The Result being filled between FEATURE start and end. FIELDVALUE and POINT need a FEATURE
     * open.
     */
    private Result mTmpResult = null;
    private String bErr = null;
    private String ErrException = null;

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
     */
    public AddressMatchResults getAddressMatchResults()
        {
        return mResults;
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
        // When breakAfterFirst is false, each matched tag returns at once; when true, later checks
        // still run.
        boolean br = RequestElementFactory.breakAfterFirst;
        if (qName.equals("ERROR")){
            bErr=qName;
            ErrException = null;
            if (!br) return;
        }

        if (qName.equals("FEATURE"))
            {
            featureTags.add(qName);
            // Each FEATURE starts a new Result, which is added to mResults when FEATURE closes.
            mTmpResult = new Result();
            if (!br) return;
            }
        if (qName.equals("GCCOUNT"))
            {
            // Get the number of records returned in the recordset
            parseGcCount(qName, attributes);
            if (!br) return;
            }
        if (qName.equals("FIELD"))
            {
            parseFieldName(attributes);
            if (!br) return;
            }
        if (qName.equals("FIELDVALUE"))
            {
            parseFieldValue(attributes);
            if (!br) return;
            }
        if (qName.equals("POINT"))
            {
            parsePoint(attributes);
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
        boolean br = RequestElementFactory.breakAfterFirst;
        if (qName.equals("ERROR")){
            bErr=null;
            if (!br) return;
            }
        if (qName.equals("FEATURE"))
            {
            featureTags.clear();
            mResults.addResult(mTmpResult);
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
        if (bErr != null){
            // Each call appends its chunk, so the whole error text is kept.
            ErrException = (ErrException == null ? "" : ErrException) + new String(ch, start,length);
            }
        }

    /**
     * Parse the number of candidate addresses returned for the
     * requested matchine address
     * 
     * @param s 
     * @param atts - ArcXML tag in the ArcXML response
     */
    private void parseGcCount(String s, Attributes atts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        for (
            int i = 0;
            i < atts.getLength();
            i ++)
            {
            if (atts.getQName(i).equals("count"))
                {
                // Long.parseLong throws NumberFormatException for a count that is not an integer.
                gcCount = Long.parseLong(atts.getValue(i));
                }
            // With breakAfterFirst true, only the first attribute is examined.
            if (br) return;
            }
        }

    /**
     * Parse the field names returned for the GC tags (address components)
     * 
     * @param atts - ArcXML tag in the ArcXML response
     */
    private void parseFieldName(Attributes atts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        for (
            int i = 0;
            i < atts.getLength();
            i ++)
            {
            if (atts.getQName(i).equals("name"))
                {
                // Skipped so the shape field never pairs with a value.
                if (!atts.getValue(i).equals("SHAPEFIELD"))
                    fieldNames.add(atts.getValue(i));
                }
            if (br) return;
            }
        }

    /**
     * Parse the results (string and point) for the GC tags (address components)
     * 
     * @param atts - ArcXML tag in the ArcXML response
     */
    private void parseFieldValue(Attributes atts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        if (atts.getLength()!=0)
            {
            for (
                int i = 0;
                i < atts.getLength();
                i ++)
                {
                if (atts.getQName(i).equals("valuestring"))
                    {
                    // The value is matched to the first pending name: SCORE sets the score and
                    // ADDRESSFOUND sets the address. Other names are discarded. At least one name
                    // must be pending, or get(0) throws IndexOutOfBoundsException.
                    if (fieldNames.get(0).toString().equals("SCORE"))
                        mTmpResult.setScore(Long.parseLong(atts.getValue(i)));
                    if (fieldNames.get(0).toString().equals("ADDRESSFOUND"))
                        mTmpResult.setValue(atts.getValue(i));
                    // Clearing pairs each FIELDVALUE with the FIELD names read since the previous
                    // one.
                    fieldNames.clear();
                    }
                if (br) return;
    
                }
            }
        }

    /**
     * Parse the point tags (address components)
     * 
     * @param atts  - ArcXML tag in the ArcXML response
     */
    private void parsePoint(Attributes atts)
        {
        boolean br = RequestElementFactory.breakAfterFirst;
        for (
            int i = 0;
            i < atts.getLength();
            i ++)
            {
            if (atts.getQName(i).equals("x"))
                {
                // Writes into the current Result's point, so it needs an open FEATURE.
                mTmpResult.getPointObject().setX(DoubleConversion.stringToDouble(atts.getValue(i)));
                }    
            if (atts.getQName(i).equals("y"))
                {
                mTmpResult.getPointObject().setY(DoubleConversion.stringToDouble(atts.getValue(i)));
                }
            if (br) return;
            }
        }
    }
