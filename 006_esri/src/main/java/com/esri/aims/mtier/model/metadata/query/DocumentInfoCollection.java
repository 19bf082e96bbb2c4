package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
*   Represents a collection of documentinfo elements.
*   Used in an element of <clause>.
*/
public class DocumentInfoCollection implements Serializable{
  /**
   * Holds DocumentInfo objects in insertion order. Duplicates are kept.
   */
  private Vector documentInfos = null;

  /**
  * Constructor
  */
  public DocumentInfoCollection() {
    super();
    this.documentInfos = new Vector();
  }

  /**
  * Adds a documentinfo object to this collection.
  *
  * @param docInfo the document info to add to this collection
  */
  public boolean addDocumentInfo(DocumentInfo docInfo) {
    return documentInfos.add(docInfo);
  }

  /**
  * Gets the number of documentinfo elements in this collection.
  *
  * @return int the number of documentinfo elements in this collection
  */
  public int size() {
    return documentInfos.size();
  }

  /**
  * Gets the collection as an array of Element objects.
  *
  * @return Element[] the documentinfo element list
  */
  public Element[] getDocumentInfoElements() {
    int size = documentInfos.size();
    Element[] docInfoElements = new Element[size];


    for (int i=0; i<size; i++) {
      try {
        docInfoElements[i] = ((DocumentInfo)documentInfos.get(i)).getDocumentInfoElement();
      } catch(AXLAttributeException axlException) {
        docInfoElements[i] = null;
      }
    }

    return docInfoElements;
  }
}
