/*
 * Holds a text symbol's font, text color and four optional effect colors, and draws a label with
 * those effects on a Graphics2D. A null effect color turns that effect off, which is why the
 * effect defaults are null. getSizeTextWithEffect estimates a label's pixel box from toolkit font
 * metrics. drawTextWithEffect centers the label on an anchor point and paints in a fixed order:
 * blockout shadow, blockout box, text shadow, glow ring, outline, and finally the text itself on
 * top. drawTextWithEffect takes the font and colors as arguments rather than reading the stored
 * fields.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

public abstract class FontSymbol extends BaseSymbol {

	/**
	 * PRETTYPRINT and TITLECAPS carry the same value 1, so any comparison against one of them also
	 * matches the other.
	 */
	public static final int PRINTMODE_NONE = 0;
	public static final int PRINTMODE_PRETTYPRINT = 1;
	public static final int PRINTMODE_TITLECAPS = 1;
	public static final int PRINTMODE_ALLUPPER = 2;
	public static final int PRINTMODE_ALLOWER = 3;
	public static final int LABELMODE_FULL = 0;
	public static final int LABELMODE_NUMERICONLY = 1;
	public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
	public static final Color DEFAULT_COLOR = Color.black;
	/**
	 * Every effect color starts as null, and drawTextWithEffect skips each null color, so a new
	 * symbol has no outline, glow, shadow or blockout.
	 */
	public static final Color DEFAULT_OUTLINE = null;
	public static final Color DEFAULT_GLOWING = null;
	public static final Color DEFAULT_SHADOW = null;
	public static final Color DEFAULT_BLOCKOUT = null;
	/**
	 * The setters store whatever they receive, null included, without checks; a null font or font
	 * color passed on to drawTextWithEffect makes it draw nothing.
	 */
	private Font font = DEFAULT_FONT;
	private Color fontcolor = DEFAULT_COLOR;
	private Color outlinecolor = DEFAULT_OUTLINE;
	private Color glowingcolor = DEFAULT_GLOWING;
	private Color shadowcolor = DEFAULT_SHADOW;
	private Color blockoutcolor = DEFAULT_BLOCKOUT;
	
	public void setFont(java.awt.Font font) {
		this.font = font;
	}

	public java.awt.Font getFont() {
		return font;
	}


	public void setFontcolor(Color fontcolor) {
		this.fontcolor = fontcolor;
	}

	public Color getFontcolor() {
		return fontcolor;
	}

	public void setOutlinecolor(Color outlinecolor) {
		this.outlinecolor = outlinecolor;
	}

	public Color getOutlinecolor() {
		return outlinecolor;
	}

	public void setGlowingcolor(Color glowingcolor) {
		this.glowingcolor = glowingcolor;
	}

	public Color getGlowingcolor() {
		return glowingcolor;
	}

	public void setShadowcolor(Color shadowcolor) {
		this.shadowcolor = shadowcolor;
	}

	public void setBlockoutcolor(Color blockoutcolor) {
		this.blockoutcolor = blockoutcolor;
	}

	public Color getShadowcolor() {
		return shadowcolor;
	}

	public Color getBlockoutcolor() {
		return blockoutcolor;
	}


	/**
	 * Width is the string width plus a tenth of the line height, and height is the line height
	 * plus a tenth, both by integer division. With antialiasing the width is multiplied by 1.3 and
	 * the compound assignment truncates it back to int. For example, string width 50 and height 15
	 * give 51 by 16, then 66 by 16.
	 */
	public Dimension getSizeTextWithEffect(String labelstring) {
		FontMetrics labelmetrics = Toolkit.getDefaultToolkit().getFontMetrics(
				getFont());
		int txtwidth = labelmetrics.stringWidth(labelstring)
				+ labelmetrics.getHeight() / 10;
		int txtheight = labelmetrics.getHeight() + labelmetrics.getHeight() / 10;
		if (getAntialiasing()) {
			txtwidth *= 1.3;
		}
		return new java.awt.Dimension(txtwidth, txtheight);
	}

	/**
	 * Draws labelstring centered on (xpoint, ypoint), given in the caller's user space, adding
	 * each effect whose color is non-null. All drawing uses translation-only transforms, so text
	 * size and effect offsets are in device pixels whatever the caller's scale. The caller's
	 * transform is restored at the end, but g2 keeps the color and font set here.
	 */
	public void drawTextWithEffect(Graphics2D g2, String labelstring,
			double xpoint, double ypoint, double degrees, Font font,
			Color fontcolor, Color blockoutcolor, Color outlinecolor,
			Color shadowcolor, Color glowingcolor,
			boolean applyRightAngleFixup) {
		boolean _TEST = TEST;
		// An empty label passes this check, but TextLayout throws IllegalArgumentException for
		// zero-length text.
		if (fontcolor == null || font == null || labelstring == null) {
			return;
		}
		int style = font.getStyle();
		// The caller's transform is kept to map the anchor below and to restore at the end; the
		// identity lets the layout be measured and drawn in device pixels.
		AffineTransform at = g2.getTransform();
		g2.setTransform(new AffineTransform());
		g2.setFont(font);
		TextLayout textlayout = null;
		// style values 4 and 8 request underlined and struck-through text
		if ((style & 4) != 0 || (style & 8) != 0) {
			// Underline and strikethrough need an attributed layout. Font and foreground travel as
			// attributes, so a later setColor does not change this layout's text color.
			AttributedString attributedstring = new AttributedString(
					labelstring);
			attributedstring.addAttribute(TextAttribute.FONT, font);
			attributedstring.addAttribute(TextAttribute.FOREGROUND, fontcolor);
			if ((style & 4) != 0) {
				attributedstring.addAttribute(TextAttribute.UNDERLINE,
						TextAttribute.UNDERLINE_ON);
			}
			if ((style & 8) != 0) {
				attributedstring.addAttribute(TextAttribute.STRIKETHROUGH,
						TextAttribute.STRIKETHROUGH_ON);
			}
			textlayout = new TextLayout(attributedstring.getIterator(),
					g2.getFontRenderContext());
		} else {
			textlayout = new TextLayout(labelstring, font,
					g2.getFontRenderContext());
		}
		// Layout bounds are relative to the baseline origin, and the shifts move the bounds'
		// center onto that origin. With minX 1, width 40, minY -12 and height 14, xshift is -21
		// and yshift is 5, so drawing at (xshift, yshift) centers the text on the translated
		// anchor.
		Rectangle2D bounds = textlayout.getBounds();
		double xshift = -bounds.getMinX() - bounds.getWidth() / 2;
		double yshift = -bounds.getMinY() - bounds.getHeight() / 2;
		double shrink = 0.3;
		// Small fonts (under 18 points) that are underlined, struck through or glowing get a
		// border of 0.6 times the text height instead of 0.3. This tests the font argument.
		if (font.getSize() < 18) {
			int fontstyle = font.getStyle();
			if ((fontstyle & 8) != 0 || (fontstyle & 4) != 0
					|| glowingcolor != null) {
				shrink = 0.6;
			}
		}
		// The blockout box is the centered text bounds grown by the border on every side. With
		// height 14 and factor 0.3 the border is 4.2, so the box is 8.4 wider and 8.4 taller than
		// the text.
		double xborder = bounds.getHeight() * shrink;
		double yborder = xborder;
		Rectangle2D.Double blockingbox = new Rectangle2D.Double(
				bounds.getX() + xshift - xborder, bounds.getY() + yshift
						- yborder, bounds.getWidth() + xborder * 2, bounds
						.getHeight() + yborder * 2);
		// One device pixel along x, expressed in user units, is used for both axes, so the shadow
		// offset below stays a fixed pixel distance whatever the caller's scale.
		float xunits = (float) (1 / at.getScaleX());
		float yunits = xunits;
		AffineTransform translationtransform;
		AffineTransform correctortransform = null;
		double offset = 0;
		// When the final flag argument is true, a label that is exactly "2", or two characters
		// starting with '2', moves right by a sixth of the text height (2 pixels for height 12);
		// every other label keeps offset 0.
		if (applyRightAngleFixup) {
			if (labelstring.length() == 2 && labelstring.charAt(0) == '2') {
				offset = bounds.getHeight() / 6;
			}
			if (labelstring.length() == 1 && labelstring.charAt(0) == '2') {
				offset = bounds.getHeight() / 6;
			}
		}
		Point2D.Double pp = new Point2D.Double();
		// The anchor is mapped through the caller's transform by hand because g2 now holds the
		// identity; the translation then puts the centered text at that device point.
		at.transform(new Point2D.Double(xpoint, ypoint), pp);
		translationtransform = new AffineTransform();
		translationtransform.translate(pp.x + offset, pp.y);
		pp = new Point2D.Double();
		// The shadow anchor is the point moved 5 x-units right and 4 units toward smaller y. When
		// both axes share a positive scale, that is 5 device pixels right and 4 up.
		at.transform(new Point2D.Double(xpoint + 5.0f * xunits, ypoint
				- 4.0f * yunits), pp);
		correctortransform = new AffineTransform();
		correctortransform.translate(pp.x + offset, pp.y);
		// The box is painted before any text so every text layer lands on it. With a shadow color
		// set, a half-transparent copy goes down at the shadow offset first, under the opaque box
		// at the anchor.
		if (blockoutcolor != null) {
			if (shadowcolor != null) {
				g2.setColor(shadowcolor);
				g2.setTransform(correctortransform);
				Composite saveComposite = g2.getComposite();
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						0.5f));
				g2.fill(blockingbox);
				g2.setComposite(saveComposite);
			}
			g2.setColor(blockoutcolor);
			g2.setTransform(translationtransform);
			g2.fill(blockingbox);
		}
		// The shadow text is drawn at 50 percent alpha at the shadow offset, before the glow,
		// outline and main text so that those cover it.
		if (shadowcolor != null) {
			TextLayout effectlayout;
			if ((style & 4) != 0 || (style & 8) != 0) {
				AttributedString attributedstring = new AttributedString(
						labelstring);
				attributedstring.addAttribute(TextAttribute.FONT, font);
				attributedstring.addAttribute(TextAttribute.FOREGROUND,
						shadowcolor);
				if ((style & 4) != 0) {
					attributedstring.addAttribute(TextAttribute.UNDERLINE,
							TextAttribute.UNDERLINE_ON);
				}
				if ((style & 8) != 0) {
					attributedstring.addAttribute(TextAttribute.STRIKETHROUGH,
							TextAttribute.STRIKETHROUGH_ON);
				}
				effectlayout = new TextLayout(attributedstring.getIterator(),
						g2.getFontRenderContext());
				if (_TEST) {
					g2.setColor(shadowcolor);
					effectlayout = new TextLayout(labelstring, font,
							g2.getFontRenderContext());
				}
			} else {
				g2.setColor(shadowcolor);
				effectlayout = new TextLayout(labelstring, font,
						g2.getFontRenderContext());
			}
			g2.setTransform(correctortransform);
			Composite saveComposite = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					0.5f));
			effectlayout.draw(g2, (float) xshift, (float) yshift);
			g2.setComposite(saveComposite);
		}
		if (glowingcolor != null) {
			// The glow keeps its RGB but takes alpha 51 of 255, about 20 percent, so the sixteen
			// copies below build density where they overlap; only the local parameter is replaced.
			glowingcolor = new Color(glowingcolor.getRed(),
					glowingcolor.getGreen(), glowingcolor.getBlue(), 51);
			TextLayout effectlayout;
			if ((style & 4) != 0 || (style & 8) != 0) {
				AttributedString attributedstring = new AttributedString(
						labelstring);
				attributedstring.addAttribute(TextAttribute.FONT, font);
				attributedstring.addAttribute(TextAttribute.FOREGROUND,
						glowingcolor);
				if ((style & 4) != 0) {
					attributedstring.addAttribute(TextAttribute.UNDERLINE,
							TextAttribute.UNDERLINE_ON);
				}
				if ((style & 8) != 0) {
					attributedstring.addAttribute(TextAttribute.STRIKETHROUGH,
							TextAttribute.STRIKETHROUGH_ON);
				}
				effectlayout = new TextLayout(attributedstring.getIterator(),
						g2.getFontRenderContext());
				if (_TEST) {
					g2.setColor(glowingcolor);
					effectlayout = new TextLayout(labelstring, font,
							g2.getFontRenderContext());
				}
			} else {
				g2.setColor(glowingcolor);
				effectlayout = new TextLayout(labelstring, font,
						g2.getFontRenderContext());
			}
			// The glow copies sit on a ring about 3 pixels from the text position: (±3, -1..1),
			// (±2, ±2), (±1, ±3) and (0, ±3).
			g2.setTransform(translationtransform);
			effectlayout.draw(g2, (float) (xshift - 3), (float) (yshift - 1));
			effectlayout.draw(g2, (float) (xshift - 3), (float) yshift);
			effectlayout.draw(g2, (float) (xshift - 3), (float) (yshift + 1));
			effectlayout.draw(g2, (float) (xshift - 2), (float) (yshift - 2));
			effectlayout.draw(g2, (float) (xshift - 2), (float) (yshift + 2));
			effectlayout.draw(g2, (float) (xshift - 1), (float) (yshift - 3));
			effectlayout.draw(g2, (float) (xshift - 1), (float) (yshift + 3));
			effectlayout.draw(g2, (float) xshift, (float) (yshift - 3));
			effectlayout.draw(g2, (float) xshift, (float) (yshift + 3));
			effectlayout.draw(g2, (float) (xshift + 1), (float) (yshift - 3));
			effectlayout.draw(g2, (float) (xshift + 1), (float) (yshift + 3));
			effectlayout.draw(g2, (float) (xshift + 2), (float) (yshift - 2));
			effectlayout.draw(g2, (float) (xshift + 2), (float) (yshift + 2));
			effectlayout.draw(g2, (float) (xshift + 3), (float) (yshift - 1));
			effectlayout.draw(g2, (float) (xshift + 3), (float) yshift);
			effectlayout.draw(g2, (float) (xshift + 3), (float) (yshift + 1));
		}
		if (outlinecolor != null) {
			TextLayout effectlayout;
			if ((style & 4) != 0 || (style & 8) != 0) {
				AttributedString attributedstring = new AttributedString(
						labelstring);
				attributedstring.addAttribute(TextAttribute.FONT, font);
				attributedstring.addAttribute(TextAttribute.FOREGROUND,
						outlinecolor);
				if ((style & 4) != 0) {
					attributedstring.addAttribute(TextAttribute.UNDERLINE,
							TextAttribute.UNDERLINE_ON);
				}
				if ((style & 8) != 0) {
					attributedstring.addAttribute(TextAttribute.STRIKETHROUGH,
							TextAttribute.STRIKETHROUGH_ON);
				}
				effectlayout = new TextLayout(attributedstring.getIterator(),
						g2.getFontRenderContext());
				if (_TEST) {
					g2.setColor(outlinecolor);
					effectlayout = new TextLayout(labelstring, font,
							g2.getFontRenderContext());
				}
			} else {
				g2.setColor(outlinecolor);
				effectlayout = new TextLayout(labelstring, font,
						g2.getFontRenderContext());
			}
			// The outline is four copies offset one pixel along each diagonal; the main text then
			// covers all but their edges.
			g2.setTransform(translationtransform);
			effectlayout.draw(g2, (float) (xshift + 1), (float) (yshift + 1));
			effectlayout.draw(g2, (float) (xshift + 1), (float) (yshift - 1));
			effectlayout.draw(g2, (float) (xshift - 1), (float) (yshift + 1));
			effectlayout.draw(g2, (float) (xshift - 1), (float) (yshift - 1));
		}
		// The main text goes last so it lies over every effect; for the attributed layout, its
		// foreground attribute already carries fontcolor.
		g2.setColor(fontcolor);
		g2.setTransform(translationtransform);
		textlayout.draw(g2, (float) xshift, (float) yshift);
		g2.setTransform(at);
	}

	/**
	 * These package-level static shorthands add no logic; their results and null handling are
	 * those of the inherited helpers they call.
	 */
	static int toBackground(Color color) { return toArgb(color); }

	static java.awt.image.BufferedImage addBackground(java.awt.image.BufferedImage image, int rgb) { return makeColorTransparent(image, rgb); }
}
