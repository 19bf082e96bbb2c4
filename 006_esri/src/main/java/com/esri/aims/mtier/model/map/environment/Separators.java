/*
 * Stores a column separator and a tuple separator, reached through setCS/getCS and setTS/getTS;
 * both are null until set.
 */
package com.esri.aims.mtier.model.map.environment;

import java.io.Serializable;

public class Separators implements Serializable
{
   private String columnSeparator = null;
   private String tupleSeparator = null;
   /**
    * Public static flag read by the Capabilities constructor; it is shared by all code and never
    * changed here.
    */
   public static boolean checkFlag;

   // Constructor
   public Separators()
   {
	   columnSeparator = null;
	   tupleSeparator = null;
   }

   // Setters
   public void setCS(String cs)
   {
      columnSeparator = cs;
   }

   // Getters
   public String getCS()
   {
      return columnSeparator;
   }

   public void setTS(String ts)
   {
	   tupleSeparator = ts;
   }

   public String getTS()
   {
	   return tupleSeparator;
   }

}
