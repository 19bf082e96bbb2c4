package com.esri.aims.sdk.cs.geod;

/**
* Azimuthal Equidistant projction based upon Guam oblique aspect,
* given the origin lat, lon and cartesian x, y (false E, N).
*/
public class AzimuthalEquidistantGuamObliqueAspect extends GenericProjection  {

  /**
  Convert from degrees on the ellipsoid to cartesian coordinates.
  @throws CalculationException if could not compute a valid result
  */
  public void fromGeographic(Point3D pt) throws CalculationException {
    // cache the original lat
    double originLatitude  = pt.y;

    // The sphere path projects about the origin _lat1 by true azimuthal formulas; the ellipsoid
    // path uses the point's own latitude.
    if (_ellipsoid.isSphere()) {
      sphereFromGeographic(pt);
      return;
    }

    double cosOrgLat = Math.cos(originLatitude);
    double sinOrgLat = Math.sin(originLatitude);

    // calculate big N
    double temp = 1.0 - _ellipsoid.eccentricitySquared() *
                                sinOrgLat*sinOrgLat;
    // This is the square root of 1 - e²sin²φ, not N itself; dividing a by it gives N.
    double radiOfCurvature = Math.sqrt(temp);
    pt.x =  _ellipsoid.semiMajor() *
            (pt.x - _lon0) * cosOrgLat /
             radiOfCurvature; 

    // At a pole cos is near zero and tan is unbounded, so y is set to a huge sentinel offset by
    // _y0.
    if(cosOrgLat > 1.0e-16){
      pt.y =   _y0 +
               _ellipsoid.meridianDistance(pt.y) - _M1
             + pt.x * pt.x * (sinOrgLat / cosOrgLat) *
                radiOfCurvature /
                   (2.0 * _ellipsoid.semiMajor()); 
    }
    else{
      pt.y =  1.0e30 + _y0;
    }

    // The false easting is added last because x without it feeds the y term above.
    pt.x += _x0;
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

    // Calculate the lat1 using the inverse
    double lat1 = _lat1;
    double prevLat1;
    double cosLat1, sinLat1, bigN, M;
    do{
      prevLat1 = lat1;
      cosLat1 = Math.cos(lat1);
      // At a pole longitude is undefined, so the central meridian is returned.
      if(Math.abs(cosLat1) < 1.0e-14){
        pt.y = lat1;
        pt.x = _lon0;
        return;
      }

      sinLat1 = Math.sin(lat1);
      double tanLat1 = sinLat1 / cosLat1;

      double esinLat1 = _ellipsoid.eccentricitySquared() *
                        sinLat1 * sinLat1;
      bigN = Math.sqrt( 1.0 - esinLat1);

      // calculate the radi of curvature

      double temp = pt.x * pt.x * tanLat1 * bigN /
                             (2.0 * _ellipsoid.semiMajor());

      // This undoes the y formula of fromGeographic with the current latitude estimate, then maps
      // the meridian distance back to latitude.
      M = _M1 + pt.y - temp;
      double qalpha =
        _ellipsoid.meridianDistanceToRectifying(M);
      lat1 = _ellipsoid.rectifyingToLatitude(qalpha);
    } while( Math.abs(lat1 - prevLat1) > 1.0e-12);

    // Calculate the origin latitude
    double lambda = pt.x * bigN / (cosLat1 * _ellipsoid.semiMajor());
    pt.x = _lon0 + lambda;
    pt.y = lat1;
  }

  /**
  Convert from degrees on the ellipsoid to cartesian coordinates
  using the true origin on the ellipsoid.
  @param pt the Point3 to be projected in this ProjectionObject
  */
  protected void sphereFromGeographic(Point3D pt)
  throws CalculationException{
    double sinPrime = Math.sin(_lat1);
    double sinOther = Math.sin(pt.y);
    double cosPrime = Math.cos(_lat1);
    double cosOther = Math.cos(pt.y);
    double dLon     = Utilities.longitude180(pt.x - _lon0);
    double cosLon = Math.cos(dLon);
    double divider =
      sinPrime * sinOther +
      cosPrime * cosOther * cosLon;

    // Rounding can push divider slightly past ±1, where acos gives NaN.
    double c = Math.acos( Math.max(-1.0, Math.min(1.0, divider)) );
    // if c is zero just return the reference point
    if(Utilities.angleIsZero(c)){
      pt.x = _x0;
      pt.y = _y0;
      return;
    }

    double k = c / Math.sin(c);

    pt.x = _x0 + _ellipsoid.getRadius() * k * cosOther *
           Math.sin(dLon);
    pt.y = _y0 +
      _ellipsoid.getRadius() *
      k * (cosPrime * sinOther -
      sinPrime * cosOther * cosLon);
  } 

