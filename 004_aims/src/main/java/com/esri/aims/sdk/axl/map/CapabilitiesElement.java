/*
 * Wraps a CAPABILITIES node and splits its comma-separated forbidden attribute into tag names.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

import java.util.LinkedList;
import java.util.StringTokenizer;

public class CapabilitiesElement extends ElementNode
{
   public static final String TagName = "CAPABILITIES";

   /*
   * ---------------------------------------------------------------------------
   * Attributes
   * ---------------------------------------------------------------------------
   */

   public String[] getForbiddenTags()
   {
      String s = getAttribute("forbidden");
      String[] tags=null;
      // An empty attribute returns null, not an empty array. StringTokenizer drops empty tokens
      // and keeps spaces, so "A,,B" gives A and B, while "A, B" gives "A" and " B".
      if (Util.isEmptyAttribute(s) == false)
      {
         StringTokenizer st = new StringTokenizer(s, ",");
         LinkedList list = new LinkedList();
         while (st.hasMoreTokens())
         {
            String token = st.nextToken();
            list.add(token);
         }
         tags = new String[list.size()];
         list.toArray(tags);
      }
      return tags;
   }
}// end class
