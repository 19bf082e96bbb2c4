package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.GradientFillSymbolElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/**
 * GradientFillSymbol paints a polygon with a GradientFill. Features are filled
 * with end color in the upper left corner and fading out to start color.
 * <p>
 * Be aware that rendering may be slow, even for constant color symbols. <br>
 * In most cases applying transparency improves performance significantly! <br>
 * Since it will not show the borders you can fill the polygon with a
 * BasicFillSymbol with outline.
 */

public class GradientFillSymbol extends BaseSymbol {

    /**
     * Left at 0 (fdiagonal) by the constructor, while DEFAULT_TYPE is 1 (bdiagonal). A new symbol
     * therefore writes type "fdiagonal" in toAXL.
     */
    private int type = 0;
    private boolean boundary;
    private boolean overlap;
    private Color finishColor;
    private Color startColor;
/**
 * Default value for the boundary flag.
 */
    public static final boolean DEFAULT_BOUNDARY = false;
/**
 * Default value for the overlap flag.
 */
    public static final boolean DEFAULT_OVERLAP = true;
/**
 * Default value for the finish color.
 */
    public static final Color DEFAULT_FINISHCOLOR = Color.green;
/**
 * The default value of the symbol color.
 */
    public static final Color DEFAULT_STARTCOLOR = Color.red;
/**
 * Default value for the symbol type.
 */
	public static final int DEFAULT_TYPE = 1;
/**
 * The symbol type sets the fill of another type than the standard upper left finish color to lower right start color.
 */
    public static final int GRADIENTFILL_TYPE_VERTICAL = 3;
    public static final int GRADIENTFILL_TYPE_HORIZONTAL = 2;
    public static final int GRADIENTFILL_TYPE_BDIAGONAL = 1;
    public static final int GRADIENTFILL_TYPE_FDIAGONAL = 0;

  /**
   * Copy symbol descriptions and properties to the in-memory dictionary.
   *
   * @param node AXL dictionary.
   * @exception java.io.IOException
   */

  public void fromAXL(ElementNode node) throws IOException {
    if (!(node instanceof GradientFillSymbolElement)) {
      throw new IllegalArgumentException();
    }

    GradientFillSymbolElement dictionary = (GradientFillSymbolElement) node;

    setTransparency(dictionary.getTransparency());
    setAntialiasing(dictionary.getAntialiasing());
    // A missing or unknown type string becomes bdiagonal, because "bdiagonal" itself is not
    // matched and falls through to the default.
    setType(stringToType(dictionary.getType()));

    // A null color from the dictionary keeps the current color, so defaults survive.
    if (dictionary.getStartColor() != null) {
      setStartColor(dictionary.getStartColor());
    }

    if (dictionary.getFinishColor() != null) {
      setFinishColor(dictionary.getFinishColor());
    }

    setOverlap(dictionary.getOverlap());
    setBoundary(dictionary.getBoundary());
  }

  /**
   * Create a new dictionary containing symbol descriptions and properties.
   *
   * @param document Owner document for new dictionary.
   *@exception com.esri.aims.sdk.axl.map.IncompleteDictionaryException
   * @exception java.io.IOException
   */

  public ElementNode toAXL(XmlDocument document) throws IOException {
        if (document == null) {
	  throw new IllegalArgumentException();
	}

        GradientFillSymbolElement dictionary = (GradientFillSymbolElement) document.createElement("GRADIENTFILLSYMBOL");
	if (dictionary == null) {
	  throw new IncompleteDictionaryException();
	}

	if (getTransparency() != 1.0) {
	  dictionary.setTransparency(getTransparency());
	}

	if (getAntialiasing()) {
	  dictionary.setAntialiasing(getAntialiasing());
	}

	if (getType() != DEFAULT_TYPE) {
	  dictionary.setType(typeToString(getType()));
	}

	// Colors are compared by reference. An equal color that is a different object is still written
	// out.
	if (getStartColor() != DEFAULT_STARTCOLOR) {
	  dictionary.setStartColor(getStartColor());
	}

	if (getFinishColor() != DEFAULT_FINISHCOLOR) {
	  dictionary.setFinishColor(getFinishColor());
	}

	if (getOverlap() != DEFAULT_OVERLAP) {
	  dictionary.setOverlap(getOverlap());
	}

	if (getBoundary() != DEFAULT_BOUNDARY) {
	  dictionary.setBoundary(getBoundary());
	}

        return dictionary;
  }


  /**
   * Converts the gradientfill type to a string for saving.
   *
   * @param type GradientFill type number.
   * @return        String containing the type.
   */

  private String typeToString(int type) {
    switch (type) {
      case GRADIENTFILL_TYPE_VERTICAL:
        return "vertical";
      case GRADIENTFILL_TYPE_HORIZONTAL:
        return "horizontal";
      case GRADIENTFILL_TYPE_FDIAGONAL:
        return "fdiagonal";
      case GRADIENTFILL_TYPE_BDIAGONAL:
      default:
          // Any value that is not one of the four types is saved as "bdiagonal", which matches
          // what stringToType reads back for it.
          return "bdiagonal";
    }
  }

