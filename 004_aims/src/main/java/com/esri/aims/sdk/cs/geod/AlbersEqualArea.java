package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
 * AlbersEqualArea conic projection
 */
public class AlbersEqualArea extends GenericProjection {
   /**
    Convert from degrees on the ellipsoid to cartesian coordinates.
    @throws CalculationException if could not compute a valid result
    */
   public  void fromGeographic(Point3D pt) throws CalculationException{
      // Latitude and longitude arrive in radians and are overwritten in place with easting and
      // northing.
      double q;
      if( _ellipsoid.isSphere())
         q = 2.0 * Math.sin(pt.y);
      else
         q = _ellipsoid.calcQ(pt.y);

      // If constantC - n*q goes negative the point lies beyond the cone's reach and sqrt yields
      // NaN, which passes through unchecked.
      double qsq = constantC - n * q;
      double rho = _ellipsoid.semiMajor() *
                   Math.sqrt(qsq) / n;
      // Longitude is wrapped to the ±180 range before scaling by n, so a point just across the
      // antimeridian does not jump a full turn.
      double theta = n * Utilities.longitude180
                           (pt.x - centralMeridian);
      pt.x = rho * Math.sin(theta) + falseEasting;
      // rho0 is the radius of the origin latitude, so a point on the central meridian at the
      // origin latitude maps to (falseEasting, falseNorthing).
      pt.y = falseNorthing + rho0 - rho * Math.cos(theta);
   }

   /**
    Convert from cartesian coordinate to the ellipsoid.
    @throws CalculationException if could not compute a valid result
    */
   public void toGeographic( Point3D pt) throws CalculationException {
      pt.y -= falseNorthing;
      pt.x -= falseEasting;
      // atan2 with both arguments scaled by n, so theta keeps its full quadrant and the sign of n
      // enters the angle.
      double theta = Math.atan2(n * pt.x, n * (rho0 - pt.y));

      double b = rho0 - pt.y;
      double rsq = pt.x * pt.x + b * b;
      double r =  Math.sqrt(rsq);
      double rho = r * n / _ellipsoid.semiMajor();
      // This inverts qsq = constantC - n*q from fromGeographic, using rho scaled back to a unit
      // semi-major axis.
      double q = (constantC - rho * rho) / n;
      pt.x = Utilities.longitude180(centralMeridian + theta / n);

      if( _ellipsoid.isSphere())
         pt.y = Math.asin(q / 2.0);
      else{
         double temp = q/ qp;
         // Rounding can push q/qp slightly past ±1, where asin would give NaN, so the latitude is
         // clamped to the nearer pole.
         if(Math.abs(temp) >= 1.0)
            pt.y =
              Utilities.signum(q) *  (Math.PI / 2.0);
         else{
            double beta = Math.asin(temp);
            pt.y = _ellipsoid.authalicToLatitude(beta);
         }
      }
   }

   /**
    Calculate the projection constants and the horizon.
   */
   public void init() throws ValidationException{
      // Needed for deserialization
      if( _ellipsoid == null)
         return;
      //If both std parallels are on the equator not a valid ellipsoid
      if(Utilities.angleIsZero(standardParallel1) && 
         Utilities.angleIsZero(standardParallel2))
         throw new ValidationMessageException(
            Resource.formatMessage0(
              "AEANorthAndSouthParallelsOnEquator"));

      // The first horizon is provisional and is replaced at the end once the sign of n is known.
      double q, q1, q2, m1, m2;
      makeHorizon(centralMeridian, -(Math.PI / 2.0), Math.PI / 2.0);
      if(_ellipsoid.isSphere()){
         double cosineLat1 = Math.cos(standardParallel1);
         // The sphere branch builds C from parallel 1 only, so it holds whichever parallel is
         // passed first.
         n = (Math.sin(standardParallel1) + Math.sin(standardParallel2)) / 2.0;
         constantC = cosineLat1 * cosineLat1 + 2 * n * Math.sin(standardParallel1);
         q = 2.0 * Math.sin(originLatitude);
      }
      else{
         m1 = _ellipsoid.m(standardParallel1);
         m2 = _ellipsoid.m(standardParallel2);

         q = _ellipsoid.calcQ(originLatitude);
         q1 = _ellipsoid.calcQ(standardParallel1);
         q2 = _ellipsoid.calcQ(standardParallel2);

         // Equal parallels make q2 - q1 zero, so the single-parallel limit sin(phi) is used
         // instead of dividing by zero.
         if(Utilities.angleIsZero(standardParallel1 - standardParallel2))
            n = Math.sin(standardParallel1);
         else
            n = ((m1 * m1)-(m2 * m2))/(q2 - q1);
         constantC = m1 * m1 + n * q1;

         // this is qp
         double eccen = _ellipsoid.eccentricity();
         // qp is q at the pole; toGeographic divides by it to reach the authalic latitude, and it
         // is only set for an ellipsoid.
         qp = 1.0 - (1 - _ellipsoid.eccentricitySquared()) /
                    (2.0 * eccen) *
                    Math.log((1.0 - eccen) /
                             (1.0 + eccen));
      }

      // rho0 must follow n and constantC, since it is built from both.
      rho0 = _ellipsoid.semiMajor() * Math.sqrt(
                      constantC - n * q) / n;

      // Make the horizon (limited to 60 degrees on the side away from the cone's apex)
      if( n < 0.0)
        makeHorizon(centralMeridian, -(Math.PI / 2.0), 1.0471975511965979);
      else
        makeHorizon(centralMeridian, -1.0471975511965979, Math.PI / 2.0);
   }

