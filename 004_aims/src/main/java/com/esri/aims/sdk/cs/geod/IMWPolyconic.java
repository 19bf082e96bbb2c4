package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.RelativeCompare;

/**
 * The Modified Polyconic projection class provides
 * forward and inverse calculations.
*/
public class IMWPolyconic extends GenericProjection
{
	/**
	 * Derived in init() from the six parameters below; fromGeographic and toGeographic read them
	 * but never change them. coneConstant is sin(standardParallel1).
	 */
	private double coneConstant, xMeridianScale, xMeridianOffset, yMeridianOffset;
	private double yMeridianScale, radiusLat1, radiusLat2, sinLat2;
	private double yBase;
	private boolean lat2IsZero, lat1IsZero;

	private double centralMeridian, standardParallel2, standardParallel1;
	private double longitudeLimit, falseEasting, falseNorthing;

/**
 * Converts geographic coordinates to Modified Polyconic.
 * @param pt a Point3D object containing the position in geographic coordinates.
 * @exception CalculationException A calculation error occured.  This is often
 * caused by trying to project a point which cannot be accurately projected to
 * the Modified Polyconic projection.
 */
	public void fromGeographic(Point3D pt) throws CalculationException
	{
		project(pt);
		pt.x += falseEasting;
		pt.y += falseNorthing;
	}

