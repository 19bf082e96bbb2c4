/*
 * Reads an ERROR element, giving a description and a code with fallbacks for when either is empty.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.util.Resource;
import org.apache.crimson.tree.ElementNode;

public class ErrorElement extends ElementNode
{
   public ErrorElement()
   {
      super();
   }


   public static final String TagName = "ERROR";


   public String getDescription()
   {
      String description = getNodeValue();
      // When Util.isEmptyAttribute judges the node value empty, the element's own toString becomes
      // the description.
      return Util.isEmptyAttribute(description) ? toString() : description;
   }


   public String getCode()
   {
      String code = getAttribute("code");
      // Without a code attribute, a localized message from Resource under the key
      // EEUnrecognizedErrorCode is returned instead.
      return Util.isEmptyAttribute(code)
         ? Resource.formatMessage0("EEUnrecognizedErrorCode")
         : code;
   }

}
