package com.esri.aims.sdk.map.dpy;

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
 * GroupLayer is the generic interface for any compositional
 * view over Layer objects. The interface extends .Layer
 *
 */

public interface GroupLayer extends Layer
  {
  /**
   * Traverses the composite structure of this Layer
   * @param visitor the class which visits each node of the Layer
   * @param reverse the traversing direction
   */
  void traverse(LayerVisitor visitor, boolean reverse);

  /**
   * finds out the child Layer
   * @param layerName the name of the child Layer
   * @return the index number of the child in composite; -1 if not found
   */
  int findLayer(String layerName);

  /**
   * Gets the i-th Layer
   * @param index the i-th position in this Layer composite
   * @return the indexed child node
   */
  Layer layerAt(int index) throws ArrayIndexOutOfBoundsException;

  /*
   * Tells what is the composited position of an specified child Layer
   * @param item the item which we implicity ask the position
   * @return the index of this item if it is in the compound structure; -1 otherwise */
  int indexOf(Layer item);

  /**
   * Number of child layers, used as the bound for layerAt, moveLayer and removeLayerAt.
   */
  int getSize();

  /**
   * Moves a child Layer from one position of the compound
   * to another
   * @param from the array position to be translated
   * @param to the composite rearranged final position
   */
  void moveLayer(int from, int to) throws ArrayIndexOutOfBoundsException;

  /**
   * Removes the child Layer at the given position from the compound
   * @param pos the array position of the child to be removed
   */
  void removeLayerAt(int pos) throws ArrayIndexOutOfBoundsException;

  /**
   * Removes the child by reference and throws if it is not a child of this group.
   */
  void removeLayer(Layer layer) throws LayerNotFoundException;

  /**
   * Removes the entire Layers child entirely from the compound
   */
  void clear();

  /**
   * Adds a Layer item to the composite
   * @param subject the object attached to the composite
   */
    void addLayer(Layer subject);

  }
