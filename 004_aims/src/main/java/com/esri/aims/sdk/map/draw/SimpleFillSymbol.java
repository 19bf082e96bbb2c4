package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SimpleFillSymbolElement;
import com.esri.aims.sdk.axl.map.SimplePolygonSymbolElement;
import com.esri.aims.sdk.axl.map.SymbolElement;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**  A <code>BaseSymbol</code>-derived representation for drawing the fill portion (interior)
  *  of polygon objects.  A <code>SimpleFillSymbol</code> will be defined by a fill type,
  *  a symbol color, an interval, an outline property and an overlap property.
  */
public class SimpleFillSymbol extends BaseSymbol {

    /**
     * A cached tile built from type, interval and symbolColor. Every setter of those three
     * rebuilds it, so it never goes stale.
     */
    private Paint paint;
    private boolean boundary;
    private boolean overlap;
    private double interval;
    private int type;
    /**
     * Initialized at declaration, so createFillPaint in the constructor already sees a color.
     */
    private Color symbolColor = DEFAULT_SYMBOLCOLOR;

    /** This maps to the IDS 'boundary' feature.
     *  @see #getBoundary()
     *  @see #setBoundary(boolean)
     */
    public static final boolean DEFAULT_BOUNDARY = false;

    /** This maps to the IDS 'overlap' feature.
     *  @see #getOverlap()
     *  @see #setOverlap(boolean)
     */
    public static final boolean DEFAULT_OVERLAP = true;

    /** This maps to the IDS 'interval' feature.
     *  @see #getInterval()
     *  @see #setInterval(double)
     *  @see #FILLTYPE_SOLID
     */
    public static final double DEFAULT_INTERVAL = 6.0;

    /** This maps to the IDS 'filltype' feature.
     *  @see #getType()
     *  @see #setType(int)
     *  @see #FILLTYPE_SOLID
     */
    public static final int DEFAULT_FILLTYPE = SimpleFillSymbol.FILLTYPE_SOLID;

    /**
     * This maps to the IDS 'FillColor' feature.
     * @see #getSymbolColor()
     * @see #setSymbolColor(Color)
     */
    public static final Color DEFAULT_SYMBOLCOLOR = new Color(0,200,0);

    /**
     * This maps to the IDS 'darkgray' fill type.
     * @see #FILLTYPE_SOLID
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_DARKGRAY = 10;

    /**
     * This maps to the IDS 'lightgray' fill type.
     * @see #FILLTYPE_SOLID
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_LIGHTGRAY = 8;

    /**
     * This maps to the IDS 'gray' fill type.
     * @see #FILLTYPE_SOLID
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_GRAY = 9;

    /**
     * This maps to the IDS 'vertical' fill type.
     * @see #FILLTYPE_SOLID
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_VERTICAL = 3;

    /**
     * This maps to the IDS 'horizontal' fill type.
     * @see #FILLTYPE_SOLID
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_HORIZONTAL = 2;

    /**
     * This maps to the IDS 'diagcross' fill type.
     * @see #FILLTYPE_SOLID
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_DIAGCROSS = 7;

    /**
     * This maps to the IDS 'cross' fill type.
     * @see #FILLTYPE_SOLID
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_CROSS = 6;

    /**
     * This maps to the IDS 'fdiagonal' fill type.
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_FDIAGONAL = 4;

    /**
     * This maps to the IDS 'bdiagonal' fill type.
     * @see #FILLTYPE_SOLID
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_BDIAGONAL = 5;

    /**
     * This maps to the IDS 'solid' fill type.
     * @see #setType(int)
     * @see #getType()
     */
    public static final int FILLTYPE_SOLID = 0;


