package com.esri.csw.util.xml;

import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.csw.util.xml.state.SAXState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
This class is used to collect the character data of selected elements from an xml file.
It does not handle structured data with nested elements.
This class is derived from FilterState. Its startElement and endElement do NOT pass
events to its parent.
*/

public class FilterTextState extends FilterState
{
   /**
    * Keys are uri + localName joined with no separator, e.g. "urn:a" + "title" gives "urn:atitle";
    * distinct pairs can therefore share a key.
    */
   private final Map returnStateTable;
   private final Set elementsToRecord;
   private StringBuffer recentBuffer;
   private ReportString report;
   private SAXState saxState;
   
   public FilterTextState()
   {
      this.returnStateTable = new HashMap();
      this.elementsToRecord = new HashSet();
      this.saxState = new SAXState();
   }
   
   public FilterTextState(Map returnStateTable, final Set elementsToRecord)
   {
      this.returnStateTable = new HashMap(returnStateTable);
      this.elementsToRecord = new HashSet(elementsToRecord);
      this.saxState = new SAXState();
   }

   public FilterTextState copy() {
      // the copy gets its own tables and SAXState but shares the reporter
      FilterTextState state = 
         new FilterTextState(this.returnStateTable, this.elementsToRecord);
      
      state.report = this.report;
      return state;  
   }
   
   public void setReporter(ReportString report)
   {
      this.report = report;
   }
   
   public void addElementToRecord(String uri, String localName)
   {
      this.elementsToRecord.add(uri + localName);
   }

   public void addElementToRecord(String uri, String[] localNames)
   {
      for(int idx = 0; idx < localNames.length; ++idx) {
         this.elementsToRecord.add(uri + localNames[idx]);
      }
   }
   
   public void addReturnState(String uri, String localName, FilterState state)
   {
      this.returnStateTable.put(uri + localName, state);
   }

   public void addReturnState(String uri, String[] localNames, FilterState state)
   {
      for(int idx = 0; idx < localNames.length; ++idx) {
         this.returnStateTable.put(uri + localNames[idx], state);
      }
   }
   
   /**
    * Events are not passed to the parent; this state only starts recording text.
    */
   public SAXFilterState startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
   {
      if (this.elementsToRecord.contains(uri + localName)) {
         this.saxState.startRecordChars();
      } 
      
      return this;
   }
   
   /**
    * Null unless the last return element to end had recorded text.
    */
   public String getRecentString()
   {
      return null == this.recentBuffer ? null : this.recentBuffer.toString().trim();
   }
   
   /**
    * Recording is ended and reported only at elements in the return table, which must therefore
    * close every recorded element.
    */
   public SAXFilterState endElement(String uri, String localName, String qName) throws SAXException
   {
      String filterKey = uri + localName;
      if (this.returnStateTable.containsKey(filterKey)) {
         this.recentBuffer = this.saxState.stopRecordingChars();
         if (null != this.recentBuffer) {
            String value = this.recentBuffer.toString().trim();
            // setReporter must be called first; with no reporter this throws NullPointerException.
            this.report.reportString(value);
         }
         // The next state is whatever was registered for this element, possibly this one.
         return (FilterState)this.returnStateTable.get(filterKey);
      } 
         
      return this;
   }

}
