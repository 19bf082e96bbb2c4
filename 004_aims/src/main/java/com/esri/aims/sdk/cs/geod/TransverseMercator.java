/*
 * Maps geographic radians to planar coordinates and back with the Transverse Mercator projection.
 * A sphere uses closed formulas; an ellipsoid uses power series in the longitude offset. The five
 * parameters come from the explicit constructor or from table slots 2 to 6 through loadValues.
 * init derives originMeridianDistance, the meridian arc to the origin latitude that both
 * ellipsoidal directions subtract or add back, and the horizon that limits what is projected. Both
 * methods rewrite the Point3D in place, and clone reruns init so the derived state of the copy
 * matches.
 */
package com.esri.aims.sdk.cs.geod;

public class TransverseMercator extends GenericProjection {

  public void fromGeographic(Point3D p) throws CalculationException {
      double N,t,C,A,M,T;
      double cosPhi,sinPhi,T_2,A_2,A_3,epsP2;
      double dLambda;

      if(_ellipsoid.isSphere()) {
        dLambda = Utilities.longitude180(p.x-this.centralMeridian);

        // Here C is cos(phi)sin(dLambda) and x = R k0 atanh(C), written as half the log ratio; C
        // nears ±1 on the equator 90 degrees from the centre, which the spherical horizon built in
        // init stops just short of.
        C = Math.cos(p.y)*Math.sin(dLambda);
        p.x = 0.5*_ellipsoid.getRadius()*this.scaleFactor*
                    Math.log((1.0+C)/(1.0-C))+this.falseEasting;  

        // Beyond 90 degrees of longitude from the centre, cos(dLambda) is negative and atan
        // returns the wrong branch. A half-circumference, R*k0*PI, is added north of the equator
        // and subtracted south of it to keep y continuous.
        if(Math.abs(dLambda)>Math.PI/2.0 && p.y<0.0) 
          p.y = _ellipsoid.getRadius()*this.scaleFactor*
                  (Math.atan(Math.tan(p.y)/Math.cos(dLambda))-
                   this.originLatitude)+this.falseNorthing-2.0*_ellipsoid.getRadius()*
                  this.scaleFactor*Math.PI/2.0;
        else
          if(Math.abs(dLambda)>Math.PI/2.0)
            p.y = _ellipsoid.getRadius()*this.scaleFactor*
                    (Math.atan(Math.tan(p.y)/Math.cos(dLambda))-
                     this.originLatitude)+this.falseNorthing+2.0*_ellipsoid.getRadius()*
                    this.scaleFactor*Math.PI/2.0;
          else
            p.y = _ellipsoid.getRadius()*this.scaleFactor*
                      (Math.atan(Math.tan(p.y)/Math.cos(dLambda))-
                       this.originLatitude)+this.falseNorthing;
      }
      else {
        // M is the meridian arc to phi and N the prime-vertical radius; M minus
        // originMeridianDistance measures northing from the origin latitude.
        M = _ellipsoid.meridianDistance(p.y);
        N = _ellipsoid.radiusOfCurvatureN(p.y);
      
        cosPhi = Math.cos(p.y);
        sinPhi = Math.sin(p.y);
    
        dLambda = Utilities.longitude180(p.x-this.centralMeridian);
    
        // When cos(phi) is below 1e-10 near a pole, ±1e-10 replaces it so t and the series stay
        // finite.
        if(Math.abs(cosPhi)<1e-10)
          t = sinPhi/(Utilities.signum(cosPhi)*1e-10);
        else
          t = sinPhi/cosPhi;
    
        T = t*t;
        T_2 = T*T;
    
        // The series variables are C = e'^2 cos^2(phi) and A = dLambda*cos(phi); the ellipsoid
        // horizon limits dLambda to PI/3 either way.
        C = _ellipsoid.eccentricityPrimeSquared()*cosPhi*cosPhi;
    
        A = dLambda*cosPhi;
        A_2 = A*A;
        A_3 = A_2*A;
        epsP2 = _ellipsoid.eccentricityPrimeSquared();
    
  // P(A) = FalseEasting+K0*(N*(A+(((1-T+C)*A^3)/6)+
  //        (((5-18*T+T^2+72*C-58*eps_p^2)*A^5)/120)))
    
        p.x = this.falseEasting+    
                  this.scaleFactor*N*
                  (A+(1.0-T+C)*A_3/6.0+
                     (5.0-18.0*T+T_2+72.0*C-58.0*epsP2)*A_3*A_2/120.0);
    
        // Worked case: on the central meridian A = 0, so x = falseEasting and y = falseNorthing +
        // k0*(M - originMeridianDistance), which is just falseNorthing at the origin latitude.
        p.y = this.falseNorthing+
               this.scaleFactor*(M-this.originMeridianDistance+
                                  N*t*(A_2*0.5+
                                    (5.0-T+9.0*C+4.0*C*C)*A_2*A_2/24.0+
                                    (61.0-58.0*T+T_2+600.0*C-
                                        330.0*epsP2)*A_3*A_3/720.0));
      }
  }
  
