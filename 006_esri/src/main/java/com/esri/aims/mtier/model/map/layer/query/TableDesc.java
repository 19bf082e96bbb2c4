package com.esri.aims.mtier.model.map.layer.query;

import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.Serializable;
import java.util.Vector;

/**
 * Sets the Values of the Table Description.
 * This is a collection class for the Elements in the Table.
 * <b>implemented</b>
 * <pre>
 *   getCount()  number of fields
 *   getFieldName(int index) names
 *   getFieldLength(int index) lengths
 *   getFieldPrecision(int index) precisions
 *   getFieldType(int index) types
 *   setFieldName(String fieldName)  Name
 *   setFieldLength(long fieldLength)  length
 *   setFieldPrecision(int fieldPrecision)  Precision
 *   setFieldType(String fieldType)  type
 *</pre>

 */
public class TableDesc implements Serializable{
   /**
    * The four Vectors are parallel: entry i of each describes field i. Callers must call all four
    * setters once per field, in the same order, or the indexes drift apart.
    */
   private Vector fieldLengths; 
   private Vector fieldNames;
   private Vector fieldPrecisions;
   private Vector fieldTypes;

   /**
    * No of Table Descriptions.
    * @return int
    */
   public int getCount(){
        // Based on fieldNames only. The other three Vectors may be shorter if their setters were
        // skipped.
        return fieldNames.size();
    }

    /**
     * Field name.
     * @param index int
     * @return String
     */
    public String getFieldName(int index){
        return fieldNames.get(index).toString();
    }
    
    /**
     * 
     * @param index int
     * @return long
     */
    public long getFieldLength(int index){
        // Values are stored through DoubleConversion.doubleToString. Long.parseLong throws
        // NumberFormatException if that string is not a plain integer.
        return Long.parseLong(fieldLengths.get(index).toString());
    }
    
    /**
     * 
     * @param index int
     * @return long
     */
    public long getFieldPrecision(int index){
        return Long.parseLong(fieldPrecisions.get(index).toString());
    }
    
    /**
     * 
     * @param index int
     * @return long
     */
    public long getFieldType(int index){
        // The type is stored exactly as given. A non-numeric type string makes this throw
        // NumberFormatException.
        return Long.parseLong(fieldTypes.get(index).toString());
    }
   
    /**
     * 
     * @param fieldLength long
     */
    public void setFieldLength(long fieldLength) {
        this.fieldLengths.add(DoubleConversion.doubleToString(fieldLength));
    }
     
    /**
     * FieldName
     * @param fieldName 
     */
    public void setFieldName(String fieldName) {
        this.fieldNames.add(fieldName);
    }
 
    /**
     * FieldPrecision
     * @param fieldPrecision 
     */
    public void setFieldPrecision(int fieldPrecision) {
        this.fieldPrecisions.add(DoubleConversion.doubleToString(fieldPrecision));
    }
 
    /**
     * FieldType
     * @param fieldType 
     */
    public void setFieldType(String fieldType) {
        this.fieldTypes.add(fieldType);
    }

    public TableDesc() {
        this.fieldLengths =  new Vector();
        this.fieldNames = new Vector();
        this.fieldPrecisions = new Vector();
        this.fieldTypes = new Vector();
    }

}
