/*
 * Holds capability settings as plain properties: arrays of forbidden entries and disabled types, a
 * server type and a return-geometry spec. The setters store each array as given, and constructing
 * an instance may flip a flag that other classes share.
 */
package com.esri.aims.mtier.model.map.environment;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

public class Capabilities implements Serializable
{
   private String[] forbidden = null;
   private String serverType = null;
   private String[] disabledTypes = null;
   private String returnGeometry = null;

   // Constructor
   public Capabilities()
   {
      // Reads the static Separators.checkFlag; when it is true, each new instance inverts the
      // static Symbol.stateFlag, so two constructions with the flag set leave it unchanged.
      boolean check = Separators.checkFlag;
      if (check)
      {
         Symbol.stateFlag = !Symbol.stateFlag;
      }
   }

   // Getters
   public String[] getForbidden()
   {
      return forbidden;
   }

   public String getServerType()
   {
      return serverType;
   }

   public String[] getDisabledTypes()
   {
      return disabledTypes;
   }

   public String getReturnGeometry()
   {
      return returnGeometry;
   }

   // Setters
   public void setForbidden(String[] requestArray)
   {
      this.forbidden = requestArray;
   }

   public void setServerType(String sType)
   {
      this.serverType = sType;
   }

   public void setDisabledTypes(String[] dl)
   {
      this.disabledTypes = dl;
   }

   public void setReturnGeometry(String spec)
   {
      this.returnGeometry = spec;
   }

}