  public void toGeographic(Point3D p) throws CalculationException {
      double e1,e2,e4,X;
      double phi1,mu,M1,N1,R1,T,C,C_2,A,t,t_2,D,sinPhi1,ep2;
      double T_2,A_2,A_3,A_4,A_5,A_6;
      double dLambda;
      
      if(_ellipsoid.isSphere()) {
        p.y -= this.falseNorthing;
        p.x -= this.falseEasting;
        
        // dLambda holds y/(R k0) plus the origin latitude, an angle along the central meridian
        // rather than a longitude offset; D is the scaled easting.
        dLambda = p.y/(_ellipsoid.getRadius()*this.scaleFactor)+
                  this.originLatitude;
        D = p.x/(_ellipsoid.getRadius()*this.scaleFactor);
        
        p.x = this.centralMeridian+
              Math.atan2(Utilities.sinh(D),Math.cos(dLambda));
        p.y = Math.asin(Math.sin(dLambda)/Utilities.cosh(D));
      }
      else {
        // M1 reverses the forward northing: unscale, then add the origin's arc back.
        M1 = this.originMeridianDistance+(p.y-this.falseNorthing)/
              this.scaleFactor;
        e2 = _ellipsoid.eccentricitySquared();
        e4 = e2*e2;
        // mu scales M1 so the quarter meridian maps to PI/2 (M1 equal to meridianDistanceToPole
        // gives PI/2); rectifyingToLatitude turns it into the footpoint latitude phi1.
        mu = .5*Math.PI*M1/_ellipsoid.meridianDistanceToPole();
        phi1 = _ellipsoid.rectifyingToLatitude(mu);
        ep2 = _ellipsoid.eccentricityPrimeSquared();

        X = Math.cos(phi1);
        sinPhi1 = Math.sin(phi1);
        // t_2 holds sin^2(phi1), which gives D = 1 - e^2 sin^2(phi1) for both radii below.
        t_2 = sinPhi1*sinPhi1;

        if(X>1e-14)
           t = sinPhi1/X;  // tan(phi1);
        else
           t = 0.0;

        C = ep2*X*X;
        T = t*t;

        D = 1.0-e2*t_2;
        e1 = Math.sqrt(D);
 
        N1 = _ellipsoid.semiMajor()/e1;  // transverse radius of curvature
        R1 = _ellipsoid.semiMajor()*(1.0-e2)/
          (D*e1);       // meridional radius of curvature

        // A is the easting as an angle on the footpoint's prime vertical; the longitude series is
        // divided by X, cos(phi1).
        A = (p.x-this.falseEasting)/
             (N1*this.scaleFactor);
        A_2 = A*A;
        C_2 = C*C;
        A_3 = A*A_2;
        A_4 = A_2*A_2;
        A_5 = A_4*A;
        A_6 = A_4*A_2;
        T_2 = T*T;
 
        p.y = phi1-N1*t/R1*(A_2*0.5-
                         (5.0+3.0*T+10.0*C-4.0*C_2-9.0*ep2)*
                           A_4/24.0+
                       (61.0+90.0*T+298.0*C+45.0*T_2-252.0*ep2-3.0*C_2)*
                         A_6/720.0);
    
        p.x = this.centralMeridian+
               (A-(1.0+2.0*T+C)*A_3/6.0+
                    (5.0-2.0*C+28.0*T-3.0*C_2+8.0*ep2+24.0*T_2)*
                      A_5/120.0)/X;
      } 
  }

