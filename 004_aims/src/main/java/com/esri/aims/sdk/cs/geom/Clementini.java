package com.esri.aims.sdk.cs.geom;

public class Clementini {

/** inverse a relation: CONTAIN and INSIDE are swapped, all other relations are returned unchanged.
 */
  public static int inverseRelate(int relation) {
    switch (relation) {
      case ClementiniGeometry.CONTAIN:
        relation = ClementiniGeometry.INSIDE;
        break;
      case ClementiniGeometry.INSIDE:
        relation = ClementiniGeometry.CONTAIN;
        break;
    }
    return relation;
  }

}
