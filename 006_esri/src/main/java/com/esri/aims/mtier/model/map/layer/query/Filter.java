package com.esri.aims.mtier.model.map.layer.query;

import com.esri.aims.mtier.model.acetate.Line;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Polyline;
import com.esri.aims.mtier.model.acetate.Shape;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.map.projection.FilterCoordSys;

import java.io.Serializable;
import java.util.Vector;

/**
 * To communicate for spatial queries. 
 * This class or its derived classes
 * are used to provide relevant information for spatial query...
 *
 */
public class Filter implements Serializable{
    /**
     * <p>Accuracy of the returned coordinates.</p>
     */    
     private double accuracy = 0;    
     /**
      * Zero until set. The value is passed through as given and is not checked here.
      */
     private long featureLimit = 0 ;
         /** 
          * Default:false<br>
          * Set to true to cause the feature query to return a bounding envelope 
          * along with the shapes it finds.
     */     
     private boolean boundingEnvelope = false;
     /**
      * Default:false<br>
      * set to true to cause the query return a unioned envelope
      * for the query.
      */
     private boolean globalEnvelope = false; 
     /**
      * Turn on or off checking for escape characters in attribute text.
      */
     private boolean checkesc = false;
     /**
      * Set the Where clause. The where element limits the 
      * feature query to only those features for which the where expression is true.
      */     
     private String whereExpression = null;
     /**
      * This attribute specifies the name of the table you wish to join to the layer when doing a query.
      */     
     private String joinTable = null; 
     /**
      * spatial relation between the spatial object and the selected features
      * @see #AREA_INTERSECTION
      * @see #ENVELOPE_INTERSECTION
      */
     private String relation = AREA_INTERSECTION; 
     
     /**
      * This optional attribute supports queries with table joins. 
      */     
     private String joinExpression = null;
     /**
      * This optional attribute determines whether the query is performed in 
      * spatial-first or attribute-first order. 
      **/ 
     private String searchOrder = OPTIMIZE;
     /**
      * This optional attribute is expected to be a vector subfields
      *  used for check on the subfields
      */
      private Vector subFields = new java.util.Vector();
     /**
      * FeatureCoordSys object for the request.   
      */     
     private FeatureCoordSys featureCoordSys = null;
     /**
      * FilterCoordSys object for the request.   
      */     
     private FilterCoordSys filterCoordSys = null;
     /**
      * spatial selection object can be any shape.
      */
     private Object spatialObject = null;
     /**
      * buffer created around the spatial object.
      */
     private Buffer bufferObject = null;
     /**
      * boundary rect around the shape
      */
     private Buffer envelopeBuffer =null;     
     /**
      * spatial selection object can have shape
      * 
      */
     private Shape spatialShape = null;
     
     /**
      * Indicates the positional specifier of features to retrieve.
      */
     private long beginRecord = 0;
     /**
      * Default:false,<br> 
      * Whether to skip features that exceed the feature limit.
      */
     private boolean skipFeatures = false;
     /**
      * define the sort order
      */
     private String orderBy=null;
     
    //used to check the distance in various "units"
    public static final String DECIMAL_DEGREES = "decimal_degrees";
    public static final String FEET = "feet";
    public static final String METERS = "meters";
    public static final String KILOMETERS = "kilometers";
    public static final String MILES = "miles";
    //used to set the search order
    public static final String OPTIMIZE = "optimize";
    public static final String SPATIALFIRST = "spatialfirst";
    public static final String ATTRIBUTEFIRST = "attributefirst";
    //used in the relations
    public static final String AREA_INTERSECTION = "area_intersection";
    public static final String ENVELOPE_INTERSECTION = "envelope_intersection";
    
    public Filter(){
        int tmp = this.constructionCount;        
        if(tmp!=0)
           Symbol.toggled = !Symbol.toggled;      
    }
    
    /**
     * Set the accuracy for the returned envelopes.
     * Bounding envelopes for lines and polygons will be enlarged 
     * by at least the given accuracy.
     * @param accuracy double       
     */
    public void setAccuracy(double accuracy) {
       this.accuracy = accuracy;
    }

