/*
 * Wraps a SCALEBAR element of an AXL document, exposing its attributes through getters and setters
 * and turning it into a display ScaleBar through createFromAXL. Two accessor families read and
 * write the same attributes. The lower-case-style String accessors return the raw text, or null
 * when Util.isEmptyAttribute reports it empty. The typed accessors parse or format ints, doubles,
 * booleans and colors. Because both families share one attribute per property, a later call to
 * either setter overwrites the earlier value; all state lives in the element's attributes.
 */
package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.CreatableFromAXL;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.map.dpy.ScaleBar;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

import java.awt.Color;

public class ScaleBarElement extends ElementNode implements CreatableFromAXL
{
    public static final String TagName = "SCALEBAR";

    /**
     * Builds a ScaleBar and lets it read its settings from this element; any exception from
     * fromAXL is logged through MessageCentre and null is returned instead, so callers must check
     * for null.
     */
    public com.esri.aims.sdk.map.dpy.Element createFromAXL()
    {
	ScaleBar res = new ScaleBar();
	try
	{
	    res.fromAXL(this);
	}
	catch(Exception e)
	{
	    MessageCentre.get().log(this, e);
	    // Drops the partly filled ScaleBar so no half-configured object reaches the caller.
	    res = null;
	}
	return res;
    }

    /**
     * Returns null rather than the raw text when the mode attribute is empty; every String getter
     * below with the same ternary applies this rule to its own attribute.
     */
    public String getMode()
    { return Util.isEmptyAttribute(getAttribute("mode"))?null:getAttribute("mode");}

    public void setMode(String mode) 
    { setAttribute("mode", mode); }
    
    public String getantialiasing()
    { return Util.isEmptyAttribute(getAttribute("antialiasing"))?null:getAttribute("antialiasing");}
    
    public void setantialiasing(String antialiasing) 
    { setAttribute("antialiasing", antialiasing); }
    
    public String getTexttransparency()
    { return Util.isEmptyAttribute(getAttribute("texttransparency"))?null:getAttribute("texttransparency");} 

    public void setTexttransparency(String texttransparency) 
    { setAttribute("texttransparency", texttransparency);}
    
    public String getScreenlength()
    { return Util.isEmptyAttribute(getAttribute("screenlength"))?null:getAttribute("screenlength");}

    public void setScreenlength(String screenlength) 
    { setAttribute("screenlength", screenlength); }

    public String getprecision()
    { return Util.isEmptyAttribute(getAttribute("precision"))?null:getAttribute("precision");} 
    
    public void setprecision(String precision) 
    { setAttribute("precision", precision);}

    public String getround()
    { return Util.isEmptyAttribute(getAttribute("round"))?null:getAttribute("round");}

    public void setround(String round) 
    { setAttribute("round", round); }

    public String getFontcolor()
    { return Util.isEmptyAttribute(getAttribute("fontcolor"))?null:getAttribute("fontcolor");} 
    
    public void setFontcolor(String fontcolor) 
    { setAttribute("fontcolor", fontcolor);}

    public String getfont()
    { return Util.isEmptyAttribute(getAttribute("font"))?null:getAttribute("font");} 
    public void setfont(String font) 
    { setAttribute("font", font);}
 
    public String getBarcolor()
    { return Util.isEmptyAttribute(getAttribute("barcolor"))?null:getAttribute("barcolor");} 
    public void setBarcolor(String barcolor) 
    { setAttribute("barcolor", barcolor);}
 
    public String getBartransparency()
    { return Util.isEmptyAttribute(getAttribute("bartransparency"))?null:getAttribute("bartransparency");} 
    public void setBartransparency(String bartransparency) 
    { setAttribute("bartransparency", bartransparency);}
    
    public String getBarwidth()
    { return Util.isEmptyAttribute(getAttribute("barwidth"))?null:getAttribute("barwidth");} 
    public void setBarwidth(String barwidth) 
    { setAttribute("barwidth", barwidth);}
   
