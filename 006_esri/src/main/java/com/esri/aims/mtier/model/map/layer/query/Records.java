package com.esri.aims.mtier.model.map.layer.query;

import java.io.Serializable;
import java.util.Vector;

/**
 * Used to get the values in the Records.
 *
 */
public class Records implements Serializable{
    private Vector fieldValues;
    
    public Records() {
       fieldValues = new Vector();
    }
    
    /**
     * Return the number of field values.
     * @return int
     */
    public int getCount(){
        // Counts field values in the order they were added. They line up by index with the
        // TableDesc fields.
        return fieldValues.size();
    }
    
    /**
     * Return the field value at the given index.
     * @param index int
     * @return String
     */
    public String getFieldValue(int index){
        // Throws ArrayIndexOutOfBoundsException for an index outside 0..count-1.
        return fieldValues.get(index).toString();
    }

    /**
     * add the String field value
     * @param fieldValue String
     * @return boolean
     */
    public boolean addFieldValue(String fieldValue) {
       return fieldValues.add(fieldValue);
    }
   
}
