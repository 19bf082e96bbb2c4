/*
 * Wraps a RING node, a point collection whose HOLE children can be listed and appended through
 * Util.
 */
package com.esri.aims.sdk.axl.geom;

import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

public class RingElement extends PointCollectionElement
{
  public static final String TagName = "RING";
  private HoleElement[] holes;

  /*
   * ---------------------------------------------------------------------------
   * Holes
   * ---------------------------------------------------------------------------
   */
  public HoleElement[] getHoles()
  {
    // Entries are the live HOLE nodes, but the array is new on each call, so changing its slots
    // does not alter the tree.
    ElementNode[] nl = Util.getChildNodesByTagName(this, "HOLE");
    HoleElement[] holes = new HoleElement[nl.length];
    for (int i = 0; i < holes.length; i++)
    {
      holes[i] = (HoleElement) nl[i];
    }
    return holes;
  }

  public void addHole(HoleElement hole)
  {
    Util.appendChild(this, hole);
  }
}// end class
