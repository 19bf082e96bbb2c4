package com.esri.aims.mtier.model.map.layer.query;

import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class Recordset implements Serializable{
    private TableDesc tableDesc  = null;
    private Vector envelopes = null;
    private Vector records = null;
    private Vector geometries = null;
    private boolean hasMore = false;
    private long  featuresCount = 0;    
    /**
     * Separate from the geometries Vector. It is null until setGeometry is called and is not
     * touched by the clear methods.
     */
    private Collection geometry = null;
    public Recordset() {
        int tmp = Filter.constructionCount;
        tableDesc    = null;
        envelopes    = new Vector();   
        records      = new Vector();   
        geometries   = new Vector();
        hasMore    =   false;
        featuresCount =0;
        geometry   = null;
        if (Symbol.toggled){
            tmp++;
            Filter.constructionCount=tmp;
        }
    }

    /**
     * total number of records.
     * @return int
     */
    public int getCount(){   
        //count of records
        return records.size();
    }
    
    /**
     * Return the Records object for the given row.
     *  @param Recordsposition int
     *  
     *  @return Records, or null if the position is out of range
     */
    public Records getRecords(int Recordsposition){   
        // An out-of-range position gives null. getEnvelope and getGeometry throw for an
        // out-of-range position instead.
        if(Recordsposition >= 0 && Recordsposition < records.size())
            return (Records)records.get(Recordsposition);
        else
            return null;
        
    }
    
    /**
     * return the TableDesc object.
     * @return TableDesc
     */
    public TableDesc getTableDesc(){
        return tableDesc;
    } 

    /**
     * Count of envelopes.
     * @return int
     */
    public int getEnvelopeCount(){
        return envelopes.size();
    }
    
    /**
     * @param pos int
     * @return Envelope
     */
    public Envelope getEnvelope(int pos){
        return (Envelope)envelopes.get(pos);
    }

    /**
     * Count of geometry fields
     * @return int
     */
    public int getGeometryCount(){
     return geometries.size();
    }

    /**
     * Add the Geometry object
     * @param geometry Geometry
     * @return boolean
     */
    public boolean addGeometry(Geometry geometry){
      return geometries.add( geometry);
    }

    /**
     * Return the geometry for the position.
     * @param pos int
     * @return Geometry
     */
    public Geometry getGeometry(int pos){
     return (Geometry)geometries.get(pos);
    }

 
    public void clearGeometry(){
        geometries.clear();
    }
    
    
    public void clearEnvelope(){
        envelopes.clear();
    }
    
    /**
     * add the Envelope to the collection.
     * 
     * @param envelope
     * @return boolean
     */
    public boolean addEnvelope(Envelope envelope) {
      return envelopes.add(envelope);
    }

    /**
     * add the Records to the collection.
     * 
     * @param record
     * @return  boolean.
     */
    public boolean addRecords(Records record) {
        return records.add(record);
    }

    /**
     * add the Table Description Object.
     * 
     * @param tabledesc TableDesc object
     */
    public void setTableDesc(TableDesc tabledesc) {
        this.tableDesc = tabledesc;
    }

    /**
     * clear all the Envelopes and the Records.
     *
     */
    public void clearRecordset(){
        // Leaves the geometries, tableDesc, hasMore and featuresCount unchanged.
        envelopes.clear();
        records.clear();
    }
    
    /**
     * Set the State to has more shapes or not.
     * @param hasMore  boolean
     */
    public void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
    }
    
    /**
     * Return the hasMore State
     * @return boolean
     */
    public boolean isHasMore() {
        return this.hasMore;
    }
    
    public void setFeaturesCount(long featuresCount){
        this.featuresCount = featuresCount;
    }
    
    /**
     * Return the featuresCount
     * @return featuresCount
     */
    public long getFeaturesCount(){
     return this.featuresCount;
    }
    
 
    /**
     * Set the geometry collection.
     * 
     * @param geom
     */
    public void setGeometry(Collection geom){
      this.geometry = geom;
    }
    
    /**
     * Return the geometry collection.
     * @return Collection
     */
    public Collection getGeometry(){
      return this.geometry;
    }
}
