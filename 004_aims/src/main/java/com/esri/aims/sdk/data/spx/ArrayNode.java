/*
 * Spatial tree interior node whose children sit in 32 fixed slots, where a null slot is a gap, so
 * every loop scans all 32 and skips nulls. Queries and visits descend only into children whose
 * extent matches the probe. Inserts pick the child nearest the new node, and a child that splits
 * hands back a sibling for a free slot. Removal frees a slot once its child reports itself empty,
 * and this node then reports its own emptiness upward.
 */
package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.util.IteratorImpl;

/**
 * A node in the SpatialTree that holds its child nodes in 32 fixed slots,
 * some of which may be empty.
 */
final class ArrayNode extends RemovableNode {

  void visitAll(
      NodeVisitor sv)
  {
    for (int i = 0; i < 32; i++) {
      if (_spatialNodes[i] != null)
        ((SpatialTreeNode)_spatialNodes[i]).visitAll(sv);
    }
  }
  
  /**
   * Returns true once every slot is empty, so the parent can drop this node in turn.
   */
  public boolean remove(
      SpatialNode snp)
  {
    for (int i = 0; i < 32; i++) {
      SpatialNode child = _spatialNodes[i];
      if (child != null && child.intersects(snp)) {
        // A child returning true has become empty, so its slot is freed; the envelope is then
        // rebuilt from the children left, unless none remain.
        if (((RemovableNode)child).remove(snp)) {
          _spatialNodes[i] = null;
          _length--;
        }
        if (_length > 0)
          calcWeightEnvelope();
      }
    }
    return (_length == 0);
  }
  
  void collectPoint(
        IteratorImpl results, 
        double      x,
        double      y)
  {
    for (int i = 0; i < 32; i++) {
      SpatialNode spn = _spatialNodes[i];
      if (spn != null && spn.containsPoint(x, y))
        ((RemovableNode)spn).collectPoint(results, x, y);
    }
  }
  
  boolean searchNode( 
        SpatialNode spNode, 
        NodeVisitor sv)
  {
    for (int i = 0; i < 32; i++) {
      SpatialNode spn = _spatialNodes[i];
      if (spn != null && spn.intersects(spNode)) {
        // The first subtree whose visitor reports true ends the whole search.
        if (((RemovableNode)spn).searchNode(spNode, sv))
          return true;
      }
    }
    
    return false;
  }

  void collectIntersecting( 
      IteratorImpl  results,
        SpatialNode spn) 
  {
    for (int i = 0; i < 32; i++) {
      SpatialNode intersect = _spatialNodes[i];
      if (intersect != null && intersect.intersects(spn))
        ((RemovableNode)intersect).collectIntersecting(results, spn);
    }
  } 
  
  // Returns the occupied slot whose child lies nearest to the given node, or 0 if all are empty.
  private int nearestSlot(
        SpatialNode spn)
  {
    // Stays 0 when every slot is null, so the caller then descends into slot 0.
    int z = 0;
    
    int slot = 0;
    while (slot < 32 && _spatialNodes[slot] == null)
      slot++;
    
    if ( slot < 32 )	{
      z = slot;
      double dx = _spatialNodes[z]._x - spn._x;
      double dy = _spatialNodes[z]._y - spn._y;
      // Squared distances suffice for comparing. For example, with children at (0,0) in slot 2 and
      // (3,4) in slot 5 and the node at (3,3), slot 2 gives 18 and slot 5 gives 1, so 5 wins.
      double dz = dx*dx + dy*dy;
      
      for ( int j = slot+1; j < 32; j++) {
        if ( _spatialNodes[j] != null )	{
          dx = _spatialNodes[j]._x - spn._x;
          dy = _spatialNodes[j]._y - spn._y;
          
          double d = dx*dx + dy*dy;
          // Strict less-than keeps the lowest slot on ties.
          if ( d < dz )	{
            z = j;
            dz = d;
          }
        }
      }
    }
    
    return z;
  }
  
  SpatialTreeNode insertNode(
      SpatialNode spNode) 
  {
    int nearest = nearestSlot( spNode );
    SpatialTreeNode spn = 
      ((SpatialTreeNode)_spatialNodes[nearest]).insertNode(spNode);
    // A null result means the child absorbed the node without splitting, so only this node's
    // envelope needs widening.
    if ( spn == null ) {
      setWeightEnvelope( spNode );
      return null;
    }
    
    if ( _length < 32 ) {
      // The sibling split off by the child goes into the first null slot, since gaps left by
      // removal can sit anywhere.
      int n = 0;
      while ( n < 32 && _spatialNodes[n] != null)
        n++;
      if ( n < 32 )
        _spatialNodes[n] = spn;
      _length++;
      
      setWeightEnvelope( spn );
      
      return null;
    }
    else	{
      // When all 32 slots are full, this node splits too, and the new node is returned for the
      // parent to place.
      ArrayNode cn = new ArrayNode();
      split( cn, spn );
      return cn;
    }
  }
  
  ArrayNode(
        SpatialTreeNode spn0, 
        SpatialTreeNode spn1)	{
    addNode( spn0 );
    addNode( spn1 );
  } 

  ArrayNode() {}
}
