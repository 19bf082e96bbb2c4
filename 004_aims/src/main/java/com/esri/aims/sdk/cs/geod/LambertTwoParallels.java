package com.esri.aims.sdk.cs.geod;

/** The Lambert projection with two standard parallels. */
public class LambertTwoParallels extends GenericProjection  {

  /**
   * Demo driver: projects one point and back, first on an ellipsoid and then on a unit sphere,
   * printing both results so the round trip can be checked by eye.
   */
  public static void main (String [] args) {
    Ellipsoid ellipsoid = new Ellipsoid (6378206.4, 0.00676866, true);
    LambertTwoParallels projection = null;
    try {
      projection = new LambertTwoParallels (ellipsoid, 
					    Utilities.decimalDegreesToRadians (-96.0),
					    Utilities.decimalDegreesToRadians (-23.0), 
					    Utilities.decimalDegreesToRadians (-45.0), 
					    Utilities.decimalDegreesToRadians (-33.0), 
					    0, 0);
    } catch (ValidationException ex) {
      ex.printStackTrace ();
      return;
     }
    Point3D geographicPoint = 
      new Point3D (Utilities.decimalDegreesToRadians (-75.0),
		   Utilities.decimalDegreesToRadians (-35.0), 
		   0);
    try {
      projection.fromGeographic (geographicPoint);
      System.out.println (geographicPoint.x + "," + geographicPoint.y);
      projection.toGeographic (geographicPoint);
      System.out.println (Utilities.radiansToDecimalDegrees (geographicPoint.x) + ", " +
			  Utilities.radiansToDecimalDegrees (geographicPoint.y));
    } catch (CalculationException ex) {}

    // Same parameters on a unit sphere, so init and fromGeographic take the spherical branch.
    Ellipsoid sphere = new Ellipsoid (1, 0);
    
    try {
      projection = new LambertTwoParallels (sphere, 
					    Utilities.decimalDegreesToRadians (-96.0),
					    Utilities.decimalDegreesToRadians (-23.0), 
					    Utilities.decimalDegreesToRadians (-45.0), 
					    Utilities.decimalDegreesToRadians (-33.0), 
					    0, 0);
    } catch (ValidationException ex) {
      ex.printStackTrace ();
      return;
     }
    geographicPoint = new Point3D (Utilities.decimalDegreesToRadians (-75),
				   Utilities.decimalDegreesToRadians (-35), 
				   0);
    try {
      projection.fromGeographic (geographicPoint);
      System.out.println (geographicPoint.x + "," + geographicPoint.y);
      projection.toGeographic (geographicPoint);
      System.out.println (Utilities.radiansToDecimalDegrees (geographicPoint.x) + ", " +
			  Utilities.radiansToDecimalDegrees (geographicPoint.y));
    } catch (CalculationException ex) {}
    
  }
  
  /**
   * Derived by init from the ellipsoid and the parallels; any change to _lat0, _lat1, _lat2 or the
   * ellipsoid needs init run again.
   */
  private double eccentricity, halfEccentricity, scale, originRadius, coneConstant;
  protected double _k0;
  protected double _y0;
  protected double _x0;
  protected double _lat0;
  protected double _lat1;
  protected double _lat2;
  protected double _lon0;
  
  LambertTwoParallels () {
  }
  
  /**
   * m = cos(lat) / sqrt(1 - e^2 sin^2 lat); on a sphere (e = 0) this is just cos(lat).
   */
  private double computeM (double lat) {
    double ecc = eccentricity * Math.sin (lat);
    return Math.cos (lat) / Math.sqrt (1 - ecc * ecc);
  }
  
  public void fromGeographic (Point3D geographicPoint) 
    throws CalculationException {
      double lat = geographicPoint.y;
      double theta, rho, lon180;
      
      double t; 
      // On a sphere t reduces to 1 / tan(pi/4 + lat/2); calcT is only used once an eccentricity
      // exists.
      if (!_ellipsoid.isSphere ()) t = calcT (lat);
      else t = 1.0 / Math.tan  (Math.PI / 4.0 + lat / 2.0);
      
      rho = _ellipsoid.semiMajor () * scale * Math.pow (t, coneConstant);
      
      // Longitude is wrapped to the 180 range before scaling by the cone constant, so points
      // across the antimeridian from _lon0 do not get a huge angle.
      lon180 = Utilities.longitude180 (geographicPoint.x - _lon0);
      theta = coneConstant * lon180;
      
      geographicPoint.x = (_k0 * (rho * Math.sin (theta))) + _x0;
      // Northing is measured from the origin radius, so the origin latitude maps to y = _y0 when x
      // is on the central meridian.
      geographicPoint.y = (_k0 *((originRadius - (rho * Math.cos (theta))))) + _y0;
    }
  