  /**
   * Converts the string to an gradientfill type number.
   *
   * @param inputString        String containing the type.
   * @return GradientFill        type number.
   *
   */
  private int stringToType(String inputString) {
    if (inputString == null) {
      return DEFAULT_TYPE;
    }
    if (inputString.equalsIgnoreCase("fdiagonal")) {
      return GRADIENTFILL_TYPE_FDIAGONAL;
    }
    if (inputString.equalsIgnoreCase("horizontal")) {
      return GRADIENTFILL_TYPE_HORIZONTAL;
    }
    if (inputString.equalsIgnoreCase("vertical")) {
      return GRADIENTFILL_TYPE_VERTICAL;
    }
    return DEFAULT_TYPE;
  }

    /**
     * Get boundary
     *
     * @return        true if boundary scheme is set
     * @see #setBoundary
     */

    public boolean getBoundary() {
        return boundary;
    }

    /**
     * Set boundary
     *
     * @param bound   true to set boundary scheme
     * @see #getBoundary
     */

    public void setBoundary(boolean bound) {
        boundary = bound;
    }

    /**
     * Get overlap
     *
     * @return        true if overlap scheme is set
     * @see #setOverlap
     */

    public boolean getOverlap() {
        return overlap;
    }

    /**
     * Set overlap
     *
     * @param overlap True to set overlap scheme
     * @see #getOverlap
     */

    public void setOverlap(boolean overlap) {
        this.overlap = overlap;
    }

    /**
     * Get final colour
     *
     * @return        Finish color of the symbol.
     * @see #setFinishColor
     */

    public Color getFinishColor() {
        return finishColor;
    }

    /**
     * Set finish color
     *
     * @param color   Color of the symbol.
     * @see #getFinishColor
     */

    public void setFinishColor(Color color) {
        finishColor = color;
    }

    /**
     * Get start colour
     *
     * @return        Startcolor of the symbol.
     * @see #setStartColor
     */

    public Color getStartColor() {
        return startColor;
    }

    /**
     * Set start colour
     *
     * @param color   Color of the symbol.
     * @see #getStartColor
     */

    public void setStartColor(Color color) {
        startColor = color;
    }

    /**
     * Gets the symbol type
     *
     * @return        type of the symbol.
     */

    public int getType() {
        return type;
    }

    /**
     * Sets the symbol style
     *
     * @param type    GradientFillsymbol type of the symbol.
     */

    public void setType(int type) {
	  this.type = type;
    }

        /**
         * Draw the symbol on a graphic context.
         *
         * @param geometry The geometry to draw.
         * @param g        graphic context to draw into.
         * @param key      unused in this class, used for caching
         */

        public void draw(FeatureGeometry geometry, Graphics2D g, Object key) {

	  g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)getTransparency()));            if (getAntialiasing() == true) {
              g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            } else {
              g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }

          AffineTransform s = switchTransform(g);
          //Set the gradient paint spanning the geometry bounds
          applyGradientPaint(geometry, g, s);

		  // The paint set by applyGradientPaint stays on the context, so the next fill on g will
		  // still use the gradient.
		  g.fill(GeometryShapes.getInstance(geometry, s));
        g.setTransform(s);
        }

        private void applyGradientPaint(FeatureGeometry geometry, Graphics2D g, AffineTransform s) {
	  double points[] = new double[4];
	  float mpoints[] = new float[4];
	  // The bounds cast assumes the geometry returns a RectangularShape.
	  RectangularShape r = ((RectangularShape) geometry.getBounds());
	  points[0] = r.getMinX();
	  points[1] = r.getMinY();
	  points[2] = r.getMaxX();
	  points[3] = r.getMaxY();
	  // Corners are mapped to device space so the gradient spans the shape as drawn. Index pairs
	  // 0-1 hold the minimum corner and 2-3 the maximum corner.
	  s.transform(points, 0, mpoints,0, 2);
	  float a1 = mpoints[0];
	  float b1 = mpoints[1];
	  float a2 = mpoints[2];
	  float b2 = mpoints[3];
	  switch (type) {
	  case GRADIENTFILL_TYPE_VERTICAL:
	    // Cyclic gradients repeat beyond their end points; each case runs from the start color to
	    // the finish color along a different axis.
	    g.setPaint(new GradientPaint(a1,b2, startColor, a1, b1, finishColor, true));
	    break;
	  case GRADIENTFILL_TYPE_HORIZONTAL:
	    g.setPaint(new GradientPaint(a1,b2, startColor, a2, b2, finishColor, true));
	    break;
	  case GRADIENTFILL_TYPE_BDIAGONAL:
	    g.setPaint(new GradientPaint(a1,b2, startColor, a2, b1, finishColor, true));
	    break;
	  case GRADIENTFILL_TYPE_FDIAGONAL:
	  default:
	    g.setPaint(new GradientPaint(a1,b1, startColor, a2, b2, finishColor, true));
	    break;
	  }
	}

    /**
     * GradientFillSymbol constructor. Create a symbol with default
     * start and finish colors, overlap and boundary.
     */

    public GradientFillSymbol() {
        startColor = DEFAULT_STARTCOLOR;
        finishColor = DEFAULT_FINISHCOLOR;
        overlap = DEFAULT_OVERLAP;
        boundary = DEFAULT_BOUNDARY;
    }
}
