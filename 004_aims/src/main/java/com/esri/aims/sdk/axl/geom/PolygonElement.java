/*
 * Wraps a POLYGON node of an AXL document tree and exposes its symbol children, RING children and
 * coords attribute as typed accessors over the DOM node. Each symbol getter finds the first child
 * with its tag, and each setter hands the new symbol and that current child to Util.replaceChild.
 * getSymbolElement picks one symbol by a fixed priority, while setSymbolElement routes by runtime
 * class. createFromAXL and createGeometryFromAXL give this node to a new AcetatePolygon or
 * BasePolygon to parse. Both log any exception and return null.
 */
package com.esri.aims.sdk.axl.geom;

import com.esri.aims.sdk.axl.map.CreatableFromAXL;
import com.esri.aims.sdk.axl.map.GradientFillSymbolElement;
import com.esri.aims.sdk.axl.map.HashLineSymbolElement;
import com.esri.aims.sdk.axl.map.RasterFillSymbolElement;
import com.esri.aims.sdk.axl.map.RasterMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.SimpleLineSymbolElement;
import com.esri.aims.sdk.axl.map.SimpleMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.TrueTypeMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.map.dpy.AcetatePolygon;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

public class PolygonElement extends GeometryElement implements CreatableFromAXL
{
  public static final String TagName = "POLYGON";
  private RingElement[] rings;
  /*
   * ---------------------------------------------------------------------------
   * Symbols
   * ---------------------------------------------------------------------------
   */
  public GradientFillSymbolElement getGradientFillSymbol()
  {
    // Returns null when no GRADIENTFILLSYMBOL child exists; a child with that tag but of another
    // class would make the cast throw ClassCastException.
    return (GradientFillSymbolElement) Util.getFirstChildNodeByTagName(this, "GRADIENTFILLSYMBOL");
  }

  public void setGradientFillSymbol(GradientFillSymbolElement symbol)
  {
    // Looks up the current child first, so Util.replaceChild gets both the new symbol and the one
    // to replace, which is null while none is present.
    Util.replaceChild(this, symbol, getGradientFillSymbol());
  }

  public RasterFillSymbolElement getRasterFillSymbol()
  {
    return (RasterFillSymbolElement) Util.getFirstChildNodeByTagName(this, "RASTERFILLSYMBOL");
  }

  public void setRasterFillSymbol(RasterFillSymbolElement symbol)
  {
    Util.replaceChild(this, symbol, getRasterFillSymbol());
  }

  public TrueTypeMarkerSymbolElement getTrueTypeMarkerSymbol()
  {
    return (TrueTypeMarkerSymbolElement) Util.getFirstChildNodeByTagName(this, "TRUETYPEMARKERSYMBOL");
  }

  public void setTrueTypeMarkerSymbol(TrueTypeMarkerSymbolElement symbol)
  {
    Util.replaceChild(this, symbol, getTrueTypeMarkerSymbol());
  }

  public SimpleMarkerSymbolElement getSimpleMarkerSymbol()
  {
    return (SimpleMarkerSymbolElement) Util.getFirstChildNodeByTagName(this, "SIMPLEMARKERSYMBOL");
  }

  public void setSimpleMarkerSymbol(SimpleMarkerSymbolElement symbol)
  {
    Util.replaceChild(this, symbol, getSimpleMarkerSymbol());
  }

  public SimpleLineSymbolElement getSimpleLineSymbol()
  {
    return (SimpleLineSymbolElement) Util.getFirstChildNodeByTagName(this, "SIMPLELINESYMBOL");
  }

  public void setSimpleLineSymbol(SimpleLineSymbolElement symbol)
  {
    Util.replaceChild(this, symbol, getSimpleLineSymbol());
  }

  public RasterMarkerSymbolElement getRasterMarkerSymbol()
  {
    return (RasterMarkerSymbolElement) Util.getFirstChildNodeByTagName(this, "RASTERMARKERSYMBOL");
  }

  public void setRasterMarkerSymbol(RasterMarkerSymbolElement symbol)
  {
    Util.replaceChild(this, symbol, getRasterMarkerSymbol());
  }

  public HashLineSymbolElement getHashLineSymbol()
  {
    return (HashLineSymbolElement) Util.getFirstChildNodeByTagName(this, "HASHLINESYMBOL");
  }

  public void setHashLineSymbol(HashLineSymbolElement symbol)
  {
    Util.replaceChild(this, symbol, getHashLineSymbol());
  }

