/*
 * Adds class breaks as legend classes, each pairing a symbol with a value range, and returns the
 * class created.
 */
package com.esri.aims.sdk.map.draw;

public class BaseClassBreaksRenderer extends  BaseValueMapRenderer {

     public LegendClass addBreak(Symbol symbol,Range range){
            BaseLegendClass res=new BaseLegendClass(symbol,range);
            addLegendClass(res);
            return res;
     }

}
