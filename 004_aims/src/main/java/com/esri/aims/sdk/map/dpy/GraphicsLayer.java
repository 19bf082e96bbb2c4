package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.SelectionSet;

/*
 * AIMS, as its name indicates, is not meant for end-user use. Methods
 * and objects in AIMS are as generic as possible and are meant to
 * provide a general set of objects, that can be the building blocks
 * of developers doing geospatial applications.
 *
 * AIMS provides polymorphism at the interface level. The goal is
 * to integrate new data sources, data types, overlays, new tools,
 * etc. into the AIMS polymorphic hierarchy.
 *
 * GraphicsLayer is a collection of Elements
 * grouped under a single entity.
 *
 */

public interface GraphicsLayer extends SearchableLayer, SelectableLayer
{
  /**
   * Tell GraphicsLayer that current .Element geometry is invalid
   * @param element the Element to invalidate
   */
  void invalidate(Element element);

  /**
   * Tells where the .Element is z ordered to
   * @param element the Element in original layer
   */
  int findZOrder(Element element);

  /**
   * Sends the .Element to the back of his original layer
   * @param element the Element in original layer
   */
  void sendToBack(Element element);

  /**
   * Sends the .Element backward in his original layer
   * @param element the Element in original layer
   */
  void sendBackward(Element element);

  /**
   * Sends the .Element to the front of his original layer
   * @param element the Element in original layer
   */
  void bringToFront(Element element);

  /**
   * Brings the .Element forward in his original layer
   * @param element the Element in original layer
   */
  void bringForward(Element element);

  /**
   * Number of elements held, as opposed to a group's child layers.
   */
  int size();

  void removeAllElements();

  /**
   * Removes the elements that fall within the envelope.
   */
  void removeEnvelopeElements(Envelope envelope);

  void removeSelectionSetElements(SelectionSet selection);

  /**
   * Removes the elements in the current selection.
   */
  void removeSelectedElements();

  void removeElement(Element element);

  /**
   * Returns a cursor over the elements that match the envelope filter.
   */
  Cursor search(Envelope filter);

  /**
   * Returns the selection produced by adding the element; detail sets how fine that selection is.
   */
  SelectionSet addElement(Element element, int detail);

  SelectionSet addElement(Element element);
}
