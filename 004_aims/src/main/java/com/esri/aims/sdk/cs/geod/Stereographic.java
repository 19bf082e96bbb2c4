/*
 * Maps geographic coordinates in radians to planar x,y and back with the oblique stereographic
 * projection. On a sphere it uses the spherical formulas directly. On an ellipsoid it works on the
 * conformal latitude, with the radius scaled by mAtLat1/cosChi0. The explicit constructor or
 * loadValues (table slots 2 to 6) fill the parameters. init then checks the scale factor and
 * caches the origin's conformal latitude with its sine and cosine, which both projection methods
 * read, so init must rerun after any parameter change. Both methods overwrite the given Point3D in
 * place.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

public class Stereographic extends GenericProjection {

  /**
   * Projects sample points forward and back and prints the results.
   */

  public static void main(String[] args) {
    Stereographic tr;
    Point3D p;
    Ellipsoid e;
    
    // Each case projects one point forward, prints metres, inverts it and prints degrees, so the
    // last line can be compared with the input; a CalculationException is ignored and a
    // ValidationException ends the run.
    e = new Ellipsoid(6378206.4,.00676866, true);
    
    try {
      tr = new Stereographic(e,Utilities.decimalDegreesToRadians(-100), Utilities.decimalDegreesToRadians(40),
                        .9999, 0, 0);
    } catch(ValidationException ex) {
      ex.printStackTrace();
      return;
    }
    
    p = new Point3D(Utilities.decimalDegreesToRadians(-90), Utilities.decimalDegreesToRadians(30), 0);
    
    try {
      tr.fromGeographic(p);
      System.out.println(p.x+","+p.y);
      tr.toGeographic(p);
      System.out.println(Utilities.radiansToDecimalDegrees(p.x)+", "+Utilities.radiansToDecimalDegrees(p.y));
   }
    catch(CalculationException ex) {}
   
    e = new Ellipsoid(6378206.4,.00676866, true);
    
    try {
      tr = new Stereographic(e,Utilities.decimalDegreesToRadians(0), Utilities.decimalDegreesToRadians(0),
                        .9999, 0, 0);
    } catch(ValidationException ex) {
      ex.printStackTrace();
      return;
    }
    
    p = new Point3D(Utilities.decimalDegreesToRadians(100), Utilities.decimalDegreesToRadians(-40), 0);
    
    try {
      tr.fromGeographic(p);
      System.out.println(p.x+","+p.y);
      tr.toGeographic(p);
      System.out.println(Utilities.radiansToDecimalDegrees(p.x)+", "+Utilities.radiansToDecimalDegrees(p.y));
   }
    catch(CalculationException ex) {}
   
    e = new Ellipsoid(6378206.4,0);
    
    try {
      tr = new Stereographic(e,Utilities.decimalDegreesToRadians(-100), Utilities.decimalDegreesToRadians(40),
                        .9999, 0, 0);
    } catch(ValidationException ex) {
      ex.printStackTrace();
      return;
    }
    
    p = new Point3D(Utilities.decimalDegreesToRadians(-90), Utilities.decimalDegreesToRadians(30), 0);
    
    try {
      tr.fromGeographic(p);
      System.out.println(p.x+","+p.y);
      tr.toGeographic(p);
      System.out.println(Utilities.radiansToDecimalDegrees(p.x)+", "+Utilities.radiansToDecimalDegrees(p.y));
   }
    catch(CalculationException ex) {}
   
    e = new Ellipsoid(6378206.4,0);
    
    try {
      tr = new Stereographic(e,Utilities.decimalDegreesToRadians(0), Utilities.decimalDegreesToRadians(0),
                        .9999, 0, 0);
    } catch(ValidationException ex) {
      ex.printStackTrace();
      return;
    }
    
    p = new Point3D(Utilities.decimalDegreesToRadians(100), Utilities.decimalDegreesToRadians(-40), 0);
    
    try {
      tr.fromGeographic(p);
      System.out.println(p.x+","+p.y);
      tr.toGeographic(p);
      System.out.println(Utilities.radiansToDecimalDegrees(p.x)+", "+Utilities.radiansToDecimalDegrees(p.y));
   }
    catch(CalculationException ex) {}
  }
  
  /**
   * @param p the point3d containing the x,y coordinates to be projected.
   * @exception CalculationException if error occurs during projection
   */
  public void fromGeographic(Point3D p) throws CalculationException {
    double e_sinphi,et_2_sin_phi_2,lambda;
    double cosphi_cos_lambda,rho,etcosphi_cos_phi1;
    
    lambda = Utilities.longitude180(p.x-_lon0);
    
    cosphi_cos_lambda = Math.cos(lambda);
    
    if(_ellipsoid.isSphere()) {
      // Despite their names, e_sinphi holds cos(phi) and etcosphi_cos_phi1 holds sin(phi), and the
      // x,y lines at the end use them that way.
      e_sinphi = Math.cos(p.y);
      etcosphi_cos_phi1 = Math.sin(p.y);
      // rho first holds the denominator 1 + sin(chi0)sin(phi) + cos(chi0)cos(phi)cos(lambda),
      // which is zero opposite the origin: with origin latitude 0, the point at latitude 0 and
      // lambda = PI gives 1 + 0 - 1 = 0.
      rho = 1.0+sinChi0*etcosphi_cos_phi1+cosChi0*e_sinphi*cosphi_cos_lambda;
      
      // Whenever |denominator*R| is below 0.01, the denominator is replaced by 0.01/R, which keeps
      // the division finite near the opposite point.
      if(Math.abs(rho)*_ellipsoid.getRadius()<.01) 
        rho = .01/_ellipsoid.getRadius();

      rho = 2.0*_ellipsoid.getRadius()*_k0/rho;
    } 
    else {
      // From here p.y is the conformal latitude, so the spherical formulas apply unchanged apart
      // from the cosChi0 and mAtLat1 factors.
      p.y = _ellipsoid.conformalLatitude(p.y);
      
      e_sinphi = Math.cos(p.y);
      etcosphi_cos_phi1 = Math.sin(p.y);
      
      rho = cosChi0*(1.0+sinChi0*etcosphi_cos_phi1+cosChi0*e_sinphi*cosphi_cos_lambda);
      
      if(Math.abs(rho)*_ellipsoid.semiMajor()<.01) 
        rho = .01/_ellipsoid.semiMajor(); 
      
      rho = 2.0*_ellipsoid.semiMajor()*_k0*mAtLat1/rho;
    }
    
    // At the origin lambda = 0 and the latitude equals chi0, so the bracket for y is cos*sin -
    // sin*cos = 0 and the result is exactly (_x0, _y0).
    p.x = _x0 + rho*e_sinphi*Math.sin(lambda);
    p.y = _y0 + rho*(cosChi0*etcosphi_cos_phi1-sinChi0*e_sinphi*cosphi_cos_lambda);
  }

  /**
   * @param p the point to be converted, must have x,y coordinates.
   * @exception CalculationException if error occurs during conversion
   */
  public void toGeographic(Point3D p) throws CalculationException {
    double rho,c,sinc,cosc;
    double phi,lambda;
    
    p.y -= _y0;
    p.x -= _x0;
    
    rho = Math.sqrt(p.x*p.x+p.y*p.y);
    
    if(_ellipsoid.isSphere()) {
      // c is the angular distance from the centre, inverting the forward distance 2Rk0*tan(c/2).
      c = 2.0*Math.atan2(rho,2.0*_ellipsoid.getRadius()*_k0);
    
      // At the centre the direction formulas would divide by rho = 0, so the origin is returned
      // directly.
      if(Math.abs(rho)<1e-13) {
        lambda = _lon0;
        phi = _lat1;
      } else {
        sinc = Math.sin(c);
        cosc = Math.cos(c);

        lambda = Math.atan2(p.x*sinc, rho*cosChi0*cosc-p.y*sinChi0*sinc);
        phi = Math.asin(cosc*sinChi0+p.y*sinc*cosChi0/rho);
      
        lambda = _lon0+lambda;
      }
      p.y = phi;
    }
    else {
      if(Math.abs(rho)<1e-13) {
        phi = chi0;
        lambda = _lon0;
      } else {
        // Same as the sphere, but with the radius scaled as in fromGeographic, by mAtLat1/cosChi0;
        // the centre case gives chi0, a conformal latitude like every phi in this branch.
        c = 2.0*Math.atan2(rho*cosChi0,2.0*_ellipsoid.semiMajor()*_k0*mAtLat1);
        sinc = Math.sin(c);
        cosc = Math.cos(c);
      
        phi = Math.asin(cosc*sinChi0+p.y*sinc*cosChi0/rho);
        lambda = Math.atan2(p.x*sinc, rho*cosChi0*cosc-p.y*sinChi0*sinc);
      
        lambda = _lon0+lambda;
      }
      // phi is conformal in this branch and is converted back to geodetic latitude.
      p.y = _ellipsoid.conformalLatitudeToLatitude(phi);
    }
    
    p.x = Utilities.longitude180(lambda);
  }
  
  public void init() throws ValidationException {
    // Any scale factor below 1e-12, zero and negatives included, is rejected before anything is
    // derived.
    if(_k0<1e-12) 
      throw new ValidationMessageException(Resource.getBundleText("SScaleFactor"));
    
    if(_ellipsoid==null) return;
    
    makeHorizon(_lon0,-Math.PI/2.0, Math.PI/2.0);
    

    // On a sphere chi0 is simply the origin latitude and mAtLat1 is unused.
    if(_ellipsoid.isSphere()) 
      this.chi0 = _lat1;
    else {
      this.mAtLat1 = _ellipsoid.m(_lat1);
      this.chi0 = _ellipsoid.conformalLatitude(_lat1);
    }
    
    this.sinChi0 = Math.sin(this.chi0);
    this.cosChi0 = Math.cos(this.chi0);
  }
    
  /**
   * Create a new projection with the specified parameters
   */
  public Stereographic(Ellipsoid e,double lon0, double lat1, double k0,
                       double x0, double y0) throws ValidationException {
    _ellipsoid = e;
    _x0 = x0;
    _y0 = y0;
    _lon0 = lon0;
    _lat1 = lat1;
    _k0 = k0;
    
    init();
  }


    /**
     * Create a new object of the class with the specified data
     */
    public GeodeticObject createObject(GeodeticRow row,int index) throws InvalidRowDataException {
      return new Stereographic(getSchema(), row, index);
    }
  
    public Object clone() {
      Stereographic proj;
    
      // The parameters are copied and init rebuilds the horizon and cached terms on the copy; any
      // ValidationException is ignored.
      proj = (Stereographic)super.clone();
    
      proj._lon0 = _lon0;
      proj._k0 = _k0;
      proj._lat1 = _lat1;
      proj._y0 = _y0;
      proj._x0 = _x0;
    
      try {
        proj.init();
      }
      catch(ValidationException e) {}
      
      return proj;
    }
  
    /**
     * Create a new object of the class with the specified data
     */
    public GeodeticObject createObject(Unit u, Unit au, String[] params, int i) throws InvalidDataException {
      return new Stereographic(u, au, params, i, getSchema());
    }
  
  protected void assignValues() {
    super.assignValues();
    // Slot numbers must match loadValues: 2 origin longitude, 3 origin latitude, 4 scale factor, 5
    // false easting, 6 false northing.
    this.setValue(2,_lon0);
    this.setValue(3,_lat1);
    this.setValue(4,_k0);
    this.setValue(5,_x0);
    this.setValue(6,_y0);
  }
  
  private void loadValues() {
    _lon0 = this.getValue(2);
    _lat1 = this.getValue(3);
    _k0 = this.getValue(4);
    _x0 = this.getValue(5);
    _y0 = this.getValue(6);
  }
    /**
     * Create a projection from units and parameter strings
     */
    public Stereographic(Unit u, Unit au, String[] params, int i, ProjectionSchema s) throws InvalidDataException {
        super(u, au, params, i, s);
        loadValues();
    }

    /**
     * Create a projection from a geodetic row
     */
    protected Stereographic(ProjectionSchema schema, GeodeticRow row, int index) throws InvalidRowDataException {
        super(schema, row, index);
        loadValues();
    }

    /**
     * Derived in init rather than stored in slots.
     */
    private double cosChi0, sinChi0, chi0;
    private double mAtLat1;
    
    protected double _k0;                 // fator de escala
    protected double _lon0;               // longitude origem
    protected double _lat1;               // latitude origem
    protected double _y0;                 // norte falso
    protected double _x0;                 // este falso
   
    Stereographic() {
      super();
    }
}