  public void toGeographic (Point3D geographicPoint) 
    throws CalculationException {
      double lat, lon, rho, theta, Xpyp, t;
      
      // Reverse application of k0 and the false origin.
      geographicPoint.x = (geographicPoint.x - _x0) / _k0;
      geographicPoint.y = (geographicPoint.y - _y0) / _k0;
      
      Xpyp = originRadius - geographicPoint.y;
      // The radius takes the sign of the cone constant so the southern-cone case (negative n)
      // gives a positive t below.
      theta = 
	Utilities.signum (coneConstant) 
	  * Math.sqrt (geographicPoint.x * geographicPoint.x + Xpyp * Xpyp);

      rho = theta / (_ellipsoid.semiMajor () * scale);
      
      t = Math.pow (rho, 1 / coneConstant);
      
      // Spherical latitude, used as is on a sphere and as the starting guess for the ellipsoid
      // iteration.
      lat = (.5 * Math.PI) - (2.0 * Math.atan (t));
      
      if (!_ellipsoid.isSphere ()) {
	// Perform the iteration:
	double nextLat;
	double eSinLat;
	int i = 0;
	// Fixed-point iteration; stops when successive values differ by at most 1e-13 radians or after
	// 100 passes, so it never loops forever.
	do {
	  nextLat = lat;
	  eSinLat = eccentricity * Math.sin (lat);
	  lat = (.5 * Math.PI) - (2.0 * Math.atan (t * Math.pow ((1 - eSinLat) / (1 + eSinLat), halfEccentricity)));
	} while (Math.abs (lat - nextLat) > 0.0000000000001 && ++i < 100);
      }
      
      // For a negative cone both arguments are negated, matching the sign flip applied to the
      // radius.
      if (coneConstant >= 0.0)
	lon = Utilities.atan2 (geographicPoint.x, Xpyp);
      else
	lon = Utilities.atan2 (-geographicPoint.x, -Xpyp);   
      
      geographicPoint.y = lat;
      // Dividing by the cone constant undoes theta = n * lon; with n = 0 this would divide by
      // zero.
      geographicPoint.x = Utilities.longitude180((lon / coneConstant) + _lon0);
    }
  
  public void init () throws ValidationException {
    // Without an ellipsoid nothing can be derived, and the constants stay at zero.
    if (_ellipsoid == null) return;
    
    double m1, m2, m0, t1, t2, t0;

    if (_ellipsoid.isSphere ()) {
      
      // Spherical cone constant from the two standard parallels; equal parallels give 0/0 here,
      // and only the ellipsoidal branch handles that case.
      coneConstant = Math.log (Math.cos (_lat1) / Math.cos (_lat2)) /
	Math.log (Math.tan (Math.PI / 4.0 + _lat2 / 2.0) / 
		  Math.tan  (Math.PI / 4.0 + _lat1 / 2.0));
		    
      scale = Math.cos (_lat1) * 
	Math.pow (Math.tan (Math.PI / 4 + _lat1 / 2), coneConstant) /
	  coneConstant;
      
      originRadius = _ellipsoid.getRadius () * scale / 
	Math.pow (Math.tan (Math.PI / 4.0 + _lat0 / 2.0), coneConstant);
      
      // The horizon reaches a pole only on the side the cone opens toward and stops at 60 degrees
      // on the other.
      if (coneConstant < 0.0) makeHorizon (_lon0, Math.PI / -2.0, 1.0471975511965979);
      else makeHorizon (_lon0, -1.0471975511965979, Math.PI / 2.0);
    } else { 
      eccentricity = _ellipsoid.eccentricity ();
      halfEccentricity = eccentricity / 2.0;
      m0 = computeM (_lat0);
      t0 = calcT (_lat0);
      m1 = computeM (_lat1);
      t1 = calcT (_lat1);
      m2 = computeM (_lat2);
      t2 = calcT (_lat2);
      // Equal parallels make the log ratio 0/0, so the tangent-cone value sin(lat1) is used.
      if (_lat1 == _lat2) {
	coneConstant = Math.sin (_lat1);
      } else {
	coneConstant = (Math.log (m1) - Math.log (m2)) / 
	  (Math.log (t1) - Math.log (t2));
      }
      scale = m1 / (coneConstant * Math.pow (t1, coneConstant));
      originRadius = _ellipsoid.semiMajor () * scale * Math.pow (t0, coneConstant);
      
      if (coneConstant < 0.0) makeHorizon (_lon0, Math.PI / -2.0, 1.0471975511965979);
      else makeHorizon (_lon0, -1.0471975511965979, Math.PI / 2.0);
    }
  }
  