    /**
     * Returns the accuracy in double.
     * 
     * @return double
     */
    public double getAccuracy(){
        return this.accuracy;
    }

    /**
     * Set the feature limit for the Query. <br>
     * This attribute specifies the maximum number of features the service
     * will return for this request or have used in the query calculations.
     * 
     * @param featureLimit long
     */
    public void setFeatureLimit(long featureLimit) {
        this.featureLimit = featureLimit;
    }
 
    /**
     * return the featurelimit
     * @return long
     */
    public long getFeatureLimit(){
        return this.featureLimit;
    }
 
    /**
     * This attribute specifies a 
     * positional specifier of the features to retrieve.
     * 
     *  @param beginRecord long
     */
    public void setBeginRecord(long beginRecord){
      this.beginRecord = beginRecord;
    }

    /** 
     * Retrieve the position of the begin Record.
     * 
     * @return long
     */
    public long getBeginRecord(){
      return this.beginRecord;
    }
    
     /**
     * Set whether to skip features that exceed the featurelimit 
     * specified.
     * @param skipFlag boolean
     */
    public void setSkipFeatures(boolean skipFlag){
      this.skipFeatures = skipFlag;
    }
  
     /**
     * Returns true if the Query will skip features or else false.
     * 
     * @return boolean      
     */
    
    public boolean isSkipFeatures(){
      return this.skipFeatures;
    }

    /**
     * This optional attribute supports queries with table joins. 
     * 
     * @param joinExpression String
     */
    public void setJoinExpression(String joinExpression){
       this.joinExpression = joinExpression;
    }
    
    /**
     * Get the join expression string
     * 
     * @return String
     */
    public String getJoinExpression(){
        return this.joinExpression;
    }
    
    /**
     * This optional attribute determines whether the query is performed in 
     * spatial-first or attribute-first order. <br>
     *  
     * @param searchOrder String     
     */
    public void setSearchOrder(String searchOrder){
      this.searchOrder = searchOrder;
    }
   
    /**
     * Return the current search order used.
     * 
     * @return String
     */
    public String getSearchOrder(){
      return this.searchOrder;
    }
    
    /**
     * Add a subfield.
     * 
     * @param subField String
     */
    public void addSubField(String subField){
        this.subFields.add(subField); 
    }
  
    /**
     * Get the subField from a set of subFields   
     * 
     * @param index int
     * @return String, or null if the index is out of range
     * 
     */
    public String getSubField(int index){
        // Any index outside 0..count-1 gives null rather than an exception. For example, with 2
        // subfields, index 2 and index -1 both return null.
        if(this.getSubFieldsCount() > 0 && index < this.getSubFieldsCount() && index >= 0){
            return this.subFields.get(index).toString();
        }else{
            return null;
        }
        
    }
    
    /**
     * Returns the total no of subfields available.
     * 
     * @return int
     */
    public int getSubFieldsCount(){
        // Same result as subFields.size(). An empty list gives 0.
        if(this.subFields.size()> 0 ){
            return this.subFields.size();
        }else{
            return 0;
        }
        
    }
    
    /**
     * Clear all the Sub Fields.
     * 
     */
     public void clearSubFields(){
        this.subFields.clear();
    }
     
     /**
      * Removes the subfield from the given index.
      * 
      * @param index int index from which the subfield is to be removed.
      * @return Object the removed subfield
      */
     public Object removeSubField(int index){
         
        // Unlike getSubField, an out-of-range index throws ArrayIndexOutOfBoundsException here.
        // Later subfields shift down by one.
        return this.subFields.remove(index);
    }
    
     /**
      * The where element limits the feature query to only those features for 
      * which the where expression is true.
      * 
      * @param  whereExpression String
      */
    public void setWhereExpression(String  whereExpression){
      this.whereExpression = whereExpression;
    }

    /**
     * Get the where expression.
     * 
     * @return String
     */
    public String getWhereExpression(){
      return this.whereExpression;
    }

 
   /**
    * Set the table to be joined.
    * 
    * This attribute specifies the name of the table you wish
    * to join to the layer when doing a query.
    * 
    * @param joinTable String
    */
    public void setJoinTable(String joinTable){
      this.joinTable =joinTable;
    }
   