	// pt is overwritten in place. No false easting or northing is added here, and toGeographic
	// relies on that when it calls this method on offset-free coordinates.
	private void project(Point3D pt) throws CalculationException
	{
		double lon = pt.x - centralMeridian;
		double mdist = _ellipsoid.meridianDistance(pt.y);
		double xMeridianLat = xMeridianOffset + xMeridianScale * mdist;
		double yMeridianLat = yMeridianOffset + yMeridianScale * mdist;
		// Radius of the circle this parallel maps to, N/tan(lat). It grows without bound as the
		// latitude approaches zero.
		double center = _ellipsoid.radiusOfCurvatureN(pt.y) / Math.tan(pt.y);
		// signum(pt.y) picks the square-root branch toward the equator, so southern latitudes
		// mirror northern ones.
		// Written as a quotient so the large radius does not cancel near the equator.
		double theta = yMeridianLat - xMeridianLat*xMeridianLat / (center + Utilities.signum(pt.y) * Math.sqrt(center*center - xMeridianLat*xMeridianLat));
		double x1a, y1a;
		double x2a, y2a;
		// At the equator the parallel is a straight line, so x is the arc a*lon and y stays at the
		// yBase offset.
		if (lat1IsZero) {
			x1a = _ellipsoid.semiMajor()*lon;
			y1a = yBase;
		}
		else {
			// Parallel 1 is drawn as an arc of radius radiusLat1, shifted up by yBase so both
			// standard parallels keep their true meridian spacing.
			x1a = radiusLat1 * Math.sin(lon * coneConstant);
			y1a = yBase + radiusLat1 * (1 - Math.cos(lon * coneConstant));
		}
		if (lat2IsZero) {
			x2a = _ellipsoid.semiMajor()*lon;
			y2a = 0;
		}
		else {
			x2a = radiusLat2 * Math.sin(lon * sinLat2);
			y2a = radiusLat2 * (1 - Math.cos(lon * sinLat2));
		}
		// m is the inverse slope (dx/dy) of the straight meridian that joins this longitude's
		// points on the two standard parallels. Equal y values on the two parallels would divide
		// by zero.
		double m = (x1a - x2a) / (y1a - y2a);
		double xN = x2a + m * (theta + center - y2a);

		if (Utilities.angleIsZero(pt.y)) {
			pt.x = _ellipsoid.semiMajor() * lon;
			// theta tends to yMeridianLat as the latitude reaches zero.
			pt.y = yMeridianLat;
		}
		else {
			double mSq = m*m;
			double center2 = center*center;
			// Intersects that meridian line with this parallel's circle, centred at (0, theta +
			// center). The sign of the latitude picks which of the two roots is used.
			pt.x = (xN - Utilities.signum(pt.y) * m * Math.sqrt(center2 * (1 + mSq) - xN*xN)) / (1 + mSq);
			pt.y = theta + center - Utilities.signum(pt.y) * Math.sqrt(center2 - pt.x*pt.x);
		}

	}
/**
 * Converts Modified Polyconic to geographic coordinates.
 * @param pt a Point3D object containing the position in projected coordinates.
 * @exception CalculationException A calculation error occured.  This is often
 * caused by an internal failure to converge while calculating the inverse
 * projection.
*/
	public void toGeographic(Point3D pt) throws CalculationException
	{
		double lon, lat;
		// pt is modified in place. The false offsets are removed first because project works
		// without them.
		pt.x -= falseEasting;
		pt.y -= falseNorthing;
		double x = pt.x, y = pt.y;
		// First guess: latitude at standard parallel 1, and longitude from x as an arc along that
		// parallel.
		lat = standardParallel1;
		lon = pt.x / (_ellipsoid.semiMajor() * Math.cos(lat)) + centralMeridian;
		double oldx, oldy;
		double x2a, y2a;
		pt.x = lon;
		pt.y = lat;
		double relLon = pt.x - centralMeridian;
		project(pt);
		int count = 0;
		// Refine the estimate until the forward projection reproduces the input point
		do {
			oldx = pt.x;
			oldy = pt.y;
			if (lat2IsZero) {
				x2a = _ellipsoid.semiMajor()*relLon;
				y2a = 0;
			}
			else {
				x2a = radiusLat2 * Math.sin(relLon * sinLat2);
				y2a = radiusLat2 * (1 - Math.cos(relLon * sinLat2));
			}
			// Scales the latitude offset from parallel 2 by the ratio of target to projected y.
			// When the projected y already lies on parallel 2, dividing would fail, so parallel 2
			// is taken directly.
			if (RelativeCompare.eq(pt.y, y2a)) {
				lat = standardParallel2;
			}
			else {
				lat = (lat - standardParallel2) * (y - y2a) / (pt.y - y2a) + standardParallel2;
			}
			// A projected x of zero means the central meridian, and it would otherwise divide by
			// zero.
			if (RelativeCompare.eq(pt.x, 0.0)) {
				lon = centralMeridian;
			}
			else {
				lon = (lon - centralMeridian) * x / pt.x + centralMeridian;
			}
			pt.x = lon;
			pt.y = lat;
			relLon = pt.x - centralMeridian;;
			project(pt);
			count++;
		} while ((RelativeCompare.ne(oldx, pt.x, 1.0e-14) || RelativeCompare.ne(oldy, pt.y, 1.0e-14)) && count <= 100);
		// The result is the last latitude/longitude estimate, not the projected values that
		// project left in pt.
		pt.x = lon;
		pt.y = lat;

	}

/**
 * Initializes the projection.
 * @exception ValidationException the specified parameters of the projection
 * have invalid values.
 */
	public void init() throws ValidationException
	{
		// Without an ellipsoid nothing is derived, and every derived field stays 0.
		if (_ellipsoid == null) return;

		makeHorizon(centralMeridian, -Math.PI/2.0, Math.PI/2.0);

		// relLimit is the longitude limit measured from the central meridian. Both
		// standard-parallel points below are taken at this longitude.
		double relLimit = longitudeLimit - centralMeridian;
		// derivation of projection
		double x2a, y2a;
		double x1a, y1a;
		double relLimitSinStd2 = relLimit * Math.sin(standardParallel2);
		double relLimitSinStd1 = relLimit * Math.sin(standardParallel1);
		if (Utilities.angleIsZero(standardParallel1)) {
			lat1IsZero = true;
			x1a = relLimit * _ellipsoid.semiMajor();
			y1a = 0;
		}
		else {
			lat1IsZero = false;
			radiusLat1 = _ellipsoid.radiusOfCurvatureN(standardParallel1) / Math.tan(standardParallel1);
			x1a = radiusLat1 * Math.sin(relLimitSinStd1);
			y1a = radiusLat1 * (1 - Math.cos(relLimitSinStd1));
		}
		if (Utilities.angleIsZero(standardParallel2)) {
			lat2IsZero = true;
			x2a = relLimit * _ellipsoid.semiMajor();
			y2a = 0;
		}
		else {
			lat2IsZero = false;
			radiusLat2 = _ellipsoid.radiusOfCurvatureN(standardParallel2) / Math.tan(standardParallel2);
			x2a = radiusLat2 * Math.sin(relLimitSinStd2);
			y2a = radiusLat2 * (1 - Math.cos(relLimitSinStd2));
		}
		double my2 = _ellipsoid.meridianDistance(standardParallel2);
		double my1 = _ellipsoid.meridianDistance(standardParallel1);

		// yBase shifts parallel 1 so that the chord between the two limit points equals the true
		// meridian distance my1 - my2. If |x1a - x2a| exceeds that distance, the square root gives
		// NaN.
		yBase = Math.sqrt((my1 - my2)*(my1 - my2) - (x1a - x2a)*(x1a - x2a)) + y2a - y1a;

		// These four coefficients map meridian distance linearly onto the limit meridian. mdist =
		// my2 gives (x2a, y2a), and mdist = my1 gives (x1a, y1a + yBase). Equal standard parallels
		// make my1 - my2 zero.
		xMeridianScale = (x1a - x2a) / (my1 - my2);

		xMeridianOffset = (my1*x2a - my2*x1a) / (my1-my2);

		yMeridianScale = (y1a - y2a + yBase) / (my1 - my2);

		yMeridianOffset = (my1*y2a - my2*(y1a + yBase)) / (my1 - my2);

		coneConstant = Math.sin(standardParallel1);
		sinLat2 = Math.sin(standardParallel2);
	}

/**
 * Creates a Modified Polyconic object from a set of parameters.
 * @return a reference to the new Modified Polyconic object.
 */
	public GeodeticObject createObject(Unit luin, Unit auin, String [] parmvals, int model_code) throws InvalidDataException
	{
		return new IMWPolyconic(luin, auin, parmvals, model_code, getSchema());
	}
	public Object clone()
	{
		IMWPolyconic result = (IMWPolyconic)super.clone();
		result.centralMeridian = centralMeridian;
		result.longitudeLimit = longitudeLimit;
		result.standardParallel2 = standardParallel2;
		result.standardParallel1 = standardParallel1;
		result.falseEasting = falseEasting;
		result.falseNorthing = falseNorthing;
		// Only the parameters are copied, and the derived fields are recomputed by init(). A
		// ValidationException is discarded, leaving the clone with whatever init() had set.
		try {
			result.init();
		} catch (ValidationException vx) {}
		return result;
	}
	protected void assignValues()
	{
		super.assignValues();
		// Slot numbers 2–7 must match loadValues. Parallel 2 is stored in slot 4, before parallel
		// 1 in slot 5.
		setValue(2, this.centralMeridian);
		setValue(3, this.longitudeLimit);
		setValue(4, this.standardParallel2);
		setValue(5, this.standardParallel1);
		setValue(6, this.falseEasting);
		setValue(7, this.falseNorthing);
	}
	private void loadValues()
	{
		this.centralMeridian = getValue(2);
		this.longitudeLimit = getValue(3);
		this.standardParallel2 = getValue(4);
		this.standardParallel1 = getValue(5);
		this.falseEasting = getValue(6);
		this.falseNorthing = getValue(7);
	}

/**
 * Constructs an uninitialized Modified Polyconic projection.*/
 IMWPolyconic() {}
/**
 * Constructs a Modified Polyconic projection
 * from projection parameters.
 * @param e an Ellipsoid object containing the projection's ellipsoid.
 * @param centralMeridian The projection's central meridian.
 * @param longitudeLimit The projection's longitude limit.
 * @param standardParallel2 The projection's standard parallel #2.
 * @param standardParallel1 The projection's standard parallel #1.
 * @param falseEasting The projection's false easting.
 * @param falseNorthing The projection's false northing.
 * @exception ValidationException A parameter value is out of bounds.
 */
	public IMWPolyconic(Ellipsoid e, double centralMeridian, double longitudeLimit, double standardParallel2, double standardParallel1,
						double falseEasting, double falseNorthing) throws ValidationException
	{
		// Every parameter must be assigned before init() runs, because init() derives all cached
		// fields from them.
		_ellipsoid = e;
		this.standardParallel2 = standardParallel2;
		this.standardParallel1 = standardParallel1;
		this.centralMeridian = centralMeridian;
		this.longitudeLimit = longitudeLimit;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
		init();
	}
/**
 * Constructs a Modified Polyconic projection
 * from a set of string parameters.
 * @param luin A Unit object defining the linear unit of measure to be used.
 * @param auin A Unit object defining the angular unit of measure to be used.
 * @param parmvals The projection parameter values.
 * @param model_code The model code or projection number.
 * @param schema The projection schema object to be used.
 * @exception InvalidDataException An error occurred initializing the
 * projection.
 */
	public IMWPolyconic(Unit luin, Unit auin, String [] parmvals, int model_code, ProjectionSchema schema) throws InvalidDataException
	{
		super(luin, auin, parmvals, model_code, schema);
		loadValues();
	}
/**
 * Constructs a Modified Polyconic projection
 * from a projection schema, geodetic row, and object handle.
 * @param schema the projection schema to be used.
 * @param row the geodetic row to be used.
 * @param handle the row handle to be used.
 * @exception InvalidRowDataException the geodetic row does not contain
 * the objects required to build the projection.
 */
	public IMWPolyconic (ProjectionSchema schema, GeodeticRow row, int handle) throws InvalidRowDataException
	{
		super(schema, row, handle);
		loadValues();
	}
/**
 * Creates a Modified Polyconic object from a geodetic row and object handle.
 * @param row the geodetic row for the projection to be returned.
 * @param handle The object holder for this projection.
 * @return a reference to the new Modified Polyconic object.
 * @exception InvalidRowDataException the geodetic row does not contain
 * the objects required to build the projection.
 */
	public GeodeticObject createObject(GeodeticRow row, int handle) throws InvalidRowDataException
	{
		return new IMWPolyconic(getSchema(), row, handle);
	}


}
