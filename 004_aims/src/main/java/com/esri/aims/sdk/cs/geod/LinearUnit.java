package com.esri.aims.sdk.cs.geod;

/** This class is used to define a linear unit. */
public class LinearUnit extends FactorBasedUnit implements Unit {
  /**
   * Metres have a factor of 1.0 to MKS and are shown with 3 decimals.
   */
  public static final LinearUnit METERS = new LinearUnit ("METERS", "m", 3, 1.0);
  
  public LinearUnit (String name, String suffix, int precision, 
		     double mks)  {
    super (name, suffix, precision, mks);
  }
  
  LinearUnit () {}
  
  /** Creates and returns a new linear unit from the row provided. 
   * @param geodeticRow the geodetic row
   * @param index the position in the row
   * @exception InvalidRowDataException if the row is invalid */
  public GeodeticObject createObject (GeodeticRow geodeticRow, 
				      int index) throws InvalidRowDataException {
    return new LinearUnit (geodeticRow,index);
  }
  
  public LinearUnit (GeodeticRow geodeticRow, int code)  throws InvalidRowDataException {
    super (geodeticRow, code);
    // Columns 3 to 5 are read below, so a row needs at least 6 columns.
    if (geodeticRow.getLength () <= 5) throw new InvalidRowDataException (geodeticRow);
    try {
      _suffix = geodeticRow.getColumn (3); 
      // Parse failures in either number are reported as a bad row.
      _toMKS = Double.parseDouble (geodeticRow.getColumn (4));
      _precision = Integer.parseInt (geodeticRow.getColumn (5));
    } catch (Exception ex) {
      throw new InvalidRowDataException (geodeticRow);
    }
  }
}
