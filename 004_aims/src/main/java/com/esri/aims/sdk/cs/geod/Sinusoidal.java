package com.esri.aims.sdk.cs.geod;

/**
 * Sinusoidal projection: parallels are straight lines spaced by true meridian distance, and x
 * shrinks with cos(latitude). Angles are in radians.
 */
public class Sinusoidal extends GenericProjection {
  
  public void fromGeographic(Point3D p) throws CalculationException {
    // Wraps the longitude offset into the -PI..PI range, so a point across the 180th meridian from
    // the centre does not end up on the far side of the map.
    double lambda = Utilities.longitude180(p.x-this.centralMeridian);
    
    if(_ellipsoid.isSphere()) {
      p.x = this.falseEasting+_ellipsoid.getRadius()*lambda*Math.cos(p.y);
      p.y = this.falseNorthing+_ellipsoid.getRadius()*p.y;
    }
    else {
      // On an ellipsoid the sphere's radius is replaced by the radius of curvature N at this
      // latitude for x, and by the meridian arc length for y.
      p.x = this.falseEasting+_ellipsoid.radiusOfCurvatureN(p.y)*lambda*Math.cos(p.y);
      p.y = this.falseNorthing+_ellipsoid.meridianDistance(p.y);
    }
  }
  
  public void toGeographic(Point3D p) throws CalculationException {
    double m;
    
    // Removes the false origin before anything else; both branches below work on offsets from the
    // central meridian and the equator.
    p.x = p.x-this.falseEasting;
    p.y = p.y-this.falseNorthing;

    if(_ellipsoid.isSphere()) {
      // latitude first, the longitude depends on it
      p.y /= _ellipsoid.getRadius();
      if(Math.abs(Math.abs(p.y)-Math.PI/2.0)<1e-13)
         p.x = this.centralMeridian;
      else
        p.x = this.centralMeridian+p.x/(_ellipsoid.getRadius()*Math.cos(p.y));
    }
    else {
      // The northing is turned into a rectifying latitude, and that is turned into geodetic
      // latitude, which undoes meridianDistance in fromGeographic.
      m = _ellipsoid.meridianDistanceToRectifying(p.y);
      p.y = _ellipsoid.rectifyingToLatitude(m);
      
      if(Math.abs(Math.abs(p.y)-Math.PI/2.0)<1e-13)
         p.x = this.centralMeridian;
      else {
        // m is reused here as e*sin(phi), so sqrt(1-m*m)/(a*cos(phi)) equals 1/(N*cos(phi)) and
        // undoes the forward x formula.
        m = _ellipsoid.eccentricity()*Math.sin(p.y);
        p.x = this.centralMeridian+p.x*Math.sqrt(1.0-m*m)/
              (_ellipsoid.semiMajor()*Math.cos(p.y));
      }
    }
    p.x = Utilities.longitude180(p.x);
  }
  
  public void init() throws ValidationException {
    // The visible region runs from pole to pole around the central meridian.
    makeHorizon(this.centralMeridian,-Math.PI/2.0,Math.PI/2.0);
  }

  /**
   * Create a new object of the class with the specified data
   */
  public GeodeticObject createObject(GeodeticRow row, int index) throws InvalidRowDataException {
    return new Sinusoidal(this.getSchema(), row, index);
  }

  /**
   * Returns a clone of this Sinusoidal projection
   *
   * @return a clone of this object
   */
  public Object clone() {
    Sinusoidal sin;
    
    // The copied parameters are set again and init is rerun, so the clone gets its own horizon.
    // Any ValidationException is dropped and the clone is returned anyway.
    sin = (Sinusoidal)super.clone();
    
    sin.centralMeridian = this.centralMeridian;
    sin.falseEasting = this.falseEasting;
    sin.falseNorthing = this.falseNorthing;
    
    try {
      sin.init();
    }
    catch(ValidationException e) {}
        
    return sin;
  }
  
  /**
   * Create a new object of the class with the specified data
   *
   * @param u the distance unit
   * @param au the angular unit
   * @param params the parameters
   * @param index the parameter index
   * @return the new projection object
   *
   */
  public GeodeticObject createObject(Unit u, Unit au, String[] params, int index) throws InvalidDataException {
    return new Sinusoidal(u, au, params, index, this.getSchema());
  }
  
  protected void assignValues() {
    super.assignValues();
    // Slots 2 to 4 must match the order read back in loadValues.
    this.setValue(2,this.centralMeridian);
    this.setValue(3,this.falseEasting);
    this.setValue(4,this.falseNorthing);
  }
  
  private void loadValues() {
    this.centralMeridian = this.getValue(2);
    this.falseEasting = this.getValue(3);
    this.falseNorthing = this.getValue(4);
  }
  
  /**
   * Constructor that generates a new projection object
   *
   * @param u the distance unit
   * @param au the angular unit
   * @param params the parameters
   * @param index the parameter index
   * @param schema the table schema
   *
   */

  public Sinusoidal(Unit u, Unit au, String[] params, int index, ProjectionSchema schema) throws InvalidDataException {
    super(u, au, params, index, schema);
    this.loadValues();
  }

  /**
   * Create a new object of the class with the specified data
   *
   * @param schema the table schema to be loaded
   * @param row the geodetic row to be loaded
   * @param index the row index
   */

  public Sinusoidal(ProjectionSchema schema, GeodeticRow row, int index) throws InvalidRowDataException {
    super(schema, row, index);
    this.loadValues();
  }
  
  /**
   * Create a new Projection with the specified parameters
   *
   * @param e The ellipsoid of the projection
   * @param centralMeridian the central meridian
   * @param falseEasting the false easting
   * @param falseNorthing the false northing
   *
   * @see Ellipsoid
   * @see ValidationException
   *
   */

  public Sinusoidal(Ellipsoid e, double centralMeridian,
                   double falseEasting, double falseNorthing)
                   throws ValidationException {
    // init needs _ellipsoid, so the ellipsoid has to be set before init is called.
    _ellipsoid = e;
    this.centralMeridian = centralMeridian;
    this.falseEasting = falseEasting;
    this.falseNorthing = falseNorthing;
      
    init();
  }
  
  private double centralMeridian;
  private double falseEasting;
  private double falseNorthing;
  
  Sinusoidal() {
    super();
  }
}
