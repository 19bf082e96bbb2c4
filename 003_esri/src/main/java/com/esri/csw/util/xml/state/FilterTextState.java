/*
 * Records the text of chosen elements while the SAX filter is in this state, and leaves the state
 * when a registered element ends. Elements are matched by their namespace URI joined directly to
 * their local name. A start of a record element begins a fresh recording. The end of a
 * return-state element stops it, passes the trimmed text to the reporter, and hands control to the
 * state registered for that element. Any other event leaves this state active.
 */
package com.esri.csw.util.xml.state;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts recording characters when one of the registered uri+localName elements starts. <br>
 * When a return-state element ends, the recorded text is reported and the
 * registered state for that element is returned.
 */
public class FilterTextState extends FilterState {
	/**
	 * Maps a uri+localName key to the FilterState that endElement switches to; one state may be
	 * registered under several keys.
	 */
	private HashMap    returnStateTable   = new HashMap();
	/**
	 * Holds uri+localName keys whose start begins a recording; for uri "urn:x" and localName
	 * "Title" the key is "urn:xTitle".
	 */
	private Set        elementsToRecord   = new HashSet();
    private StringBuffer recentBuffer;
    private ReportString report;
    /**
     * Each instance owns its recorder; the buffer it hands out is reused, so later recordings
     * change text already returned.
     */
    private SAXState saxState = new SAXState();
   
	@Override
	public FilterTextState copy() {
	    // The copy gets new tables holding the same state objects and shares the reporter, but
	    // starts with its own empty recorder and no recent text.
	    FilterTextState copy = new FilterTextState();
        copy.returnStateTable   = new HashMap(this.returnStateTable);
        copy.elementsToRecord   = new HashSet(this.elementsToRecord);
        copy.report = this.report;
	    return copy;
	}
	
	public void setReporter(ReportString report) {
	    this.report = report;
	}
	
	/**
	 * @param uri
	 * @param localName
	 */
	public void addElementToRecord(final String uri, final String localName) {
        // A second add of the same key has no effect, since the keys form a set.
        this.elementsToRecord.add(new StringBuffer().append(uri).append(localName).toString());
	}
    public void addElementToRecord(final String uri, final String[] localNames) {
        for (int i = 0; i < localNames.length; i++) {
            this.elementsToRecord.add(new StringBuffer().append(uri).append(localNames[i]).toString());
        }
    }
    /**
     * @param uri
     * @param localName
     * @param state
     */
    public void addReturnState(final String uri,
            			  final String localName,
            			  final FilterState state) {
        this.returnStateTable.put(new StringBuffer().append(uri).append(localName).toString(), state);
    }
    public void addReturnState(final String uri,
      			  final String[] localNames,
      			  final FilterState state) {
        for (int i = 0; i < localNames.length; i++) {
            this.returnStateTable.put(new StringBuffer().append(uri).append(localNames[i]).toString(), state);
        }
    }

    public SAXFilterState startElement (final String uri, 
            						  final String localName,
						              final String qName,
						              final Attributes attributes)
	throws SAXException {
        // startRecordChars clears earlier text, so nested record elements keep only the text that
        // follows the innermost start.
        if (this.elementsToRecord.contains(new StringBuffer().append(uri).append(localName).toString())) {
            saxState.startRecordChars();
        }
	    return this;
	}
	
	public String getRecentString() {
	    // Null unless the last return-state element to end had recording active.
	    return null == recentBuffer ? null : recentBuffer.toString().trim();
	}
	
	public SAXFilterState endElement(final String uri, 
            final String localName,
	        final String qName)
	throws SAXException {
	    String qNameImmutable = new StringBuffer().
	                                append(uri).
	                                append(localName).
	                            toString();
	    // Elements that are not return states do not stop the recording, so text keeps collecting
	    // across them.
	    if (this.returnStateTable.containsKey(qNameImmutable)) {
	        // Null when no recording was active, which also makes getRecentString return null
	        // afterwards.
	        this.recentBuffer = saxState.stopRecordingChars();
	        if (null != this.recentBuffer) {
	            // A reporter must be set before any return-state element ends while recording.
	            this.report.reportString(this.recentBuffer.toString().trim());
	        }
	        return (FilterState)this.returnStateTable.get(qNameImmutable);
	    }
	    
	    return this;
	}	
}
