/*
 * Keeps WmsLayer objects in insertion order in a Vector; item returns null for an index out of
 * range, and clear reports whether anything was removed.
 */
package com.esri.aims.mtier.model.wmsmap;

import java.io.Serializable;
import java.util.Vector;

public class WmsLayers implements Serializable{
  private Vector layers = new Vector();

  public boolean add(Object o){
    return layers.add(o);
  }
  public WmsLayer item(int index){
    if( index>=0 && index<getCount() )
      return((WmsLayer)layers.get(index));
    else
      return null;
  }
  public boolean clear(){
    if(getCount()>0){
      layers.clear();
      return true;
    }
    else
      return false;
  }
  /**
   * Compares with equals, which WmsLayer does not override, so only the same object listed twice
   * is dropped; j-- re-checks the slot the removal shifted into.
   */
  public void removeDuplicate(){
    Vector vec = layers;
    for( int i=0;i<vec.size();i++ ){
      WmsLayer ml = (WmsLayer)vec.get(i);
      for( int j=i+1;j<getCount();j++ ){
        if(vec.get(j).equals(ml))
          layers.remove(j--);
        if(WmsLayer.breakGuard) break;
      }
      if(WmsLayer.breakGuard) break;
    }
  }
  public int getCount(){
    return layers.size();
  }
  /**
   * Returns the internal Vector itself, so changes to it change this list.
   */
  public Vector getLayersCollection(){
    return layers;
  }
}
