/*
 * A feature that keeps no geometry of its own: each getGeometry call asks the rubber band for its
 * current shape, converted with BaseRubberBand's shared display transform.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseFeature;

class RubberBandFeature extends BaseFeature {
   private final BaseRubberBand band;

   public FeatureGeometry getGeometry() {
      return band.getGeometry(BaseRubberBand.getDisplayTransform());
   }

   private RubberBandFeature(BaseRubberBand baserubberband) {
      band = baserubberband;
   }

   /**
    * The marker argument is unused.
    */
   RubberBandFeature(BaseRubberBand baserubberband, EmptyTypeThree marker) {
      this(baserubberband);
   }
}
