package com.esri.aims.mtier.model.map.layer.query;

import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

/**
 * <P>
 *  Class to store the property of AIMS MTIER Buffer.
 *  Used in Filter to set the bufferObject.
 * 
 *@see com.esri.aims.mtier.model.map.layer.query.Filter
 */
public class Buffer implements Serializable{
   /**
    * Distance of the buffer around the shape, in the units given by bufferUnits. Zero until set.
    */
   private double bufferDistance = 0; // buffer radius.
   private boolean projectBuffer = false;
   /**
    * Expected to be one of the unit constants below. Null until set, and no check is made on the
    * value.
    */
   private String bufferUnits = null;
   private FeatureLayer bufferTargetLayer = null;
   /**
    * Both symbols are kept as Object, so any value is accepted here. The getters cast to Symbol
    * and throw ClassCastException if the value is not a Symbol.
    */
   private Object bufferRegionSymbol = null;
   private Object bufferSelectionSymbol = null;
   private boolean performBuffer = false;
   //used in setunits
   public static final String DECIMAL_DEGREES = "decimal_degrees";
   public static final String FEET = "feet"; 
   public static final String METERS = "meters";
    public static final String KILOMETERS = "kilometers";
    public static final String MILES = "miles";

   /**
    * Set the Buffer distance.
    * 
    * @param bufferDistance double
    */    
    public void setBufferDistance(double bufferDistance) {
       this.bufferDistance = bufferDistance;
    }

    /**
     * Return the distance.
     * @return double
     */
    public double getBufferDistance() {
        return this.bufferDistance;
    }
    
    /**
     * Set the Buffer Units, e.g. DECIMAL_DEGREES or FEET.
     * 
     * @param bufferUnits String
     */
    public void setBufferUnits(String bufferUnits){
        this.bufferUnits = bufferUnits;
    }
    
    /**
     * Return the Units
     * 
     * @return String
     */
    public  String getBufferUnits(){
        return this.bufferUnits;
    }
    
    public   void setBufferTargetLayer(FeatureLayer layer) {
       this.bufferTargetLayer = layer;
    }
    
    /**
     * Return the buffer target layer.
     * @return FeatureLayer
     */
    public   FeatureLayer getBufferTargetLayer() {
        return this.bufferTargetLayer;
    }
    
    /**
     *  Set the buffer selection symbol.
     * @param symbolObject Symbol
     */
     public  void setBufferSelectionSymbol(Object symbolObject){
        this.bufferSelectionSymbol = symbolObject;
    }
    
    /**
     * Returns the selection symbol as a Symbol.
     * 
     * @return Symbol
     * 
     */
    public Symbol getBufferSelectionSymbol(){
        // Returns null when nothing was set. Throws ClassCastException if a non-Symbol was stored.
        return (Symbol) this.bufferSelectionSymbol;
    }

    /**
     * Set the buffer region symbol.
     * @param symbolObject Symbol
     * 
     */
    public void setBufferRegionSymbol(Object symbolObject){
        this.bufferRegionSymbol = symbolObject;
    }
	
     /**
     * Returns the region symbol as a Symbol.
     * 
     * @return Symbol
     * 
     */
    public  Symbol getBufferRegionSymbol(){
        // Returns null when nothing was set. Throws ClassCastException if a non-Symbol was stored.
        return (Symbol)this.bufferRegionSymbol;
    }
   
   /**
    * Set whether the buffer should be projected before or after doing the
    * buffer i.e. Feature before Buffer false or Buffer before Feature true
    * 
    * @param flag boolean              
    */
    public void setProjectBuffer(boolean flag){
        this.projectBuffer = flag;        
    }
	
    /**
     * Return whether the projection is after the buffer creation.
     */
    public boolean isProjectBuffer(){
        return this.projectBuffer;
    }
    
    /**
     * Set whether to perform the buffer or not.
     * 
     * @param flag boolean              
     */
     public void setPerformBuffer(boolean flag){
        this.performBuffer = flag;
    }
	
    
    /**
     * Return the flag.
     */
    public boolean isPerformBuffer(){
        // False by default, so a new Buffer is only applied after setPerformBuffer(true).
        return this.performBuffer;
    }
}
