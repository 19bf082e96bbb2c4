/*
 * Interior spatial tree node whose children are packed in the first _length slots and never
 * removed, so loops stop at _length without null checks. Point queries descend into children whose
 * envelope contains the point. Intersection queries and searches descend into children that
 * intersect the probe. Inserts go to the nearest child, and any sibling that child splits off is
 * appended here. When this node fills, it splits and returns its own sibling.
 */
package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.util.IteratorImpl;

/**
 * A node in the SpatialTree that represents a list of child nodes.
 *
 */
final class ListNode extends SpatialTreeNode {

  void visitAll(
      NodeVisitor dv)
  {
    for (int i = 0; i < _length; i++) {
      ((SpatialTreeNode)_spatialNodes[i]).visitAll(dv);
    }
  }
  
  void collectPoint(
      IteratorImpl results, 
        double     x,
        double     y)
  {
    for (int i = 0; i < _length; i++) {
      SpatialNode spn = _spatialNodes[i];
      // Tests the child's envelope rather than calling containsPoint as the other node types do.
      if (spn.toEnvelope().contains(x, y))
          ((SpatialTreeNode)spn).collectPoint(results, x, y);
    }
  }
  
  boolean searchNode( 
      SpatialNode spNode, 
      NodeVisitor sv) 
{
    for (int i = 0; i < _length; i++) {
      SpatialNode spn = _spatialNodes[i];
      if (spn.intersects(spNode))	{
        // A true result from any subtree ends the search at once.
        if (((SpatialTreeNode)spn).searchNode(spNode, sv))
          return true;
      }
    }
    
    return false;
  }
  
  void collectIntersecting( 
      IteratorImpl  results,
        SpatialNode spNode) 
{
    for (int i = 0; i < _length; i++) {
      SpatialNode spn = _spatialNodes[i];
      if (spn.intersects(spNode))
        ((SpatialTreeNode)spn).collectIntersecting(results, spNode);
    }
  }
  
  // Returns the index of the child lying nearest to the given node.
  private int nearestSlot(
        SpatialNode spn)
  {
    // Reads slot 0 without a check, so at least one child must be present.
    int z = 0;
    
    double dx = _spatialNodes[z]._x - spn._x;
    double dy = _spatialNodes[z]._y - spn._y;
    double dz = dx*dx + dy*dy;
    
    for ( int j = 1; j < _length; j++)
    {
      dx = _spatialNodes[j]._x - spn._x;
      dy = _spatialNodes[j]._y - spn._y;
      
      double d = dx*dx + dy*dy;
      // Strict less-than keeps the earliest index when two children are equally near.
      if ( d < dz )	{
        z = j;
        dz = d;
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
    // Null means the child took the node without splitting, so only the envelope grows.
    if ( spn == null ) {
      setWeightEnvelope( spNode );
      return null;
    }
    
    if ( _length < 32 ) {
      // Packed storage lets the child's split-off sibling go straight to the end.
      _spatialNodes[_length++] = spn;
      
      setWeightEnvelope( spn );
      
      return null;
    }
    else {
      // A full list splits, and the parent must place the returned node.
      ListNode cn = new ListNode();
      split( cn, spn );
      return cn;
    }
  }
  
  ListNode(
        SpatialTreeNode spn0, 
        SpatialTreeNode spn1)	{
    addNode( spn0 );
    addNode( spn1 );
  }	 

  ListNode() {}
}
