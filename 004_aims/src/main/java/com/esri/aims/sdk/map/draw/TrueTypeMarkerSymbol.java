package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.FontSymbolElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SymbolElement;
import com.esri.aims.sdk.axl.map.TrueTypeMarkerSymbolElement;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.IOException;

/**
 * Defines and draws TrueType character symbols.
 * 
 *
 * @see com.esri.aims.sdk.map.draw.BaseSymbol
 */
public class TrueTypeMarkerSymbol extends BaseFontSymbol implements AXLSerializable
{
	/**
	 * Always holds one character whose code is 32 to 255, or the default "a"; getCharacter reads
	 * charAt(0).
	 */
	private String character;
	/**
	 * Kept in radians; getAngle and setAngle convert from and to degrees, so setAngle(90) stores
	 * about 1.5708.
	 */
	private double angle = 0;
	/**
	 * When true, draw uses angle and ignores the data value; only setAngle and fromAXL set it.
	 */
	private boolean hasAngle;
	private String angleField;
	private boolean overlap;
	private boolean useCentroid;

	public static final boolean DEFAULT_ANGLEPRESENT = false;
	public static final boolean DEFAULT_USECENTROID  = false;
	public static final boolean DEFAULT_OVERLAP 	 = true;
	public static final String  DEFAULT_TEXT 		 = "a";
	public static final String  DEFAULT_ANGLEFIELD   = "";
	public static final double  DEFAULT_ANGLE   	 = 0.0; // degrees

	
	 /**
     * Restores the state of this Symbol from the data
     * stored in an ElementNode specified by AXL.
     *
     * @param source 		ElementNode.
     * @throws IOException 	if access problems.
     * @exception IllegalArgumentException if the ElementNode is not a <tt>TrueTypeMarkerSymbolElement</tt>.
	 * @see 	#toAXL(XmlDocument)
 	 * @see 	com.esri.aims.sdk.axl.map.AXLSerializable
	 */
    public void fromAXL(ElementNode source) throws IOException
    {
		// Any other element type is rejected before any field is changed.
		if(!(source instanceof TrueTypeMarkerSymbolElement)) throw new IllegalArgumentException();

		TrueTypeMarkerSymbolElement element = (TrueTypeMarkerSymbolElement) source;
		// supported
		setTransparency		(element.getTransparency());
		setAntialiasing		(element.getAntialiasing());
		setFont				(new ArcFont(element.getFont(), stringToIntStyle(element.getFontStyle()), element.getFontSize()));
		setColor			(element.getFontColor());
		setOutline	 		(element.getOutline());
		setGlowing	 		(element.getGlowing());
		setShadow	 		(element.getShadow());
		// An AXL angle of 0 counts as absent, so angle and hasAngle keep their previous values and
		// data rotation stays possible.
		if(element.getAngle() != DEFAULT_ANGLE) {
			setAngle	 	(element.getAngle());
		}
		if(element.getAngle() != DEFAULT_ANGLE) {
			hasAngle = true;
		}
		// A null angle field leaves the current one, which starts as the empty string.
		if(element.getAngleField() != null) {
			setAngleField	(element.getAngleField());
		}
		// setCharacter's result is ignored; a non-numeric code or one outside 32 to 255 leaves the
		// character unchanged.
		if(element.getCharacter() != null) {
			setCharacter	(element.getCharacter());
		}
		setOverlap		    (element.getOverlap());
		setUseCentroid		(element.getUseCentroid());
    }
    
    
	/**
     * Creates a <tt>TrueTypeMarkerSymbolElement</tt> in the given document
     * holding the AXL representation of this symbol.
     *
     * @param target 	document used to create the element.
     * @return the created element. It can be used for calls like <tt>bodyElement.appendChild(toAXL(doc))</tt>.
     * @throws IOException 	if access problems.
     * @exception IllegalArgumentException if <tt>target</tt> is <tt>null</tt>.
     * @exception IncompleteDictionaryException if the element can not be created by the document.
	 * @see 	#fromAXL(ElementNode source)
 	 * @see 	com.esri.aims.sdk.axl.map.AXLSerializable
	 */
	public ElementNode toAXL(XmlDocument target) throws IOException
	{
		if(target == null) throw new IllegalArgumentException();

		// The cast assumes the document builds a TrueTypeMarkerSymbolElement for this tag; a null
		// result means the tag is unknown.
		TrueTypeMarkerSymbolElement element = (TrueTypeMarkerSymbolElement) target.createElement("TRUETYPEMARKERSYMBOL");
		if(element == null) throw new IncompleteDictionaryException();
		// supported		
		if(getTransparency() != 1.0) {
			element.setTransparency(getTransparency());
		}
		if(getAntialiasing()) {
			element.setAntialiasing(getAntialiasing());
		}
		// The font and color checks compare by identity, so an equal but distinct instance is
		// still written.
		if(getFont() != BaseFontSymbol.DEFAULT_FONT) {
			element.setFont(getFont().getName());
			element.setFontStyle(intToStringStyle(getFont().getStyle()));
			element.setFontSize(getFont().getSize());
		}
		if(getColor() != BaseFontSymbol.DEFAULT_COLOR) {
			element.setFontColor(getColor());
		}
		if(getOutline() != BaseFontSymbol.DEFAULT_OUTLINE) {
			element.setOutline(getOutline());
		}
		if(getGlowing() != BaseFontSymbol.DEFAULT_GLOWING) {
			element.setGlowing(getGlowing());
		}
		if(getShadow() != BaseFontSymbol.DEFAULT_SHADOW) {
			element.setShadow(getShadow());
		}
		if(hasAngle) {
			element.setAngle(getAngle());
		}
		// Requires a non-null angle field; setAngleField(null) makes this and getFieldCount throw
		// NullPointerException.
		if(!getAngleField().equalsIgnoreCase(DEFAULT_ANGLEFIELD)) {
			element.setAngleField(getAngleField());
		}
		// Always written, as a decimal code: the default "a" is written as "97".
		element.setCharacter		(getCharacter());
		
		if(getOverlap() != DEFAULT_OVERLAP)	{
			element.setOverlap		(getOverlap());
		}
		if(getUseCentroid() != DEFAULT_USECENTROID)	{
			element.setUseCentroid		(getUseCentroid());
		}

		return element;
	}
    
