/*
 * Parses a colon-separated symbol description into drawing attributes. set reads the first field
 * as a geometry code, then reads a fixed order of fields for points, lines or polygons and
 * converts each through its setter. Integers go through Integer.valueOf, flags are true only for a
 * case-insensitive "True", and colors come from a decimal number read as 0xBBGGRR. Attributes that
 * a geometry does not list are not touched by that call.
 */
package com.esri.aims.sdk.client.mo;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;

/** Describes how a symbol of a layer should be drawn
 */
public class AESymbolInfo
{
	static final public int AECircleMarker = 0;
	static final public int AESquareMarker= 1;
	static final public int AETriangleMarker = 2;
	static final public int AECrossMarker = 3;
	static final public int AETrueTypeMarker = 4;

	static final public int AEPoint = 0;
	static final public int AELine = 1;
	static final public int AEPolygon = 2;

	private int rotation;
	public void setRotation( String v )
	{
			rotation =  Integer.valueOf( v ).intValue();
	}

	/**
	 * Set only for point symbols
	 */
	public int getRotation()
	{
			return rotation;
	}

	private int charIndex;
	public void setCharIndex( String v )
	{
			charIndex =  Integer.valueOf( v ).intValue();
	}

	/**
	 * Set only for point symbols
	 */
	public int getCharIndex()
	{
			return charIndex;
	}

	private Font font;
	public void setFont( String v )
	{
		// Font.decode builds a font from this name.
		font =  Font.decode( v );
	}

	/**
	 * Set only for point symbols
	 */
	public Font getFont()
	{
		return font;
	}

	private int style;
	public void setStyle( String v )
	{
		style =  Integer.valueOf( v ).intValue();
	}

	public int getStyle()
	{
			return style;
	}

	private int size;
	public void setSize( String v )
	{
			size =  Integer.valueOf( v ).intValue();
	}

	/**
	 * Set only for point and line symbols
	 */
	public int getSize()
	{
		return size;
	}

	private Color outlineColor;
	public void setOutlineColor( String v )
	{
			int i = Integer.valueOf( v ).intValue();
			// The integer is taken as 0xBBGGRR, as for the fill color.
			outlineColor =  new Color( i & 0xFF, ( i >> 8 ) & 0xFF, ( i >> 16 ) & 0xFF );
	}

	/**
	 * Not set for lines
	 */
	public Color getOutlineColor()
	{
		return outlineColor;
	}

	private boolean hasOutline;
	public void setHasOutline( String v )
	{
			hasOutline =  v.equalsIgnoreCase("True");
	}

	/**
	 * Not set for lines
	 */
	public boolean getHasOutline()
	{
		return hasOutline;
	}

	private Color color;
	public void setColor( String v )
	{
		// Pads the hex form to at least six digits and keeps the last six, so "0" becomes
		// "000000", and values above 0xFFFFFF or below zero lose their upper bits.
		String s = java.lang.Long.toHexString( Long.valueOf( v ).longValue() );
		s = "0000000" + s;
		int n = s.length();
		s = s.substring(n-6, n );


		// The pieces named r, b and g hold the low, middle and high bytes and are passed as red,
		// green and blue, so "255" gives pure red and "65280" gives pure green.
		String r = s.substring(4,6 );
		String b = s.substring(2,4);
		String g = s.substring( 0,2 );

		r = r.substring( r.length()-2, r.length() );
		b = b.substring( b.length()-2, b.length() );
		g = g.substring( g.length()-2, g.length() );

						
		int red = Integer.valueOf( r, 16 ).intValue();
		int blue = Integer.valueOf( b, 16 ).intValue();
		int green = Integer.valueOf( g, 16 ).intValue();

		color =  new Color( red, blue, green );
	}

	public Color getColor()
	{
		return color;
	}

	private int type;
	public void setType( String v )
	{
		type =  Integer.valueOf( v ).intValue();
	}

	/**
	 * Returns one of AEPoint, AELine, AEPolygon 
	 */
	public int getType()
	{
		return type;
	}


	public void set( String raw ) throws AEException
	{
			// StringTokenizer skips empty fields, so "0::1" yields two tokens and an empty field
			// shifts every later field forward.
			StringTokenizer st = new StringTokenizer(raw,":");
			
			try
			{
				// A non-numeric code throws here and is rethrown as AEException.
				type = Integer.valueOf( st.nextToken() ).intValue();
				switch( type  )
				{
					// After the code, a point reads color, outline flag, outline color, size,
					// style, font, character index and rotation, in that order.
					case AEPoint:
					setColor( st.nextToken());
					setHasOutline( st.nextToken() );
					setOutlineColor( st.nextToken() );
					setSize( st.nextToken() );
					setStyle( st.nextToken() );
					setFont( st.nextToken() );
					setCharIndex( st.nextToken() );
					setRotation( st.nextToken() );
					break;


					case AELine:
					setColor( st.nextToken());
					setSize( st.nextToken() );
					setStyle( st.nextToken() );
					break;


					case AEPolygon:
					setColor( st.nextToken());
					setHasOutline( st.nextToken() );
					setOutlineColor( st.nextToken() );
					setStyle( st.nextToken() );
					break;


					// Any other code rereads raw from its start, so the code itself is parsed as
					// the color, followed by outline flag, outline color and style; type keeps the
					// unknown code.
					default:
					StringTokenizer st2 = new StringTokenizer(raw,":");
					setColor( st2.nextToken());
					setHasOutline( st2.nextToken() );
					setOutlineColor( st2.nextToken() );
					setStyle( st2.nextToken() );
					break;
				}

			}
			catch( Exception c ) 
			{
				// A missing field throws partway through; attributes set before it keep their new
				// values.
				throw new AEException( c.toString());
			}
	}

	public AESymbolInfo( String raw ) throws AEException
	{
		set( raw );
	}

	AESymbolInfo()
	{
	}
}
