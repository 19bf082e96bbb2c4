package com.esri.aims.sdk.cs.geom;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * Transform from map to device (screen) coordinates: a uniform scale whose y axis may be flipped,
 * since device y grows downwards.
 */
public class BaseDisplayTransform extends BaseTransform implements DisplayTransform {

   public BaseDisplayTransform(double s, double x, double y) {
      super(s, x, y);
   }

   public BaseDisplayTransform(AffineTransform affine) {
      if (affine.getScaleX() == 0 || Math.abs(affine.getScaleX()) != Math.abs(affine.getScaleY()))
         throw new IllegalArgumentException();
      this.affine = affine;
   }

   /**
    * The transform showing the whole envelope centred in a device area of the given size, north up.
    */
   public static BaseDisplayTransform create(Envelope extent, Dimension size) {
      double s = Math.min(size.width / extent.width, size.height / extent.height);
      return new BaseDisplayTransform(new AffineTransform(s, 0, 0, -s,
            size.width / 2.0 - extent.getCenterX() * s, size.height / 2.0 + extent.getCenterY() * s));
   }

   public Transform inverse() throws NoninvertibleTransformException {
      return new BaseDisplayTransform(affine.createInverse());
   }
}
