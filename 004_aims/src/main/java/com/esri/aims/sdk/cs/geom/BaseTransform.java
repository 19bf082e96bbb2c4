/*
 * Wraps a java.awt AffineTransform to map points, envelopes and distances between two coordinate
 * spaces. The two-argument-free constructor builds a uniform scale s plus translation (x, y), and
 * the AffineTransform constructor accepts only equal, non-zero x and y scales. scale and translate
 * return changed clones rather than mutating this object. inverse feeds the inverted matrix back
 * through that checking constructor.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.Resource;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

public class BaseTransform implements Transform {

   public BaseTransform(double s, double x, double y) {
      affine = new AffineTransform(s,0,0,s,x,y);
   }

   /**
    * Throws IllegalArgumentException when scaleX is zero or differs from scaleY; the passed
    * instance is kept as given, so later changes by the caller show through.
    */
   public BaseTransform(AffineTransform affine) {
      if (affine.getScaleX() == 0 || affine.getScaleX() != affine.getScaleY())
         throw new IllegalArgumentException();
      this.affine = affine;
   }

   public BaseTransform() {
      affine = new AffineTransform();
   }

   /**
    * The matrix all methods read; scale and translate only ever change it on a clone.
    */
   AffineTransform affine;

   public double distance(double d) {
      // deltaTransform ignores translation, so the x of (d, 0) is d times scaleX: scale 2, d 5
      // gives 10.
      return ((Point2D.Double)affine.deltaTransform(new Point2D.Double(d,0),null)).x;
   }

   private Envelope transformEnvelope(AffineTransform af, Envelope a) {
      Point2D.Double p1 = new Point2D.Double(a.x,a.y);
      Point2D.Double p2 = new Point2D.Double(a.x + a.width,a.y + a.height);
      af.transform(p1,p1);
      af.transform(p2,p2);
      // A negative scale flips the corners on its axis (the display transform flips y only), so
      // each axis is reordered to keep width and height positive.
      return new Envelope(Math.min(p1.x,p2.x),Math.min(p1.y,p2.y),Math.abs(p2.x - p1.x),Math.abs(p2.y - p1.y));
   }

   public Point transform(Point s, Point d) {
      // A null d is replaced by a new Point because AffineTransform would otherwise allocate its
      // own Point2D type, which would fail the cast to Point.
      if (d == null) d = new Point();
      return (Point)affine.transform(s,d);
   }

   public Envelope transform(Envelope a) {
      return transformEnvelope(affine,a);
   }

   public double getTranslateY() {
      return affine.getTranslateY();
   }

   public double getTranslateX() {
      return affine.getTranslateX();
   }

   public double getScale() {
      return affine.getScaleX();
   }

   public Transform scale(double s) {
      // The clone has its own AffineTransform, so this transform is left unchanged.
      Transform t = (Transform)clone();
      ((BaseTransform)t).affine.scale(s,s);
      return t;
   }

   public Transform translate(double x, double y) {
      // Like scale, translates a copy and leaves this transform unchanged.
      Transform t = (Transform)clone();
      ((BaseTransform)t).affine.translate(x,y);
      return t;
   }

   /**
    * createInverse throws NoninvertibleTransformException on a zero determinant; the result must
    * still pass the equal-scale check.
    */
   public Transform inverse() throws NoninvertibleTransformException {
      return new BaseTransform(affine.createInverse());
   }

   public AffineTransform toAffine() {
      // Returns a copy so callers cannot alter this transform's matrix.
      return (AffineTransform)affine.clone();
   }

   public Object clone() {
      Object o = null;
      try {
         o = super.clone();
         ((BaseTransform)o).affine = (AffineTransform)affine.clone();
      }
      catch (java.lang.CloneNotSupportedException cnse) {}
      return o;
   }

   public String toString() {
      // Labels come from Resource, so the text follows its message lookup.
      return new StringBuffer().append(" [").append(Resource.formatMessage0("BTScale")).append("=").append(getScale()).append(",").
         append(Resource.formatMessage0("BTTranslation")).append("=").append(getTranslateX()).append(",").append(getTranslateY()).append("]").toString();
   }

}