  /**
  Convert from cartesian coordinate to the sphere.
  @param pt the Point3 to be projected in this ProjectionObject
  */
  protected void sphereToGeographic(Point3D pt)
  throws CalculationException{

    // Cache the original x,y
    pt.y = pt.y -  _y0;
    pt.x = pt.x -  _x0;

    // C value
    double cValue = Math.sqrt( pt.x * pt.x +
                               pt.y * pt.y);
    // The radius here is a plain angle in radians.
    double rho = cValue / _ellipsoid.getRadius();

    double cosC = Math.cos(rho);
    double sinC = Math.sin(rho);

    double cosLat1 = Math.cos(_lat1);
    double sinLat1 = Math.sin(_lat1);

    double realLongitude =
       _lon0 + Math.atan2( pt.x * sinC,
                           cValue * cosLat1  * cosC -
                           pt.y * sinLat1 * sinC);
    realLongitude = Utilities.angle180(realLongitude);

    double realLatitude = Math.asin(
                              cosC * sinLat1 +
                              (cValue == 0.0 ? 0.0 : pt.y * sinC * cosLat1 / cValue));
    pt.x = realLongitude;
    pt.y = realLatitude;
  }


  /**
   Calculate the meridian distance of the origin and the horizon.
  */
  public void init() throws ValidationException{
     // Needed for deserialization
     if( _ellipsoid == null)
        return;

     // _M1 is only needed by the ellipsoid formulas, so a sphere leaves it unset.
     if( _ellipsoid.isSphere() == false){
      // calculate needed temp values for later calculations
      _M1 = _ellipsoid.meridianDistance(_lat1);

     }

     makeHorizon(_lon0, -(Math.PI / 2.0), Math.PI / 2.0);
  }

  /**
   @param m central meridian
   @param lo originLatitude
   @param fe falseEasting
   @param fn falseNorthing
   @throws ValidationException ellipsoid eccentricity is too close to a singularity
   */
  public AzimuthalEquidistantGuamObliqueAspect(Ellipsoid eII,
                          double m, double lo,
                          double fe, double fn) throws ValidationException{
     this._ellipsoid = eII;
     _x0 = fe;
     _y0 = fn;
     _lon0 = m;
     _lat1 = lo;
     init();
  }

  /** Creates a ProjectionObject from the geodeticRow
  */
  public GeodeticObject createObject(GeodeticRow gRow, int id)
  throws InvalidRowDataException{ 
    return new AzimuthalEquidistantGuamObliqueAspect( getSchema(), gRow, id);
  }

  /**
  Copy this object and return it.
  */
  public Object clone(){
    AzimuthalEquidistantGuamObliqueAspect clone = 
    (AzimuthalEquidistantGuamObliqueAspect) super.clone();

    clone._lon0          = _lon0;
    clone._lat1          = _lat1;
    clone._y0             =  _y0;
    clone._x0             =  _x0;

    try{
      // A swallowed ValidationException still leaves a clone whose derived value _M1 may be stale.
      clone.init();
    }
    catch( ValidationException ex){
    }
    return clone;
  }

    public GeodeticObject createObject(Unit iU, Unit oU, 
                                       String[] record, int rowNumber)
                                       throws InvalidDataException {
        return new AzimuthalEquidistantGuamObliqueAspect(iU, oU, record, 
                                                         rowNumber, getSchema());
    }
  /**
  Construct a proection object from a String array and Unit.
  @param record is the string array to convert
  @param rowNumber the row number to set for the Object
  @param ps The projection schema to be inherited by this object
  */
  public  AzimuthalEquidistantGuamObliqueAspect(Unit iU, Unit oU, 
       String[] record, int rowNumber, ProjectionSchema ps) 
       throws InvalidDataException{
      super(iU, oU, record, rowNumber, ps );
      loadValues();
  }

  /**
  Push all the values onto the GeodeticRow.
  */
  protected void assignValues(){
    super.assignValues();
    setValue(2, _lon0);
    setValue(3, _lat1);
    setValue(4, _x0);
    setValue(5, _y0);
  }

  /**
  Pull the values from the GeodeticRow.
  */
  private void  loadValues(){
    _lon0 = getValue(2);
    _lat1 = getValue(3);
    _x0   = getValue(4);
    _y0   = getValue(5);
  }

  /**
  Constructor with a Row and an Id
  */
  public AzimuthalEquidistantGuamObliqueAspect(ProjectionSchema gSchema,
                                               GeodeticRow gRow,
                                               int id)
                                               throws InvalidRowDataException {
    super( gSchema, gRow, id);
    loadValues();
  }

  /**
   * _M1 is derived by init(), so changing _lat1 requires a fresh init().
   */
  protected double _M1;           // meridian distance at _lat1
  protected double _lat1;
  protected double _lon0;
  protected double _y0;
  protected double _x0;

  /**
  Needed for a default constructor.
  */
  AzimuthalEquidistantGuamObliqueAspect() {} 

}
