package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
*   Represents a collection of subset elements.
*   Used in an element of <clause>.
*/
public class SubsetCollection implements Serializable {
  /**
   * Holds Subset objects in insertion order. Duplicates are kept.
   */
  private Vector subsets = null;

  /**
  * Constructor
  */
  public SubsetCollection() {
    super();
    this.subsets = new Vector();
  }

  /**
  * Adds a subset object to this collection.
  *
  * @param subset the subset to add to this collection
  */
  public boolean addSubset(Subset subset) {
    return subsets.add(subset);
  }

  /**
  * Gets the number of subset elements in this collection.
  *
  * @return int the number of subset elements in this collection
  */
  public int size() {
    return subsets.size();
  }

  /**
  * Gets the collection as an array of Element objects.
  *
  * @return Element[] the subset element list
  */
  public Element[] getSubsetElements() {
    int size = subsets.size();
    Element[] subsetElements = new Element[size];


    for (int i=0; i<size; i++) {
      try {
        subsetElements[i] = ((Subset)subsets.get(i)).getSubsetElement();
      } catch(AXLAttributeException axlException) {
        subsetElements[i] = null;
      }
    }

    return subsetElements;
  }
}
