/*
 * Wraps a DATASET element with workspace, name and type attributes. The type is stored as one of
 * the TypeNames words and exchanged with callers as that word's index.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class DatasetElement extends ElementNode
{
   public DatasetElement()
   {
      super();
   }


   public static final String TagName = "DATASET";


   public String getWorkspace()
   {
      return getAttribute("workspace");
   }


   public void setWorkspace(String workspace)
   {
      setAttribute("workspace", workspace);
   }


   public String getName()
   {
      return getAttribute("name");
   }


   public void setName(String name)
   {
      setAttribute("name", name);
   }


   /**
    * The constants POINT to IMAGE are indexes into this array, so its order must match them.
    */
   public static final String[] TypeNames =
   {
      "point", "line", "polygon", "image",
   };
   public static final int POINT = 0;
   public static final int LINE = 1;
   public static final int POLYGON = 2;
   public static final int IMAGE = 3;


   public int getType()
   {
      String type = getAttribute("type");
      // The match ignores case, so "Polygon" returns 2. Any other text, an empty value included,
      // ends the loop and throws IllegalArgumentException.
      for (int i = 0; i < TypeNames.length; ++i)
         if (type.equalsIgnoreCase(TypeNames[i]))
            return i;
      throw new IllegalArgumentException();
   }


   public void setType(int type)
   {

      // Only 0 to 3 reach setAttribute; for example, 3 writes "image". Any other number throws.
      switch (type)
      {
         case POINT:
         case LINE:
         case POLYGON:
         case IMAGE:
            setAttribute("type", TypeNames[type]);
            return;
      }
      throw new IllegalArgumentException();
   }


   private String workspaceText;
   private String nameText;
   private String typeText;

}
