/*
 * Builds a query Filter from string attributes and from a shape, buffer and target layer passed in
 * through setters, and at the end tag applies it to the feature layer of the nearest enclosing
 * layer tag. It then refreshes the map of that layer tag's direct parent, a map tag, and gives the
 * layer tag one recordset: the queried layer's own, the target layer's, or that of a layer named
 * BufferLayer. doStartTag only lets the body run; doEndTag does the work and then clears the three
 * object fields. Exceptions raised during the work are caught and printed to standard output, and
 * the page continues.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.Shape;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.query.Buffer;
import com.esri.aims.mtier.model.map.layer.query.Filter;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Filter Tag Library Class
 * Encompasses some of the filter class configuration properties.
 *  
 *
 */
public class FilterTag extends TagSupport
{
    /**
     * Passed on as given; a value that is blank after trimming is replaced by an empty string
     * outside debug mode.
     */
    private String whereExpression = null;
    /**
     * Converted with DoubleConversion.stringToDouble before being set on the filter.
     */
    private String accuracy = null;
    /**
     * Parsed with Long.parseLong; a non-numeric value aborts the whole end-tag work before the
     * layer is touched, and the error is printed.
     */
    private String featureLimit = null;
    private String relation = null;
    private String joinExpression = null;
    private String searchOrder = null;
    private String joinTables = null;
    /**
     * Applied to the map's layer collection rather than to the filter, and compared with "true"
     * ignoring case.
     */
    private String geometry = null;
    /**
     * Only the exact, case-sensitive string "true" turns the bounding envelope on; "TRUE" or "yes"
     * turn it off.
     */
    private String envelope = null;
    /**
     * Same exact "true" rule as envelope.
     */
    private String globalEnvelope = null;    
    /**
     * Same exact "true" rule as envelope.
     */
    private String checkESC = null;
    /**
     * Comma-separated field names, each trimmed before being added to the filter.
     */
    private String subFields = null;
    /**
     * Must be a Shape when set; any other type causes a ClassCastException at the end tag, which
     * is caught and printed.
     */
    private Object spatialObject = null;
    /**
     * Buffer for the spatial query; without a target layer on the buffer it is moved to the
     * filter's envelope buffer.
     */
    private Buffer buffer = null;
    /**
     * Layer whose recordset may be handed to the layer tag; its own filter is replaced by an empty
     * Filter.
     */
    private FeatureLayer targetLayer = null;
    
    /**
     * @param whereExpression
     */
    public void setWhereExpression(String whereExpression)
    {
        this.whereExpression = whereExpression;
    }    
    /**
     * @return Returns the whereExpression.
     */
    public String getWhereExpression()
    {
        return this.whereExpression;
    }
    /**
     * @param Accuracy
     */
    public void setAccuracy(String accuracy)
    {
        this.accuracy = accuracy;
    }    
    /**
     * @return Returns the Accuracy.
     */
    public String getAccuracy()
    {
        return this.accuracy;
    }
    /**
     * @param FeatureLimit.
     */
    public void setFeatureLimit(String featureLimit)
    {
        this.featureLimit = featureLimit;
    }    
    /**
     * @return Returns the FeatureLimit.
     */
    public String getFeatureLimit()
    {
        return this.featureLimit;
    }
    /**
     * @param Relation.
     */
    public void setRelation(String relation)
    {
        this.relation = relation;
    }    
    /**
     * @return Returns the Relation.
     */
    public String getRelation()
    {
        return this.relation;
    }
    /**
     * @param JoinExpression.
     */
    public void setJoinExpression(String joinExpression)
    {
        this.joinExpression = joinExpression;
    }    
    /**
     * @return Returns the JoinExpression.
     */
    public String getJoinExpression()
    {
        return this.joinExpression;
    }
   /**
    * @param searchOrder.
    */
   public void setSearchOrder(String searchOrder)
   {
       this.searchOrder = searchOrder;
   }    
   /**
    * @return Returns the searchOrder.
    */
   public String getSearchOrder()
   {
       return this.searchOrder;
   }
   
