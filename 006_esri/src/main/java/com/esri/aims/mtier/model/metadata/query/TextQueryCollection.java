package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
*   Represents a collection of textquery elements.
*   Used in an element of <clause>.
*/
public class TextQueryCollection implements Serializable {
  /**
   * Holds TextQuery objects in insertion order. Duplicates are kept.
   */
  private Vector textQueries = null;

  /**
  * Constructor
  */
  public TextQueryCollection() {
    super();
    this.textQueries = new Vector();
  }

  /**
  * Adds a textquery object to this collection.
  *
  * @param textQuery the textquery to add to this collection
  */
  public boolean addQuery(TextQuery textQuery) {
    return textQueries.add(textQuery);
  }

  /**
  * Gets the number of textquery elements in this collection.
  *
  * @return int the number of textquery elements in this collection
  */
  public int size() {
    return textQueries.size();
  }

  /**
  * Gets the collection as an array of Element objects.
  *
  * @return Element[] the textquery element list
  */
  public Element[] getTextQueryElements() {
    int size = textQueries.size();
    Element[] textQueryElements = new Element[size];


    for (int i=0; i<size; i++) {
      try {
        textQueryElements[i] = ((TextQuery)textQueries.get(i)).getTextQueryElement();
      } catch(AXLAttributeException axlException) {
        throw new RuntimeException(axlException.getMessage(), axlException);
      }
    }

    return textQueryElements;
  }
}
