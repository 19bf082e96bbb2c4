package com.esri.aims.mtier.model.axl.metadata;

import java.io.CharArrayWriter;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class handles the retrieval of the document handle(s) returned to the SearchMetadataResponse or
 * SearchMetadataResponse Operations. Upon calling "this.getUUID()", the Vector of UUID handles is returned.
 *
 */
public class UUIDHandler extends DefaultHandler {

   /**
    * Collects the trimmed text of each UUID element, in document order, with duplicates kept.
    */
   private Vector uuids;
   private String currentElement;
   private CharArrayWriter textBuffer;
   
   public UUIDHandler(){
      uuids = new Vector();
      currentElement = null;
      textBuffer = new CharArrayWriter();
   }

   public Vector getUUID(){
      return uuids;
   }

   public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {

      // Text is captured only while inside a UUID element; every other start tag clears
      // currentElement and stops capture.
      if (qName != null && qName.equals("UUID")){
         currentElement = qName.trim();
         if (MetadataElementFactory.flowState == 0) {
            return;
         }
      } else {
         currentElement = null;
      }
   }

   public void characters(char[] ch, int start, int length) throws SAXException {

      if (currentElement != null && currentElement.equals("UUID")) {
         // SAX may deliver one element's text in several chunks, so they are gathered in the
         // buffer until the end tag.
         textBuffer.write(ch, start, length);
      }
   }

   public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

      currentElement = null;
      // The buffer is reset after each UUID so values do not run together.
      if (qName != null && qName.equals("UUID")){
         //add UUID to set
         uuids.add(textBuffer.toString().trim());
         //reset buffer and start over
         textBuffer.reset();
      }
   }
}
