/*
 * Marks a GET_CLIENT_SERVICES request element, adding only its tag name constant.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ClientServicesRequestElement extends ElementNode
{
   public ClientServicesRequestElement()
   {
      super();
   }


   public static final String TagName = "GET_CLIENT_SERVICES";
}
