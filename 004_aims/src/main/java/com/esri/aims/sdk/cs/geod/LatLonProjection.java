package com.esri.aims.sdk.cs.geod;

/** This class contains the Latitude Longitude Projection. */
public class LatLonProjection extends GenericProjection  {
  
  public void fromGeographic (Point3D geographicPoint) 
    throws CalculationException {
      // Angles pass through a unit conversion only; no projection math is applied.
      geographicPoint.x = _linearUnit.convertFromMKS (geographicPoint.x);
      geographicPoint.y = _linearUnit.convertFromMKS (geographicPoint.y);
    }
  
  public void init () throws ValidationException {
    // The horizon is the full globe in radians, whatever the ellipsoid.
    _horizon = new EnvelopeHorizon (-Math.PI, Math.PI, 
				    -Math.PI / 2.0, Math.PI / 2.0);
  }
  
  public void toGeographic (Point3D geographicPoint) 
    throws CalculationException {
      try {
	geographicPoint.x = _linearUnit.convertToMKS (geographicPoint.x);
	geographicPoint.y = _linearUnit.convertToMKS (geographicPoint.y);
      } catch (ValidationException ex) {
	// The cause is dropped; callers only see a bare calculation failure.
	throw new CalculationException ();
      }
    }
  
  /** Creates a new projection from the set of words provided. 
   * @param geodeticUnit the geodetic unit of measure
   * @param linearUnit the linear unit
   * @param words the words to be translated
   * @param code the code, if applicable
   * @param schema the schema to which this object refers
   * @exception InvalidDataException if the words cause an exception
   * @see GeodeticObject
   * @see InvalidDataException */
  public LatLonProjection (Unit geodeticUnit, Unit linearUnit, 
			   String [] words, 
			   int code,
			   ProjectionSchema schema) 
    throws InvalidDataException {
      super (geodeticUnit, linearUnit, words, code, schema);
    }
  
  public GeodeticObject createObject (Unit geodeticUnit, Unit linearUnit, 
				      String [] words, 
				      int code) throws InvalidDataException {
    return new LatLonProjection (geodeticUnit, linearUnit, words, code, getSchema ());
  }
  
  public GeodeticObject createObject (GeodeticRow geodeticRow, 
				      int index) 
    throws InvalidRowDataException {
      return new LatLonProjection (getSchema(), geodeticRow, index);
    }
  
  public LatLonProjection (ProjectionSchema schema,
			   GeodeticRow row, 
			   int code) 
    throws InvalidRowDataException {
      super (schema, row, code);
      try {
	init ();
      } catch (ValidationException ex) {}
    }
  
  /** A constructor for the LatLon projection. 
   @param ellipsoid the ellipsoid
   @param linearUnit the unit used for both angles and lengths */
  public LatLonProjection (Ellipsoid ellipsoid, Unit linearUnit) {
    // The same unit serves for angles and lengths because the coordinates are themselves angles.
    _angleUnit = linearUnit;
    _linearUnit = linearUnit;
    _ellipsoid = ellipsoid;
    try {
      init ();
    } catch (ValidationException ex) {}
  }
  
  public boolean isLatitudeLongitude () {
    return true;
  }
  
  LatLonProjection () {
    try {
      init ();
    } catch (ValidationException ex) {}
  }
}
