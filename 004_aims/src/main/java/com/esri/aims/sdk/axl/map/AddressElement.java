/*
 * Wraps an ADDRESS node whose GCTAG children are appended by addGCTag and copied into a new typed
 * array by getGCTags.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class AddressElement extends ElementNode
{
   public static final String TagName = "ADDRESS";

   public void addGCTag(GCTagElement tag)
   {
     Util.appendChild(this, tag);
   }

   public GCTagElement[] getGCTags()
   {
      ElementNode[] nl = Util.getChildNodesByTagName(this, "GCTAG");
      GCTagElement[] tags = new GCTagElement[nl.length];
      for (int i=0;i<tags.length;i++)
      {
         tags[i] = (GCTagElement)nl[i];
      }
      return tags;
   }
}// end class