    /**
     * Unlike the other String getters, a non-empty coords value is passed through
     * Util.replaceSeparators before it is returned, so the result may differ from the stored text;
     * setCoord stores its argument unchanged.
     */
    public String getCoord()
    {
	return Util.isEmptyAttribute(getAttribute("coords"))?null:Util.replaceSeparators(getAttribute("coords"));
    }

    public void setCoord(String coord)
    {setAttribute("coords", coord);}

    public String getOutline()
    { return Util.isEmptyAttribute(getAttribute("outline"))?null:getAttribute("outline");} 
    public void setOutline(String outline) 
    { setAttribute("outline", outline);}

    public String getOverlap()
    { return Util.isEmptyAttribute(getAttribute("overlap"))?null:getAttribute("overlap");} 
    public void setOverlap(String overlap) 
    { setAttribute("overlap", overlap);}

    public String getFontSize()
    { return Util.isEmptyAttribute(getAttribute("fontsize"))?null:getAttribute("fontsize");} 
    public void setFontSize(String fontsize) 
    { setAttribute("fontsize", fontsize);}

    public String getFontStyle()
    { return Util.isEmptyAttribute(getAttribute("fontstyle"))?null:getAttribute("fontstyle");} 
    public void setFontStyle(String fontstyle) 
    { setAttribute("fontstyle", fontstyle);}

    /**
     * Reads the same barcolor attribute as getBarcolor but converts it to a Color, passing black
     * as the fallback to Util.getColor.
     */
    public Color getBarColor()
    { return Util.getColor(getAttribute("barcolor"), Color.black); }

    /**
     * Passes alpha 255 to Util.setColor whatever the current barcolor holds.
     */
    public void setBarColor(int r, int g, int b)
    {
	String color = Util.setColor(r, g, b, 255);	  
        setAttribute("barcolor", color);
    }

    /**
     * Rejects null with IllegalArgumentException; otherwise keeps the color's own alpha, unlike
     * the int overload.
     */
    public void setBarColor(Color color) throws IllegalArgumentException
    {
	if(color == null)
	    throw new IllegalArgumentException();
	else
	{
	    String colorValue = Util.setColor(color.getRed(), color.getGreen(),
				  color.getBlue(), color.getAlpha());
	    setAttribute("barcolor", colorValue);
	}
    }
   
    /**
     * Same conversion as getBarColor, applied to fontcolor, which getFontcolor and setFontcolor
     * also use.
     */
    public Color getFontColor()
    { return Util.getColor(getAttribute("fontcolor"), Color.black); }

    public void setFontColor(int r, int g, int b)
    {
	String color = Util.setColor(r, g, b, 255);	  
        setAttribute("fontcolor", color);
    }

    public void setFontColor(Color color) throws IllegalArgumentException
    {
	if(color == null)
	    throw new IllegalArgumentException();
	else
	{
	    String colorValue = Util.setColor(color.getRed(), color.getGreen(),
				  color.getBlue(), color.getAlpha());
	    setAttribute("fontcolor", colorValue);
	}
    }
 
    /**
     * backcolor has only these typed accessors; this class has no String getter for it.
     */
    public Color getBackColor()
    { return Util.getColor(getAttribute("backcolor"), Color.black); }

    public void setBackColor(int r, int g, int b)
    {
	String color = Util.setColor(r, g, b, 255);	  
        setAttribute("backcolor", color);
    }

    public void setBackColor(Color color) throws IllegalArgumentException
    {
	if(color == null)
	    throw new IllegalArgumentException();
	else
	{
	    String colorValue = Util.setColor(color.getRed(), color.getGreen(),
				  color.getBlue(), color.getAlpha());
	    setAttribute("backcolor", colorValue);
	}
    }

    /**
     * Parses screenlength as a decimal int and returns 0 when the text cannot be parsed, so 0
     * cannot be told apart from a malformed value; for example "120" gives 120 and "12.5" gives 0.
     */
    public int getScreenLength()
    {
	try
	{ return Integer.parseInt(getAttribute("screenlength")); }
	catch(NumberFormatException e)
	{ return 0; }
    }

    /**
     * Writes the decimal form, so 120 is stored as "120".
     */
    public void setScreenLength(int screenlength) 
    { setAttribute("screenlength", (new Integer(screenlength)).toString()); }