    /** Sets up this fill symbol from a simple polygon symbol AXL element.
     *
     */
    public void fromSimplePolygonSymbol(ElementNode node) throws IOException {
        if ( !(node instanceof SimplePolygonSymbolElement) ){
            throw new IllegalArgumentException();
        }
        SimplePolygonSymbolElement symbol = (SimplePolygonSymbolElement) node;

        // Common properties from SymbolElement
        setAntialiasing(symbol.getAntialiasing());

        // Fill specifics
        setSymbolColor(symbol.getFillColor());
        setInterval(symbol.getFillInterval());
        // A missing fill type keeps the current type rather than resetting it to solid.
        if (symbol.getFillType()!=null){
            setType(fillTypeFromName(symbol.getFillType()));
        }

        // Use the generic transparency or the deprecated one
        if (symbol.hasTransparencyAttribute()){
           // The generic transparency attribute wins over the fill-specific one only when it is
           // present.
           setTransparency(symbol.getTransparency());
        } else {
           setTransparency(symbol.getFillTransparency());
        }

        // Overlap from SymbolElement
        setOverlap(symbol.getOverlap());
        setBoundary(symbol.getBoundary());
   }

    /** Constructs a simple fill symbol object from an appropriate AXL element object.
     *
     */
    public void fromAXL(ElementNode node) throws IOException {
        if ( !(node instanceof SimpleFillSymbolElement) ){
            throw new IllegalArgumentException();
        }
        SimpleFillSymbolElement symbol = (SimpleFillSymbolElement) node;

        // Common properties from SymbolElement
        setTransparency(symbol.getTransparency());
        setAntialiasing(symbol.getAntialiasing());

        // Specifics from SimpleFillSymbolElement
        setSymbolColor(symbol.getColor());
        if (symbol.getType() != null){
            setType(fillTypeFromName(symbol.getType()));
        }
        setInterval(symbol.getInterval());

        // Overlap from SymbolElement
        setOverlap(symbol.getOverlap());
    }

    public ElementNode toAXL(XmlDocument doc) throws IOException {
        if ( doc == null ){
            throw new IllegalArgumentException();
        }
        // The cast relies on the document's element factory mapping this tag to the element class.
        // A null result means the dictionary lacks that mapping.
        SimplePolygonSymbolElement symbol = (SimplePolygonSymbolElement)doc.createElement("SIMPLEPOLYGONSYMBOL");
        if ( symbol == null ) {
            throw new IncompleteDictionaryException();
        }
        // Each attribute is written only when it differs from its default, keeping the output
        // short. A reader must apply the same defaults for a round trip to hold.
        if (getTransparency() != 1.0){
            symbol.setTransparency(getTransparency());
        }
        if (getAntialiasing()){
            symbol.setAntialiasing(getAntialiasing());
        }
        // This is a reference comparison. An equal color built separately, for example from
        // fromAXL, is still written out.
        if (getSymbolColor() != DEFAULT_SYMBOLCOLOR) {
            symbol.setFillColor(getSymbolColor());
        }
        if (getType() != FILLTYPE_SOLID){
            symbol.setFillType(fillTypeToName(getType()));
        }
        if (getInterval() != DEFAULT_INTERVAL) {
            // The interval is truncated to a whole number, so 6.7 is written as 6.
            symbol.setFillInterval((int)getInterval());
        }
        if (!getOverlap()) {
            symbol.setOverlap(getOverlap());
        }
        // The generated AXL symbol always defines a boundary.
        symbol.setBoundary(getBoundary());
        return symbol;
    }

    /**
     * Converts a fill type int value into a string with a recognized AXL value.
     * @param type The {@link com.esri.aims.sdk.map.draw.SimpleFillSymbol} fill type
     * to be used.
     * @return The corresponding AXL string.
     */
    private String fillTypeToName(int type){
        switch (type) {
        case SimpleFillSymbol.FILLTYPE_BDIAGONAL: return "bdiagonal";
        case SimpleFillSymbol.FILLTYPE_FDIAGONAL: return "fdiagonal";
        case SimpleFillSymbol.FILLTYPE_CROSS: return "cross";
        case SimpleFillSymbol.FILLTYPE_DIAGCROSS: return "diagcross";
        case SimpleFillSymbol.FILLTYPE_HORIZONTAL: return "horizontal";
        case SimpleFillSymbol.FILLTYPE_VERTICAL: return "vertical";
        case SimpleFillSymbol.FILLTYPE_GRAY: return "gray";
        case SimpleFillSymbol.FILLTYPE_LIGHTGRAY: return "lightgray";
        case SimpleFillSymbol.FILLTYPE_DARKGRAY: return "darkgray";

        // Any unknown type number is written as solid.
        default: return "solid";
        }
    }


