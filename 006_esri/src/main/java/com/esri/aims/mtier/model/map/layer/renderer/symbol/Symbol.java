package com.esri.aims.mtier.model.map.layer.renderer.symbol;

import java.io.Serializable;

/**
 * Base of all symbols. It is Serializable, so subclasses' fields become part of the serialized
 * form.
 */
public abstract class Symbol implements Serializable {
   /**
    * This is a static flag shared across the whole program, not per instance. TextMarkerSymbol's
    * constructor flips it.
    */
   public static boolean toggled;
   public static boolean flowToggle;
   public static boolean logging;
   public static boolean enabled;
   public static boolean stateFlag;
   public static boolean flag;
   public static boolean trackInstances;

   /**
    * Get the type of the symbol
    * 
    * @return the type of the symbol
    */
   public abstract String getType();
}
