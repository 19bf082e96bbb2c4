/*
 * Reads an ArcXML layout response with SAX and keeps three things: the text of an error element,
 * the envelope and the output location. startElement dispatches on the element name. An error
 * element opens a text capture that characters fills and endElement closes. Each envelope or
 * output element replaces the stored object with a new one built from its attributes, so the last
 * one in the response wins. Callers read the results through the getters after parsing, and each
 * is null if its element never appeared.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.output.LayoutOutput;
import com.esri.aims.mtier.model.util.DoubleConversion;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LayoutHandler extends  DefaultHandler 
{
    private String errorMessage        = null;
    private String errorTag            = null;     
    
    private Envelope envelope          = null;
    private LayoutOutput layoutOutput  = null;

    public String getErrorException() 
    {
    	return this.errorMessage;
    }

    public Envelope getEnvelope()
    {
    	return this.envelope;
    }
    
    public LayoutOutput getLayoutOutput()
    {
    	return this.layoutOutput;
    }
    
    public LayoutHandler()
    {
        super();
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        final boolean BREAK_AFTER_FIRST = RequestElementFactory.BREAK_AFTER_FIRST;

        // When BREAK_AFTER_FIRST is false, the method returns after a match. When it is true,
        // control falls through to the later tests, which cannot match the same name, so the
        // outcome is the same.
        if (qName.equals("ERROR"))
        {
            errorTag = qName;
            // Reset so that text from an earlier error is not put in front of this one.
            errorMessage = null;
            if(!BREAK_AFTER_FIRST)return;
        }
              
        if (qName.equals("ENVELOPE")){
              this.parseEnvelope(attributes);
              if(!BREAK_AFTER_FIRST)return;
        }

        if (qName.equals("OUTPUT")){
           this.parseLayoutOutput(attributes);
        }
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (qName.equals("ERROR"))
        {
              // Clearing the tag stops characters from appending text that comes after the error
              // element.
              errorTag = null;
        }
    }
    
    /**
     * Appends each characters chunk of an error element to errorMessage, so a parser that splits
     * an error text across calls still yields the whole text.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (errorTag != null)
        {
              errorMessage = (errorMessage == null ? "" : errorMessage) + new String(ch, start, length);
        }
    }

    private void parseEnvelope(Attributes attributes)
    {
        final boolean BREAK_AFTER_FIRST = RequestElementFactory.BREAK_AFTER_FIRST;

        envelope = new Envelope();
        // Attributes other than the four bounds are ignored, and a bound that is missing keeps the
        // Envelope default. With BREAK_AFTER_FIRST true, only the first attribute is examined.
        for (int i = 0; i < attributes.getLength(); i++)
        {
            if (attributes.getQName(i).equals("minx"))
            {
                 envelope.setMinX(DoubleConversion.stringToDouble(attributes.getValue(i)));
                 if(!BREAK_AFTER_FIRST)continue;
            }
            if (attributes.getQName(i).equals("miny"))
            {
                 envelope.setMinY(DoubleConversion.stringToDouble(attributes.getValue(i)));
                 if(!BREAK_AFTER_FIRST)continue;
            }
            if (attributes.getQName(i).equals("maxx"))
            {
                 envelope.setMaxX(DoubleConversion.stringToDouble(attributes.getValue(i)));
                 if(!BREAK_AFTER_FIRST)continue;
            }
            if (attributes.getQName(i).equals("maxy"))
            {
                 envelope.setMaxY(DoubleConversion.stringToDouble(attributes.getValue(i)));
            }
            if(BREAK_AFTER_FIRST)break;
        }
    }
	
	private void parseLayoutOutput(Attributes attributes)
	{
        final boolean BREAK_AFTER_FIRST = RequestElementFactory.BREAK_AFTER_FIRST;

	   layoutOutput = new LayoutOutput();
       // Only url and file are read and other attributes are ignored. With BREAK_AFTER_FIRST true,
       // only the first attribute is examined.
       for (int i = 0; i < attributes.getLength(); i++)
       {
          if (attributes.getQName(i).equals("url"))
          {
              layoutOutput.setURL(attributes.getValue(i), true);
              if(!BREAK_AFTER_FIRST)continue;
          }
          if (attributes.getQName(i).equals("file"))
          {
                 layoutOutput.setFile(attributes.getValue(i));
          }
          if(BREAK_AFTER_FIRST)break;
       }
	}
}
