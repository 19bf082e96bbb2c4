package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.RelativeCompare;

/**
 * The Lambert Azimuthal Equal Area projection class provides
 * forward and inverse calculations.
 */
public class LambertAzimuthalEqualArea extends GenericProjection
{
	private double centralMeridian, latOrigin;
	private double falseNorthing, falseEasting;
	private double cosCenter, sinCenter, scale;
	private double authalicRadius, qPolar;

/**
 * Converts geographic coordinates to Lambert Azimuthal Equal Area.
 * @param pt a Point3D object containing the position in geographic coordinates.
 * @exception CalculationException A calculation error occured.  This is often
 * caused by trying to project a point which cannot be accurately projected to
 * the Lambert Azimuthal Equal Area projection.
*/

	public void fromGeographic(Point3D pt) throws CalculationException
	{
		// Authalic latitude, asin(q/qPolar); qPolar is q at the pole, so the ratio lies in [-1,
		// 1].
		double lLa = Math.asin (_ellipsoid.calcQ(pt.y) / qPolar);
		double cosBeta = Math.cos(lLa),
			sinBeta = Math.sin(lLa);
		double relLon = pt.x - centralMeridian;
		double cosLon = Math.cos(relLon), sinLon = Math.sin(relLon);
		// The denominator reaches zero at the point opposite the projection centre, and b becomes
		// infinite there.
		double b = authalicRadius*Math.sqrt(2/(1 + sinCenter*sinBeta + cosCenter*cosBeta*cosLon));
		// scale stretches x and shrinks y by the same factor. This keeps area true while making
		// scale correct along the latitude of origin.
		pt.x = falseEasting + b*scale*cosBeta*sinLon;
		pt.y = falseNorthing + b/scale*(cosCenter*sinBeta - sinCenter*cosBeta*cosLon);
	}

/**
 * Converts Lambert Azimuthal Equal Area to geographic coordinates.
 * @param pt a Point3D object containing the position in projected coordinates.
 * @exception CalculationException A calculation error occured.  This is often
 * caused by an internal failure to converge while calculating the inverse
 * projection.
*/
	public void toGeographic(Point3D pt) throws CalculationException
	{
		// pt is modified in place; false offsets are removed before any inversion.
		pt.y -= falseNorthing;
		pt.x -= falseEasting;
		double xS = pt.x / scale;
		double yS = pt.y * scale;
		double radius = Math.sqrt(xS*xS + yS*yS);
		// radius/(2*authalicRadius) must not exceed 1, or asin returns NaN.
		double c = 2.0 * Math.asin(radius / (2.0 * authalicRadius));
		double cosC = Math.cos(c);
		double sinC = Math.sin(c);
		double q = qPolar*(cosC*sinCenter + (radius == 0.0 ? 0.0 : yS*sinC*cosCenter / radius));
		double e = _ellipsoid.eccentricity();
		// qLimit is q at the pole. When |q| matches it, the latitude is exactly ±90°, and the
		// iteration is skipped because cosBeta would be zero in its divisor.
		double qLimit = (e == 0.0) ? 2.0 : 1.0 - (1.0 - _ellipsoid.eccentricitySquared())/(2.0*e)*Math.log((1.0 - e)/(1.0 + e));
		if (RelativeCompare.eq(Utilities.signum(q)*Math.abs(qLimit), q)) {
			pt.y = Utilities.signum(q)*Math.PI/2.0;
		}
		else {
			// Starts at asin(q/2) and applies corrections until a step is no larger than 1e-12
			// radians. There is no iteration limit.
			double beta = Math.asin(q/2), oldBeta;
			// Iterate to find beta
			do {
				oldBeta = beta;
				double cosBeta = Math.cos(beta), sinBeta = Math.sin(beta);
				double es = _ellipsoid.eccentricity() * sinBeta;
				double twoOverOms = (1.0 - es*es) * (1.0 - es*es)/(2.0 * cosBeta);
				double right = q/(1.0 - _ellipsoid.eccentricitySquared()) - sinBeta/(1.0 - es*es) + (e == 0.0 ? -sinBeta : 1.0/(2.0 * e) * Math.log((1.0 - es)/(1.0 + es)));
				beta = beta + twoOverOms * right;
			} while (Math.abs(beta - oldBeta) > 1.0e-12);
			pt.y = beta;
		}

		pt.x = Utilities.longitude180(centralMeridian + Math.atan2(pt.x*sinC, radius*scale*cosCenter*cosC - yS*scale*sinCenter*sinC));
	}

/**
 * Initializes the projection.
 * @exception ValidationException the specified parameters of the projection
 * have invalid values.
 */
	public void init() throws ValidationException
	{
		// Without an ellipsoid nothing is derived, and all cached fields stay 0.
		if (_ellipsoid == null) return;

		makeHorizon(centralMeridian, -Math.PI / 2.0, Math.PI / 2.0);

		double a = _ellipsoid.semiMajor();
		qPolar = _ellipsoid.calcQ (Math.PI/2.0);
		// authalicRadius is the radius of the sphere with the ellipsoid's surface area:
		// a*sqrt(qPolar/2).
		authalicRadius = a*Math.sqrt(qPolar/2.0);
		double beta0 = Math.asin(_ellipsoid.calcQ(latOrigin) / qPolar);
		cosCenter = Math.cos(beta0);
		sinCenter = Math.sin(beta0);
		// At a latitude of origin of ±90°, cosCenter is 0 and scale becomes infinite.
		scale = a * _ellipsoid.m(latOrigin)/ (authalicRadius * cosCenter);
	}

/**
 * Constructs a Lambert Azimuthal Equal Area projection
 * from projection parameters.
 * @param e an Ellipsoid object containing the projection's ellipsoid.
 * @param cm The projection's central meridian.
 * @param latOrg The projection's latitude of origin.
 * @param fe The projection's false easting.
 * @param fn The projection's false northing.
 * @exception ValidationException A parameter value is out of bounds.
 */
	public LambertAzimuthalEqualArea (Ellipsoid e, double cm, double latOrg, double fe, double fn) throws ValidationException
	{
		_ellipsoid = e;
		falseEasting = fe;
		falseNorthing = fn;
		centralMeridian = cm;
		latOrigin = latOrg;
		init();
	}

/**
 * Constructs a Lambert Azimuthal Equal Area projection
 * from a set of string parameters.
 * @param luin A Unit object defining the linear unit of measure to be used.
 * @param auin A Unit object defining the angular unit of measure to be used.
 * @param parmvals The projection parameter values.
 * @param model_code The model code or projection number.
 * @param schema The projection schema object to be used.
 * @exception InvalidDataException An error occurred initializing the
 * projection.
 */
	public LambertAzimuthalEqualArea(Unit luin, Unit auin, String [] parmvals, int model_code, ProjectionSchema schema) throws InvalidDataException
	{
		super(luin, auin, parmvals, model_code, schema);
		loadValues();
	}
/**
 * Constructs a Lambert Azimuthal Equal Area projection
 * from a projection schema, geodetic row, and object handle.
 * @param schema the projection schema to be used.
 * @param row the geodetic row to be used.
 * @param model_code the row handle to be used.
 * @exception InvalidRowDataException the geodetic row does not contain
 * the objects required to build the projection.
 */
	public LambertAzimuthalEqualArea (ProjectionSchema schema, GeodeticRow row, int model_code) throws InvalidRowDataException
	{
		super(schema, row, model_code);
		loadValues();
	}
/**
 * Creates a Lambert Azimuthal Equal Area object from a geodetic row and object handle.
 * @param row the geodetic row for the projection to be returned.
 * @param model_code The object holder for this projection.
 * @return a reference to the new Lambert Azimuthal Equal Area object.
 * @exception InvalidRowDataException the geodetic row does not contain
 * the objects required to build the projection.
 */
	public GeodeticObject createObject(GeodeticRow row, int model_code) throws InvalidRowDataException
	{
		return new LambertAzimuthalEqualArea(getSchema(), row, model_code);
	}
	public Object clone()
	{
		LambertAzimuthalEqualArea result = (LambertAzimuthalEqualArea)super.clone();
		result.centralMeridian = centralMeridian ;
		result.latOrigin = latOrigin;
		result.falseNorthing = falseNorthing;
		result.falseEasting = falseEasting;
		// A ValidationException from init() is discarded, and the clone is still returned.
		try {
			result.init();
		} catch (ValidationException vx) {}
		return result;
	}

/**
 * Creates a Lambert Azimuthal Equal Area object from a set of parameters.
 * @return a reference to the new Lambert Azimuthal Equal Area object.
 */
	public GeodeticObject createObject(Unit luin, Unit auin, String [] parmvals, int model_code) throws InvalidDataException
	{
		return new LambertAzimuthalEqualArea(luin, auin, parmvals, model_code, getSchema());
	}

	protected void assignValues()
	{
		super.assignValues();
		// Slot numbers 2–5 must match loadValues.
		setValue(2, this.centralMeridian);
		setValue(3, this.latOrigin);
		setValue(4, this.falseEasting);
		setValue(5, this.falseNorthing);
	}
	private void loadValues()
	{
		this.centralMeridian = getValue(2);
		this.latOrigin = getValue(3);
		this.falseEasting = getValue(4);
		this.falseNorthing = getValue(5);
	}

	LambertAzimuthalEqualArea() {}

}
