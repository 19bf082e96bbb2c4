package com.esri.aims.sdk.cs.geod;

import javax.swing.JComponent;

/** The class used to define a latitude parameter. */
public class LatitudeParameter extends AngularParameter {
  
  public JComponent createComponent (GeoDialogInfo info) throws InvalidDataException {
    NumericField field = new AngularField (0, info);
    // The range is about plus or minus pi/2, so the field accepts latitudes only from pole to
    // pole, in radians.
    field.setRange (-1.5707963267949066, 1.5707963267949066);
    return field;
  }
  
  /** Creates and returns a new latitude parameter from the row provided. 
   * @param geodeticRow the geodetic row
   * @param index the position in the row
   * @exception InvalidRowDataException if the row is invalid */
  public GeodeticObject createObject (GeodeticRow geodeticRow, 
				      int index) throws InvalidRowDataException {
    return new LatitudeParameter (geodeticRow, index);
  }
  
  public LatitudeParameter (GeodeticRow geodeticRow, int code) throws InvalidRowDataException {
    super (geodeticRow, code);
  }
  
  LatitudeParameter () {}
}
