/*
 * Holds language, country and variant strings as a serializable bean; each starts null, and each
 * getter returns whatever its setter last stored, with no checks.
 */
package com.esri.aims.mtier.model.map.environment;

import java.io.Serializable;

public class Locale implements Serializable
{
   private String language = null;
   private String country = null;
   private String variant = null;

   // Constructor
   public Locale()
   {
   }

   // Setters
   public void setLanguage(String lang)
   {
      this.language = lang;

   }

   public void setCountry(String nation)
   {
      this.country = nation;
   }

   public void setVariant(String varie)
   {
      this.variant = varie;
   }

   // Getters
   public String getLanguage()
   {
      return language;
   }

   public String getCountry()
   {
      return country;
   }

   public String getVariant()
   {
      return variant;
   }

}
