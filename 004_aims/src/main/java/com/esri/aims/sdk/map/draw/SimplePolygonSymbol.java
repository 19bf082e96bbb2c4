package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SimplePolygonSymbolElement;
import com.esri.aims.sdk.axl.map.SymbolElement;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.cs.geom.Ring;
import com.esri.aims.sdk.util.FloatingPointCompare;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * A symbol for rendering a polygon with specified boundary and fill.
 *
 * @see SimplePolygonSymbolElement
 */
public class SimplePolygonSymbol extends SimpleLineSymbol
        implements AXLSerializable {
   /**
    * The default fill type is solid.
    */
   public static final int DEFAULT_FILLTYPE = 0;

   /**
    * The default fill interval, 6 pixels, is set when using crosshatch fill
    * types. It does not apply to solid or percent fills.
    */
   public static final double DEFAULT_FILLINTERVAL = 6.0;

   /**
    * The default fill transparency; 1.0 is fully opaque and 0.0 is fully
    * transparent.
    */
   public static final double DEFAULT_FILLTRANSPARENCY = 1.0;

   // *****************************************************************
   // * Strings for valid styles of fill.
   // *****************************************************************
   public static final String Fill_Type_Transparent = "transparent";
   public static final String Fill_Type_Darkgray = "darkgray";
   public static final String Fill_Type_Gray = "gray";
   public static final String Fill_Type_Lightgray = "lightgray";
   public static final String Fill_Type_Diagcross = "diagcross";
   public static final String Fill_Type_Cross = "cross";
   public static final String Fill_Type_Fdiagonal = "fdiagonal";
   public static final String Fill_Type_Bdiagonal = "bdiagonal";
   public static final String Fill_Type_Vertical = "vertical";
   public static final String Fill_Type_Horizontal = "horizontal";
   public static final String Fill_Type_Solid = "solid";

   // *****************************************************************
   // * Instance variables.
   // *****************************************************************
   private double fillInterval;
   private double fillTransparency = DEFAULT_FILLTRANSPARENCY;
   private Paint paint;

   // ********************************************************** 
   // * Simple line symbol related instance variables 
   // ***********************************************************

   // Width of the polygon boundary; a value of 0 means no boundary is drawn.
   private int boundaryWidth;

   // True if the transparency was given as a single Transparency attribute
   // instead of separate fill and boundary transparencies.
   private boolean transparencyAttribute;

   // ********************************************************** 
   // * Methods 
   // ********************************************************** 

   /**
    * Constructs a <code>SimplePolygonSymbol</code>.
    */
   public SimplePolygonSymbol() {
      // The constructor always installs the style-0 paint and a 1-pixel boundary, so a fresh
      // symbol draws a solid fill with an outline even before fromAXL is called.
      fillInterval = DEFAULT_FILLINTERVAL;
      boundaryWidth = 1;

      paint = AoFillStyle.getPaint(0);

      transparencyAttribute = false;
   }

   /**
    * Deserializes object properties from an
    * SimplePolygonSymbolElement.
    *
    * @param givenNode A <code>SimplePolygonSymbolElement</code> instance
    * @exception java.io.IOException Thrown by XML processor.
    */
   public void fromAXL(ElementNode givenNode)
           throws IOException {
      SimplePolygonSymbolElement simplePolygonSymbolElement = null;

      // Any node that is not a SimplePolygonSymbolElement is rejected before the cast below, so a
      // wrong element type fails with IllegalArgumentException rather than ClassCastException.
      if (false == (givenNode instanceof SimplePolygonSymbolElement)) {
         throw new IllegalArgumentException();
      }

      simplePolygonSymbolElement = (SimplePolygonSymbolElement) givenNode;

      // copy in the antialiasing 
      if (this.getAntialiasing()) {
         // Antialiasing is copied from the element only while it is still on here; once switched
         // off on this symbol, fromAXL leaves it off.
         this.setAntialiasing(((SymbolElement) simplePolygonSymbolElement).getAntialiasing());
      }

      Color fillColor = simplePolygonSymbolElement.getFillColor();

      final double fillInterval = simplePolygonSymbolElement.getFillInterval();
      setFillInterval(fillInterval);

      String fillTypeName = simplePolygonSymbolElement.getFillType();
      // An unrecognized or "solid" fill type keeps style 0. The indices here must match the switch
      // in toAXL; for example "bdiagonal" maps to 5 and "fdiagonal" to 4, so the two names are not
      // in the order the constants are declared.
      int nStyle = 0;

      if (fillTypeName.equalsIgnoreCase(Fill_Type_Horizontal)) {
         nStyle = 2;
      } else if (fillTypeName.equalsIgnoreCase(Fill_Type_Vertical)) {
         nStyle = 3;
      } else if (fillTypeName.equalsIgnoreCase(Fill_Type_Bdiagonal)) {
         nStyle = 5;
      } else if (fillTypeName.equalsIgnoreCase(Fill_Type_Fdiagonal)) {
         nStyle = 4;
      } else if (fillTypeName.equalsIgnoreCase(Fill_Type_Cross)) {
         nStyle = 6;
      } else if (fillTypeName.equalsIgnoreCase(Fill_Type_Diagcross)) {
         nStyle = 7;
      } else if (fillTypeName.equalsIgnoreCase(Fill_Type_Lightgray)) {
         nStyle = 8;
      } else if (fillTypeName.equalsIgnoreCase(Fill_Type_Gray)) {
         nStyle = 9;
      } else if (fillTypeName.equalsIgnoreCase(Fill_Type_Darkgray)) {
         nStyle = 10;
      }

      // The flag is kept so that toAXL writes transparency back in the same form it was read: one
      // shared attribute or two separate ones.
      transparencyAttribute = simplePolygonSymbolElement.hasTransparencyAttribute();

	  // If a single Transparency attribute was given,
	  // use it for both the boundary and the fill
	  if (transparencyAttribute == true) {
		  // With a shared attribute the same value drives both the boundary and the fill.
		  setTransparency(simplePolygonSymbolElement.getTransparency());
		  setFillTransparency(simplePolygonSymbolElement.getTransparency());
	  } else {
		setFillTransparency(simplePolygonSymbolElement.getFillTransparency());
        setTransparency(simplePolygonSymbolElement.getBoundaryTransparency());
	  }

      //  setup fill type.  In case of 0 transparency, use transparent paint.	
      if (this.getFillTransparency() == 0.0) {
         nStyle = 1;
      }

      // The paint is built only after the style is final, because setPaint with a null paint would
      // reset the fill transparency and the shared-attribute flag.
      setPaint(AoFillStyle.getPaint(nStyle, fillColor));

      // ********************************************************** 
      // * Simple line symbol related code 
      // *
      // * Note that we don't call simpleLineSymbol.fromAXL(), 
      // * we initialize it manually. 
      // ***********************************************************         
      this.setLineColor(simplePolygonSymbolElement.getBoundaryColor());

      String lineStyleName = simplePolygonSymbolElement.getBoundaryType();
      // Any boundary type other than the four listed, including "solid", gives line style 0.
      int lineStyle = 0;

      if (lineStyleName.equalsIgnoreCase("dash")) {
         lineStyle = 1;
      } else if (lineStyleName.equalsIgnoreCase("dot")) {
         lineStyle = 2;
      } else if (lineStyleName.equalsIgnoreCase("dash_dot")) {
         lineStyle = 3;
      } else if (lineStyleName.equalsIgnoreCase("dash_dot_dot")) {
         lineStyle = 4;
      }

      String capTypeName = simplePolygonSymbolElement.getBoundaryCapType();
      // Cap 0 is the result for "butt" and for any unrecognized name.
      int boundaryCap = 0;

      if (capTypeName.equalsIgnoreCase("round")) {
         boundaryCap = 1;
      } else if (capTypeName.equalsIgnoreCase("square")) {
         boundaryCap = 2;
      }

      String joinTypeName = simplePolygonSymbolElement.getBoundaryJoinType();

      // Default line join type is round. 
      int boundaryJoin = 1;

      if (joinTypeName.equalsIgnoreCase("miter")) {
         boundaryJoin = 0;
      } else if (joinTypeName.equalsIgnoreCase("bevel")) {
         boundaryJoin = 2;
      }

      // The width is stored before the stroke is considered, so a width of 0 still suppresses the
      // boundary in draw even when no stroke is set.
      boundaryWidth = simplePolygonSymbolElement.getBoundaryWidth();

      // 0 line width means no boundary to line. 
      // So don't set a stroke 
      if (boundaryWidth > 0) {
         // setStroke is overridden here and stores the width again as an int from the stroke.
         setStroke(new AoLineStroke(lineStyle, boundaryWidth, boundaryCap, boundaryJoin));
      }
   }

   /**
    * Serializes object properties to an
    * SimplePolygonSymbolElement.
    *
    * @param containingDocument The <code>SimplePolygonSymbolElement</code>
    * containing document.
    * @return SimplePolygonSymbolElement instance.
    * @exception java.io.IOException Thrown by XML processor.
    */
   public ElementNode toAXL(XmlDocument containingDocument)
           throws IOException {
      SimplePolygonSymbolElement simplePolygonSymbolElement = null;

      if (null == containingDocument) {
         throw new IllegalArgumentException();
      }

      // The document is expected to create this element type for the tag; a null result is
      // reported as IncompleteDictionaryException.
      simplePolygonSymbolElement = (SimplePolygonSymbolElement) containingDocument.createElement("SIMPLEPOLYGONSYMBOL");

      if (null == simplePolygonSymbolElement) {
         throw new IncompleteDictionaryException();
      }

      // copy the antialiasing, only if it is true 
      if (this.getAntialiasing()) {
         ((SymbolElement) simplePolygonSymbolElement).setAntialiasing(this.getAntialiasing());
      }

      // The interval is written only when it differs from 6.0, and it is truncated to an int, so
      // 7.9 is written as 7.
      if (!(getFillInterval() == DEFAULT_FILLINTERVAL)) {
         simplePolygonSymbolElement.setFillInterval((int) getFillInterval());
      }

      // Without a single Transparency attribute, boundary and fill
      // transparency are written separately
      if (transparencyAttribute == false) {
         // The order mirrors fromAXL, so a symbol read with separate transparencies is written
         // with separate ones again.
         simplePolygonSymbolElement.setBoundaryTransparency(getTransparency());
         simplePolygonSymbolElement.setFillTransparency(getFillTransparency());
      } else {
         // Only the boundary transparency is written as the shared value; the fill transparency is
         // assumed to be equal.
         simplePolygonSymbolElement.setTransparency(getTransparency());
      }

      Paint fillPaint = this.getPaint();
      if (fillPaint != null) {
         if (fillPaint instanceof Color) {

            // Color(0,200,0) is not written out 
            if (((Color) fillPaint).equals(new Color(0, 200, 0)) == false) {
               simplePolygonSymbolElement.setFillColor((Color) fillPaint);
            }
         } else if (fillPaint instanceof AoPatternPaint) {
            AoPatternPaint aoPatternPaint = (AoPatternPaint) fillPaint;

            String fillType = Fill_Type_Solid;
            // Styles 0 and 1 both map to solid and are therefore not written; style 1 is the
            // transparent paint chosen in fromAXL, which is instead expressed through the fill
            // transparency.
            switch (aoPatternPaint.getStyle()) {
               case 0:
                  fillType = Fill_Type_Solid;
                  break;
               case 1:
                  fillType = Fill_Type_Solid;
                  break;
               case 2:
                  fillType = Fill_Type_Horizontal;
                  break;
               case 3:
                  fillType = Fill_Type_Vertical;
                  break;
               case 4:
                  fillType = Fill_Type_Fdiagonal;
                  break;
               case 5:
                  fillType = Fill_Type_Bdiagonal;
                  break;
               case 6:
                  fillType = Fill_Type_Cross;
                  break;
               case 7:
                  fillType = Fill_Type_Diagcross;
                  break;
               case 8:
                  fillType = Fill_Type_Lightgray;
                  break;
               case 9:
                  fillType = Fill_Type_Gray;
                  break;
               case 10:
                  fillType = Fill_Type_Darkgray;
                  break;
               default:
                  break;
            }
            if (!fillType.equalsIgnoreCase(Fill_Type_Solid)) {
               simplePolygonSymbolElement.setFillType(fillType);
            }
            // As with a plain Color, the pattern color Color(0,200,0) is not written.
            if (!aoPatternPaint.getColor().equals(new Color(0, 200, 0))) {
               simplePolygonSymbolElement.setFillColor(aoPatternPaint.getColor());
            }
         }
      }
      // ********************************************************** 
      // * Simple line symbol related code 
      // *
      // * Note that we don't call simpleLineSymbol.toAXL(), 
      // * we need to handle the boundaryWidth differently           
      // *********************************************************** 

      Stroke boundaryStroke = this.getStroke();

      // A stroke of any other Stroke type, or no stroke, falls through to the else branch, which
      // writes a solid boundary at the stored width.
      if (boundaryStroke instanceof AoLineStroke) {
         AoLineStroke aoLineStroke = (AoLineStroke) boundaryStroke;

         // Set boundary width 
         if (!(aoLineStroke.getLineWidth() == 1.0f)) {
            // The width is written only when it is not 1 and is truncated to an int, so 2.5 is
            // written as 2.
            simplePolygonSymbolElement.setBoundaryWidth((int) aoLineStroke.getLineWidth());
         }

         // Set boundary type 
         if (!(aoLineStroke.getLineStyle() == DEFAULT_TYPE)) {
            switch (aoLineStroke.getLineStyle()) {
               case 0:
                  simplePolygonSymbolElement.setBoundaryType("solid");
                  break;
               case 1:
                  simplePolygonSymbolElement.setBoundaryType("dash");
                  break;
               case 2:
                  simplePolygonSymbolElement.setBoundaryType("dot");
                  break;
               case 3:
                  simplePolygonSymbolElement.setBoundaryType("dash_dot");
                  break;
               case 4:
                  simplePolygonSymbolElement.setBoundaryType("dash_dot_dot");
                  break;
               default:
                  break;
            }
         }

         // Set boundary cap type 
         if (!(aoLineStroke.getEndCap() == DEFAULT_CAPTYPE)) {
            switch (aoLineStroke.getEndCap()) {
               case 0:
                  simplePolygonSymbolElement.setBoundaryCapType("butt");
                  break;
               case 1:
                  simplePolygonSymbolElement.setBoundaryCapType("round");
                  break;
               case 2:
                  simplePolygonSymbolElement.setBoundaryCapType("square");
                  break;
               default:
                  break;
            }
         }

         // Set boundary join type 
         if (!(aoLineStroke.getLineJoin() == DEFAULT_JOINTYPE)) {
            switch (aoLineStroke.getLineJoin()) {
               case 0:
                  simplePolygonSymbolElement.setBoundaryJoinType("miter");
                  break;
               case 1:
                  simplePolygonSymbolElement.setBoundaryJoinType("round");
                  break;
               case 2:
                  simplePolygonSymbolElement.setBoundaryJoinType("bevel");
                  break;
               default:
                  break;
            }
         }
      } else // The default case for boundary 
      {
         // We always have at least a solid line style 
         // to fill the polygon boundary. So set solid line style. 
         simplePolygonSymbolElement.setBoundaryType("solid");
         simplePolygonSymbolElement.setBoundaryWidth(boundaryWidth);
      }

      // Set boundary color 
      if (!(this.getLineColor() == SimpleLineSymbol.DEFAULT_COLOR)) {
         simplePolygonSymbolElement.setBoundaryColor(this.getLineColor());
      }

      return (simplePolygonSymbolElement);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setStroke(Stroke newStroke) {
      if (newStroke instanceof AoLineStroke) {
         // The boundary width follows the stroke, truncated to an int; a stroke narrower than 1
         // gives width 0 and the boundary is then not drawn.
         boundaryWidth = (int) ((AoLineStroke) newStroke).getLineWidth();
      }

      super.setStroke(newStroke);
   }

   /**
    * Gets the fill interval, the distance between the lines of a hatched
    * fill, in pixels.
    *
    * @return The fill line interval, in pixels.
    */
   public double getFillInterval() {
      return (fillInterval);
   }

   /**
    * Sets the fill interval, the distance between the lines of a hatched
    * fill, in pixels.
    *
    * @param givenInterval The fill line interval, in pixels.
    */
   public void setFillInterval(double givenInterval) {
      fillInterval = givenInterval;
   }

   /**
    * Returns true if either fill or line transparency is not 1.0.
    */
   @Override
   public boolean hasTransparency() {
      // Transparency is reported when either the boundary or the fill is not fully opaque, using
      // the tolerance of FloatingPointCompare.
      return super.hasTransparency() || FloatingPointCompare.ne(getFillTransparency(), 1.0);
   }

   /**
    * Gets the fill transparency, where a value of 0 means the fill is fully
    * transparent and a value of 1 means it's fully opaque
    *
    * @return The fill transparency.
    */
   public double getFillTransparency() {
      return fillTransparency;
   }

   /**
    * Sets the fill transparency, where a value of 0 means the fill is fully
    * transparent and a value of 1 means it's fully opaque. Values outside
    * this range are clamped.
    *
    * @param givenTransparency The fill transparency.
    */
   public void setFillTransparency(double givenTransparency) {
      // Values are clamped into the range 0 to 1; for example -0.2 becomes 0 and 1.5 becomes 1.
      if (givenTransparency < 0) {
         givenTransparency = 0;
      }
      if (givenTransparency > 1) {
         givenTransparency = 1;
      }
      this.fillTransparency = givenTransparency;
   }

   /**
    * Fills the given shape with the symbol paint, if there is one.
    *
    * @param graphics Current <code>Graphics2D</code> object to use.
    * @param shape <code>Shape</code> object to paint.
    */
   protected void fill(Graphics2D graphics, Shape shape) {
      if (paint != null) {
         graphics.setPaint(paint);
         graphics.fill(shape);
      }
   }

   /**
    * Fills each ring of the geometry with the symbol paint, if there is one.
    *
    * @param graphics Current <code>Graphics2D</code> object to use.
    * @param geometry <code>com.esri.aims.sdk.cs.geom.FeatureGeometry</code>
    * object to paint.
    * @param bgTransform Current <code>AffineTransform</code> object to use.
    */
   protected void fill(Graphics2D graphics, FeatureGeometry geometry,
                       AffineTransform bgTransform) {
      if (paint != null) {
         graphics.setPaint(paint);

         PointCollection pointCollection = null;
         GraphicPointCollection graphicPointCollection = null;

         // Each part of the geometry is cast to Ring and filled as a separate polygon, so
         // overlapping rings are each painted rather than cut out as holes.
         for (int i = 0; i < geometry.size(); i++) {
            pointCollection = ((Ring) geometry.getGeometry(i)).getPoints();
            // The point buffer is sized to the ring's point count and filled by the transform
            // before fillPolygon reads it.
            graphicPointCollection = PointBuffers.getPoints(pointCollection.size());

            pointCollection.transform(graphicPointCollection.getX(),
                                      graphicPointCollection.getY(), bgTransform);

            graphics.fillPolygon(graphicPointCollection.getX(),
                                 graphicPointCollection.getY(), pointCollection.size());
         }
      }
   }

   /**
    * Gets the symbol fill <code>Paint</code>.
    *
    * @return The symbol fill <code>Paint</code>.
    */
   public Paint getPaint() {
      return paint;
   }

   /**
    * Sets the symbol fill <code>Paint</code>. A <code>null</code> paint makes
    * the fill fully transparent.
    *
    * @param givenPaint The symbol fill <code>Paint</code>.
    */
   public void setPaint(Paint givenPaint) {
      paint = givenPaint;

      // Null pointer set fill transparency to 0 
      if (paint == null) {
         // DEFAULT_FILLTRANSPARENCY - 1.0 is 0, so clearing the paint makes the fill fully
         // transparent and drops the shared-attribute flag.
         this.setFillTransparency(DEFAULT_FILLTRANSPARENCY - 1.0);
         transparencyAttribute = false;
      }
   }

   /**
    * Renders the geometry: fills it and then draws its boundary.
    *
    * @param geometry Current <code>com.esri.aims.sdk.cs.geom.FeatureGeometry</code>
    * object to use.
    * @param graphics Current <code>Graphics2D</code> object to use.
    * @param transformation Passed on to the boundary drawing.
    */
   public void draw(FeatureGeometry geometry, Graphics2D graphics, Object transformation) {
      if (getAntialiasing()) {
         graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                 RenderingHints.VALUE_ANTIALIAS_ON);
      } else {
         graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                 RenderingHints.VALUE_ANTIALIAS_OFF);
      }

      // Only the fill transparency is used for this composite; the boundary is drawn by the
      // superclass afterwards.
      graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
              (float) getFillTransparency()));

      final AffineTransform tformer =
              switchTransform(graphics);

      // Geometry with more than one part is filled as a single Shape; a one-part geometry is tried
      // ring by ring first.
      if (geometry.size() > 1) {
         fill(graphics, GeometryShapes.getInstance(geometry, tformer));
      } else {
         try {
            // This probes for a first part; when that fails, or the ring fill throws, the code
            // falls back to filling the geometry as a Shape.
            geometry.getGeometry(0);
            fill(graphics, geometry, tformer);
         } catch (Exception ex) {
            fill(graphics, GeometryShapes.getInstance(geometry, tformer));
         }
      }

      // If border is displayed 
      // i.e. line width > 0 then draw it 
      graphics.setTransform(tformer);
      // A boundary width of 0 means no outline is drawn at all.
      if (boundaryWidth > 0) {
         super.draw(geometry, graphics, transformation);
      }
   }
}