  /**
   * Checks in order: TrueType, simple and raster markers, then simple and hash lines, then raster
   * and gradient fills. A polygon holding both SIMPLELINESYMBOL and GRADIENTFILLSYMBOL therefore
   * yields the line symbol. Each hit calls its getter twice, so the children are scanned again.
   */
  public ElementNode getSymbolElement()
  {
    if (getTrueTypeMarkerSymbol() != null)
    {
      return getTrueTypeMarkerSymbol();
    }

    if (getSimpleMarkerSymbol() != null)
    {
      return getSimpleMarkerSymbol();
    }

    if (getRasterMarkerSymbol() != null)
    {
      return getRasterMarkerSymbol();
    }

    if (getSimpleLineSymbol() != null)
    {
      return getSimpleLineSymbol();
    }

    if (getHashLineSymbol() != null)
    {
      return getHashLineSymbol();
    }

    if (getRasterFillSymbol() != null)
    {
      return getRasterFillSymbol();
    }

    if (getGradientFillSymbol() != null)
    {
      return getGradientFillSymbol();
    }

    return null;
  }

  /**
   * The checks have no else, so the symbol goes to the setter for each listed class it is an
   * instance of; null or an unlisted type changes nothing. Only the child of the same kind is
   * passed for replacement. Setting a gradient fill beside an existing SIMPLELINESYMBOL leaves
   * getSymbolElement returning the line symbol.
   */
  public void setSymbolElement(ElementNode symbol)
  {
    if (symbol instanceof RasterMarkerSymbolElement)
    {
      setRasterMarkerSymbol((RasterMarkerSymbolElement) symbol);
    }

    if (symbol instanceof SimpleMarkerSymbolElement)
    {
      setSimpleMarkerSymbol((SimpleMarkerSymbolElement) symbol);
    }

    if (symbol instanceof TrueTypeMarkerSymbolElement)
    {
      setTrueTypeMarkerSymbol((TrueTypeMarkerSymbolElement) symbol);
    }

    if (symbol instanceof SimpleLineSymbolElement)
    {
      setSimpleLineSymbol((SimpleLineSymbolElement) symbol);
    }

    if (symbol instanceof HashLineSymbolElement)
    {
      setHashLineSymbol((HashLineSymbolElement) symbol);
    }

    if (symbol instanceof RasterFillSymbolElement)
    {
      setRasterFillSymbol((RasterFillSymbolElement) symbol);
    }

    if (symbol instanceof GradientFillSymbolElement)
    {
      setGradientFillSymbol((GradientFillSymbolElement) symbol);
    }
  }

  // ///////////////////////////////////////////////////////////////////
  // implementation of CreatableFromAXL
  // ///////////////////////////////////////////////////////////////////
  public Element createFromAXL()
  {
    AcetatePolygon ap = new AcetatePolygon();
    try
    {
      // Any exception while the acetate polygon reads this node is logged with this node as the
      // source and turned into a null result, so callers must check for null.
      ap.fromAXL(this);
    }
    catch (Exception exception)
    {
      MessageCentre.get().log(this, exception);
      return null;
    }
    return ap;
  }

  public FeatureGeometry createGeometryFromAXL()
  {
    BasePolygon poly = new BasePolygon();
    try
    {
      // Same contract as createFromAXL: a parse failure is logged and gives null instead of a
      // partly built BasePolygon.
      poly.fromAXL(this);
    }
    catch (Exception exception)
    {
      MessageCentre.get().log(this, exception);
      return null;
    }
    return poly;
  }

  /*
   * ---------------------------------------------------------------------------
   * Rings
   * ---------------------------------------------------------------------------
   */
  public RingElement[] getRings()
  {
    // Builds a new array on each call from the RING children in the order Util returns them.
    // Replacing array slots does not change the tree, but the entries are the live ring nodes.
    ElementNode[] nl = Util.getChildNodesByTagName(this, RingElement.TagName);
    RingElement[] rings = new RingElement[nl.length];
    for (int i = 0; i < rings.length; i++)
    {
      rings[i] = (RingElement) nl[i];
    }
    return rings;
  }

  public void addRing(RingElement ring)
  {
    Util.appendChild(this, ring);
  }

  /*
   * ---------------------------------------------------------------------------
   * Attributes
   * ---------------------------------------------------------------------------
   */
  public String getCoords()
  {
    // The stored attribute passes through Util.replaceSeparators, so this may not return exactly
    // the string given to setCoords.
    return Util.replaceSeparators(getAttribute("coords"));
  }

  public void setCoords(String s)
  {
    setAttribute("coords", s);
  }
}// end class
