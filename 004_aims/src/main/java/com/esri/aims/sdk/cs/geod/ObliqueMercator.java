package com.esri.aims.sdk.cs.geod;

/**
 * This class implements the Oblique Mercator projection.
 *
 */

public class ObliqueMercator extends HotineObliqueMercator {
	/**
	 * Method used to convert geographic coordinates to projected 
	 * coordinates for Oblique Mercator projection.
	  * @param p a three dimensional point represented by a Point3D
	 * @exception CalculationException if the conversion fails
	 */
	public void fromGeographic(Point3D p) throws CalculationException {
		double u, v, ul;
		double Q, U, V, lj;

		// lj is the longitude from _lon0, normalized with angle180.
		lj = Utilities.angle180(p.x - _lon0);
		ul = calcT(p.y);

		// Near +90° the general Q-based formulas are replaced by closed forms for v and u.
		if (Math.abs(p.y - Utilities.HALF_PI) < 1e-13) {
			v = _A / _B * Math.log(Math.tan(Utilities.QUARTER_PI - Utilities.signum(p.y) * _psi0 / 2.0));
			u = _A * p.y / _B;
		} else {
			Q = _E / Math.pow(ul, _B);

			// For positive Q, V = (Q + 1/Q)/2 is never below 1, so dividing by V below is well
			// defined.
			U = (Q - 1./Q)/2.;
			V = (Q + 1./Q)/2.;
			double temp = Math.sin(_B * lj);
			double s =  (-temp*_cospsi0 + U*_sinpsi0)/V;
			// When |s| is 1, the log argument is 0 or infinite, so v is clamped to 1e30.
			if (Math.abs(Math.abs(s) - 1.0) < 1e-13) {
				v = 1E30;
			} else {
				v = _A * Math.log(	(1.0 - s) / (1.0 + s) ) / (2.0 * _B);
			}
			double ucos = Math.cos(_B * lj);

			// When cos(B·lj) is near 0, the atan argument is unbounded, so u = A·B·lj is used
			// instead.
			if (Math.abs(ucos) < 1e-13) {
				u = _A * _B * lj;
			} else {
				u = _A * Math.atan((U*_cospsi0 + temp*_sinpsi0)/ucos) / _B;
			}
		}

		// u is shifted by _uc toward the side of lj.
		u += _uc * Utilities.signum(lj);
		// (u, v) is rotated by the rectified skew angle, then the _x0 and _y0 offsets are added.
		p.x = v*_cosrectskew + u*_sinrectskew + _x0;
		p.y = (u*_cosrectskew - v*_sinrectskew) + _y0;
	}

	/**
	 * Exposes the u offset added in fromGeographic.
	 */
	protected double getUc(){
		return _uc;
	}

	/**
	 * Method used to create an Oblique Mercator projection as part
	 * of a coordinate system construction process
	 * @param row text database row containing various coordinate system objects
	 * @param num the column index where the projection was encountered
	 * @exception InvalidRowDataException if the projection cannot be created
	 */
	public GeodeticObject createObject(GeodeticRow row, int num) throws InvalidRowDataException {
		return new ObliqueMercator(this.getSchema(), row, num);	
	}


	/**
	 * Method required to enable cloning of this class
	 */
	public Object clone() {
		ObliqueMercator klon = null;
		// This class adds no fields, so the superclass clone covers all state.
		klon = (ObliqueMercator) super.clone();
		return klon;
	}
	/**
	 * Creates a new projection from units and parameter strings.
	 * @param unit a unit passed to the projection
	 * @param x a second unit passed to the projection
	 * @param objects array of strings to use as parameters
	 * @param num index of the array to use
	 * @return the projection
	 * @exception InvalidDataException if the projection cannot be created
	 */
	public GeodeticObject createObject(Unit unit, Unit x, String[] objects, int num) throws InvalidDataException {
		return new ObliqueMercator(unit, x, objects, num, this.getSchema());
	}

	/**
	 * Creates a new projection from units and parameter strings.
	 * @param unit a unit passed to the projection
	 * @param x a second unit passed to the projection
	 * @param objects array of strings to use as parameters
	 * @param num index of the array to use
	 * @param schema a projection schema
	 * @exception InvalidDataException if the projection cannot be created
	 */
	public ObliqueMercator(Unit unit, Unit x, String objects[], int num, ProjectionSchema schema) throws InvalidDataException {
		super(unit, x, objects, num, schema);
	}

	


	/**
	 * Creates a new projection as part of the construction of a coordinate system.
	 * @param schema a projection schema
	 * @param row text database row containing various coordinate system objects
	 * @param column the column index of this projection
	 * @exception InvalidRowDataException if the projection cannot be created
	 */
	public ObliqueMercator(ProjectionSchema schema, GeodeticRow row, int column) throws InvalidRowDataException {
		super(schema,row,column );
	}

	/**
	 * Constructor for this class
	 * @param ellipsoid ellipsoid associated with this projection
	 * @param pcenterLong  parameter Central Meridian
	 * @param pcenterLat parameter Center Latitude
	 * @param pazimuth parameter Azimuth
	 * @param pskew parameter Rectified Grid Angle
	 * @param pscaleFactor parameter Scale Factor
	 * @param pfalseEasting parameter False Easting
	 * @param pfalseNorthing parameter False Northing
	 * @exception ValidationException if a coordinate system object cannot be constructed
	 */
	public ObliqueMercator(Ellipsoid ellipsoid, 
							double pcenterLong, 
							double pcenterLat, 
							double pazimuth, 
							double pskew, 
							double pscaleFactor, 
							double pfalseEasting, 
							double pfalseNorthing) throws ValidationException {
		// This class defines no toGeographic, so the inverse is the one inherited from
		// HotineObliqueMercator.
		super(ellipsoid, pcenterLong, pcenterLat,pazimuth, pskew, pscaleFactor, pfalseEasting,pfalseNorthing);

	}

	// ensure user cannot instantiate this class
	ObliqueMercator() {
	}
}