   /**
    @param m central meridian
    @param lo originLatitude
    @param lsp1 standardParallle1
    @param lsp2 standardParallle2
    @param fe falseEasting
    @param fn falseNorthing
    @throws ValidationException ellipsoid eccentricity is too close to a singularity
    */
   public AlbersEqualArea( Ellipsoid eII,
                           double m, double lo,
                           double lsp1, double lsp2,
                           double fe, double fn) throws ValidationException{
      // All fields must be set before init(), which derives n, constantC, qp and rho0 from them.
      this._ellipsoid = eII;
      falseEasting = fe;
      falseNorthing = fn;
      centralMeridian = m;
      originLatitude = lo;
      standardParallel1 = lsp1;
      standardParallel2 = lsp2;

      init();
   }

   /** Creates a ProjectionObject from the geodeticRow
   */
   public GeodeticObject createObject(GeodeticRow gRow,
                                      int id) throws InvalidRowDataException{
      // The row-based constructor skips init(), so derived constants stay zero unless init() is
      // called later.
      return new AlbersEqualArea( getSchema(), gRow, id);
   }

   /**
    Copy this object and return it.
   */
   public Object clone(){
      // init() is rerun so the derived constants match the copied parameters; a validation failure
      // is swallowed and the clone is still returned.
      AlbersEqualArea clone = (AlbersEqualArea) super.clone();

      clone.centralMeridian = centralMeridian;
      clone.originLatitude = originLatitude;
      clone.standardParallel1 = standardParallel1;
      clone.standardParallel2 = standardParallel2;
      clone.falseNorthing = falseNorthing;
      clone.falseEasting = falseEasting;

      try {
        clone.init();
      } catch( ValidationException ex) {
      }
      return clone;
   }

   public GeodeticObject createObject(Unit iU, Unit oU, 
                                      String[] record, int rowNumber) throws InvalidDataException {
      return new AlbersEqualArea(iU, oU, record, rowNumber, getSchema());
   }

   /**
    Push all the values onto the GeodeticRow.
   */
   protected void assignValues(){
      super.assignValues();
      setValue(2, centralMeridian);
      setValue(3, originLatitude);
      // Row column 4 holds standardParallel2 and column 5 holds standardParallel1; loadValues
      // reads them back the same way.
      setValue(4, standardParallel2);
      setValue(5, standardParallel1);
      setValue(6, falseEasting);
      setValue(7, falseNorthing);
   }

   /**
    Pull the values from the GeodeticRow.
   */
   private void  loadValues(){
      centralMeridian = getValue(2);
      standardParallel1 = getValue(5);
      standardParallel2 = getValue(4);
      originLatitude    = getValue(3);
      falseEasting = getValue(6);
      falseNorthing = getValue(7);
   }

   public AlbersEqualArea(Unit iU, Unit oU,
                          String[] record, int rowNumber, ProjectionSchema ps)
      throws InvalidDataException {
      super(iU, oU, record, rowNumber, ps);
      loadValues();
   }

   /**
    Constructor with a Row and an Id
    */
   public AlbersEqualArea(ProjectionSchema gSchema,
                          GeodeticRow gRow,
                          int id
                          ) throws InvalidRowDataException
   {
      super( gSchema, gRow, id);
      loadValues();
   }

   private double qp;
   private double rho0;
   private double constantC;
   private double n;
   private double centralMeridian;
   private double originLatitude;
   private double standardParallel1;
   private double standardParallel2;
   private double falseNorthing;
   private double falseEasting;

   /**
    Needed for a default constructor.
    */
   AlbersEqualArea() {} 

}
