/*
 * Line symbol that draws each path of a feature either as one wide plain polyline (background
 * type) or as a thin line crossed by short perpendicular ticks at a fixed spacing (foreground
 * type). Its settings are read from an AXL HASHLINESYMBOL element, and when writing one only
 * values that differ from the defaults are set. Drawing sets alpha and antialiasing, maps points
 * through the transform from switchTransform into pixel buffers, drops points that are too close
 * together, and hands the rest to drawHashTicks, which carries leftover distance across vertices
 * so ticks stay evenly spaced along the whole path.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.HashLineSymbolElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Path;
import com.esri.aims.sdk.cs.geom.PointCollection;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public class HashLineSymbol extends BaseSymbol implements AXLSerializable {

    private boolean overlap;
    private int tickThickness, lineThickness;
    /**
     * interval is the distance between ticks and width is the full tick length, or the stroke
     * width for the background type, both in transformed coordinates.
     */
    private double interval, width;
    private int type;
    private Color symbolColor = Color.black;




    public static final boolean DEFAULT_OVERLAP = true;
    public static final int DEFAULT_TICKTHICKNESS = 1;
    public static final int DEFAULT_LINETHICKNESS = 1;
    public static final int DEFAULT_INTERVAL = 8;
    public static final int DEFAULT_WIDTH = 6;
    public static final int DEFAULT_TYPE = HashLineSymbol.HASHLINE_TYPE_FOREGROUND;
    public static final Color DEFAULT_SYMBOLCOLOR = Color.black;




    public static final int HASHLINE_TYPE_BACKGROUND = 1;
    public static final int HASHLINE_TYPE_FOREGROUND = 0;




    /*** AXLSerializable Methods ***/

    public void fromAXL(ElementNode element) throws IOException {
	if (!(element instanceof HashLineSymbolElement)) 
	    throw new IllegalArgumentException();
	HashLineSymbolElement axl = (HashLineSymbolElement) element;

	setTransparency(axl.getTransparency());
	setAntialiasing(axl.getAntialiasing());
	setSymbolColor(axl.getColor());
	// Missing or unrecognized type names fall back to the foreground type through typeCode.
	setType(typeCode(axl.getType()));
	setWidth(axl.getWidth());
	setInterval(axl.getInterval());
	setLineThickness(axl.getLineThickness());
	setTickThickness(axl.getTickThickness());
	setOverlap(axl.getOverlap());
    }

    public ElementNode toAXL(XmlDocument xml) throws IOException {
	if (xml == null) 
	    throw new IllegalArgumentException();
	HashLineSymbolElement axlElement = 
	    (HashLineSymbolElement) xml.createElement("HASHLINESYMBOL");
	if (axlElement == null) 
	    throw new IncompleteDictionaryException();

	// Each attribute is set only when it differs from its default, so a symbol left at defaults
	// produces an element with no attributes.
	if (getTransparency() != 1.0) 
	    axlElement.setTransparency(getTransparency());
	if (getAntialiasing()) 
	    axlElement.setAntialiasing(getAntialiasing());
	// Colors are compared by reference against Color.black, so a separate Color object with the
	// same value is still written.
	if (getSymbolColor() != DEFAULT_SYMBOLCOLOR) 
	    axlElement.setColor(getSymbolColor());
	if (getType() != DEFAULT_TYPE) // only write for none default
	    axlElement.setType(typeName(getType())); 
	// Width and interval are doubles but are written as ints, so a width of 6.5 is written as 6.
	if (getWidth() != DEFAULT_WIDTH) // only write for none default
	    axlElement.setWidth(((int) getWidth()));
	if (getInterval() != DEFAULT_INTERVAL) // only write for none default
	    axlElement.setInterval(((int) getInterval()));
	if (getLineThickness() != DEFAULT_LINETHICKNESS) // only write for none default
	    axlElement.setLineThickness(getLineThickness());
	if (getTickThickness() != DEFAULT_TICKTHICKNESS) // only write for none default
	    axlElement.setTickThickness(getTickThickness());
	if (!getOverlap()) // only write for none default
	    axlElement.setOverlap(getOverlap());

	return axlElement;
    }

    /**
     * Maps a type code to its AXL name; any code other than the two known ones is written as
     * background.
     */
    private String typeName(int code) {
	switch (code) {
	case HASHLINE_TYPE_FOREGROUND :
	    return "foreground";
	case HASHLINE_TYPE_BACKGROUND :
	    return "background";
	}
	return "background"; 
    }

    /**
     * Case-insensitive inverse of typeName; a null or unrecognized name gives the foreground
     * default.
     */
    private int typeCode(String name) {
	if (name == null) 
	    return DEFAULT_TYPE;
	if (name.equalsIgnoreCase("foreground")) 
	    return HASHLINE_TYPE_FOREGROUND;
	if (name.equalsIgnoreCase("background")) 
	    return HASHLINE_TYPE_BACKGROUND;
	return DEFAULT_TYPE;
    }




    /*** HashLineSymbol Definition ***/

    public boolean getOverlap() {
	return overlap;
    }

    public void setOverlap(boolean value) {
	overlap = value;
    }

    public int getTickThickness() {
	return tickThickness;
    }

    public void setTickThickness(int value) {
	tickThickness = value;
    }

    public int getLineThickness() {
	return lineThickness;
    }

    public void setLineThickness(int value) {
	lineThickness = value;
    }

    public double getInterval() {
	return interval;
    }

    public void setInterval(double value) {
	interval = value;
    }

    public double getWidth() {
	return width;
    }

    public void setWidth(double value) {
	width = value;
    }

    public int getType() {
	return type;
    }

    public void setType(int value) {
	type = value;
    }

    public Color getSymbolColor() {
	return symbolColor;
    }

    public void setSymbolColor(Color value) {
	symbolColor = value;
    }


    /**
     * Draws each segment between consecutive points, then walks along it placing a tick every
     * interval. Example with interval 8: a segment from (0,0) to (20,0) gets ticks at x=8 and x=16
     * and leaves 4. The next segment starts its walk 4 before its own start, so its first tick
     * falls 4 in, keeping the spacing at 8 across the vertex.
     */
    private void drawHashTicks(Graphics2D graphics,
			       double[] x, double[] y, int count) {
	graphics.setStroke(new BasicStroke(lineThickness));

	double remainingHyp = 0; // distance carried over from the previous segment
	for (int i = 0; i < (count - 1); i++) {
	    double startX = x[i];
	    double startY = y[i];
	    double endX = x[i + 1];
	    double endY = y[i + 1];

	    // Draw entire line segment
	    graphics.setStroke(new BasicStroke(lineThickness));
	    graphics.drawLine((int) startX, (int) startY, 
			      (int) endX, (int) endY); 

	    // Make drawing vector
	    double angle = Math.atan2(endY - startY, endX - startX);
	    double vectorX = Math.cos(angle);
	    double vectorY = Math.sin(angle);

	    // Step back by what was left over from the previous segment
	    double flightX = startX - remainingHyp * vectorX;
	    double flightY = startY - remainingHyp * vectorY;

	    // Check remaining distance
	    double deltaX = endX - flightX;
	    double deltaY = endY - flightY;
	    double hyp = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

	    // Ticks are placed only while more than one interval remains before the segment end, so no
	    // tick lands on the end vertex itself.
	    while (hyp > interval) { 
		// Jump along by interval
		flightX += interval * vectorX;
		flightY += interval * vectorY;

		// calc delta/angle
		deltaX = endX - flightX;
		deltaY = endY - flightY;
		// The remaining distance below is found by dividing the larger delta component by the
		// cosine or sine of this angle, which avoids dividing by a value near zero.
		double tickAngle = Math.atan2(deltaY, deltaX);

		// Measure what remains along the longest dimension
		if (Math.abs(deltaX) >= Math.abs(deltaY)) 
		    hyp = deltaX / (Math.cos(tickAngle));
		else 
		    hyp = deltaY / (Math.sin(tickAngle));

		// Find offset of tick ends perpendicular to the segment
		double tickX = (width / 2) * 
		    (Math.cos(tickAngle + (Math.PI / 2)));
		double tickY = (width / 2) * 
		    (Math.sin(tickAngle + (Math.PI / 2)));

		// Draw hash tick
		graphics.setStroke(new BasicStroke(tickThickness));
		graphics.drawLine((int) (flightX - tickX), 
				  (int) (flightY - tickY),
				  (int) (flightX + tickX), 
				  (int) (flightY + tickY)); 
	    }
	    remainingHyp = hyp;
	}
    }

    public void draw(FeatureGeometry geometry, Graphics2D graphics, Object origin) {
	// getTransparency is used directly as the alpha value, so 1.0 is fully opaque.
	graphics.setComposite(AlphaComposite.getInstance(
							 AlphaComposite.SRC_OVER, 
							 (float) getTransparency()));
	if (getAntialiasing()) 
	    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
				      RenderingHints.VALUE_ANTIALIAS_ON);
	else 
	    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
				      RenderingHints.VALUE_ANTIALIAS_OFF);
	// The returned transform maps path points into the pixel buffers and is put back on the
	// graphics at the end.
	AffineTransform at = switchTransform(graphics);
	graphics.setColor(symbolColor);
	if (type == HASHLINE_TYPE_BACKGROUND) {
	    // Background type: each path becomes a single polyline stroked at the full width, with no
	    // ticks.
	    graphics.setStroke(new BasicStroke((float) width));
	    for (int i = 0; i < geometry.size(); i++) {
		PointCollection collection = ((Path) geometry.getGeometry(i)).getPoints();
		GraphicPointCollection buffer = PointBuffers.getPoints(collection.size());
		collection.transform(buffer.getX(), buffer.getY(), at); 
		graphics.drawPolyline(buffer.getX(), buffer.getY(), collection.size());
	    }
	}
	else { 
	    double halfInterval = interval / 2;
	    for (int i = 0; i < geometry.size(); i++) {
		PointCollection collection = ((Path) geometry.getGeometry(i)).getPoints();
		GraphicPointCollection buffer = PointBuffers.getPoints(collection.size());
		int[] x = buffer.getX(), y = buffer.getY();
		collection.transform(x, y, at); 
		// The extra slot holds the end point that is appended after thinning.
		double[] fx = new double[collection.size() + 1];
		double[] fy = new double[collection.size() + 1];

		int count = 0;

		fx[count] = x[0];
		fy[count] = y[0];
		count++;

		// Skip points closer than half an interval to the last kept one
		double lastX, lastY;
		double nextX = lastX = x[0];
		double nextY = lastY = y[0];
		for (int j = 1; j < collection.size(); j++) {
		    nextX = x[j];
		    nextY = y[j];

		    double deltaX = nextX - lastX;
		    double deltaY = nextY - lastY;
		    double hyp = Math.sqrt((deltaX * deltaX) + 
					   (deltaY * deltaY));

		    // A point is kept only when it is at least half an interval from the last kept point;
		    // with interval 8, the points (0,0), (2,0), (10,0) keep only (0,0) and (10,0).
		    if (hyp >= halfInterval) {
			fx[count] = nextX;
			fy[count] = nextY;
			count++;
			lastX = nextX;
			lastY = nextY;
		    }
		}

		// The true last point is appended in every case, so the line reaches the path end even if
		// thinning dropped it; when it was kept it appears twice and the zero-length segment adds
		// no ticks.
		fx[count] = nextX;
		fy[count] = nextY;
		count++;

		drawHashTicks(graphics, fx, fy, count);
	    }
	}
	graphics.setTransform(at);
    }




    /*** Constructor Method ***/

    public HashLineSymbol() {
	// Sets the same values that toAXL treats as defaults and leaves out.
	type = DEFAULT_TYPE;
	width = DEFAULT_WIDTH;
	interval = DEFAULT_INTERVAL;
	lineThickness = DEFAULT_LINETHICKNESS;
	tickThickness = DEFAULT_TICKTHICKNESS;
	overlap = DEFAULT_OVERLAP;
    }
}
