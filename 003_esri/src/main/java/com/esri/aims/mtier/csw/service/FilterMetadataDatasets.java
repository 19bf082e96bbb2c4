/*
 * Filters a SAX stream of ArcXML metadata results. Only start and end events for METADATA_DATASET,
 * ENVELOPE and METADATA pass to the downstream handler. Parsing begins in a watch state that
 * forwards those events. An ERROR element moves parsing into a state that records character data
 * and, when ERROR closes, throws a SAXException that carries that text.
 */
package com.esri.aims.mtier.csw.service;

import com.esri.csw.util.xml.state.DoneState;
import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.FilterStateSAXAdapter;
import com.esri.csw.util.xml.state.SAXContentHandles;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.csw.util.xml.state.SAXState;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class FilterMetadataDatasets extends FilterStateSAXAdapter {

  private static final String EL_ARCXML_ERROR = "ERROR";

  /**
   * Matched against the SAX localName only; the qualified name and namespace are not consulted.
   */
  private static final Set<String> validElements = new HashSet<String>();
  
  static {
    validElements.add("METADATA_DATASET");
    validElements.add("ENVELOPE");
    validElements.add("METADATA");
  }
  
  protected SAXFilterState getInitialState() {
    // The watch state gets the downstream handler here once, and every allowed event it forwards
    // goes to that handler.
    return new WatchForErrorState().enterState(SAXContentHandles.disconnectFilter(this));
  }

  private static class WatchForErrorState extends FilterState {
    private FilterState errorState = new RecordAndThrowErrorState();
    private ContentHandler sax;
    
    protected SAXFilterState enterState(ContentHandler sax){
      this.sax = sax;
      return(this);
    }

    public WatchForErrorState() {
    }

    public SAXFilterState startElement(String namespaceURI,
                                       String localName,
                                       String qName,
                                       Attributes atts) throws SAXException {
      // ERROR is checked before the allow list, and its start event is not forwarded downstream.
      if (EL_ARCXML_ERROR.equals(localName)) {
        return transition(errorState);
      } else {
        if(validElements.contains(localName)){
          sax.startElement(namespaceURI, localName, qName, atts);
        }
      }
      return this;
    }
    
    public SAXFilterState endElement(String namespaceURI,
                                     String localName,
                                     String qName) throws SAXException {
      if(validElements.contains(localName)){
        sax.endElement(namespaceURI, localName, qName);
      }
      return this;
    }
  }

  private static class RecordAndThrowErrorState extends FilterState {
    private SAXState saxState = new SAXState();

    /**
     * Recording starts on entry so that all text inside ERROR is collected for the exception
     * message.
     */
    protected SAXFilterState enterState() {
      saxState.startRecordChars();
      return this;
    }

    public SAXFilterState endElement(String namespaceURI,
                                     String localName,
                                     String qName) throws SAXException {
      // Closing ERROR throws with the recorded text, which stops parsing. Any other end tag, such
      // as a child closing inside ERROR, returns a DoneState and no exception is thrown.
      if (EL_ARCXML_ERROR.equals(localName)) {
        CharSequence chars = saxState.stopRecordingChars();
        String error = chars.toString();
        throw new SAXException(error);
      } else {
        return new DoneState();
      }
    }

    public SAXFilterState characters(char[] chars, int start,
                                     int length) throws SAXException {
      saxState.characters(chars, start, length);
      return this;
    }
  }

}
