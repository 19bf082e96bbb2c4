/*
 * Field that carries, besides its display name, the SDE column name used internally; clone
 * rebuilds a new SdeField from both names, the type, the size and the precision.
 */
package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.data.feat.BaseField;

class SdeField extends BaseField
   {
   public Object clone()
      {
      return new SdeField( getName(), getInternalName(), getType(), getDisplaySize(), getPrecision() );
      }

   public String getInternalName()
      {
      return internalName;
      }

   // AIMS 'BaseField' constructor plus the internal (SDE) column name
   SdeField( String aimsName, String internalName, int type, int size, int precision )
      {
      super( aimsName, type, size, precision );
      this.internalName = internalName;
      }
   private String internalName;
   }
