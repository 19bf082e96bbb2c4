/*
 * Wraps an EXTENSION element: a type attribute plus any number of child elements of any tag.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ExtensionElement extends ElementNode
{

   public ExtensionElement()
   {
      super();
   }

 
   public static final String TagName = "EXTENSION";


   public ElementNode[] getElements()
   {
      // Returns all children as Util lists them, with no filter by tag.
      return Util.getChildNodes(this);
   }


   public void addElement(ElementNode element)
   {
      Util.appendChild(this, element);
   }


   public String getType()
   {
      return getAttribute("type");
   }


   public void setType(String type)
   {
      setAttribute("type", type);
   }


   private String typeText;

}
