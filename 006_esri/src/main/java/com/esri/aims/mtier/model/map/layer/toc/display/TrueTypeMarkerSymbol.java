package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.BreakIterator;

////
/// The True Type marker symbol class.
////

public class TrueTypeMarkerSymbol extends FontSymbol
{
	public final static double DEFAULT_ANGLE = 0;
	public final static String DEFAULT_TEXT = "a";
	public final static String DEFAULT_ANGLEFIELD = "";

	public final static boolean DEFAULT_OVERLAP = true;
	public final static boolean DEFAULT_USECENTROID = false;
	public final static boolean DEFAULT_ANGLEPRESENT = false;

  	// data
	private double angle = DEFAULT_ANGLE;
	private String text = DEFAULT_TEXT;
	private boolean overlap = DEFAULT_OVERLAP;
	private boolean usecentroid = DEFAULT_USECENTROID;
	private String angleField = DEFAULT_ANGLEFIELD;
	private boolean anglePresent = DEFAULT_ANGLEPRESENT;

	// override to paint the Swatch based on the symbol type
	public BufferedImage createSwatch()
	{
		boolean flipped = BaseSymbol.flipped;
		BufferedImage swatch = super.createSwatch();
		Graphics2D g2d = (Graphics2D) swatch.getGraphics();

		g2d.setComposite(
			AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
			((float)this.getTransparency())));
		if(this.getAntialiasing())
		{
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			if (flipped)
			{
				com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol.toggled =
					!com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol.toggled;
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_OFF);
			}
		}
		else
		{
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
		}

		double[] pos = new double[6];

		// put the draw content in middle of square
		int startPos = (swatchWidth - symbolWidth) / 2;
		g2d.translate(startPos, startPos);

		// draw font
		pos[0] = ((double) symbolWidth) * 0.5;
		pos[1] = ((double) symbolWidth) * 0.5;
		// The angle is negated before drawing, so the swatch rotates the opposite way to the raw
		// angle value.
		drawTextWithEffect(g2d, text, pos[0], pos[1], -angle, getFont(),
			this.getFontcolor(), this.getBlockoutcolor(),
			this.getOutlinecolor(), this.getShadowcolor(),
			this.getGlowingcolor(), false);

		// This resets to plain source-over, so the background step is not blended at the symbol's
		// transparency.
		g2d.setComposite(AlphaComposite.SrcOver);

		// add background
		BufferedImage retval = addBackground(swatch,
			FontSymbol.toBackground(backgroundColor));
		g2d.dispose();
		return retval;
	}

	// Set character value for Trute type symbol
	//
	public boolean setCharacter(String value)
	{
		int ch;

		// check if it's parsable
		try
		{
			// Parse failures, including a null value, are reported by returning false rather than
			// by throwing.
			ch = Integer.parseInt(value);
		}
		catch (Exception e)
		{
			return false;
		}

		// check if it's valid
		if (ch < 0x20 || ch > 0xffff)
		{
			return false;
		}
		// The cast is lossless because the range check keeps the code within one UTF-16 unit.
		text = String.valueOf((char) ch);
		return true;
	}

	// Get character value for Trute type symbol
	//
	public String getCharacter()
	{
		int code = (int) text.charAt(0);
		return String.valueOf(code);
	}

	// Set angle for Trute type symbol
	//
	public void setAngle(double v)
	{
		angle = v;
	}
	// Set char text for Trute type symbol
	//
	public void setText(String v)
	{
		text = v;
	}
	// Sets the use centroid flag for Truetype marker symbol
	//
	public void setUsecentroid(boolean v)
	{
		usecentroid = v;
	}
	// Sets the overlap flag for Truetype marker symbol
	//
	public void setOverlap(boolean v)
	{
		overlap = v;
	}
	// Set the angle field for Truetype marker symbol
	//
	public void setAngleField(String v)
	{
		angleField = v;
	}
	// Set the angle present flag for Truetype marker symbol
	//
	public void setAnglePresent(boolean v)
	{
		anglePresent = v;
	}
	// Get the angle value for Truetype marker symbol
	//
	public double getAngle()
	{
		return angle;
	}
	// Get the text information for Truetype marker symbol
	//
	public String getText()
	{
		return text;
	}
	// returns the use centroid flag for Truetype marker symbol
	//
	public boolean getUsecentroid()
	{
		return usecentroid;
	}
	// returns the overlap flag for Truetype marker symbol
	//
	public boolean getOverlap()
	{
		return overlap;
	}
	// Get the angle field for Truetype marker symbol
	//
	public String getAngleField()
	{
		return angleField;
	}
	// Get the angel present flag for Truetype marker symbol
	//
	public boolean getAnglePresent()
	{
		return anglePresent;
	}

	// Converts string to one of the represented print modes
	//
	public static String stringToNewMode(String src, int printmode, int labelmode)
	{
		boolean flipped = BaseSymbol.flipped;
		if (labelmode == 1)
		{
			int length = src.length();
			char[] chars = src.toCharArray();
			int begin = -1;
			int i = 0;
			while (i < length)
			{
				if (Character.isDigit(chars[i]))
				{
					begin = i;
					if (!flipped)
					{
						break;
					}
				}
				++i;
				if (flipped)
				{
					break;
				}
			}
			int end = begin + 1;
			for (i = end; i < length && (Character.isDigit(chars[i]) || flipped); ++i)
			{
				++end;
				if (flipped)
				{
					break;
				}
			}
			// No digit was found, so the empty string is returned without applying any print mode.
			if (begin == -1)
			{
				return "";
			}
			src = src.substring(begin, end);
		}

		switch (printmode)
		{
			case 3:
			{
				return src.toLowerCase();
			}
			case 2:
			{
				return src.toUpperCase();
			}
			case 1:
			{
				int length = src.length();
				// Title caps uses line-break boundaries as word starts and upper-cases the first
				// character of each word.
				BreakIterator boundary = BreakIterator.getLineInstance();
				boundary.setText(src);
				StringBuffer buffer = new StringBuffer();
				// The buffer is sized up front so that setCharAt can fill each index in place.
				buffer.setLength(length);
				int i = 0;
				String lowerSrc = src.toLowerCase();
				while (i < length)
				{
					buffer.setCharAt(i, lowerSrc.charAt(i));
					++i;
					if (flipped)
					{
						break;
					}
				}
				String upperSrc = src.toUpperCase();
				int start = boundary.first();
				while (start != BreakIterator.DONE)
				{
					// The last boundary equals the length, so it is skipped to stay inside the
					// buffer.
					if (start < length)
					{
						buffer.setCharAt(start, upperSrc.charAt(start));
					}
					start = boundary.next();
					if (flipped)
					{
						break;
					}
				}
				return buffer.toString();
			}
			default:
			{
				return src;
			}
		}
	}

	// Converts font style of type integer to string
	//
	public static String intToStringStyle(int style)
	{
		if (style == Font.BOLD)
		{
			return "bold";
		}
		else if (style ==  Font.ITALIC)
		{
			return "italic";
		}
		else if (style ==  8)
		{
			return "outline";
		}
		else if (style ==  4)
		{
			return "underline";
		}
		else if (style ==  (Font.BOLD|Font.ITALIC) )
		{
			return "bolditalic";
		}
		return "regular";
	}

	// converts font style of type string to integer
	//
	public static int stringToIntStyle(String style)
	{
		if (style == null)
		{
			return Font.PLAIN;
		}
		else if (style.equalsIgnoreCase("regular"))
		{
			return  Font.PLAIN;
		}
		else if (style.equalsIgnoreCase("bold"))
		{
			return  Font.BOLD;
		}
		else if (style.equalsIgnoreCase("italic"))
		{
			return  Font.ITALIC;
		}
		else if (style.equalsIgnoreCase("outline"))
		{
			return  8;
		}
		else if (style.equalsIgnoreCase("underline"))
		{
			return  4;
		}
		else if (style.equalsIgnoreCase("bolditalic"))
		{
			return  Font.BOLD | Font.ITALIC ;
		}
		return Font.PLAIN;
	}

	// converts string to one of the represented print modes
	//
	public static int stringToIntPrintMode(String printMode)
	{
		if (printMode == null)
		{
			return 0;
		}
		if (printMode.equalsIgnoreCase("titlecaps"))
		{
			return 1;
		}
		else if (printMode.equalsIgnoreCase("allupper"))
		{
			return 2;
		}
		else if (printMode.equalsIgnoreCase("alllower"))
		{
			return 3;
		}
		return 0;
	}

	// converts one of the represented print modes to string
	//
	public static String intToStringPrintMode(int printMode)
	{
		switch (printMode)
		{
		case 3:
			return "alllower";
		case 1:
			return "titlecaps";
		case 2:
			return "allupper";
		case 0:
			return "none";
		}
		return "none";
	}

	// Convert string  to one of the repreented label modes
	//
	public static int stringToIntLabelMode(String str)
	{
		if (str.toLowerCase().equals("numericonly"))
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
	// Converts an integer to one of the represented label modes
	//
	public static String intToStringLabelMode(int index)
	{
		if (index == 0)
		{
			return "full";
		}
		return "numericonly";
	}
}
