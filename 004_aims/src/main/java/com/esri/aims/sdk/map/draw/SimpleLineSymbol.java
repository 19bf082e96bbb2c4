/*
 * Holds a line symbol's color, stroke and optional composite, reads and writes them as a
 * SIMPLELINESYMBOL AXL element, and draws feature geometry with them on a Graphics2D. fromAXL and
 * toAXL convert between AXL keyword strings and the integer style, cap and join codes through
 * paired static lookup methods, and toAXL writes only attributes that differ from the DEFAULT_
 * constants. draw sets antialiasing and a SRC_OVER alpha from the transparency, then picks a
 * drawing path by the customStroke flag: per-path polylines for the default stroke, or one
 * boundary Shape once any stroke has been set.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SimpleLineSymbolElement;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Path;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.util.Resource;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public class SimpleLineSymbol extends BaseSymbol implements AXLSerializable{
	private Composite composite = null;
	private Color lineColor = Color.black;
	private Stroke stroke = new AoLineStroke(1.0F);
	/**
	 * Set by every setStroke call, including the one in fromAXL, and never cleared; once true,
	 * draw always strokes the whole geometry as a single Shape.
	 */
	private boolean customStroke = false;

	/**
	 * Black line with the default stroke and no composite.
	 */  
	public SimpleLineSymbol() {
  	}
  	
	/**
	 * Create/load the symbol to/from an XML DOM
	 *
	 * @param pNode not null
	 * @throws IOException on error
	 */
	public void fromAXL(ElementNode pNode) throws IOException
	{
		// instanceof is false for null, so a null node also ends here.
		if (false == pNode instanceof SimpleLineSymbolElement) throw new IllegalArgumentException();
		SimpleLineSymbolElement element = (SimpleLineSymbolElement) pNode;
		this.setAntialiasing(element.getAntialiasing());
		this.setTransparency(element.getTransparency());
		
		Color color = element.getColor();
		// Color is mandatory; a missing color fails the load instead of keeping the black default.
		if (color == null) throw new IOException();
		this.setLineColor(color);

		int style = fromAxlLineType(element.getType());
		int width = element.getWidth();
		int cap = fromAxlCapType(element.getCapType());
		int join = fromAxlJoinType(element.getJoinType());
		// Width is an integer in AXL, so fractional widths cannot be loaded.
		this.setStroke(new AoLineStroke(style, width, cap, join));
	}
	
	public static final int fromAxlJoinType(String join) throws IOException
	{
		// A missing join maps to round (1), which equals DEFAULT_JOINTYPE, so toAXL omits it
		// again.
		if (join == null || join.equals("round")) return 1;
		if (join.equals("miter")) return 0;
		if (join.equals("bevel")) return 2;
		throw new IOException(Resource.formatMessage1("SimpleLineSymbolFromAxlJoin", join));
	}
	
	public static final int fromAxlCapType(String cap) throws IOException
	{
		// A missing cap maps to butt (0), which matches DEFAULT_CAPTYPE so it is omitted again on
		// write.
		if (cap == null || cap.equals("butt")) return 0;
		if (cap.equals("round")) return 1;
		if (cap.equals("square")) return 2;
		throw new IOException(Resource.formatMessage1("SimpleLineSymbolFromAxlCap", cap));
	}
	
	public static final int fromAxlLineType(String type) throws IOException
	{
		// Codes 0 to 4 here are the same codes toAXlLineType turns back into keywords, so the pair
		// round-trips; any other keyword fails the load.
		if (type == null || type.equals("solid")) return 0;
		if (type.equals("dash")) return 1;
		if (type.equals("dot")) return 2;
		if (type.equals("dash_dot")) return 3;
		if (type.equals("dash_dot_dot")) return 4;
		throw new IOException(Resource.formatMessage1("SimpleLineSymbolFromAxlLine", type));
	}
	
	public static final int DEFAULT_JOINTYPE = 1;
	public static final int DEFAULT_CAPTYPE = 0;
	/**
	 * A width of 0 is never written; a stroke of width 1 does get a width attribute.
	 */
	public static final int DEFAULT_WIDTH = 0; // default size
	public static final int DEFAULT_TYPE = 0;
	public static final boolean DEFAULT_OVERLAP = true;
  	public static final Color DEFAULT_COLOR = Color.black;
  	
	/**
	 * Populate the AXL element with the attributes of the simple line symbol.
	 *
	 * @param pElement element to populate; ignored when null
	 * @throws IOException on error
	 */
  	protected void simpleLineAttributes(SimpleLineSymbolElement pElement) throws IOException
  	{
	  	if (pElement != null)
	  	{
	  		Stroke stk = getStroke();
	  		// Only an AoLineStroke exposes style, cap and join codes; any other Stroke is written
	  		// as a solid line of width 1.
	  		if (stk instanceof AoLineStroke)
	  		{
	  			AoLineStroke stroke = (AoLineStroke)stk;
				// The width is truncated, so a 2.7 stroke is written as 2.
				int width = (int)stroke.getLineWidth();
				if (width != DEFAULT_WIDTH) pElement.setWidth(width);
				int type = stroke.getLineStyle();
				if (type != DEFAULT_TYPE)
				{
					String lineType = toAxlLineType(type);
					pElement.setType(lineType);
				}
				int endcap = stroke.getEndCap();
				if (endcap != DEFAULT_CAPTYPE)
				{
					String capType = toAxlCapType(endcap);
					pElement.setCapType(capType);
				}
				int join = stroke.getLineJoin();
				if (join != DEFAULT_JOINTYPE)
				{
					String joinType = toAxlJoinType(join);
					pElement.setJoinType(joinType);
				}
	  		}
			else
			{
				// fill line properties with default values
				pElement.setType("solid");
				pElement.setWidth(1);
			}		
					
			Color color = getLineColor();
			// The color attribute is left out when this returns the same object as DEFAULT_COLOR.
			if (color != DEFAULT_COLOR) pElement.setColor(color);
	  	}
  	}
  	
	public static final String toAxlJoinType(int join) throws IOException
	{
		switch(join)
		{
			case 0: return "miter";
			case 1: return "round";
			case 2: return "bevel";
			// Codes outside 0 to 2 have no AXL keyword and fail the write with a formatted
			// message.
			default: throw new IOException(Resource.formatMessage1("SimpleLineSymbolToAxlJoin", String.valueOf(join)));
		}
	}
	public static final String toAxlCapType(int cap) throws IOException
	{
		switch(cap)
		{
			case 0: return "butt";
			case 1: return "round";
			case 2: return "square";
			default: throw new IOException(Resource.formatMessage1("SimpleLineSymbolToAxlCap", String.valueOf(cap)));
		}
	}
	public static final String toAxlLineType(int type) throws IOException
	{
		switch(type)
		{
			case 0: return "solid";
			case 1: return "dash";
			case 2: return "dot";
			case 3: return "dash_dot";
			case 4: return "dash_dot_dot";
			default: throw new IOException(Resource.formatMessage1("SimpleLineSymbolToAxlLine", String.valueOf(type)));
		}
	}

	/**
	 * Create/save the symbol to/from an XML DOM
	 *
	 * @param pDoc not null
	 * @throws IOException on error
	 */
	public ElementNode toAXL(XmlDocument pDoc) throws IOException
	{
		if (pDoc == null) throw new IllegalArgumentException();
	
		// The cast relies on the document's createElement returning its specialised element for
		// this tag name.
		SimpleLineSymbolElement element = (SimpleLineSymbolElement) pDoc.createElement("SIMPLELINESYMBOL");
		if (element == null) throw new IncompleteDictionaryException();
	
		// populate base properties
		if (getAntialiasing()) // simple attribute
			element.setAntialiasing(getAntialiasing());
		// Transparency 1.0 is the value that goes unwritten.
		if (getTransparency() != 1.0) // factor attribute
			element.setTransparency(getTransparency());
	
		// populate line properties
		simpleLineAttributes(element);
		return element;
	}
	
	/**
	 * Line composite.
	 */
	public Composite getComposite() {
		return composite;
	}
	public void setComposite(Composite composite) {
		this.composite = composite;
	}
	
	/**
	 * Line color.
	 */
	public Color getLineColor() {
		return lineColor;
	}
	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}
	
	/**
	 * Line style.
	 */
	public Stroke getStroke() {
		return stroke;
	}
	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
		customStroke = true;
	}

  	protected void line(Graphics2D g, Shape shape) {
	    // A null color disables drawing entirely, even when a stroke is set.
	    if (lineColor != null) {
	      	g.setStroke(stroke);
	      	g.setColor(lineColor);

	      	if (composite != null) {
		        // The previous composite is restored after the draw so the override does not leak
		        // to later symbols.
		        Composite tmp = g.getComposite();
		        g.setComposite(composite);
		        g.draw(shape);
		        g.setComposite(tmp);
	      	} else {
	        	g.draw(shape);
	      	}
	    }
  	}
  	/**
	 * Draw a centerline.
	 */
  	protected void drawFeature(Graphics2D g, FeatureGeometry fg, AffineTransform gat) {
    	for (int i=0; i<fg.size(); i++) {
      		Path path = (Path)fg.getGeometry(i);
      		PointCollection ring = path.getPoints();
      		// The shared buffer is sized from the point count, and only the first ring.size()
      		// entries are passed to drawPolyline.
      		GraphicPointCollection buffer = PointBuffers.getPoints(ring.size());
      		// Points are mapped into the buffer's integer arrays by gat.
      		ring.transform(buffer.getX(), buffer.getY(), gat);
      		g.drawPolyline(buffer.getX(), buffer.getY(), ring.size());
    	}
  	}
  	protected void line(Graphics2D g, FeatureGeometry fg, AffineTransform gat) {
	    if (lineColor != null) {
	      g.setStroke(stroke);
	      g.setColor(lineColor);

	      if (composite != null) {
	        Composite tmp = g.getComposite();
	        g.setComposite(composite);
	        drawFeature(g, fg, gat);
	        g.setComposite(tmp);
	      } else {
	        drawFeature(g, fg, gat);
	      }
	    }
  	}
  	
	/**
	 * Draw the symbol to the specified graphics context for the given geometry.
	 * @param fg Feature geometry to draw - boundaries or polyline.
	 * @param g Initialized Graphics context.
	 * @param to optional cookie.
	 */
  	public void draw(FeatureGeometry fg, Graphics2D g, Object to) {
	  	if (getAntialiasing())
	  		g.setRenderingHint(
	  			RenderingHints.KEY_ANTIALIASING,
	  			RenderingHints.VALUE_ANTIALIAS_ON);
	  	else
	  		g.setRenderingHint(
	  			RenderingHints.KEY_ANTIALIASING,
	  			RenderingHints.VALUE_ANTIALIAS_OFF);

	  	// Replaces any composite already on g; line() may later swap in this symbol's own
	  	// composite for the stroke only.
	  	g.setComposite(
  			AlphaComposite.getInstance(
  			AlphaComposite.SRC_OVER,
  			(float)getTransparency()));

	    AffineTransform gat = switchTransform(g);

    	// Example: after fromAXL, setStroke has run, so loaded symbols always take this branch.
    	if (customStroke) {
      			// Custom stroke: draw the geometry as a boundary shape.
      		Shape shape = GeometryShapes.getInstance(fg, gat);
      		line(g, shape);
	    } else {
      		try {
      				// Polyline: draw centerlines.
      			fg.getGeometry(0);
      			line(g, fg, gat);
      		} catch(Exception ex) {
      				// Otherwise draw the boundary shape.
      			Shape shape = GeometryShapes.getInstance(fg, gat);
      			line(g, shape);
      		}
    	}
    
    	// Hands the transform returned by switchTransform back to g, pairing the two calls.
    	g.setTransform(gat);
	}
}
