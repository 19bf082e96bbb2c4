package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.client.av.ArcViewIMS;
import com.esri.aims.sdk.map.dpy.LayerSource;
import org.apache.crimson.tree.ElementNode;

import java.io.IOException;

/**
 * Layer source that points at an ArcView IMS map, view and URL.
 */
public class AvIMSWorkspaceElement extends ImageLayerSourceElement
{
  public static final String TagName = "AVIMSWORKSPACE";

  /**
   * Shows the map name, which may be null if the attribute is unset.
   */
  public String toString()
  {
    return getMap();
  }

  /**
   * Overloads rather than overrides Object.equals, so collections using equals(Object) do not call
   * it. Matches only when map, view and URL are all equal; a null attribute on the argument
   * throws.
   */
  public boolean equals(WorkspaceElement avwe)
  {
    if (avwe instanceof AvIMSWorkspaceElement)
    {
      AvIMSWorkspaceElement vws = (AvIMSWorkspaceElement) avwe;
      if (vws.getMap().equals(getMap()) && vws.getView().equals(getView()) && vws.getURL().equals(getURL()))
      {
        return true;
      }
    }
    return false;
  }

  /*
   * ---------------------------------------------------------------------------
   * Attributes
   * ---------------------------------------------------------------------------
   */

  /**
   * Get the map server instance name.
   *
   * @return the map server instance name
   */
  public String getEsrimap()
  {
    return getAttribute("esrimap");
  }

  public void setEsrimap(String s)
  {
    setAttribute("esrimap", s);
  }

  /**
   * Get the URL to the map server.
   *
   * @return the AVIMS URL
   */
  public String getURL()
  {
    return getAttribute("url");
  }

  public void setURL(String s)
  {
    setAttribute("url", s);
  }

  /**
   * Name of the view to use in the AVIMS plugin
   *
   * @return the view to load in the AV viewer
   */
  public String getView()
  {
    return getAttribute("view");
  }

  public void setView(String s)
  {
    setAttribute("view", s);
  }

  /**
   * Name of the map to use in the AVIMS plugin
   *
   * @return the map name to load in the AV viewer
   */
  public String getMap()
  {
    return getAttribute("map");
  }

  public void setMap(String s)
  {
    setAttribute("map", s);
  }

  /**
   * Builds the layer source from this node's attributes; I/O failures propagate.
   */
  public LayerSource getLayerSource() throws IOException
  {
    return ArcViewIMS.fromAXL(this);
  }
}// end class