    /**
     * Converts an AXL recognized string fill type into a
     * {@link com.esri.aims.sdk.map.draw.SimpleFillSymbol} int value fill type.
     * @param name The AXL string code.
     * @return The corresponding fill type value.
     */
    private int fillTypeFromName(String name){
        if (name == null) {
            return FILLTYPE_SOLID;
        }

        if (name.equalsIgnoreCase("solid")) {
            return SimpleFillSymbol.FILLTYPE_SOLID;
        } else if (name.equalsIgnoreCase("bdiagonal")) {
            return SimpleFillSymbol.FILLTYPE_BDIAGONAL;
        } else if (name.equalsIgnoreCase("fdiagonal")) {
            return SimpleFillSymbol.FILLTYPE_FDIAGONAL;
        } else if (name.equalsIgnoreCase("cross")) {
            return SimpleFillSymbol.FILLTYPE_CROSS;
        } else if (name.equalsIgnoreCase("diagcross")) {
            return SimpleFillSymbol.FILLTYPE_DIAGCROSS;
        } else if (name.equalsIgnoreCase("horizontal")) {
            return SimpleFillSymbol.FILLTYPE_HORIZONTAL;
        } else if (name.equalsIgnoreCase("vertical")) {
            return SimpleFillSymbol.FILLTYPE_VERTICAL;
        } else if (name.equalsIgnoreCase("gray")) {
            return SimpleFillSymbol.FILLTYPE_GRAY;
        } else if (name.equalsIgnoreCase("lightgray")) {
            return SimpleFillSymbol.FILLTYPE_LIGHTGRAY;
        } else if (name.equalsIgnoreCase("darkgray")) {
            return SimpleFillSymbol.FILLTYPE_DARKGRAY;
        }
        // Unrecognized names fall back to solid instead of failing.
        return FILLTYPE_SOLID;
   }

    /**
     * Returns the {@link java.awt.Paint} object for rendering the shape's fill color.
     * @return A Paint instance.
     * @deprecated Interface for drawing was changed. It does not allow to return a Paint
     * object, because depends on what is being drawn.
     */
    public Paint getPaint(){
        System.out.println("Warning: SimpleFillSymbol::setPaint - DEPRECATED use getSymbolColor, getType ");
        return this.paint;
    }

    /**
     * Sets the {@link java.awt.Paint} object for rendering the shape's fill color.
     * @param paint A Paint object.
     * @deprecated Interface for drawing was changed. It does not allow to assign a
     * Paint object, because depends on what is being drawn.
     */
    public void setPaint(Paint paint){
        System.out.println("Warning: SimpleFillSymbol::setPaint - DEPRECATED use setSymbolColor, setType ");
        this.paint = paint;
    }

    /**
     * Gets a flag indicating if the outline of fills will be drawn.
     * @return A <code>boolean</code> value: <code>true</code> if fill outlines are
     * drawn, <code>false</code> otherwise.
     * @see #DEFAULT_BOUNDARY
     * @see #setBoundary(boolean)
     */
    public boolean getBoundary(){
        return this.boundary;
    }

    /**
     * Sets whether to draw the outline of a fill object.
     * @param boundary A <code>boolean</code> value.
     * @see #DEFAULT_BOUNDARY
     * @see #getBoundary()
     */
    public void setBoundary(boolean boundary){
        this.boundary = boundary;
    }

    /**
     * Gets the drawing overlap behavior for fills whose drawing order is differed.
     * @return true if overlaps are allowed, false otherwise.
     * @see #DEFAULT_OVERLAP
     * @see #setOverlap(boolean)
     */
    public boolean getOverlap(){
        return this.overlap;
    }

