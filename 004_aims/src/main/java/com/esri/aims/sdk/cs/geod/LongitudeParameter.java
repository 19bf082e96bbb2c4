package com.esri.aims.sdk.cs.geod;

import javax.swing.JComponent;

/** This class is used to represent a Longitude parameter. */
public class LongitudeParameter extends AngularParameter {

  public JComponent createComponent (GeoDialogInfo info) throws InvalidDataException {
    NumericField field = new AngularField (0, info);
    // The range is about plus or minus pi, one full turn in radians.
    field.setRange (-3.1415926535898033, 3.1415926535898033);
    return field;
  }
  
  /** Creates and returns a new longitude parameter from the row provided. 
   * @param geodeticRow the geodetic row
   * @param index the position in the row
   * @exception InvalidRowDataException if the row is invalid */
  public GeodeticObject createObject (GeodeticRow geodeticRow, 
				      int index) throws InvalidRowDataException{
    return new LongitudeParameter (geodeticRow, index);
  }

  public LongitudeParameter (GeodeticRow geodeticRow, int index) throws InvalidRowDataException{
    super (geodeticRow, index);
  }

  LongitudeParameter () {}
}