  public GeodeticObject createObject (GeodeticRow geodeticRow, 
				      int index) 
    throws InvalidRowDataException {
      return new LambertTwoParallels (getSchema(), geodeticRow, index, false);
    }
  
  /** Creates a copy of the object and recomputes its derived constants.
   
   @return the clone of the geodetic object */
  public Object clone () {
    // Only the projection parameters are copied; init is then rerun so the private derived
    // constants match them.
    LambertTwoParallels t = (LambertTwoParallels)super.clone ();
    t._lon0 = _lon0;
    t._lat1 = _lat1;
    t._lat2 = _lat2;
    t._lat0 = _lat0;
    t._x0 = _x0;
    t._y0 = _y0; 
    t._k0 = _k0;
    try
      {
	t.init ();
      }
    catch (ValidationException e) {}
    return t;
  }
  
  /** Creates and returns a new GeodeticObject from the set of words provided. 
   * @param geodeticUnit the angular unit of measure
   * @param linearUnit the linear unit of measure
   * @param words the words to be translated
   * @param code the code, if applicable
   * @return the geodetic object
   * @exception InvalidDataException if the words cause an exception
   * @see GeodeticObject
   * @see InvalidDataException */
  public GeodeticObject createObject (Unit geodeticUnit, Unit linearUnit, 
				      String [] words, 
				      int code) throws InvalidDataException {
    return new LambertTwoParallels (geodeticUnit, linearUnit, words, code, getSchema ());
  }
  
 protected void assignValues () {
    super.assignValues ();
    // Slots 2 to 7 must match those read in loadValues.
    setValue (2, _lon0);
    setValue (3, _lat0);
    setValue (4, _lat1);
    setValue (5, _lat2);
    setValue (6, _x0);
    setValue (7, _y0);
 }

  private void loadValues () {
    _lon0 = getValue (2);
    _lat0 = getValue (3);
    _lat1 = getValue (4);
    _lat2 = getValue (5);
    _x0 = getValue (6);
    _y0 = getValue (7);
    // Scale factor is fixed at 1; it is neither stored nor read.
    _k0 = 1.0;
  }
  
 
  /** Creates a new projection from the set of words provided. 
   * @param geodeticUnit the unit of measure
   * @param linearUnit the linear unit of measure
   * @param words the words to be translated
   * @param code the code, if applicable
   * @param schema The schema to which this object refers
   * @exception InvalidDataException if the words cause an exception
   * @see GeodeticObject
   * @see InvalidDataException */
  public LambertTwoParallels (Unit geodeticUnit, Unit linearUnit, 
			      String [] words, 
			      int code,
			      ProjectionSchema schema)
    throws InvalidDataException {
    super (geodeticUnit, linearUnit, words, code, schema);
    loadValues ();
  }
  
  public LambertTwoParallels (ProjectionSchema schema,
			      GeodeticRow row, int code, boolean skipValues) 
    throws InvalidRowDataException {
    super (schema, row, code);
    // With skipValues the parameter fields are left at zero and init is not called.
    if (!skipValues) loadValues ();
  }

  /** A constructor which creates the Lambert projection. 
   @param ellipsoid the ellipsoid
   @param lon0 the longitude of origin
   @param lat0 the latitude of origin 
   @param lat1 the standard parallel 1
   @param lat2 the standard parallel 2
   @param x0 the false easting
   @param y0 the false northing
   @exception ValidationException if the ellipsoid is bad */
  public LambertTwoParallels (Ellipsoid ellipsoid, 
			      double lon0, double lat0, 
			      double lat1, double lat2,
			      double x0,
			      double y0
			      ) throws ValidationException {
    _ellipsoid = ellipsoid;
    _lat1 = lat1;
    _lat2 = lat2;
    _lat0 = lat0;
    _lon0 = lon0;
    _x0 = x0;
    _y0 = y0;
    _k0 = 1.0;
    // The derived constants are computed here, so the projection can be used once this returns.
    init ();
  }
}