    /**
     * Sets the drawing overlap behavior for fills whose drawing order is differed.
     * @param overlap A <code>boolean</code> value: <code>true</code> if overlapping
     * objects are desired, <code>false</code> otherwise.
     * @see #DEFAULT_OVERLAP
     * @see #getOverlap()
     */
    public void setOverlap(boolean overlap){
        this.overlap = overlap;
    }

    /**
     * Gets the interval used when drawing fills using horizontal, vertical,
     * backward and forward slant hatch line patterns.
     * @return interval The interval to be used.
     * @see #DEFAULT_INTERVAL
     * @see #setInterval(double)
     */
    public double getInterval(){
        return this.interval;
    }

    /**
     * Sets the interval used when drawing fill using horizontal, vertical, backward
     * and forward slant hatch line patterns.
     * @param interval The interval to be used.
     * @see #DEFAULT_INTERVAL
     * @see #getInterval()
     */
    public void setInterval(double interval){
        this.interval = interval;
        // Rebuilding on every setter keeps paint consistent with the fields. The constructor must
        // set type and interval before its own createFillPaint call.
        this.paint = createFillPaint();
    }

    /**
     * Gets the value indicating the fill pattern to be used.
     * @return interval An int with one of the type values.
     * @see #FILLTYPE_SOLID
     * @see #FILLTYPE_BDIAGONAL
     * @see #FILLTYPE_FDIAGONAL
     * @see #FILLTYPE_CROSS
     * @see #FILLTYPE_DIAGCROSS
     * @see #FILLTYPE_GRAY
     * @see #FILLTYPE_LIGHTGRAY
     * @see #FILLTYPE_DARKGRAY
     * @see #FILLTYPE_HORIZONTAL
     * @see #FILLTYPE_VERTICAL
     */
    public int getType(){
        return this.type;
    }

    /**
     * Sets the value indicating the fill pattern to be used.
     * @param type The type value to be used.
     * @see #FILLTYPE_SOLID
     * @see #FILLTYPE_BDIAGONAL
     * @see #FILLTYPE_FDIAGONAL
     * @see #FILLTYPE_CROSS
     * @see #FILLTYPE_DIAGCROSS
     * @see #FILLTYPE_GRAY
     * @see #FILLTYPE_LIGHTGRAY
     * @see #FILLTYPE_DARKGRAY
     * @see #FILLTYPE_HORIZONTAL
     * @see #FILLTYPE_VERTICAL
     */
    public void setType(int type){
        this.type = type;
        this.paint = createFillPaint();
    }

    /**
     * Gets the color to be used to render the feature geometry object.
     * @return A <code>Color</code> instance representing the symbol's fill color.
     * @see #setSymbolColor(Color)
     * @see #DEFAULT_SYMBOLCOLOR
     */
    public Color getSymbolColor(){
         return this.symbolColor;
     }

    /**
     * Sets the color to be used to render the feature geometry object.
     * @param symbolColor The color to be used.
     * @see #getSymbolColor()
     * @see #DEFAULT_SYMBOLCOLOR
     */
    public void setSymbolColor(Color symbolColor) {
        this.symbolColor = symbolColor;
        this.paint = createFillPaint();
    }

    /**
     * Draws the symbolized feature geometry object.
     * @param geom A <code>FeatureGeometry</code> to be drawn.
     * @param g2d A <code>Graphics2D</code> instance.
     * @param provider An object used for drawing.
     * @see com.esri.aims.sdk.map.draw.Drawer
     * @see com.esri.aims.sdk.cs.geom.FeatureGeometry
     * @see com.esri.aims.sdk.axl.map.SymbolElement
     */
    public void draw(FeatureGeometry geom, Graphics2D g2d,
                     Object provider){
        // The transform returned here is restored at the end, so the geometry must be filled and
        // outlined between the two calls.
        AffineTransform at = switchTransform(g2d);
        GeometryShapes geometryShape = GeometryShapes.getInstance(geom, at);
        g2d.setPaint(paint);
        g2d.fill(geometryShape);
        // The outline is always black, independent of symbolColor.
        if (boundary) {
            g2d.setColor(Color.black);
            g2d.draw(geometryShape);
        }
        g2d.setTransform(at);
    }