    /**
     * Same parse-or-0 rule as getScreenLength, applied to precision; getBarWidth and getSize below
     * follow it too.
     */
    public int getPrecision()
    { 
	try
	{ return Integer.parseInt(getAttribute("precision")); }
	catch(NumberFormatException e)
	{ return 0; }
    }
    
    public void setPrecision(int precision) 
    { setAttribute("precision", (new Integer(precision)).toString());}
    
    public int getBarWidth()
    { 
	try
	{ return Integer.parseInt(getAttribute("barwidth")); }
	catch(NumberFormatException e)
	{ return 0; }
    }
    
    public void setBarWidth(int barwidth) 
    { setAttribute("barwidth", (new Integer(barwidth)).toString());}
    
   
    public int getSize()
    {
	try
	{ return Integer.parseInt(getAttribute("size")); }
	catch(NumberFormatException e)
	{ return 0; }
    }
    
    public void setSize(int size)
    { setAttribute("size", (new Integer(size)).toString()); }

    /**
     * Returns getAttribute's result directly with no empty check, unlike the String getters above;
     * the unit getters and getFont below do the same.
     */
    public String getStyle()
    { return getAttribute("style"); }
    
    public void setStyle(String style) 
    { setAttribute("style", style); }

    public String getScreenUnits()
    { return getAttribute("screenunits"); }
    
    public void setScreenUnits(String screenunits)
    { setAttribute("screenunits", screenunits); }

    public String getScaleUnits()
    { return getAttribute("scaleunits"); }
    
    public void setScaleUnits(String scaleunits) 
    { setAttribute("scaleunits", scaleunits); }

    public String getMapUnits()
    { return getAttribute("mapunits"); }
    
    public void setMapUnits(String mapunits)
    { setAttribute("mapunits", mapunits); }

    /**
     * Reads the same font attribute as getfont, but does not map an empty value to null.
     */
    public String getFont() 
    {return getAttribute("font"); }

    public void setFont(String font)
    { setAttribute("font", font);}

    /**
     * Boolean(String) yields true only for "true" in any letter case; any other text, or null,
     * gives false.
     */
    public boolean getAntialiasing()
    { return (new Boolean(getAttribute("antialiasing"))).booleanValue(); }

    /**
     * Writes "true" or "false".
     */
    public void setAntialiasing(boolean antialiasing)
    { setAttribute("antialiasing", (new Boolean(antialiasing)).toString());}

    /**
     * Passes 1 as the fallback to Util.stringToDouble, so round defaults to 1 while distance
     * defaults to 0.
     */
    public double getRound()
    { 
	return Util.stringToDouble
	    (getAttribute("round"), 1);
    }
    
    public void setRound(double round) 
    { setAttribute("round",
		    Util.doubleToString(round));
    }
    
    public double getDistance()
    { 
	return Util.stringToDouble
	    (getAttribute("distance"), 0);
    }

    public void setDistance(double distance) 
    { setAttribute("distance", Util.doubleToString(distance));}

    /**
     * Both transparency getters use 1 as the fallback, whereas getX and getY use 0.0.
     */
    public double getTextTransparency()
    { 
	return Util.stringToDouble
	    (getAttribute("texttransparency"), 1);
    }

    public void setTextTransparency(double texttransparency) 
    { setAttribute("texttransparency", Util.doubleToString(texttransparency));}
    
    public double getBarTransparency()
    { 
	return Util.stringToDouble
	    (getAttribute("bartransparency"), 1);
    }

    public void setBarTransparency(double bartransparency) 
    { setAttribute("bartransparency", Util.doubleToString(bartransparency));}
    
    /**
     * x and y are read separately, and each falls back to 0.0 on its own.
     */
    public double getY() 
    { 
	return Util.stringToDouble
	    (getAttribute("y"), 0.0);
     }

    public void setY(double y)
    { setAttribute("y", Util.doubleToString(y)); }

    public double getX()
    {
	return Util.stringToDouble
	    (getAttribute("x"), 0.0);
    }

    public void setX(double x)
    { setAttribute("x", Util.doubleToString(x)); }

}
