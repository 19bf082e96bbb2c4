/*
 * Keeps an ordered Vector of layers, plus an extract output and several drawing flags for a map.
 * Index 0 is the bottom of the stack, since moveToBottom inserts there and moveToTop appends at
 * the end. The index-based methods check the range first and report a failure by returning false
 * or null instead of throwing.
 */
package com.esri.aims.mtier.model.map;

import com.esri.aims.mtier.model.map.layer.Layer;
import com.esri.aims.mtier.model.map.output.ExtractOutput;

import java.io.Serializable;
import java.util.Vector;

/**
* Represents a collection of Layers.
*
*/
public class Layers implements Serializable {
   
   private Vector layers;

   private ExtractOutput extractOutput = new ExtractOutput(); 
   
   private boolean dynamicFirst;
   
   private boolean order;

   private boolean nodeDefault;

   private boolean geometry;
         
   public Layers(){
      super();
      
      layers = new Vector();
      order = true;
   }


   /**
    * Accepts any object, but item casts each element to Layer, so only Layer instances should be
    * added.
    */
   public boolean add( Object layers ){
      return this.layers.add(layers);
   }


   public Layer item( int index ){
      if (index >= 0 && index < getCount()) {
         return (Layer) layers.get(index);
      }
      else {
         return null;
      }
   }


   /**
    * Only an existing position is accepted, so on an empty list, or with an index equal to the
    * count, this returns false; use add to append at the end.
    */
   public boolean insert( Object element, int index ){
      if (index >= 0 && index < getCount()) {
         layers.insertElementAt(element, index);
         return true;
      }
      else {
         return false;
      }
   }


   /**
    * Returns false when there was nothing to clear, not because clearing failed.
    */
   public boolean clear(){
      if (getCount() > 0) {
         layers.clear();
         return true;
      }
      else {
         return false;
      }
   }


   public boolean remove( int index ){
      if (index >= 0 && index < getCount()) {
         layers.remove(index);
         return true;
      }
      else {
         return false;
      }
   }


   public int getCount(){
      return this.layers.size();
   }


   public boolean moveTo( int layerIndex, int newLayerIndex ){
      // Verify that both indices are valid
      if (layerIndex >= 0 && newLayerIndex >= 0 && layerIndex < getCount() &&
          newLayerIndex < getCount()) {
         Object tmpLayer = layers.get(layerIndex);
         // Removing first shifts the later items down, so the new index refers to the shortened
         // list: for [A,B,C], moveTo(0,2) gives [B,C] and then [B,C,A].
         this.layers.remove(layerIndex);
         layers.add(newLayerIndex, tmpLayer);
         return true;
      }
      else {
         // If not return false signifying that the move failed
         return false;
      }
   }


   public boolean moveToBottom( int index ){
      if (index >= 0 && index < getCount()) {
         Object layer = layers.get(index);
         this.layers.remove(index);
         layers.insertElementAt(layer, 0);

         return true;
      }
      else {
         return false;
      }
      
   }


   public boolean moveToTop( int index ){
      if (index >= 0 && index < getCount()) {
         Object layer = layers.get(index);
         this.layers.remove(index);
         layers.add(this.layers.size(), layer);

         return true;
      }
      else {
         return false;
      }
   }


   public ExtractOutput getExtractOutput(){
      return extractOutput;
   }


   public void setDynamicFirst( boolean value ){
      dynamicFirst = value;
   }


   public boolean isDynamicFirst(){
      return dynamicFirst;
   }


   public void setOrder( boolean value ){
      order = value;
   }


   public boolean isOrder(){
      return order;
   }


   public void setNodeDefault( boolean value ){
      nodeDefault = value;
   }


   public boolean isNodeDefault(){
      return nodeDefault;
   }


   public void setGeometry( boolean value ){
      geometry = value;
   }


   public boolean isGeometry(){
      return geometry;
   }
   
   /**
    * Returns the live Vector itself, so changes made through it skip the range checks above.
    */
   public Vector getLayersCollection() {
      return this.layers;
   }
   
   


}
