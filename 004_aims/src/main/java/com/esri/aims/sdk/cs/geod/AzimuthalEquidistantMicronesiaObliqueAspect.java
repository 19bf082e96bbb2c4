package com.esri.aims.sdk.cs.geod;

/**
* Azimuthal Equidistant projction based upon Micronesia oblique aspect formulas
* given the origin lat, lon and cartesian x, y (false E, N).
*/
public class AzimuthalEquidistantMicronesiaObliqueAspect
             extends AzimuthalEquidistantGuamObliqueAspect  {

  /**
  Convert from degrees on the ellipsoid to cartesian coordinates.
  @throws CalculationException if could not compute a valid result
  */
  public void fromGeographic(Point3D pt) throws CalculationException {
    if (_ellipsoid.isSphere()) {
      sphereFromGeographic(pt);
      return;
    }

    double bigN = _ellipsoid.radiusOfCurvatureN(pt.y);

    double temp;
    // This latitude on the origin's normal folds in the origin through eccSqNSinLat1, set by
    // init().
    double lat =  Math.atan( oneMinusEccSq * Math.tan(pt.y) + eccSqNSinLat1 /
                             (bigN * Math.cos(pt.y)));
    double omega = pt.x - _lon0;
    double azm = Math.atan2(Math.sin(omega), cosLat1 * Math.tan(lat) - sinLat1 * Math.cos(omega));
    double M = azm;
    temp = Math.sin(M);
    double s;
    // When the azimuth is near 0 or π, sin(M) is zero, so the angular distance comes from the
    // latitude difference, with the sign of cos(M) showing north or south.
    if(Math.abs(temp) < 1.0e-14){
      s = Utilities.signum(Math.cos(M)) *
           Math.asin((cosLat1 * Math.sin(lat) - sinLat1 * Math.cos(lat)));
    }
    else{
      s = Math.asin(Math.sin(omega) * Math.cos(lat) / temp);
    }
    
    double acTerm = sinLat1 * secondEccentricity;
    double ecCosM = cosLat1 * secondEccentricity * Math.cos(M);
    double ecCosMSq = ecCosM * ecCosM;
    double mSq = s * s;

    double mCub = mSq * s;
    // This is a series in the angular distance s, scaled by N at the origin; its terms grow as
    // s^n, so accuracy drops far from the origin.
    temp = originRadiusN * s * (1.0 - mSq * ecCosMSq * (1.0 - ecCosMSq) / 6.0
           + mCub / 8.0 * acTerm * ecCosM * (1.0 - 2.0 * ecCosMSq)
           + mSq * mSq / 120.0 * (ecCosMSq * (4.0 - 7.0 * ecCosMSq)
                                  - 3.0 * acTerm * acTerm *
                                         (1.0 - 7.0 * ecCosMSq))
           - mCub * mSq / 48.0 * acTerm * ecCosM);
    pt.x = temp * Math.sin(M) + _x0 ;
    pt.y = temp * Math.cos(M) + _y0;
   }

  /**
  Convert from cartesian coordinate to the ellipsoid.
  @throws CalculationException if could not compute a valid result
  */
  public void toGeographic(Point3D pt) throws CalculationException {
    if (_ellipsoid.isSphere()) {
      sphereToGeographic(pt);
      return;
    }

    // Cache the original x,y
    pt.y = pt.y -  _y0;
    pt.x = pt.x -  _x0;

    double rho = Math.sqrt(pt.x * pt.x + pt.y * pt.y);
    double M = Math.atan2(pt.x, pt.y);
    double cosM = Math.cos(M);
    double sinM = Math.sin(M);

    // E1 and E2 are the coefficients used to invert the distance series of fromGeographic.
    double E1 = -_ellipsoid.eccentricitySquared() * 
                cosLat1 * cosLat1 * cosM * cosM / oneMinusEccSq;
    double E2 = 3.0 * _ellipsoid.eccentricitySquared() *
                    (1.0 - E1) * sinLat1 * cosLat1 * cosM / oneMinusEccSq;

    double temp = rho / originRadiusN;
    double tempSq = temp * temp;

    temp = temp - E1 * (1 + E1) * (tempSq * temp) / 6.0 -
                      E2 * (1.0 + 3.0 * E1) * (tempSq * tempSq) / 24.0;

    double sinS = Math.sin(temp);
    tempSq = temp * temp;
    double Rm = 1.0 - (E1 * tempSq) / 2.0 -
                   (E2 * (tempSq * temp) / 6.0);

    // Calculate the original latitude angle
    double lat = Math.asin( sinLat1 * Math.cos(temp) + cosLat1 *
                                          sinS * cosM);
    double tempLat = Math.tan(lat);
    temp  = _ellipsoid.eccentricitySquared() * Rm;
    temp *= sinLat1;
    // At the equator sin(lat) is zero and this divides by zero.
    temp /= Math.sin(lat);
    temp = (1.0 - temp) * tempLat / oneMinusEccSq;
    double Ca  =  Math.atan( temp);

    pt.y = Ca;
    // Longitude uses asin, so the result stays within ±90 degrees of _lon0.
    pt.x = _lon0 + Math.asin(sinM * sinS / Math.cos(lat));
  }


  /**
   Calculate the constants of the origin and the horizon.
  */
  public void init() throws ValidationException{
     // The parent init sets _M1 first; the constants below must come after the null check, because
     // they need the ellipsoid.
     super.init();

     // Needed for deserialization
     if( this._ellipsoid == null)
        return;

     makeHorizon(_lon0, -(Math.PI / 2.0), Math.PI / 2.0);
     // These constants feed both directions of the ellipsoid formulas and must be recomputed
     // whenever _lat1 or the ellipsoid changes.
     originRadiusN = _ellipsoid.radiusOfCurvatureN(_lat1);
     cosLat1 = Math.cos(_lat1);
     sinLat1 = Math.sin(_lat1);
     eccSqNSinLat1 = _ellipsoid.eccentricitySquared() * originRadiusN * sinLat1;
     secondEccentricity = _ellipsoid.eccentricity() / Math.sqrt (1.0 - _ellipsoid.eccentricitySquared() );
     oneMinusEccSq = 1.0 - _ellipsoid.eccentricitySquared();

  }

  /**
   @param m central meridian
   @param lo originLatitude
   @param fe falseEasting
   @param fn falseNorthing
   @throws ValidationException ellipsoid eccentricity is too close to a singularity
   */
  public AzimuthalEquidistantMicronesiaObliqueAspect(Ellipsoid eII,
                          double m, double lo,
                          double fe, double fn) throws ValidationException{
     super( eII, m, lo,  fe, fn);
  }

  /** Creates a ProjectionObject from the geodeticRow
  */
  public GeodeticObject createObject(GeodeticRow gRow, int id)
  throws InvalidRowDataException{ 
    return new AzimuthalEquidistantMicronesiaObliqueAspect( getSchema(), gRow, id);
  }

  /**
  Copy this object and return it.
  */
  public Object clone(){
    AzimuthalEquidistantMicronesiaObliqueAspect clone = 
    (AzimuthalEquidistantMicronesiaObliqueAspect) super.clone();

    // The cached constants are not copied by hand because the parent clone calls init(), which
    // dispatches here and recomputes them.
    return clone;
  }

    public GeodeticObject createObject(Unit iU, Unit oU, 
                                       String[] record, int rowNumber)
                                       throws InvalidDataException {
        return new AzimuthalEquidistantMicronesiaObliqueAspect(iU, oU, record, 
                                                         rowNumber, getSchema());
    }
  /**
  Construct a proection object from a String array and Unit.
  @param record is the string array to convert
  @param rowNumber the row number to set for the Object
  @param ps The projection schema to be inherited by this object
  */
  public  AzimuthalEquidistantMicronesiaObliqueAspect(Unit iU, Unit oU, 
       String[] record, int rowNumber, ProjectionSchema ps) 
       throws InvalidDataException{
      // The parent constructor only loads row values; init() is not called, so cached constants
      // stay zero until it is.
      super(iU, oU, record, rowNumber, ps );
  }


  /**
  Constructor with a Row and an Id
  */
  public AzimuthalEquidistantMicronesiaObliqueAspect(ProjectionSchema gSchema,
                                               GeodeticRow gRow,
                                               int id)
                                               throws InvalidRowDataException {
    super( gSchema, gRow, id);
  }

  // 1 - e^2
  private double oneMinusEccSq, secondEccentricity;
  // e^2 * N(lat1) * sin(lat1)
  private double eccSqNSinLat1, sinLat1;
  // originRadiusN is the radius of curvature N at _lat1
  private double cosLat1, originRadiusN;


  /**
  Needed for a default constructor.
  */
  AzimuthalEquidistantMicronesiaObliqueAspect() {} 

}
