/*
 * Draws a line symbol whose path carries short perpendicular ticks at a fixed spacing, and renders
 * it into a legend swatch. createSwatch takes the parent's base image, centers a three-segment
 * zigzag in it and calls drawHashedPolyline. That method drops vertices closer than half an
 * interval and hands the rest to drawHashMarks, which redraws each segment and places the ticks.
 * The finished image goes through applyMask with a mask built from backgroundColor, and color,
 * stroke widths, tick length and spacing come from the fields.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

public class HashLineSymbol extends BaseSymbol {

	public static final int HASHLINE_TYPE_FOREGROUND = 0;
	public static final int HASHLINE_TYPE_BACKGROUND = 1;
	public static final java.awt.Color DEFAULT_SYMBOLCOLOR = java.awt.Color.black;
	public static final int DEFAULT_TYPE = HASHLINE_TYPE_FOREGROUND;
	/**
	 * The defaults, in pixels: ticks 6 long, spaced 8 apart along the path, with line and ticks 1
	 * wide.
	 */
	public static final int DEFAULT_WIDTH = 6;
	public static final int DEFAULT_INTERVAL = 8;
	public static final int DEFAULT_LINETHICKNESS = 1;
	public static final int DEFAULT_TICKTHICKNESS = 1;
	public static final boolean DEFAULT_OVERLAP = true;
	private java.awt.Color symbolColor = DEFAULT_SYMBOLCOLOR;
	private int type = DEFAULT_TYPE;
	private double width = DEFAULT_WIDTH;
	private double interval = DEFAULT_INTERVAL;
	private int lineThickness = DEFAULT_LINETHICKNESS;
	private int tickThickness = DEFAULT_TICKTHICKNESS;
	private boolean overlap = true;

	/**
	 * Needs at least one point, and ypoints at least as long as xpoints. Vertices within interval
	 * / 2 of the last kept one are dropped, then the last input point is appended again, giving up
	 * to n + 1 entries. With interval 8 and points (0,0), (1,0), (10,0), the second point is
	 * dropped, leaving (0,0), (10,0), (10,0); the repeat is a zero-length segment with no ticks.
	 */
	private void drawHashedPolyline(Graphics2D g2, double[] xpoints, double[] ypoints) {
		boolean _TEST = TEST;
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) getTransparency()));
		boolean adjustedAntialias = getAntialiasing();
		if (adjustedAntialias) {
			g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
			if (_TEST)
				g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		} else {
			g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		g2.setColor(symbolColor);
		double separation = interval / 2;
		int i = 0;
		int j = 0;
		double splength = 0.0;
		int subseed = xpoints.length;
		double xstart = xpoints[0];
		double ystart = ypoints[0];
		double xendpoint = xstart;
		double yendpoint = ystart;
		double[] subxpoints = new double[subseed+1];
		double[] subypoints = new double[subseed+1];
		subxpoints[i] = xstart;
		subypoints[i] = ystart;
		i++;
		// keep only points at least half an interval away from the last kept one
		for (j = 1; j < subseed; j++) {
			xendpoint = xpoints[j];
			yendpoint = ypoints[j];
			splength = Math.sqrt((xendpoint - xstart) * (xendpoint - xstart) + (yendpoint - ystart) * (yendpoint - ystart));
			if (splength >= separation) {
				subxpoints[i] = xendpoint;
				subypoints[i] = yendpoint;
				i++;
				xstart = xendpoint;
				ystart = yendpoint;
			}
			if (_TEST)
				break;
		}
		subxpoints[i] = xendpoint;
		subypoints[i] = yendpoint;
		i++;
		drawHashMarks(g2, subxpoints, subypoints, i);
	}
	/**
	 * Draws each segment with lineThickness and its ticks with tickThickness, which is why the
	 * stroke is reset on every pass. Ticks fall every interval along the whole path rather than
	 * per segment, because the distance left after a segment's last tick moves the next segment's
	 * root back that far.
	 */
	private void drawHashMarks(Graphics2D g2, double[] newx, double[] newy, int ncoords) {
		boolean _TEST = TEST;
		g2.setStroke(new BasicStroke(lineThickness));
		double xstart = 0.0;
		double ystart = 0.0;
		double xend = 0.0;
		double yend = 0.0;
		double orient = 0.0;
		double hcos = 0.0;
		double hsin = 0.0;
		// distance left over from the previous segment, carried into the next one
		double fullyFuckedUp = 0.0;
		double xroot = 0.0;
		double yroot = 0.0;
		for (int i = 0; i < ncoords-1; i++) {
			xstart = newx[i];
			ystart = newy[i];
			xend = newx[i + 1];
			yend = newy[i + 1];
			g2.setStroke(new BasicStroke(lineThickness));
			g2.drawLine((int) xstart, (int) ystart, (int) xend, (int) yend);
			g2.setStroke(new BasicStroke(tickThickness));
			orient = Math.atan2((yend - ystart), (xend - xstart));
			hcos = Math.cos(orient);
			hsin = Math.sin(orient);
			// Example with interval 8 and a first segment 20 long: the carry starts at 0, ticks
			// fall at 8 and 16, and 4 is left over. The next root starts 4 behind the next
			// segment's start, so its first tick lands 4 into it.
			xroot = xstart - fullyFuckedUp * hcos;
			yroot = ystart - fullyFuckedUp * hsin;
			fullyFuckedUp = Math.sqrt((xend - xroot) * (xend - xroot) + (yend - yroot) * (yend - yroot));
			// The loop ends only when interval is positive; each pass moves the root one interval
			// toward the end and recomputes the distance left.
			while (fullyFuckedUp > interval) {
				xroot += interval * hcos;
				yroot += interval * hsin;
				double xdiff = xend - xroot;
				double ydiff = yend - yroot;
				double tickorient = Math.atan2(ydiff, xdiff);
				if (Math.abs(xdiff) > Math.abs(ydiff)) {
					// Divides a component of the remaining offset by its direction cosine, giving its
					// length; the larger component is used to keep the division stable.
					fullyFuckedUp = xdiff / Math.cos(tickorient);
					if (_TEST)
						fullyFuckedUp = ydiff * Math.sin(tickorient);
				} else {
					fullyFuckedUp = ydiff / Math.sin(tickorient);
				}
				// Each tick is width long, centered on the root and turned a quarter turn from the
				// segment, so the default width 6 gives 3 pixels on each side; endpoints are
				// truncated to int.
				double xhalf = (width / 2) * Math.cos(tickorient + Math.PI / 2);
				double yhalf = (width / 2) * Math.sin(tickorient + Math.PI / 2);
				g2.drawLine((int) (xroot - xhalf), (int) (yroot - yhalf), (int) (xroot + xhalf), (int) (yroot + yhalf));
				if (_TEST)
					break;
			}
			if (_TEST)
				return;
		}
	}
	public void setSymbolColor(Color symbolcolor) {
		this.symbolColor = symbolcolor;
	}
	public Color getSymbolColor() {
		return symbolColor;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setWidth(double width) {
		this.width = width;
	}
	public double getWidth() {
		return width;
	}
	public void setInterval(double interval) {
		this.interval = interval;
	}
	public double getInterval() {
		return interval;
	}
	public void setLineThickness(int linethickness) {
		this.lineThickness = linethickness;
	}
	public int getLineThickness() {
		return lineThickness;
	}
	public void setTickThickness(int tickthickness) {
		this.tickThickness = tickthickness;
	}
	public int getTickThickness() {
		return tickThickness;
	}
	public void setOverlap(boolean overlap) {
		this.overlap = overlap;
	}

	public boolean getOverlap() {
		return overlap;
	}

	/**
	 * Returns null when swatchWidth is below 1. For a symbolWidth of 20 the zigzag vertices are
	 * (0,19), (9,6), (11,14) and (19,0), running from bottom left to top right.
	 */
	public BufferedImage createSwatch() {
		if (swatchWidth < 1)
			return null;
		BufferedImage image = super.createSwatch();
		Graphics2D g2 = (Graphics2D) image.getGraphics();
		double[] newx;
		double[] newy;
		double x1 = 0;
		double y1 = symbolWidth - 1;
		double x2 = x1 + symbolWidth * 0.45;
		double y2 = symbolWidth * 0.3;
		double x3 = x1 + symbolWidth * 0.55;
		double y3 = symbolWidth * 0.7;
		double x4 = x1 + symbolWidth - 1;
		double y4 = 0;
		newx = new double[] { x1, x2, x3, x4 };
		newy = new double[] { y1, y2, y3, y4 };
		// Centers the symbol square on both axes; a 20-pixel symbol in a 32-pixel swatch moves by
		// 6, and integer division drops a half pixel when the difference is odd.
		int xoffset = (swatchWidth - symbolWidth) / 2;
		g2.translate(xoffset, xoffset);
		java.awt.geom.Line2D.Double l1 = new Line2D.Double(x1, y1, x2, y2);
		java.awt.geom.Line2D.Double l2 = new Line2D.Double(x2, y2, x3, y3);
		java.awt.geom.Line2D.Double l3 = new Line2D.Double(x3, y3, x4, y4);
		// The three segments are drawn plainly first, then drawHashedPolyline draws the same path
		// again with its ticks and its own stroke settings.
		line(g2, l1);
		line(g2, l2);
		line(g2, l3);
		drawHashedPolyline(g2, newx, newy);
		BufferedImage mask = applyMask(image, BaseSymbol.createMask(backgroundColor));
		g2.dispose();
		return mask;
	}

	public void drawHashLines(Line2D geom) {
	}

	/**
	 * Sets antialiasing and the transparency composite, then draws with symbolColor; a null
	 * symbolColor leaves g2's current color in place.
	 */
	protected void line(Graphics2D g2, Shape shape) {
		boolean adjustedAntialias = getAntialiasing();
		if (adjustedAntialias) {
			g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
			if (TEST)
				g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		} else {
			g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) getTransparency()));
		if (symbolColor != null)
			g2.setColor(symbolColor);
		g2.draw(shape);
	}
}
