package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.metadata.Envelope;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
*   Represents a collection of envelope elements.
*   Used in an element of <clause>.
*/
public class EnvelopeCollection implements Serializable{
  /**
   * Holds Envelope objects in insertion order. Duplicates are kept.
   */
  private Vector envelopes = null;

  /**
  * Constructor
  */
  public EnvelopeCollection() {
    super();
    this.envelopes = new Vector();
  }

  /**
  * Adds a envelope object to this collection.
  *
  * @param envelope the envelope to add to this collection
  */
  public boolean addEnvelope(Envelope envelope) {
    return envelopes.add(envelope);
  }

  /**
  * Gets the number of envelope elements in this collection.
  *
  * @return int the number of envelope elements in this collection
  */
  public int size() {
    return envelopes.size();
  }

  /**
  * Gets the collection as an array of Element objects.
  *
  * @return Element[] the envelope element list
  */
  public Element[] getEnvelopeElements() {
    int size = envelopes.size();
    Element[] envelopeElements = new Element[size];

    for (int i=0; i<size; i++) {
      try {
        envelopeElements[i] = ((Envelope)envelopes.elementAt(i)).getEnvelopeElement();
      } catch(AXLAttributeException axlException) {
        throw new IllegalStateException("Invalid envelope attributes at index " + i, axlException);
      }
    }

    return envelopeElements;
  }
}
