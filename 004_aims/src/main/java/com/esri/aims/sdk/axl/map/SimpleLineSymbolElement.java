/*
 * Maps a SIMPLELINESYMBOL element's attributes to typed values. The join, cap and line type
 * getters substitute round, butt and solid when the attribute is empty, so callers never see an
 * empty style. The constants name the style values, but the setters store any string as given.
 */
package com.esri.aims.sdk.axl.map;

import java.awt.Color;

public class SimpleLineSymbolElement extends SymbolElement {
    public static final String Join_Type_Bevel      = "bevel";
    public static final String Join_Type_Miter      = "miter";
    public static final String Join_Type_Round      = "round";
    
    public static final String Cap_Type_Square      = "square";
    public static final String Cap_Type_Round       = "round";
    public static final String Cap_Type_Butt        = "butt";
    
    public static final String Line_Type_Dash_dot_dot = "dash_dot_dot";
    public static final String Line_Type_Dash_dot   = "dash_dot";
    public static final String Line_Type_Dot        = "dot";
    public static final String Line_Type_Dash       = "dash";
    public static final String Line_Type_Solid          = "solid";
	
    public static final String TagName = "SIMPLELINESYMBOL";
    
	public String getJoinType() 
	{
		String s = getAttribute("jointype");
		if (Util.isEmptyAttribute(s)) return "round";
		else return s;
	}
	
	public void setJoinType(String s)
	{
		setAttribute("jointype", s);
	}
	
	public String getCapType() 
	{
		String s = getAttribute("captype");
		if (Util.isEmptyAttribute(s)) return "butt";
		else return s;
	}
	
	public void setCapType(String s)
	{
		setAttribute("captype", s);
	}
		
	public String getType() 
	{
		String s = getAttribute("type");
		if (Util.isEmptyAttribute(s)) 
			return "solid";
		else 
			return s;
	}
	
	public void setType(String s)
	{
		setAttribute("type", s);
	}
	
	/**
	 * Black is passed to Util.getColor as the fallback.
	 */
	public Color getColor()
	{
		String color = getAttribute("color");
		return Util.getColor(color, Color.black);
	}
	
	/**
	 * Alpha is always passed as 255, fully opaque.
	 */
	public void setColor(int r, int g, int b)
	{
		setAttribute("color", Util.setColor(r,g,b,255));
	}
	
	/**
	 * A null color stores the literal text 0,0,255 instead of going through Util.setColor, so it
	 * is not read back as black.
	 */
	public void setColor(Color c)
	{
		if (c==null)
			setAttribute("color", "0,0,255");
		else
			setAttribute("color", Util.setColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()));
	}
	
	/**
	 * A missing or non-numeric width, for example 2.5, makes parseInt throw NumberFormatException,
	 * and the catch returns 1.
	 */
	public int getWidth()
	{
		try {
			return Integer.parseInt(getAttribute("width"));
		} catch (NumberFormatException ex) {}
		
		return 1;
	}
	
	public void setWidth(int w)
	{
		setAttribute("width", (new Integer(w)).toString());
	}

}