    /**
     * Returns the joinTable name.
     * 
     * @return String
     */
    public String getJoinTable(){
      return this.joinTable ;
    }
    
    /**
     * Set the spatial Object.
     * 
     * @param spatialObject Object
     */
    public void setSpatialObject(Object spatialObject){
        this.spatialObject =spatialObject;
    }
    
    /**
     * Set the spatial shape.
     * 
     * @param spatialShape Shape
     * 
     */
    public void setSpatialShape(Shape spatialShape){
        this.spatialShape = spatialShape;
    }
    
    /**
     * To remove all Shapes.
     * 
     */
    public void clearSpatialObjects(){
    
        // Clears both slots, so both getters return null afterwards.
        this.spatialObject = null;
        this.spatialShape = null;
    }
  
    /**
     * Get the spatial object; a matching spatial object is preferred
     * over the spatial shape.
     * 
     * @return Object
     */
    public Object getSpatialObject(){
        // Returned when neither slot holds one of the five listed shape types.
        Object  spatialShape = null;
        // spatialObject is checked first, so it wins over spatialShape. A value of any other type
        // falls through to the spatialShape check.
        if(this.spatialObject!=null){
           if (this.spatialObject instanceof Points ){
               return (Points) this.spatialObject;
           }else if(this.spatialObject instanceof Line ){
               return (Line) this.spatialObject;
           }else if(this.spatialObject instanceof Envelope){
               return (Envelope) this.spatialObject;
           }else if(this.spatialObject instanceof Polyline){
               return (Polyline) this.spatialObject;
           }else if(this.spatialObject instanceof Polygon){
               return (Polygon) this.spatialObject;
           }
        }  
        
        // Reached only when spatialObject is null or not one of the listed types.
        if(this.spatialShape !=null){
          
           if (this.spatialShape instanceof Points ){
               return (Points) this.spatialShape;
           }else if(this.spatialShape instanceof Line ){
               return (Line) this.spatialShape;
           }else if(this.spatialShape instanceof Envelope){
               return (Envelope) this.spatialShape;
           }else if(this.spatialShape instanceof Polyline){
               return (Polyline) this.spatialShape;
           }else if(this.spatialShape instanceof Polygon){
               return (Polygon) this.spatialShape;
           }
        }    
         
        
        return spatialShape;        
    }
  
  /**
   * Get the spatialShape; a matching spatial shape is preferred
   * over the spatial object.
   * 
   * @return Shape
   */
  public Shape getSpatialShape(){
    Shape  model = null;
    // Reverse of getSpatialObject: spatialShape wins over spatialObject.
    if(this.spatialShape !=null){
           if (this.spatialShape instanceof Points ){
               return (Points) this.spatialShape;
           }else if(this.spatialShape instanceof Line ){
               return (Line) this.spatialShape;
           }else if(this.spatialShape instanceof Envelope){
               return (Envelope) this.spatialShape;
           }else if(this.spatialShape instanceof Polyline){
               return (Polyline) this.spatialShape;
           }else if(this.spatialShape instanceof Polygon){
               return (Polygon) this.spatialShape;
           }
    }
    // A spatialObject of one of the listed types is returned as a Shape. Other types are ignored,
    // which gives null.
    if(this.spatialObject!=null){
           if (this.spatialObject instanceof Points ){
               return (Points) this.spatialObject;
           }else if(this.spatialObject instanceof Line ){
               return (Line) this.spatialObject;
           }else if(this.spatialObject instanceof Envelope){
               return (Envelope) this.spatialObject;
           }else if(this.spatialObject instanceof Polyline){
               return (Polyline) this.spatialObject;
           }else if(this.spatialObject instanceof Polygon){
               return (Polygon) this.spatialObject;
           }
        }  
    // Null when neither slot holds a listed shape type.
    return model;
  }
  