	//
	// Special fields
	/**
	 * Returns the useCentroid. 
	 */
	public boolean getUseCentroid() {
		return useCentroid;
	}
	
	/**
	 * Sets the useCentroid.
	 * <BR>If useCentroid is true, the marker will be drawn at the centroid of the polygon feature.
	 * <BR>
	 *
	 */
	public void setUseCentroid(boolean useCentroid) {
		this.useCentroid = useCentroid;
	}

	/**
	 * Returns the overlap. 
	 */
	public boolean getOverlap() {
		return overlap;
	}

	/**
	 * Sets the overlap. 
	 */
	public void setOverlap(boolean overlap) {
		this.overlap = overlap;
	}

	/**
	 * Returns the character code as a decimal string. 
	 */
	public String getCharacter() {
		return String.valueOf((int)character.charAt(0));
	}

	/**
	 * Sets the character code.
	 * Codes between 32 and 255 are supported.
	 *
	 */
	public boolean setCharacter(String code) {
		// "97" stores "a"; codes below 32 or above 255 return false without a change.
		try {
			int newval = Integer.parseInt(code);
			if((newval < 32) || (newval > 255)) {
				return false;
			}
			character = String.valueOf((char)newval);
			return true;
		}
		catch(Exception e) { // do not change any value
		return false;
		}
	}
	
	/**
	 * Returns the angle for the marker in degrees.
	 * When set, this value supersedes the angle field.
	 *
	 */
	public double getAngle() {
		return Math.toDegrees(angle);
	}
	
	/**
	 * Sets the angle for the marker in degrees.
	 * When set, this value supersedes the angle field.
	 *
	 */
	public void setAngle(double angle) {
		this.angle = Math.toRadians(angle);
		this.hasAngle = true;
	}
	
	/**
	 * Getter for the field of a feature with a numeric angle value rotating the marker.
	 * This value is superseded by angle when set.
	 * 
	 * @return fields used
	 * @see 	#setAngleField(String angleField)
	 */
	public String getAngleField() {
		return angleField;
	}

	/**
	 * Setter for the field of a feature with a numeric angle value rotating the marker.
	 * This value is superseded by angle when set.
	 * 
	 * @see 			#getAngleField()
	 */
	public void setAngleField(String angleField) {
		this.angleField = angleField;
	}

	/**
	 * Returns the name of the field used for data driven drawing,
	 * which is the angle field for any index.
	 * 
	 * @param i		index of field
	 * @return		name of the angle field
	 * @see 		#getFieldCount()
	 */
	public String getFieldName(int i) {
		// The index is ignored; the angle field comes back for any i, even when getFieldCount() is
		// 0.
		return angleField;
	}