    /**
     * Creates a Paint object, from {@link java.awt.Paint} class,
     * that is used to render fill information based on the defined properties
     * of type, interval, and assigned color. Cann't be publicized, since Paint does
     * not allow to specify color after generation.
     * @see java.awt.Paint
     */
    private Paint createFillPaint(){
        // Fractional intervals are truncated, and anything below 3 is raised to 3. A 3x3 tile is
        // the smallest size where step/2 marks a center line.
        int step = (int)interval;
        if (step < 3)
            step = 3;
        if (type == FILLTYPE_GRAY || type == FILLTYPE_LIGHTGRAY || type == FILLTYPE_DARKGRAY)
            step = 8;
        BufferedImage ti = new BufferedImage(step, step, BufferedImage.TYPE_INT_ARGB);
        Graphics gi = ti.createGraphics();
        // The tile is cleared to fully transparent, so only the pattern pixels cover what lies
        // beneath the fill.
        gi.setColor(new Color(0, 0, 0, 0));
        gi.fillRect(0, 0, step, step);
        gi.setColor(symbolColor);
        switch (type) {
        case FILLTYPE_BDIAGONAL:
            // The line runs corner to corner, so adjacent tiles join into continuous diagonals
            // spaced step pixels apart.
            gi.drawLine(0, 0, step-1, step-1);
            break;
        case FILLTYPE_FDIAGONAL:
            gi.drawLine(0, step-1, step-1, 0);
            break;
        case FILLTYPE_CROSS:
            gi.drawLine(0, step/2, step-1, step/2);
            gi.drawLine(step/2, 0, step/2, step-1);
            break;
        case FILLTYPE_DIAGCROSS:
            gi.drawLine(0, 0, step-1, step-1);
            gi.drawLine(0, step-1, step-1, 0);
            break;
        case FILLTYPE_HORIZONTAL:
            gi.drawLine(0, step/2, step-1, step/2);
            break;
        case FILLTYPE_VERTICAL:
            gi.drawLine(step/2, 0, step/2, step-1);
            break;
        case FILLTYPE_GRAY:
            // The gray patterns always address an 8x8 block, so their tile is always 8x8 and
            // the interval does not apply to them.
            for (int i=0; i<8; i++){
                for (int j=0; j<8; j++){
                    // A pixel is set where the column parity equals the parity of row/2, which
                    // produces a half-density pattern.
                    if (i%2 == j/2%2)
                        gi.drawLine(i, j, i, j);
                }
            }
            break;
        case FILLTYPE_LIGHTGRAY:
            for (int i=0; i<8; i++){
                for (int j=0; j<8; j++){
                    // Only even-column, even-row pixels are set, which is one in four.
                    if ((i%2 == 0) && (j%2 == 0)) 
                        gi.drawLine(i, j, i, j);
                }
            }
            break;
        case FILLTYPE_DARKGRAY:
            for (int i=0; i<8; i++){
                for (int j=0; j<8; j++){
                    // Every pixel is set except odd-column, odd-row ones, which is three in four.
                    if (!((i%2==1) && (j%2==1)))
                        gi.drawLine(i, j, i, j);
                }
            }
            break;
        case FILLTYPE_SOLID:
        default:
            gi.fillRect(0, 0, step, step);
            break;
        }

        // The anchor rectangle is in user space, so the pattern repeats every step units in
        // whatever transform is active at fill time.
        return new TexturePaint(ti, new Rectangle(step, step));
    }

    /**
     * Simple default constructor, initializes the symbol as a filled polygon of color
     * 0(R)-200(G)-0(B).
     */
    public SimpleFillSymbol(){
        // The fields are assigned directly, so createFillPaint runs only once instead of once per
        // setter.
        this.type = DEFAULT_FILLTYPE;
        this.interval = DEFAULT_INTERVAL;
        this.overlap = DEFAULT_OVERLAP;
        this.boundary = DEFAULT_BOUNDARY;
        this.paint = createFillPaint();
    }
}