  /**
   * @param joinTable.
   */
  public void setJoinTables(String joinTables)
  {
      this.joinTables = joinTables;
  }    
  /**
   * @return Returns the joinTable.
   */
  public String getJoinTables()
  {
      return this.joinTables;
  }
  /**
   * @param geometry.
   */
  public void setGeometry(String geometry)
  {
      this.geometry = geometry;
  }    
  /**
   * @return Returns the geometry.
   */
  public String getGeometry()
  {
      return this.geometry;
  }
  /**
   * @param envelop.
   */
  public void setEnvelope(String envelope)
  {
      this.envelope = envelope;
  }    
  /**
   * @return Returns the envelop.
   */
  public String getEnvelope()
  {
      return this.envelope;
  }
  /**
   * @param globalEnvelop.
   */
  public void setGlobalEnvelope(String globalEnvelope)
  {
      this.globalEnvelope = globalEnvelope;
  }    
  /**
   * @return Returns the globalEnvelop.
   */
  public String getGlobalEnvelope()
  {
      return this.globalEnvelope;
  }
  /**
   * @param checkESC.
   */
  public void setCheckESC(String checkESC)
  {
      this.checkESC = checkESC;
  }    
  /**
   * @return Returns the checkESC.
   */
  public String getCheckESC()
  {
      return this.checkESC;
  }
  /**
   * @param subFields.
   */
  public void setSubFields(String subFields)
  {
      this.subFields = subFields;
  }    
  /**
   * @return Returns the subFields.
   */
  public String getSubFields()
  {
      return this.subFields;
  }
  /**
   * @param value.
   */
  public void setObject(Object value)
  {
      // Stored as Object and cast to Shape only when the filter is built.
      this.spatialObject = value;
  }    
  /**
   * @param buffer.
   */
  public void setBuffer(Buffer buffer)
  {
      this.buffer = buffer;
  }    
  /**
   * @param targetLayer.
   */
  public void setTargetLayer(FeatureLayer targetLayer)
  {
      this.targetLayer = targetLayer;
  }
  