    /** 
      * Sets the query spatial relation.<br>
      * Available relationships are
      * AREA_INTERSECTION and ENVELOPE_INTERSECTION.<br>
      * The relation element specifies the spatial relation between the 
      * spatialobject and the selected features.
      * By default, it is "area_intersection". 
      * 
      * @param relation String
      */
    public void setRelation(String relation){
         this.relation = relation;
    } 
  
    /**
     * Returns the relation used.
     * 
     * @return String
     */
    public String getRelation(){
      return this.relation;
    }
    
    /**
     * Feature CoordSys.
     * 
     * @param coordinateSystem FeatureCoordSys
     */
    public void setFeatureCoordSys(FeatureCoordSys coordinateSystem){
      this.featureCoordSys = coordinateSystem;
    }

    /**
     * Return the featureCoordinate System.
     * @return FeatureCoordSys
     */
    public FeatureCoordSys getFeatureCoordSys(){
      return this.featureCoordSys;
    }
    
    /**
     * Filter CoordSys.
     * 
     * @param coordinateSystem FilterCoordSys
     */
    public void setFilterCoordSys(FilterCoordSys coordinateSystem){
      this.filterCoordSys = coordinateSystem;
    }
    
    /**
     * Return the filter coordinate System.
     * @return FilterCoordSys
     */
    public FilterCoordSys getFilterCoordSys(){
      return this.filterCoordSys;
    }
    
    /** 
     * Default:false<br>
     * Set to true to cause the feature query to return a bounding envelope 
     * along with the shapes it finds.
     * 
     * @param boundingEnvelope boolean
     */
    public void setBoundingEnvelope(boolean boundingEnvelope){
       this.boundingEnvelope = boundingEnvelope;
    }

    /**
     * Return the Boundary envelope setting.
     * @return boolean
     */
    public boolean isBoundingEnvelope(){
      return this.boundingEnvelope;
    }
    
    /**
     * Default:false<br>
     * Set to true to cause the query return a unioned envelope
     * for the query.
     * 
     * @param globalEnvelope boolean
     */
    public void setGlobalEnvelope(boolean globalEnvelope){
      this.globalEnvelope = globalEnvelope;
    }

    /**
     * Get the GlobalEnvelope Setting.
     * @return boolean
     */
    public boolean isGlobalEnvelope(){
      return this.globalEnvelope;
    }
    
    /**
     * Turn on or off checking for escape characters in attribute text.
     * 
     * @param checkesc boolean
     */
    public void setCheckesc(boolean checkesc){
      this.checkesc = checkesc;
    }
 
    /**
     * Is the checkesc set to true.
     * @return boolean
     */
    public boolean isCheckesc(){
      return this.checkesc;
    }

    /** 
     * Set the buffer Object for this Filter.
     * @see #getBufferObject
     * 
     * @param bufferObject Buffer object
     * 
     */
    public void setBufferObject(Buffer bufferObject){
       this.bufferObject = bufferObject;
    }
    
    /**
     * Get the BufferObject from the map filter.
     * @return Buffer object
     */
    public Buffer getBufferObject(){
        return this.bufferObject;
    }
    
    /** 
     * Set the envelope buffer for this Filter.
     * @see #getEnvelopeBuffer
     * 
     * @param envelopeBuffer Buffer object
     * 
     */
    public void setEnvelopeBuffer(Buffer envelopeBuffer){
       this.envelopeBuffer = envelopeBuffer;
    }
    
    /**
     * Get the EnvelopeBuffer from the map filter.
     * 
     * @return Buffer object
     */
    public Buffer getEnvelopeBuffer(){
        return this.envelopeBuffer;
    }
    
    
  /**
     * Set the order by attribute.
     * ASC and DESC indicate sort order.
     *
     * Parameter 
     * ------------
     *   (1) 'Name ASC',
     *   (2) 'AnnualTotal ASC, Quarter DESC'
     * 
     * @param orderBy String
     */
   public void setOrderBy(String orderBy){    
        this.orderBy = orderBy;
   }
   
   /**
    * Returns the set OrderBy values.
    * 
    * @return String
    */
   public String getOrderBy(){
        return this.orderBy;
   }
   
    public static int constructionCount;
}
