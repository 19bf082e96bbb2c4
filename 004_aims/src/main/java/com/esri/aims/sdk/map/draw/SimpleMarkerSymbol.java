/*
 * Draws a point marker (circle, square, triangle, cross or star) into a cached ARGB image and
 * stamps that image onto a Graphics2D at a feature's vertices or at a polygon's centroid. Every
 * setter that changes the marker's look (width, type, color, shadow, outline) rebuilds the image
 * through createImage2, which calls createShape for the current type. fromAXL and toAXL move the
 * same properties to and from a SIMPLEMARKERSYMBOL AXL element, writing only values that differ
 * from the DEFAULT_ constants. Because each setter rebuilds the image, fromAXL may rebuild it
 * several times in one load.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SimpleMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class SimpleMarkerSymbol extends BaseSymbol implements AXLSerializable{
	public static final boolean DEFAULT_USECENTROID = false;
	public static final double DEFAULT_WIDTH = 3.0;
	public static final int DEFAULT_TYPE = 0;
	public static final Color DEFAULT_SYMBOLCOLOR = Color.black;
	public static final boolean DEFAULT_OVERLAP = true;
	public static final Color DEFAULT_SHADOW = null;
	public static final Color DEFAULT_OUTLINE = null;
	public static final int STAR_MARKER = 4;
	public static final int CROSS_MARKER = 3;
	public static final int TRIANGLE_MARKER = 2;
	public static final int SQUARE_MARKER = 1;
	public static final int CIRCLE_MARKER = 0;

	private Color outline = DEFAULT_OUTLINE;
	private Color shadow = DEFAULT_SHADOW;
	private boolean overlap = DEFAULT_OVERLAP;
	private Color symbolColor = DEFAULT_SYMBOLCOLOR;
	private int type = DEFAULT_TYPE;
	private double width = DEFAULT_WIDTH;
	private boolean useCentroid = DEFAULT_USECENTROID;
	
	/**
	 * Cached rendering of the marker; null when width is below 1, in which case draw paints
	 * nothing.
	 */
	private Image symbolImage = null;

	public SimpleMarkerSymbol() {
		symbolImage = createImage2();
	}

	public void fromAXL(ElementNode pNode) throws IOException
	{
		if (false == pNode instanceof SimpleMarkerSymbolElement) throw new IllegalArgumentException();
		SimpleMarkerSymbolElement element = (SimpleMarkerSymbolElement) pNode;
		this.setTransparency(element.getTransparency());
		this.setAntialiasing(element.getAntialiasing());
		this.setOutline(element.getOutline());
		this.setShadow(element.getShadow());
		this.setOverlap(element.getOverlap());
		this.setSymbolColor(element.getColor());
	
		// An empty type attribute leaves the current type unchanged rather than resetting it.
		if(!Util.isEmptyAttribute(element.getType()))
			this.setType(parseType(element.getType()));
		this.setWidth(element.getWidth());
		this.setUseCentroid(element.getUseCentroid());
	}

	public ElementNode toAXL(XmlDocument pDoc) throws IOException
	{
		if (pDoc == null) throw new IllegalArgumentException();
		SimpleMarkerSymbolElement element = (SimpleMarkerSymbolElement) pDoc.createElement("SIMPLEMARKERSYMBOL");
		if (element == null) throw new IncompleteDictionaryException();

		if (getTransparency() != 1.0)
			element.setTransparency(getTransparency());
		if (getAntialiasing())
			element.setAntialiasing(getAntialiasing());
		if (getOutline() != DEFAULT_OUTLINE)
			element.setOutline(getOutline());
		if (getShadow() != DEFAULT_SHADOW)
			element.setShadow(getShadow());
		if (getOverlap() != DEFAULT_OVERLAP)
			element.setOverlap(getOverlap());
		if (getSymbolColor() != DEFAULT_SYMBOLCOLOR)
			element.setColor(getSymbolColor());
		if (getType() != DEFAULT_TYPE)
			element.setType(typeName(getType()));
		// Width is cast to int, so 3.5 is written as 3.
		if (getWidth() != DEFAULT_WIDTH)
			element.setWidth((int)getWidth());
		if (getUseCentroid() != DEFAULT_USECENTROID)
			element.setUseCentroid(getUseCentroid());
		return element;
	}

	private String typeName(int type)
	{
		switch(type) {
		case CIRCLE_MARKER:
			return "circle";
		case SQUARE_MARKER:
			return "square";
		case TRIANGLE_MARKER:
			return "triangle";
		case CROSS_MARKER:
			return "cross";
		case STAR_MARKER:
			return "star";
		default:
			break;
		}
		// Codes outside 0 to 4 are written as "circle".
		return "circle";
	}
  	
	private int parseType(String type)
	{
		// Matching ignores case, and null or unknown names fall back to circle.
		if(type == null) return DEFAULT_TYPE;
		if(type.equalsIgnoreCase("circle")) return CIRCLE_MARKER;
		if(type.equalsIgnoreCase("square")) return SQUARE_MARKER;
		if(type.equalsIgnoreCase("triangle")) return TRIANGLE_MARKER;
		if(type.equalsIgnoreCase("cross")) return CROSS_MARKER;
		if(type.equalsIgnoreCase("star")) return STAR_MARKER;
		return DEFAULT_TYPE;
	}
  	
	public boolean getUseCentroid() {
		return useCentroid;
	}
	public void setUseCentroid(boolean useCentroid) {
		this.useCentroid = useCentroid;
	}

	public double getWidth() {
		return width;
	}
	public void setWidth(double width) {
		this.width = width;
		symbolImage = createImage2();
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
		symbolImage = createImage2();
	}

	public boolean getOverlap() {
		return overlap;
	}
	public void setOverlap(boolean overlap) {
		this.overlap = overlap;
	}

	public Color getSymbolColor() {
		return symbolColor;
	}
	public void setSymbolColor(Color symbolColor) {
		this.symbolColor = symbolColor;
		symbolImage = createImage2();
	}

	public Color getShadow() {
		return shadow;
	}
	public void setShadow(Color shadow) {
		this.shadow = shadow;
		symbolImage = createImage2();
	}

	public Color getOutline() {
		return outline;
	}
	public void setOutline(Color outline) {
		this.outline = outline;
		symbolImage = createImage2();
	}
	
  	public void draw(FeatureGeometry fg, Graphics2D g, Object to) {
  		if (symbolImage == null)
  			return;
  		g.setComposite(
  			AlphaComposite.getInstance(
  			AlphaComposite.SRC_OVER,
  			(float)getTransparency()));
	  	if (getAntialiasing())
	  		g.setRenderingHint(
	  			RenderingHints.KEY_ANTIALIASING,
	  			RenderingHints.VALUE_ANTIALIAS_ON);
	  	else
	  		g.setRenderingHint(
	  			RenderingHints.KEY_ANTIALIASING,
	  			RenderingHints.VALUE_ANTIALIAS_OFF);

  		// Half the image size, used to offset each stamp so the point lands near the image's
  		// center; the default width 3 gives a 13x13 image and an offset of 6.
  		int width = symbolImage.getWidth(null)/2;
  		int height = symbolImage.getHeight(null)/2;
  		
  		double coords[] = new double[6];
  		// Only polygons with useCentroid set draw a single marker; all other geometry gets one
  		// marker per vertex.
  		if (fg instanceof BasePolygon && useCentroid)
  		{
  			// After this call coords[0] and coords[1] are read as the centroid in map coordinates.
  			CalcCetroid((BasePolygon) fg, coords);
  			AffineTransform gat = switchTransform(g);  			
  			// draw to centroid
  			Point2D pt1 = new Point2D.Double();
  			// The centroid is moved through gat before the half-size offset is applied.
  			gat.transform(new Point2D.Double(coords[0], coords[1]), pt1);
  			AffineTransform gat1 = new AffineTransform();
  			gat1.translate(pt1.getX()-width, pt1.getY()-height);
  			g.drawImage(symbolImage, gat1, null);
  			g.setTransform(gat);
  			return;
  		}
  		
  		// draw to vertex
  		AffineTransform gat = switchTransform(g);
  		Shape p2d = GeometryShapes.getInstance(fg, gat);
		PathIterator pi = p2d.getPathIterator(null);
		while (!pi.isDone()) {
		   	// coords holds 6 doubles, enough for any segment type the iterator returns.
		   	int type = pi.currentSegment(coords);
		   	switch (type) {
		   		case PathIterator.SEG_MOVETO:
		   		case PathIterator.SEG_LINETO:
					{
  			    		AffineTransform gat1 = new AffineTransform();
						gat1.translate(coords[0]-width, coords[1]-height);
			  			g.drawImage(symbolImage, gat1, null);
		   			}
		   			// Only MOVETO and LINETO points get a marker; curve and CLOSE segments are
		   			// skipped.
		   			break;
		   	}
		   	pi.next();
		}
		g.setTransform(gat);
  	}

  	private Image createImage2()
  	{
  		// Also avoids creating a zero-sized BufferedImage for tiny widths.
  		if (width < 1.0)
  			return null;
  		
  		double originx = 10.0;
  		double originy = 9.0;
  		double origindel = 5.0;
		// Adds a 10 px margin: the marker sits at 5,5 with 5 px on each side, leaving room for the
		// shadow offset and the outline.
		int dimx = (int)(width + 10.0);
		int dimy = (int)(width + 10.0);
		Shape shape = null;
		
		BufferedImage symbolImage = new BufferedImage(dimx, dimy, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = symbolImage.createGraphics();
		g2.setRenderingHint(
  			RenderingHints.KEY_ANTIALIASING,
  			RenderingHints.VALUE_ANTIALIAS_ON);
		// The shadow is drawn first at an offset of 5 px right and 4 px down, so the main shape
		// covers it; markers 4 px or smaller get no shadow.
		if (shadow != null && width > 4.0)
		{
			g2.setColor(shadow);
			shape = createShape(originx, originy, width);
			g2.fill(shape);
		}
		
		shape = createShape(origindel, origindel, width);
		g2.setColor(symbolColor);
		g2.fill(shape);
					
		if (outline != null)
		{
			g2.setColor(outline);
			// The outline reuses the main shape and is drawn after the fill so it stays visible on
			// top.
			g2.draw(shape);
		}
		// Releases the Graphics2D created for the image.
		g2.dispose();
		return symbolImage;
  	}
  	
	private Shape createShape(double x, double y, double w)
	{
		Shape shape = null;
		
		switch (type) {
		case CIRCLE_MARKER:
			shape = new Ellipse2D.Float((float)x, (float)y, (float)w, (float)w);
			break;
		case SQUARE_MARKER:
			shape = new Rectangle2D.Double(x, y, w, w);
			break;
		case TRIANGLE_MARKER:
		{
        	// Raises the triangle so it sits nearer the box center; with w=10 and origin 5,5 the
        	// points are (5,14), (15,14) and (10,4).
        	double bleed = w * 0.0773;
			Polygon p = new Polygon();
			p.addPoint((int)x, (int)(w+y-bleed));
			p.addPoint((int)(w+x), (int)(w+y-bleed));
			p.addPoint((int)(w/2.0+x), (int)(0+y-bleed));
			shape = p;
			}
			break;
		case CROSS_MARKER:
		{
			Polygon p = new Polygon();
			// round the size up to an even number
			int dim = (int)w;
			// Example: w=5 gives dim 6, so each arm spans from dim/2-1 to dim/2+1, 2 px wide,
			// centered at 3.
			if (dim % 2 != 0)
				dim++;
			// Twelve vertices trace the plus sign's outline clockwise from the top of the vertical
			// arm.
			p.addPoint((int)(dim/2-1+x), (int)y);
			p.addPoint((int)(dim/2+1+x), (int)y);
			p.addPoint((int)(dim/2+1+x), (int)(dim/2-1+y));
			p.addPoint((int)(dim+x), (int)(dim/2-1+y));
			p.addPoint((int)(dim+x), (int)(dim/2+1+y));
			p.addPoint((int)(dim/2+1+x), (int)(dim/2+1+y));
			p.addPoint((int)(dim/2+1+x), (int)(dim+y));
			p.addPoint((int)(dim/2-1+x), (int)(dim+y));
			p.addPoint((int)(dim/2-1+x), (int)(dim/2+1+y));
			p.addPoint((int)x, (int)(dim/2+1+y));
			p.addPoint((int)x, (int)(dim/2-1+y));
			p.addPoint((int)(dim/2-1+x), (int)(dim/2-1+y));
			shape = p;
			}
			break;
		case STAR_MARKER:
			double outer = w / 2.0; // compute metrics
			boolean osel = true;
			// The inner radius is 40% of the outer; with w=10, outer is 5 and inner is 2.
			double inner = outer / 2.5;
			final double step = 36.0;
			Polygon star = new Polygon();
			// Ten points at 36 degree steps starting at 90 degrees (straight up) alternate outer
			// and inner radii, making a five-pointed star.
			for (double angle = 90.0;angle < 450.0;angle += step)
			{
				final double r = (osel) ? outer : inner;
				osel = !osel;
				// then factor this point on a circle whose radius is r
				final double rad = Math.toRadians(angle);
				final double px = outer + (r * Math.cos(rad)) + x;
				// y is subtracted because screen y grows downward, so 90 degrees places the first
				// tip at the top.
				final double py = outer - (r * Math.sin(rad)) + y;
				star.addPoint((int)px, (int)py);
			}
			shape = star;
			break;
		default:
			break;
		}
		return shape;
	}
}
