/*
 * Wraps a LINE node of an ArcXML tree, whose coords attribute holds the line's coordinates and
 * whose children may include symbols of five kinds found by tag name. Each typed symbol setter
 * looks up the current child of its tag and hands both old and new to Util.replaceChild.
 * setSymbolElement dispatches on the runtime class to those setters, and getSymbolElement checks
 * the five kinds in a fixed order. createFromAXL turns this node into an AcetateLine display
 * element.
 */
package com.esri.aims.sdk.axl.geom;

import com.esri.aims.sdk.axl.map.CreatableFromAXL;
import com.esri.aims.sdk.axl.map.HashLineSymbolElement;
import com.esri.aims.sdk.axl.map.RasterMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.SimpleLineSymbolElement;
import com.esri.aims.sdk.axl.map.SimpleMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.TrueTypeMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.map.dpy.AcetateLine;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

/**
 * This class represents the LINE tag in the ArcXML schema.
 * <p>
 * This Droid object introduces the following Droid properties:
 * <ul>
 * <li><b>coords</b>: the coordinates as defined by the ArcXML Schema
 * </ul>
 */
public class LineElement extends ElementNode implements CreatableFromAXL
{
	/**
	 * Tag name of this element
	 */
	public static final String	TagName = "LINE";


	/**
	 * Returns the TrueTypeMarkerSymbolElement child.
	 */
	public TrueTypeMarkerSymbolElement getTrueTypeMarkerSymbol()
	{
		// Takes the first child with this tag and casts it, so a child of another class under this
		// tag makes the cast throw ClassCastException.
		return (TrueTypeMarkerSymbolElement) Util.getFirstChildNodeByTagName(this, "TRUETYPEMARKERSYMBOL");
	}

	/**
	 * Replaces the correct child. 
	 */
	public void setTrueTypeMarkerSymbol(TrueTypeMarkerSymbolElement inNewSymbol)
	{
		// The current child of the same tag is fetched first so Util.replaceChild gets both the
		// new symbol and the one it stands in for.
		Util.replaceChild(this, inNewSymbol, getTrueTypeMarkerSymbol());
	}

	/**
	 * Returns the SimpleMarkerSymbolElement child.
	 */
	public SimpleMarkerSymbolElement getSimpleMarkerSymbol()
	{
		return (SimpleMarkerSymbolElement) Util.getFirstChildNodeByTagName(this, "SIMPLEMARKERSYMBOL");
	}

	/**
	 * Replaces the correct child. 
	 */
	public void setSimpleMarkerSymbol(SimpleMarkerSymbolElement inNewSymbol)
	{
		Util.replaceChild(this, inNewSymbol, getSimpleMarkerSymbol());
	}

	/**
	 * Returns the SimpleLineSymbolElement child.
	 */
	public SimpleLineSymbolElement getSimpleLineSymbol()
	{
		return (SimpleLineSymbolElement) Util.getFirstChildNodeByTagName(this, "SIMPLELINESYMBOL");
	}

	/**
	 * Replaces the correct child. 
	 */
	public void setSimpleLineSymbol(SimpleLineSymbolElement inNewSymbol)
	{
		Util.replaceChild(this, inNewSymbol, getSimpleLineSymbol());
	}

	/**
	 * Returns the RasterMarkerSymbolElement child.
	 */
	public RasterMarkerSymbolElement getRasterMarkerSymbol()
	{
		return (RasterMarkerSymbolElement) Util.getFirstChildNodeByTagName(this, "RASTERMARKERSYMBOL");
	}

	/**
	 * Replaces the correct child. 
	 */
	public void setRasterMarkerSymbol(RasterMarkerSymbolElement inNewSymbol)
	{
		Util.replaceChild(this, inNewSymbol, getRasterMarkerSymbol());
	}

	/**
	 * Returns the HashLineSymbolElement child.
	 */
	public HashLineSymbolElement getHashLineSymbol()
	{
		return (HashLineSymbolElement) Util.getFirstChildNodeByTagName(this, "HASHLINESYMBOL");
	}

	/**
	 * Replaces the correct child. 
	 */
	public void setHashLineSymbol(HashLineSymbolElement inNewSymbol)
	{
		Util.replaceChild(this, inNewSymbol, getHashLineSymbol());
	}

	/**
	 * Returns the correct symbol child.
	 */
	public ElementNode getSymbolElement()
	{
		// Order matters: marker kinds are tested before line kinds, so if a TRUETYPEMARKERSYMBOL
		// and a SIMPLELINESYMBOL are both present, the TrueType marker is returned. Each found
		// getter runs twice, once to test and once to return.
		if (getTrueTypeMarkerSymbol() != null)
			return getTrueTypeMarkerSymbol();
			
		if (getSimpleMarkerSymbol() != null)
			return getSimpleMarkerSymbol();
			
		if (getRasterMarkerSymbol() != null)
			return getRasterMarkerSymbol();
			
		if (getSimpleLineSymbol() != null)
			return getSimpleLineSymbol();
			
		if (getHashLineSymbol() != null)
			return getHashLineSymbol();
			
		// Reached only when none of the five getters returned a child.
		return null;
	}
	
	/**
	 * The instanceof tests are independent and unguarded, so null or an object of none of the five
	 * classes leaves the children unchanged.
	 */
	public void setSymbolElement(ElementNode inNewSymbol)
	{
		if (inNewSymbol instanceof RasterMarkerSymbolElement)
			setRasterMarkerSymbol((RasterMarkerSymbolElement) inNewSymbol);

		if (inNewSymbol instanceof SimpleMarkerSymbolElement)
			setSimpleMarkerSymbol((SimpleMarkerSymbolElement) inNewSymbol);

		if (inNewSymbol instanceof TrueTypeMarkerSymbolElement)
			setTrueTypeMarkerSymbol((TrueTypeMarkerSymbolElement) inNewSymbol);

			
		if (inNewSymbol instanceof SimpleLineSymbolElement)
			setSimpleLineSymbol((SimpleLineSymbolElement) inNewSymbol);

			
		if (inNewSymbol instanceof HashLineSymbolElement)
			setHashLineSymbol((HashLineSymbolElement) inNewSymbol);
	}


	/**
	 * Any exception from AcetateLine.fromAXL is logged against this element and turned into a null
	 * result, so callers must check for null.
	 */
	public Element createFromAXL()
	{
		AcetateLine result = new AcetateLine();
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
	
	
	public String getCoords()
	{
		// Util.replaceSeparators is applied only when reading; setCoords stores the value exactly
		// as given.
		return Util.replaceSeparators(getAttribute("coords"));
	}
	
	
	public void setCoords(String inValue)
	{
		setAttribute("coords", inValue);
	}
}
