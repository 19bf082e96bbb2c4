package com.esri.aims.sdk.cs.geod;

import javax.swing.JComponent;

public class TableObjectParameter extends BaseParameter implements Parameter {

  public JComponent createComponent(GeoDialogInfo info) throws InvalidDataException {
    return new TableObjectField(tableName, info);
  }  
  
  public GeodeticObject createObject(GeodeticRow row, int index) throws InvalidRowDataException {
    return new TableObjectParameter(row, index);
  }
  
  /**
   * @exception InvalidDataException always, a table object has no numeric value
   */

  public double convertDouble(String s, Unit du,
                              Unit au) throws InvalidDataException {
    // This parameter refers to another database object by name, so it never has a numeric value.
    throw new InvalidDataException();
  }

  /**
   * @exception InvalidDataException if the object cannot be converted to a string
   */

  public String convertFrom(Object o, Unit du,
                            Unit au) throws InvalidDataException {
    // Any exception from toString, including a NullPointerException for a null o, is reported as
    // InvalidDataException.
    try {
      return o.toString();
    }
    catch(Exception e) {
      throw new InvalidDataException();
    }
  }

  /**
   * @exception InvalidDataException if the object cannot be found in the table
   */

  public Object convert(String s, Unit du,
                              Unit au) throws InvalidDataException {
    try {
      // Looks s up by name in the referenced table. A failed lookup, or a missing table, is
      // reported as InvalidDataException.
      return _table.getDatabase().getTable(tableName).getObject(s);
    }
    catch(Exception e) {
      throw new InvalidDataException();
    }
  }
  
  /**
   * Constructor identifies a Parameter that is the name of
   * a table object of the input name. A Projection has several
   * atributes that are other objects of the database.
   *
   * @param row           the geodetic row
   * @param index         the row index
   *
   */
  
  public TableObjectParameter(GeodeticRow row, int index) throws InvalidRowDataException {
    super(row, index);
    // The row's string field holds the referenced table name. It is moved into tableName and
    // cleared, so it is not also treated as an ellipsoid or projection string.
    this.tableName = _peString;
    _peString = null;
  }
  
  private String tableName;
  
  TableObjectParameter() {
    super();
  }
}
