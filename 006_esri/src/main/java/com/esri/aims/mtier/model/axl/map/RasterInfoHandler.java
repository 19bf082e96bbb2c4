/*
 * A SAX handler that reads a raster-info response into a RasterInfo holding one Bands collection.
 * A BANDS start creates both objects and reads rasterid, each BAND start adds a Band with its
 * number and value, and the BANDS end attaches the Bands to the RasterInfo. Text inside ERROR is
 * collected into errorException. Results are read through the getters once parsing ends.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.raster.Band;
import com.esri.aims.mtier.model.map.layer.raster.Bands;
import com.esri.aims.mtier.model.map.layer.raster.RasterInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RasterInfoHandler extends DefaultHandler {
	//objects
	private  RasterInfo rasterInfo =null;
	private Bands bands =null;
	private Band currentBand=null;

	//flags
	private String errorTag =null;
	private String errorException =null;

	public RasterInfoHandler(){
		super();
	}

	/*********************************************************************
	 * Getters
	 */
	public String getErrorException() {
		return errorException;
	}

	public RasterInfo getRasterInfoObject() {
		return rasterInfo;
	}

	//call back methods
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
		// An element name can match only one branch, so when breakAfterFirst is true the
		// fall-through just costs extra comparisons.
		boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

		if(qName.equals("ERROR")) {
			this.errorTag = qName;
			this.errorException = null;
			if(!breakAfterFirst) return;
		}

		if( qName.equals("BANDS") ){
			// Each BANDS start replaces rasterInfo, so if a response holds two BANDS elements,
			// only the last one is returned by getRasterInfoObject.
			this.rasterInfo = new RasterInfo();
			this.bands  = new Bands();
			parseRasterId(attributes);
			if(!breakAfterFirst) return;
		}

		// A BAND must come after a BANDS start, because bands is null before it and addBand would
		// throw.
		if( qName.equals("BAND") )  {
			currentBand = new Band();
			// The Band is complete from its attributes alone, so it is added at the start tag and
			// nothing is needed at its end.
			parseBand(attributes);
			//add band to bands object
			bands.addBand(currentBand);
			//reset band object
			currentBand = null;
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(qName.equals("ERROR")) {
			this.errorTag = null;
			if(!RequestElementFactory.breakAfterFirst) return;
		}

		if( qName.equals("BANDS") ) {
			rasterInfo.addBands(bands);
			//reset bands object
			bands = null;
		}
	}


	/**
	 * The third parameter is a length, not an end index; the chunks of text in the ERROR element
	 * are joined together.
	 */
	public void characters(char[] ch, int start, int end) throws SAXException {
		// errorTag is non-null only between the ERROR start and end tags, so text anywhere else is
		// ignored; the chunks "Layer " and "missing" become "Layer missing".
		if( this.errorTag != null) {
			String chunk = new String(ch, start, end);
			this.errorException = (this.errorException == null) ? chunk : this.errorException + chunk;
		}
	}


	private void parseBand(Attributes attributes){
		boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
		// When breakAfterFirst is true, only the first attribute is checked, so value is set only
		// if it comes before number. When false, every attribute is scanned and their order does
		// not matter.
		for(int i=0;i<attributes.getLength();i++){
			if( attributes.getQName(i).equals("number")   ) {
				currentBand.setBandNumber(attributes.getValue(i));
				if(breakAfterFirst) break;
			}
			if( attributes.getQName(i).equals("value")   ) {
				currentBand.setBandValue(attributes.getValue(i));
			}
			if(breakAfterFirst) break;
		}
	}


	private void parseRasterId(Attributes attributes){
		boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
		for(int i=0;i<attributes.getLength();i++){
			// When breakAfterFirst is true, rasterid is read only if it is the first attribute;
			// otherwise the ID stays unset.
			if( attributes.getQName(i).equals("rasterid")   ) {
				this.bands.setRasterID(attributes.getValue(i));
			}
			if(breakAfterFirst) break;
		}
	}
}