	/**
	 * Returns number of fields used in values defining the symbol if data aware.
	 * 
	 * @return		number of usable data values.
	 * @see 		#getFieldName(int)
	 */
	public int getFieldCount() 	{
		// An empty angle field means the symbol is not data driven.
		if(angleField.equalsIgnoreCase(DEFAULT_ANGLEFIELD)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Draws the marker character at the point, at each vertex of a line or polygon,
	 * or at the polygon centroid when useCentroid is set.
	 */
	public void draw(FeatureGeometry feature, Graphics2D dest, Object data) {
		double[] points = new double[6];
		double theta = 0.0; // in radians
		
		if(hasAngle) { // superseding
			theta = angle;
		} else { // when no overwriting angle we use data angle when available
			// A Number or a numeric String is read as degrees; other types and non-numeric
			// Strings give 0.
			if(data != null) {
				double d = 0;
				if(data instanceof Number) {
					d = ((Number)data).doubleValue();
				} else if(data instanceof String) {
					try {
						d = new Double((String)data).doubleValue();
					} catch(NumberFormatException e) {
						d = 0;
					}
				}
				// degrees to radians
				theta = Math.toRadians(d); // with angle="0" this is 0
			}
		}
		
		// set symbol internals
		dest.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) getTransparency()));

		// Only the composite is reset at the end; this hint stays set on dest after drawing.
		if (getAntialiasing()) {
			dest.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		} else {
			dest.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		
		// Coordinates are read through Point2D.Double, so a Point must be one for this cast to
		// succeed.
		if (feature instanceof Point) {

			points[0] = ((Point2D.Double)feature).x;
			points[1] = ((Point2D.Double)feature).y;

			drawTextWithEffect(dest, character, points[0], points[1], -theta, getFont(),
					getColor(), getBlockOut(), getOutline(), getShadow(), getGlowing(), false);
		}
		if (feature instanceof BasePolyline) {
			// The path is flattened through the transform dest had before switchTransform, so each
			// vertex arrives already mapped; dest gets that transform back after the loop.
			AffineTransform destOld = switchTransform(dest);
			// The GeometryShapes instance is shared per thread, so no other getInstance call on
			// this thread may run while this iterator is used.
			PathIterator it = GeometryShapes.getInstance(feature,destOld)
					.getPathIterator(null);
			int type;
			while (!it.isDone()) {
				// points holds six values because currentSegment can write three pairs; only the
				// first pair is used, and curve segments draw nothing.
				type = it.currentSegment(points);
				switch (type) {
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO: {
					drawTextWithEffect(dest, character, points[0], points[1],
							-theta, getFont(), getColor(), getBlockOut(), getOutline(),
							getShadow(), getGlowing(), false);
				}
					break;
				case PathIterator.SEG_CLOSE:
					break;
				}
				it.next();
			}
			dest.setTransform(destOld);
		}
		if (feature instanceof BasePolygon) {
			if(! useCentroid){ //draw at each vertex
			AffineTransform destOld = switchTransform(dest);
			PathIterator it = GeometryShapes.getInstance(feature,destOld)
					.getPathIterator(null);
			int type;
			while (!it.isDone()) {
				type = it.currentSegment(points);
				switch (type) {
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO: {
					drawTextWithEffect(dest, character, points[0], points[1],
							-theta, getFont(), getColor(), getBlockOut(), getOutline(),
							getShadow(), getGlowing(), false);
				}
					break;
				case PathIterator.SEG_CLOSE:
					break;
				}
				it.next();
			}
			dest.setTransform(destOld);
			}
			else { //draw centroid
				// The centroid is read back from points[0] and points[1].
				CalcCetroid((BasePolygon)feature, points);
				drawTextWithEffect(dest, character, points[0], points[1], -theta, getFont(),
				getColor(), getBlockOut(), getOutline(), getShadow(), getGlowing(), false);
			}
		}
		
		// reset symbol internals
		dest.setComposite(AlphaComposite.SrcOver);
	}

	/**
	 * The angle stays 0 and hasAngle false, so the rotation comes from data until an angle is set.
	 */
	public TrueTypeMarkerSymbol()
	{
		super();
		
		this.character  		= DEFAULT_TEXT;
		this.overlap 			= DEFAULT_OVERLAP;
		this.useCentroid 		= DEFAULT_USECENTROID;

		this.angleField      	= DEFAULT_ANGLEFIELD;
		this.hasAngle   		= DEFAULT_ANGLEPRESENT;
	}

}
