/*
 * Bottom level of the spatial tree, holding data nodes packed into the first _length slots, so
 * loops stop at _length and need no null checks. Queries test each data node directly and add
 * matches to the results or hand them to the visitor. Inserting into a full leaf splits it and
 * returns the new leaf for the parent to place.
 */
package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.util.IteratorImpl;

/**
 * A node in the SpatialTree that holds up to 32 data nodes.
 *
 */
final class LeafNode extends SpatialTreeNode {

  void visitAll(
      NodeVisitor dv)
  {
    for (int i = 0; i < _length; i++) {
      // Unlike searchNode, this ignores the visitor's return value and visits every entry.
      dv.visiting(
          _spatialNodes[i]);
    }
  }
  
  void collectPoint( 
          IteratorImpl  results, 
          double        x,
          double        y)
  {
    for (int i = 0; i < _length; i++) {
      SpatialNode spn = _spatialNodes[i];
      if (spn.containsPoint(x, y))
          results.add(spn);
    }
  }
  
  boolean searchNode( 
        SpatialNode spNode, 
        NodeVisitor sv)
  {
    for (int i = 0; i < _length; i++) {
      SpatialNode spn = _spatialNodes[i];
      if (spn.intersects(spNode)) {
        // Stops at the first intersecting entry the visitor reports true for.
        if (sv.visiting(spn))
          return true;
      }
    }
    
    return false;
  }
  
  void collectIntersecting( 
      IteratorImpl results,
        SpatialNode spNode) 
  {
    for (int i = 0; i < _length; i++) {
      SpatialNode intersect = _spatialNodes[i];
      if (intersect.intersects(spNode))
        results.add(intersect);
    }
  }
  
  SpatialTreeNode insertNode(
      SpatialNode spNode)
  {
    if ( _length < 32 ) {
      _spatialNodes[_length++] = spNode;
      
      setWeightEnvelope( spNode );
      
      return null;
    }
    else	{
      // At 32 entries the leaf splits, and the returned sibling is the parent's to store.
      LeafNode nodeSplitOff = new LeafNode();
      split( nodeSplitOff, spNode );
      return nodeSplitOff;
    }
  }
}
