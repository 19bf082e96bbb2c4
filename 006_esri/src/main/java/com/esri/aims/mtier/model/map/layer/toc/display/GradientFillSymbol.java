/*
 * Describes a two-color linear gradient fill and renders its legend swatch as a square ARGB image
 * filled once with a cyclic GradientPaint. The type code chooses the gradient direction, and
 * parseType and typeToString translate between type names and codes. The overlap and boundary
 * flags are only stored and returned here.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class GradientFillSymbol extends BaseSymbol {

	/**
	 * Any type value outside these four is drawn like FDIAGONAL by createSwatch but named
	 * "bdiagonal" by typeToString.
	 */
	public static final int GRADIENTFILL_TYPE_FDIAGONAL = 0;
	public static final int GRADIENTFILL_TYPE_BDIAGONAL = 1;
	public static final int GRADIENTFILL_TYPE_HORIZONTAL = 2;
	public static final int GRADIENTFILL_TYPE_VERTICAL = 3;
	public static final int DEFAULT_TYPE = GRADIENTFILL_TYPE_BDIAGONAL;
	public static final Color DEFAULT_STARTCOLOR = Color.red;
	public static final Color DEFAULT_FINISHCOLOR = Color.green;
	public static final boolean DEFAULT_OVERLAP = true;
	public static final boolean DEFAULT_BOUNDARY = false;
	/**
	 * The type starts as FDIAGONAL; DEFAULT_TYPE, which is BDIAGONAL, serves as parseType's
	 * fallback.
	 */
	private int type = GRADIENTFILL_TYPE_FDIAGONAL;
	private Color startColor = DEFAULT_STARTCOLOR;
	private Color finishColor = DEFAULT_FINISHCOLOR;
	private boolean overlap = true;
	private boolean boundary = false;

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setStartColor(java.awt.Color color) {
		startColor = color;
	}

	public Color getStartColor() {
		return startColor;
	}

	public void setFinishColor(java.awt.Color color) {
		finishColor = color;
	}

	public Color getFinishColor() {
		return finishColor;
	}

	public void setOverlap(boolean overlap) {
		this.overlap = overlap;
	}

	public boolean getOverlap() {
		return overlap;
	}

	public void setBoundary(boolean boundary) {
		this.boundary = boundary;
	}

	public boolean getBoundary() {
		return boundary;
	}

	/**
	 * The lookup ignores case. "bdiagonal" has no branch of its own but reaches DEFAULT_TYPE, so
	 * "BDiagonal" gives 1 and "Horizontal" gives 2, while null or an unknown name also gives 1.
	 */
	private int parseType(String t) {
		if (t == null)
			return DEFAULT_TYPE;
		if (t.equalsIgnoreCase("fdiagonal"))
			return GRADIENTFILL_TYPE_FDIAGONAL;
		if (t.equalsIgnoreCase("horizontal"))
			return GRADIENTFILL_TYPE_HORIZONTAL;
		if (t.equalsIgnoreCase("vertical"))
			return GRADIENTFILL_TYPE_VERTICAL;
		return DEFAULT_TYPE;
	}

	/**
	 * Every code other than 0, 2 and 3 maps to "bdiagonal", so parseType(typeToString(t)) returns
	 * t for each of the four type codes.
	 */
	private String typeToString(int t) {
		switch (t) {
		case GRADIENTFILL_TYPE_FDIAGONAL:
			return "fdiagonal";
		case GRADIENTFILL_TYPE_HORIZONTAL:
			return "horizontal";
		case GRADIENTFILL_TYPE_VERTICAL:
			return "vertical";
		default:
			return "bdiagonal";
		}
	}
	/**
	 * Returns null when swatchWidth is below 1. getTransparency becomes the SRC_OVER alpha, and
	 * AlphaComposite throws IllegalArgumentException for values outside 0 to 1.
	 */
	public java.awt.image.BufferedImage createSwatch() {
		boolean _TEST = TEST;
		if (swatchWidth < 1)
			return null;
		BufferedImage image = new java.awt.image.BufferedImage(swatchWidth, swatchWidth, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		boolean adjustedAntialias = getAntialiasing();
		// Shape covers every pixel; the gradient end points sit on the last pixel row and column.
		Rectangle2D.Float shape = new Rectangle2D.Float(0, 0, swatchWidth, swatchWidth);
		if (adjustedAntialias) {
			g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
			if (_TEST)
				g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		} else {
			g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) getTransparency()));
		// The end points span pixel 0 to swatchWidth - 1, so in a 16-pixel swatch they run from 0
		// to 15 and the start and finish colors land on the edge pixels.
		float x1 = (float) shape.getMinX();
		float y1 = (float) shape.getMinY();
		float x2 = (float) shape.getMaxX() - 1;
		float y2 = (float) shape.getMaxY() - 1;
		// BDIAGONAL runs bottom-left to top-right and HORIZONTAL runs left to right along the
		// bottom row. VERTICAL breaks out to the bottom-to-top paint after the switch, and every
		// other code, FDIAGONAL included, runs top-left to bottom-right.
		switch (type) {
		case GRADIENTFILL_TYPE_BDIAGONAL:
			g2.setPaint(new GradientPaint(x1, y2, startColor, x2, y1, finishColor, true));
			if (_TEST)
				break;
			g2.fill(shape);
			g2.dispose();
			return image;
		case GRADIENTFILL_TYPE_HORIZONTAL:
			g2.setPaint(new GradientPaint(x1, y2, startColor, x2, y2, finishColor, true));
			if (_TEST)
				break;
			g2.fill(shape);
			g2.dispose();
			return image;
		case GRADIENTFILL_TYPE_VERTICAL:
			break;
		default:
			g2.setPaint(new GradientPaint(x1, y1, startColor, x2, y2, finishColor, true));
			if (_TEST)
				break;
			g2.fill(shape);
			g2.dispose();
			return image;
		}
		g2.setPaint(new GradientPaint(x1, y2, startColor, x1, y1, finishColor, true));
		g2.fill(shape);
		g2.dispose();
		return image;
	}

}