  /**
   * Sets up the horizon and the meridian distance of the origin latitude.
   */
  public void init() throws ValidationException {
    
    if(_ellipsoid==null) return;
    
    if(!_ellipsoid.isSphere()) {
      // On an ellipsoid the horizon spans PI/3 either side of the central meridian.
      makeHorizon(this.centralMeridian-Math.PI/3.0, this.centralMeridian+
                  Math.PI/3.0,
                  -Math.PI/2.0, Math.PI/2.0);
      this.originMeridianDistance = _ellipsoid.meridianDistance(this.originLatitude);
    }
    else {
      double sinPole;

      // sinPole is the opposite meridian shifted by PI towards zero: -1.0 gives 2.1416, and 1.0
      // gives -2.1416.
      if(this.centralMeridian<0) 
        sinPole = this.centralMeridian + Math.PI;
      else
        sinPole = this.centralMeridian - Math.PI;

      // Will project anything less than 90 degrees of the vertical pole
      
      makeHorizon(this.centralMeridian-1.5707961522619713, this.centralMeridian+
                  1.5707961522619713,
                  -1.5706963267948966, 1.5706963267948966);
      // makeHorizon replaces _horizon, so each piece must be saved before the next call.
      Horizon h = _horizon;

  	   // and for the other vertical pole

      makeHorizon(sinPole-1.5707961522619713, sinPole+
                  1.5707961522619713,
                  0.0001, 1.5706963267948966);

      // The far-side pieces around sinPole cover each hemisphere separately, stopping 0.0001
      // radians from the equator, where fromGeographic switches between adding and subtracting the
      // half-circumference; DoubleHorizon joins all three pairwise.
      DoubleHorizon h2 = new DoubleHorizon(h,_horizon);

      makeHorizon(sinPole-1.5707961522619713, sinPole+
                  1.5707961522619713,
                  -1.5706963267948966, -0.0001);
      _horizon = new DoubleHorizon(h2,_horizon);
    }    
  }
  
  public TransverseMercator(Ellipsoid e, double centralMeridian,
                            double originLatitude, double scaleFactor,
                            double falseEasting, double falseNorthing)
                            throws ValidationException {
    
    
    _ellipsoid = e;
    this.falseEasting = falseEasting;
    this.falseNorthing = falseNorthing;
    this.centralMeridian = centralMeridian;
    this.originLatitude = originLatitude;
    this.scaleFactor = scaleFactor;
    
    // init reads the ellipsoid, central meridian and origin latitude, so it runs after all fields
    // are set.
    init();
  }

    /**
     * Create a new object of the class with the specified data
     */
    public GeodeticObject createObject(GeodeticRow row,int index) throws InvalidRowDataException {
        return new TransverseMercator(getSchema(), row, index);
    }

    public Object clone() {
      TransverseMercator tr;
      
      // init on the copy rebuilds the horizon and originMeridianDistance; a ValidationException is
      // ignored.
      tr = (TransverseMercator)super.clone();
      
      tr.centralMeridian = this.centralMeridian;
      tr.originLatitude = this.originLatitude;
      tr.scaleFactor = this.scaleFactor;
      tr.falseNorthing = this.falseNorthing;
      tr.falseEasting = this.falseEasting;
      
      try {
        tr.init();
      }
      catch(ValidationException e) {}
        
      return tr;
    }  
  
  /**
     * Create a new object of the class with the specified data
     */
    public GeodeticObject createObject(Unit u, Unit au, String[] params, int index) throws InvalidDataException {
        return new TransverseMercator(u, au, params, index, getSchema());
    }
  
  protected void assignValues() {
    super.assignValues();
    // Slot numbers must match loadValues: 2 central meridian, 3 origin latitude, 4 scale factor, 5
    // false easting, 6 false northing.
    this.setValue(2,this.centralMeridian);
    this.setValue(3,this.originLatitude);
    this.setValue(4,this.scaleFactor);
    this.setValue(5,this.falseEasting);
    this.setValue(6,this.falseNorthing);
  }
  
  private void loadValues() {
    this.centralMeridian = this.getValue(2);
    this.originLatitude = this.getValue(3);
    this.scaleFactor = this.getValue(4);
    this.falseEasting = this.getValue(5);
    this.falseNorthing = this.getValue(6);
  }
  
    /**
     * Create a projection from units and parameter strings
     */
  public TransverseMercator(Unit u, Unit au, String[] params, int index,
                            ProjectionSchema schema) throws InvalidDataException {
    super(u, au, params, index, schema);
    loadValues();
  }

    /**
     * Create a projection from a geodetic row
     */
  public TransverseMercator(ProjectionSchema schema, GeodeticRow row,
                            int index) throws InvalidRowDataException {
    super(schema, row, index);
    this.loadValues();
  }
  
  private double centralMeridian;
  private double originLatitude;
  /**
   * Set only by init on an ellipsoid and stored in no slot.
   */
  private double originMeridianDistance;
  private double scaleFactor;
  private double falseNorthing;
  private double falseEasting;
  
  TransverseMercator() {
    super();
  }
}