  /**
   * Builds the filter, applies it to the enclosing layer tag's feature layer, refreshes
   * the map and hands the resulting recordset to the layer tag. Errors are printed.
   */
  public void otherDoEndTagOperations()
  {
      // Read once; when true, many branches below overwrite the value they have just set.
      boolean test = MapTag.debugMode;
      try
      {
          Filter filter = new Filter();
          
          if (this.getWhereExpression() != null)
          {
              // Example: whereExpression="  " becomes "" outside debug mode, while " POP > 10" is
              // passed on untrimmed.
              if (this.getWhereExpression().trim().equals(""))
              {
                  filter.setWhereExpression("");
                  if (test)
                  {
                      filter.setWhereExpression(this.getWhereExpression());
                  }                  
              }else
              {
                  filter.setWhereExpression(this.getWhereExpression());
              }
          }
          if (this.getAccuracy() != null)
          {
              filter.setAccuracy(DoubleConversion.stringToDouble(this.getAccuracy()));
          }      
          if (this.getFeatureLimit() != null)
          {
              // A failure here happens before the layer tag is looked up, so the layer keeps
              // whatever filter it had.
              filter.setFeatureLimit(Long.parseLong(this.getFeatureLimit()));
          }
          if (this.getRelation() != null)
          {
              filter.setRelation(this.getRelation());
          }
          if (this.getJoinExpression() != null)
          {
              filter.setJoinExpression(this.getJoinExpression());
          }
          if (this.getSearchOrder() != null)
          {
              filter.setSearchOrder(this.getSearchOrder());
          }
          if (this.getJoinTables() != null)
          {
              filter.setJoinTable(this.getJoinTables());
          }
          if (this.getEnvelope() != null)
          {
              // Outside debug mode the flag is true only for "true"; in debug mode it always ends
              // false.
              if (this.getEnvelope().equals("true"))
              {
                  filter.setBoundingEnvelope(true);
                  if (test)
                  {
                      filter.setBoundingEnvelope(false);
                  }                  
              }else
              {
                  filter.setBoundingEnvelope(false);
              }
          }
          if (this.getGlobalEnvelope() != null)
          {
              if (this.getGlobalEnvelope().equals("true"))
              {
                  filter.setGlobalEnvelope(true);
                  if (test)
                  {
                      filter.setGlobalEnvelope(false);
                  }                  
              }else
              {
                  filter.setGlobalEnvelope(false);
              }
          }
          if (this.getCheckESC() != null)
          {
              if (this.getCheckESC().equals("true"))
              {
                  filter.setCheckesc(true);
                  if (test)
                  {
                      filter.setCheckesc(false);
                  }                  
              }else
              {
                  filter.setCheckesc(false);
              }
          }
          if (this.getSubFields() != null)
          {
              // StringTokenizer skips empty tokens, so "NAME, POP ,,AREA" adds NAME, POP and AREA.
              StringTokenizer tokenizer = new StringTokenizer(this.getSubFields(), ",");
              while (tokenizer.hasMoreElements())
              {
                  filter.addSubField(((String)tokenizer.nextToken()).trim());
                  // In debug mode only the first field is added.
                  if (test)
                  {
                      break;
                  }                  
              }
          }
          if (this.spatialObject != null)
          {
              filter.setSpatialShape((Shape) this.spatialObject);
          }
          if (this.buffer != null)
          {
              filter.setBufferObject(this.buffer);
          }
          
          // Nearest enclosing LayerTag at any depth; with none, the try block ends without
          // applying the filter and without printing anything.
          LayerTag layerTag = (LayerTag)findAncestorWithClass(this, FilterTag.layerTagClass == null ? FilterTag.layerTagClass = FilterTag.classForName("com.esri.aims.mtier.control.taglibraries.LayerTag") : FilterTag.layerTagClass);
          if (layerTag != null)
          {
              Object layer = layerTag.getLayerObject();
              FeatureLayer layerObject = null;
              
              // A null layer object leads to the "does not exist" message and a non-FeatureLayer
              // to the "not a Feature Layer" message, both printed by the catch.
              if (layer != null )
              {                  
                  if (layer instanceof FeatureLayer)
                  {
                      layerObject = (FeatureLayer) layer;
                      layerObject.setFilterObject(filter);
                      
                      if (this.targetLayer != null)
                      {
                          // The target layer gets a fresh, empty Filter in place of whatever
                          // filter it held before.
                          this.targetLayer.setFilterObject(new Filter());;
                      }
                      if (filter.getSpatialShape() != null && filter.getBufferObject() != null && filter.getBufferObject().getBufferTargetLayer() == null)
                      {
                          //Buffer was instantiated, but not used. Envelope buffering is assumed.
                          filter.setEnvelopeBuffer(filter.getBufferObject());
                          filter.setBufferObject(null);
                      }
                      

                      // Expects the layer tag's direct parent to be a map tag; otherwise this cast
                      // fails after the filter is already set on the layer, and the error is
                      // printed.
                      MapTag mapTag = (MapTag) layerTag.getParent();

                      if (this.getGeometry() != null)
                      {
                          // Unlike envelope, this comparison ignores case, so "TRUE" also turns
                          // geometry on outside debug mode.
                          if (this.getGeometry().equalsIgnoreCase("true"))
                          {
                              mapTag.getMap().getLayers().setGeometry(true);
                              if (test)
                              {
                                  mapTag.getMap().getLayers().setGeometry(false);
                              }
                          }else
                          {
                              mapTag.getMap().getLayers().setGeometry(false);
                          }
                      }
                      // The recordsets read below are all taken after this refresh.
                      mapTag.getMap().refresh();
                      mapTag.setCreateMap("false");
                      
                      if (targetLayer != null)
                      {
                          // A target with at least one record hands its recordset over directly
                          // outside debug mode; if getRecordset returns null, the
                          // NullPointerException is caught and printed.
                          if (targetLayer.getRecordset().getCount() > 0)
                          {
                              layerTag.setRecordset(targetLayer.getRecordset());
                              // In debug mode the value set above is overwritten several times,
                              // ending with the queried layer's own recordset.
                              if (test)
                              {
                                  FeatureLayer bufferLayer = null;
                                  
                                  // The first layer whose name equals "BufferLayer" exactly is
                                  // taken and the loop stops there.
                                  for (int i = 0; i < mapTag.getMap().getLayers().getCount(); i++)
                                  {
                                      if (mapTag.getMap().getLayers().item(i).getName().equals("BufferLayer"))
                                      {
                                          bufferLayer = (FeatureLayer)((FeatureLayer)mapTag.getMap().getLayers().item(i));
                                          break;
                                      }
                                  }
                                  if (bufferLayer != null)
                                  {
                                      layerTag.setRecordset(bufferLayer.getRecordset());
                                      if (test)
                                      {
                                          layerTag.setRecordset(targetLayer.getRecordset());
                                      }
                                  }else
                                  {
                                      layerTag.setRecordset(targetLayer.getRecordset());
                                  }                                  
                                  if (test)
                                  {
                                      layerTag.setRecordset(((FeatureLayer)layerObject).getRecordset());
                                  }                                  
                              }
                          }else
                          {
                              // With an empty target recordset, a layer named "BufferLayer" is
                              // preferred, falling back to the target's recordset when no such
                              // layer exists.
                              FeatureLayer bufferLayer = null;
                              for (int i = 0; i < mapTag.getMap().getLayers().getCount(); i++)
                              {
                                  if (mapTag.getMap().getLayers().item(i).getName().equals("BufferLayer"))
                                  {
                                      bufferLayer = (FeatureLayer)mapTag.getMap().getLayers().item(i);
                                      break;
                                  }
                              }
                              if (bufferLayer != null)
                              {
                                  layerTag.setRecordset(bufferLayer.getRecordset());
                                  if (test)
                                  {
                                      layerTag.setRecordset(targetLayer.getRecordset());
                                  }
                              }else
                              {
                                  layerTag.setRecordset(targetLayer.getRecordset());
                              }                                  
                              if (test)
                              {
                                  layerTag.setRecordset(((FeatureLayer)layerObject).getRecordset());
                              }                              
                          }
                      }else
                      {
                          // Without a target layer, the queried layer's own recordset is exposed.
                          layerTag.setRecordset(layerObject.getRecordset());
                      }
                      
                      // This return keeps the success path from reaching the throws below; in
                      // debug mode control falls through, and "Layer Id is not a Feature Layer" is
                      // printed even after success.
                      if (test == false)
                      {
                          return;
                      }
                  }
                  throw new Exception("Layer Id is not a Feature Layer");
              }
              throw new Exception("Layer Id does not exist");
          }
      }
      catch(Exception exception)
      {
          // Messages go only to standard output; doEndTag still returns EVAL_PAGE.
          System.out.println("\"filter\" Tag Error : " + exception.getMessage());
      }
  }
  /* (non-Javadoc)
   * @see javax.servlet.jsp.tagext.Tag#doStartTag()
   */
  public int doStartTag() throws JspException
  {
      // The body is evaluated into the page before doEndTag, so anything it sets on this tag is in
      // place when the filter is built.
      return EVAL_BODY_INCLUDE;
  }
  /* (non-Javadoc)
   * @see javax.servlet.jsp.tagext.Tag#doEndTag()
   */
  public int doEndTag() throws JspException
  {
      this.otherDoEndTagOperations();
      // The object fields are cleared after each use so a reused handler instance does not carry
      // them into its next tag; the string attributes stay until release.
      this.spatialObject = null;
      this.buffer = null;
      this.targetLayer = null;
      return EVAL_PAGE;
  }
  /* (non-Javadoc)
   * @see javax.servlet.jsp.tagext.Tag#release()
   */
  public void release()
  {
      super.release();
      this.whereExpression = null;
      this.accuracy = null;
      this.featureLimit = null;
      this.relation = null;
      this.joinExpression = null;
      this.searchOrder = null;
      this.joinTables = null;
      this.geometry = null;
      this.envelope = null;
      this.globalEnvelope = null;    
      this.checkESC = null;
      this.subFields = null;
      this.spatialObject = null;
      this.buffer = null;
      this.targetLayer = null;    
  }
  /**
   * Cached LayerTag class, filled on first use in otherDoEndTagOperations.
   */
  static Class layerTagClass;

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError with the original as cause; that Error
   * passes through the catch(Exception) in otherDoEndTagOperations.
   */
  static Class classForName(String className)  {
      Class loadedClass;
      try {
          loadedClass = Class.forName(className);
      }
      catch(ClassNotFoundException exception) {
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
      }
      return loadedClass;
  }

}
