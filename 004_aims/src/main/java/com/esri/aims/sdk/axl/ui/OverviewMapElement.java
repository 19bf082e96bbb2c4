package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.LayerDefElement;
import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

import java.awt.Color;

/**
 * An overview map definition: its layers, colors and zoom factor.
 */
public class OverviewMapElement extends ElementNode {


    /**
     * Overview map settings; the colors and zoom factor are stored as attribute strings and parsed
     * on each read.
     */
    public static final String TagName = "OVERVIEWMAP";

    public OverviewMapElement()
    {
        super();
    }

    /**
     * Returns the list of layers defined in this overview map.
     * @return
     */
    public LayerDefElement[] getLayerDefs()
    {
        // Matches the exact tag LAYERDEF; empty array when none exist.
        ElementNode[] nodes = Util.getChildNodesByTagName(this, "LAYERDEF");
        LayerDefElement[] children = new LayerDefElement[nodes.length];
        for (int i = 0; i < children.length; i++)
        {
            children[i] = (LayerDefElement) nodes[i];
        }
        return children;
    }

    /**
     * Adds a LAYERDEF element to the list of available layer elements
     * @param e        Element to be added
     */
    public void addLayerDef( LayerDefElement e )
    {
        Util.appendChild(this, e);
    }

    /**
     * Returns the color to be used as the background color of the map.
     * Returns black, if not set.
     * @return
     */
    public Color getBackgroundColor()
    {
        // Black is returned both when the attribute is absent and as the fallback that
        // Util.getColor is given.
        return Util.getColor(getAttribute("backgroundcolor"), Color.black);
    }

    /**
     * Sets the color to be used as the background color of the map
     * @param red
     * @param green
     * @param blue
     */
    public void setBackgroundColor( int red, int green, int blue )
    {
        // The int overload always writes alpha 255, while the Color overload keeps the color's own
        // alpha.
        setAttribute("backgroundcolor", Util.setColor(red, green, blue, 255));
    }

    /**
     * Sets the color to be used as the background color of the map
     * @param color
     */
    public void setBackgroundColor( Color color )
    throws IllegalArgumentException
    {
        // Rejects null before any attribute is written, so a failed call leaves the old value in
        // place.
        if (color == null)
            throw new IllegalArgumentException();
        setAttribute("backgroundcolor", Util.setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
    }


    /**
     * Returns the color to be used as the frameoutline color of the window.
     * Returns black, if not set.
     * @return
     */
    public Color getFrameoutlineColor()
    {
        // Defaults to black like the other colors when the attribute is absent.
        return Util.getColor(getAttribute("frameoutlinecolor"), Color.black);
    }

    /**
     * Sets the color to be used as the frameoutline color of the window
     * @param red
     * @param green
     * @param blue
     */
    public void setFrameoutlineColor( int red, int green, int blue )
    {
        // Alpha is fixed at 255, giving a fully opaque outline.
        setAttribute("frameoutlinecolor", Util.setColor(red, green, blue, 255));
    }

    /**
     * Sets the color to be used as the frameoutline color of the window
     * @param color
     */
    public void setFrameoutlineColor( Color color )
    throws IllegalArgumentException
    {
        // Null is rejected so the stored attribute is never cleared through this setter.
        if (color == null)
            throw new IllegalArgumentException();
            setAttribute("frameoutlinecolor", Util.setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
    }


    /**
     * Returns the color to be used as the framefill color of the window.
     * Returns black, if not set.
     * @return
     */
    public Color getFramefillColor()
    {
        return Util.getColor(getAttribute("framefillcolor"), Color.black);
    }

    /**
     * Sets the color to be used as the framefill color of the window
     * @param red
     * @param green
     * @param blue
     */
    public void setFramefillColor( int red, int green, int blue )
    {
        // Alpha is fixed at 255, giving a fully opaque fill.
        setAttribute("framefillcolor", Util.setColor(red, green, blue, 255));
    }

    /**
     * Sets the color to be used as the framefill color of the window
     * @param color
     */
    public void setFramefillColor( Color color )
    throws IllegalArgumentException
    {
         // Null is rejected up front, the same as in the other Color setters.
         if (color == null)
            throw new IllegalArgumentException();
         setAttribute("framefillcolor", Util.setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
    }

    /**
     * Returns the zoom factor. Returns 1, if not set.
     * @return
     */
    public double getZoomfactor()
    {
        // Falls back to 1 when the attribute is absent, so reading an unset zoom factor yields 1.
        return Util.stringToDouble(getAttribute("zoomfactor"), 1);
    }

    /**
     * Sets the zoom factor
     * @param factor
     */
    public void setZoomfactor( double factor )
    {
        // Stores the factor as text through Util.doubleToString; no range check, so zero or
        // negative values are accepted.
        setAttribute("zoomfactor", Util.doubleToString(factor));
    }

}
