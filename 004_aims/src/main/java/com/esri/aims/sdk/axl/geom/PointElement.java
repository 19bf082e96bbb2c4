package com.esri.aims.sdk.axl.geom;

import com.esri.aims.sdk.axl.map.CreatableFromAXL;
import com.esri.aims.sdk.axl.map.RasterMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.SimpleMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.TrueTypeMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.map.dpy.AcetatePoint;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

/**
 * This class represents the POINT tag in the ArcXML schema.
 * <p>
 * This Droid object introduces the following Droid properties:
 * <ul>
 * <li><b>y</b>: the y value of the point
 * <li><b>x</b>: the x value of the point
 * </ul>
 */
public class PointElement extends GeometryElement implements CreatableFromAXL
{
	private   double 	x;
	private   double 	y;

	public static final String 	TagName						= "POINT";
	

	/**
	 * Returns the TrueTypeMarkerSymbolElement child.
	 */
	public TrueTypeMarkerSymbolElement getTrueTypeMarkerSymbol()
	{
		return (TrueTypeMarkerSymbolElement) Util.getFirstChildNodeByTagName(this, "TRUETYPEMARKERSYMBOL");
	}

	public void setTrueTypeMarkerSymbol(TrueTypeMarkerSymbolElement inNewSymbol)
	{
		Util.replaceChild(this, inNewSymbol, getTrueTypeMarkerSymbol());
	}

	/**
	 * Returns the SimpleMarkerSymbolElement child.
	 */
	public SimpleMarkerSymbolElement getSimpleMarkerSymbol()
	{
		return (SimpleMarkerSymbolElement) Util.getFirstChildNodeByTagName(this, "SIMPLEMARKERSYMBOL");
	}

	public void setSimpleMarkerSymbol(SimpleMarkerSymbolElement inNewSymbol)
	{
		Util.replaceChild(this, inNewSymbol, getSimpleMarkerSymbol());
	}

	
	/**
	 * Returns the RasterMarkerSymbolElement child.
	 */
	public RasterMarkerSymbolElement getRasterMarkerSymbol()
	{
		return (RasterMarkerSymbolElement) Util.getFirstChildNodeByTagName(this, "RASTERMARKERSYMBOL");
	}

	public void setRasterMarkerSymbol(RasterMarkerSymbolElement inNewSymbol)
	{
		Util.replaceChild(this, inNewSymbol, getRasterMarkerSymbol());
	}


	/**
	 * Returns the correct symbol element.
	 */
	public ElementNode getSymbolElement()
	{
		// When several symbol children are present, the lookup order is TrueType marker, then
		// simple marker, then raster marker.
		if (getTrueTypeMarkerSymbol() != null)
			return getTrueTypeMarkerSymbol();
			
		if (getSimpleMarkerSymbol() != null)
			return getSimpleMarkerSymbol();
			
		if (getRasterMarkerSymbol() != null)
			return getRasterMarkerSymbol();
			
		return null;
	}
	
	/**
	 * A node that is not a marker symbol is ignored. Other marker children stay in place, so
	 * getSymbolElement may still return an earlier-ranked one.
	 */
	public void setSymbolElement(ElementNode inNewSymbol)
	{
		if (inNewSymbol instanceof RasterMarkerSymbolElement)
			setRasterMarkerSymbol((RasterMarkerSymbolElement) inNewSymbol);

		if (inNewSymbol instanceof SimpleMarkerSymbolElement)
			setSimpleMarkerSymbol((SimpleMarkerSymbolElement) inNewSymbol);

		if (inNewSymbol instanceof TrueTypeMarkerSymbolElement)
			setTrueTypeMarkerSymbol((TrueTypeMarkerSymbolElement) inNewSymbol);

	}


	/**
	 * Builds a display point from this element. On any parse failure the error is logged and null
	 * is returned.
	 */
	public Element createFromAXL()
	{
		AcetatePoint result = new AcetatePoint();
		try
		{
			result.fromAXL(this);
		}
		catch (Exception e)
		{
			MessageCentre.get().log(this, e);
			result = null;
		}
		
		return result;
	}
	
	
	/**
	 * Builds a geometry point from this element. On any parse failure the error is logged and null
	 * is returned.
	 */
	public FeatureGeometry createGeometryFromAXL()
	{
		Point result = new Point();
		try
		{
			result.fromAXL(this);
		}
		catch (Exception e)
		{
			MessageCentre.get().log(this, e);
			result = null;
		}
		
		return result;
	}
	

	/**
	 * Returns the value of the y attribute as a double parsed from the <i>y</i> attribute.
	 */
	public double getY() { return Util.stringToDouble(getAttribute("y"), 0.0); }

	/**
	 * Sets the value of the y attribute by converting <i>d</i> to a string and adding it as the value of the <i>y</i> attribute.
	 */
	public void setY(double d) { setAttribute("y", Util.doubleToString(d)); }

	/**
	 * A missing or unparsable x value reads as 0.0.
	 */
	public double getX() { return Util.stringToDouble(getAttribute("x"), 0.0); }

	public void setX(double d) { setAttribute("x", Util.doubleToString(d)); }


	/**
	 * Sets both the y and x properties
	 */
	public void set(double px, double py)
	{
		setX(px);
		setY(py);
	}


	/**
	 * Writes the "coords" attribute, which is stored separately from the x and y attributes.
	 */
	public void setCoord(String inValue)
	{
		setAttribute("coords", inValue);
	}
	
	public String getCoord()
	{
		// The value is passed through Util.replaceSeparators, so it may differ from the stored
		// text.
		return Util.replaceSeparators(getAttribute("coords"));
	}
}
