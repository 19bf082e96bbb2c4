package com.esri.aims.mtier.csw.util.xml;

import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.csw.util.xml.state.SAXState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FilterTextState extends FilterState {

    // Local data members
    private final Map returnStateTable;
    private final Set elementsToRecord;
    /**
     * Holds the text captured at the last return-state end tag, and is null before that or when
     * nothing was recorded.
     */
    private StringBuffer recentBuffer;
    private ReportString report;
    /**
     * Each instance owns its own SAXState, so copies do not share recording progress.
     */
    private SAXState saxState;

    // CONSTRUCTOR
    public FilterTextState () {
        super();
        this.returnStateTable = new HashMap();
        this.elementsToRecord = new HashSet();
        saxState = new SAXState();
    }

    public FilterTextState (Map returnStateTable, Set elementsToRecord) {
        super();
        this.returnStateTable = new HashMap(returnStateTable);
        this.elementsToRecord = new HashSet(elementsToRecord);
        saxState = new SAXState();
    }

    /**
     * The copy gets its own tables built from these ones and a new SAXState, but it shares the
     * reporter and does not carry over the recent text.
     */
    public FilterTextState copy() {
        FilterTextState state = new FilterTextState(returnStateTable,
                                                    elementsToRecord);
        state.report = this.report;
        return state;
    }

    public void setReporter(ReportString report) {
        this.report = report;
    }

    public void addElementToRecord(String namespace, String elementName) {
        this.elementsToRecord.add(new StringBuffer().
            append(namespace).append(elementName).
            toString());
    }

    public void addElementToRecord(String namespace, String[] names) {
        for (int i = 0; i < names.length; ++i) {
            this.elementsToRecord.add(new StringBuffer().
                append(namespace).append(names[i]).
                toString());
        }
    }

    public void addReturnState(String namespace, String elementName, FilterState returnState) {
        this.returnStateTable.put(new StringBuffer().
            append(namespace).
            append(elementName).
            toString(),
            returnState);
    }

    public void addReturnState(String namespace, String[] names, FilterState returnState) {
        for (int i = 0; i < names.length; ++i) {
            this.returnStateTable.put(new StringBuffer().
                append(namespace).
                append(names[i]).
                toString(),
                returnState);
        }
    }


    public SAXFilterState startElement(String namespaceURI, String localName,
                                       String qName, Attributes attrs)
            throws SAXException
    {
        // Keys are built the same way as in addElementToRecord, so the namespace given there must
        // exactly match the URI the parser reports.
        if (this.elementsToRecord.contains(new StringBuffer().
                append( namespaceURI).
                append(localName).
                toString()) ) {
            saxState.startRecordChars();
        }
        return this;
    }

    public String getRecentString() {
        return null == this.recentBuffer ? null : this.recentBuffer.toString().trim();
    }

    public SAXFilterState endElement(String namespaceURI, String localName,
                                     String qName)
        throws SAXException
    {
        String name = new StringBuffer().
                append(namespaceURI).
                append(localName).
                toString();
        if (returnStateTable.containsKey(name)) {
            // Recording stops for any element in the return table, whether or not it was listed in
            // elementsToRecord, and the reporter must be set before text reaches it here.
            recentBuffer = saxState.stopRecordingChars();
            if (null != recentBuffer) {
                report.reportString(recentBuffer.toString().trim());
            }
            // Returning the mapped state hands all later SAX events to that state.
            return (FilterState)returnStateTable.get(name);
        } else {
            return this;
        }
    }
}
