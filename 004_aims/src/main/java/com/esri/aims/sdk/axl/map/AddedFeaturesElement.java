/*
 * Wraps an ADDEDFEATURES node holding FEATURE children. addFeature appends one, and getFeatures
 * copies them into a new typed array on each call.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class AddedFeaturesElement extends ElementNode
{
   public static final String TagName = "ADDEDFEATURES";

   public void addFeature(FeatureElement feature)
   {
      Util.appendChild(this, feature);
   }

   public FeatureElement[] getFeatures()
   {
      ElementNode[] nl = Util.getChildNodesByTagName(this, "FEATURE");
      FeatureElement[] features = new FeatureElement[nl.length];
      for (int i=0;i<features.length;i++)
      {
         features[i] = (FeatureElement)nl[i];
      }
      return features;
   }
}// end class
