/*
 * Wraps a POLYLINE node. createGeometryFromAXL parses it into a BasePolyline, logging any
 * exception and returning null, and its PATH children are listed and appended through Util.
 */
package com.esri.aims.sdk.axl.geom;

import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

public class PolylineElement extends GeometryElement
{
  public static final String TagName = "POLYLINE";
  private PathElement[] paths;

  public FeatureGeometry createGeometryFromAXL()
  {
    BasePolyline line = new BasePolyline();
    try
    {
      line.fromAXL(this);
    }
    catch (Exception exception)
    {
      MessageCentre.get().log(this, exception);
      return null;
    }
    return line;
  }

  /*
   * ---------------------------------------------------------------------------
   * Paths
   * ---------------------------------------------------------------------------
   */
  public PathElement[] getPaths()
  {
    // Uses the literal PATH tag. A new array is built on each call, and a PATH child that is not a
    // PathElement makes the cast throw.
    ElementNode[] nl = Util.getChildNodesByTagName(this, "PATH");
    PathElement[] paths = new PathElement[nl.length];
    for (int i = 0; i < paths.length; i++)
    {
      paths[i] = (PathElement) nl[i];
    }
    return paths;
  }

  public void addPath(PathElement path)
  {
    Util.appendChild(this, path);
  }
}// end class
