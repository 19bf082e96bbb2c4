/*
 * Holds FEATURE children plus a comma-joined list of feature ids kept in the deletedFeatures
 * attribute.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class DeletedFeaturesElement extends ElementNode
{
   public DeletedFeaturesElement()
   {
      super();
   }


   public static final String TagName = "DELETEDFEATURES";


   /**
    * Appends a child, which getFeatures collects along with the other FEATURE children.
    */
   public void addFeature(FeatureElement feature)
   {
      Util.appendChild(this, feature);
   }


   public FeatureElement[] getFeatures()
   {
      ElementNode[] nodes = Util.getChildNodesByTagName(this, "FEATURE");
      // Each FEATURE child is cast, so it must have been created as FeatureElement.
      FeatureElement[] features = new FeatureElement[nodes.length];
      for (int i = 0; i < features.length; ++i)
         features[i] = (FeatureElement) nodes[i];
      return features;
   }


   public void setFeatureids(String featureids)
   {
      // Appends rather than replaces: with "3" stored, setFeatureids("7") leaves "3,7". Only when
      // the attribute is empty is the value written as given.
      String fIds = getFeatureids();
      if (Util.isEmptyAttribute(fIds))
      {
         setAttribute("deletedFeatures", featureids);
      }
      else
      {
         StringBuffer sb = new StringBuffer(fIds);
         sb.append(",");
         sb.append(featureids);
         setAttribute("deletedFeatures", sb.toString());
      }
   }


   public String getFeatureids()
   {
      return getAttribute("deletedFeatures");
   }

}
