package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.util.DoubleConversion;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a GET_EXTRACT response.
 * Reads the text of an ERROR element, the minx, miny, maxx and maxy
 * attributes of ENVELOPE, and the url and file attributes of OUTPUT.
 */
public class ExtractHandler extends DefaultHandler {
	
	private double minX;
	private double maxX;
	private double minY;
	private double maxY;
	private String extractURL;
	private String extractFile;
	private String currentErrorTag;
	private String errorException;
	
	/** Creates an ExtractHandler and sets its fields to their defaults. */
	public ExtractHandler() {
		minX = 0.0;
		maxX = 0.0;
		minY = 0.0;	
		maxY = 0.0;
		extractURL = null;
		extractFile = null;
		currentErrorTag = null;
		errorException = null;
	}
	
	/** @return The error exception.  */
	public String getErrorException() {
		return errorException;
	}
	
	/** @return The minX value of the extract.  */
	public double getMinX() {
		return minX;
	}
	
	/** @return The maxX value of the extract.  */
	public double getMaxX() {
		return maxX;
	}
	
	/** @return The minY value of the extract.  */
	public double getMinY() {
		return minY;
	}
	
	/** @return The maxY value of the extract.  */
	public double getMaxY() {
		return maxY;
	}
	
	/** @return The extract URL.  */
	public String getExtractURL() {
		return extractURL;
	}
	
	/** @return The extract file name.  */
	public String getExtractFile() {
		return extractFile;
	}
	
	/** Handles the ERROR, ENVELOPE and OUTPUT elements. */
	public void startElement( String namespaceURI, String localName,
				  String qName, Attributes attrs)
				   throws SAXException {
		// Once a tag matches, the method returns unless breakAfterFirst is set. With the flag set,
		// the later checks also run, but a qName can match only one of them.
		boolean temp = RequestElementFactory.breakAfterFirst;
		if(qName.equals("ERROR")) {
			currentErrorTag = qName;
			if (!temp) return;
		}
		
		// Every ENVELOPE element in the response overwrites the stored bounds, so the last one
		// parsed wins.
		if(qName.equals("ENVELOPE")) {
			parseEnvelope(attrs);
			if (!temp) return;
		}

		if(qName.equals("OUTPUT")) 
			parseOutput(attrs);
	}
   
	/** Clears the error state when the ERROR element ends. */
	public void endElement(String namespaceURI, String localName, String qName) 
	    throws SAXException
	{
		// Clearing the tag stops text outside ERROR from being stored as the error.
		if (qName.equals("ERROR")) {
			currentErrorTag = null;
		}	
	}

	/** Stores the character data of an ERROR element as the error exception. */
	public void characters(char ch[], int start, int end)
	     throws SAXException
	{
		if (currentErrorTag != null) {
			// The parser may deliver ERROR text in several chunks, so each chunk is appended.
			String chunk = new String(ch, start, end);
			errorException = (errorException == null) ? chunk : errorException + chunk;
		}
	}
	
	/** Used when encountering an Envelope element. */
	private void parseEnvelope(Attributes attrs) {
		boolean temp = RequestElementFactory.breakAfterFirst;
		int index = 0;
		// Attribute names are matched exactly and in lower case. Missing bounds keep their earlier
		// value, 0.0 if none was read.
		while (index < attrs.getLength()) {
			if(attrs.getQName(index).equals("minx")) {
				minX = DoubleConversion.stringToDouble(attrs.getValue(index));
			}
			else if(attrs.getQName(index).equals("miny")) {
				minY = DoubleConversion.stringToDouble(attrs.getValue(index));
			}
			else if(attrs.getQName(index).equals("maxx")) {
				maxX = DoubleConversion.stringToDouble(attrs.getValue(index));
			} 
			else if(attrs.getQName(index).equals("maxy")) {
				maxY = DoubleConversion.stringToDouble(attrs.getValue(index));
			}
			index++;
			if (temp) break;			
		}
	}

	/** Used when encountering an Output element. */
	private void parseOutput(Attributes attrs) {
		boolean temp = RequestElementFactory.breakAfterFirst;
		int index = 0;
		while (index < attrs.getLength()) {
			// Attributes other than url and file are ignored. A missing attribute leaves its field
			// null or at its previous value.
			if(attrs.getQName(index).equals("url")) {
				extractURL = attrs.getValue(index);
			} 
			else if(attrs.getQName(index).equals("file")) {
				extractFile = attrs.getValue(index);
			}
			index++;
			if (temp) break;			
		}
	}	
}
