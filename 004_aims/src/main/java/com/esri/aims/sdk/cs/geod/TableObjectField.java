package com.esri.aims.sdk.cs.geod;

import java.util.Iterator;

import javax.swing.JComboBox;

/**
 * Lists every object of the named geodetic database table, in the table's iteration order. The
 * info argument is not stored; dialogInfo stays null.
 */
public class TableObjectField extends JComboBox {
  
  /**
   * Combo box listing the objects of the named table
   * of the geodetic database.
   *
   * @param name             the table name
   *
   */
  
  public TableObjectField(String name, GeoDialogInfo info) {
    Iterator iter;
      
    this.tableName = name;
    
    iter = GeodeticDatabase.getDatabase().getTable(tableName).iterator();
    
    while(iter.hasNext())
      this.addItem(iter.next());
  } 
  
  private String tableName;
  private GeoDialogInfo dialogInfo;
}
