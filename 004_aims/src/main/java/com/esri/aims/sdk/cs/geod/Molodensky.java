package com.esri.aims.sdk.cs.geod;

/**
 * This class provides the Molodensky datum transformation.
 *
 */
public class Molodensky extends BaseDatumTransformation {
    /**
     * Returns this transformation in well known text format.
     * @return this transformation in well known text format
     */
    public String getPEString(){
        // The translations appear in x, y, z order, matching the columns read by the row
        // constructor.
        StringBuffer sb = new StringBuffer();
        sb.append("METHOD[\"Molodensky\"],");
        sb.append("PARAMETER[\"X_Axis_Translation\",").append(xTranslation).append("],");
        sb.append("PARAMETER[\"Y_Axis_Translation\",").append(yTranslation).append("],");
        sb.append("PARAMETER[\"Z_Axis_Translation\",").append(zTranslation).append("]");
        return sb.toString();
    }

	public GeodeticObject createObject(GeodeticRow row, int num) throws InvalidRowDataException {
		return new Molodensky(row, num);	
	}

	/**
	 * Method required to enable cloning of this class
	 */
	public Object clone() {
		Molodensky klon = null;
		// Only the three translations are copied here. Everything else comes from the superclass
		// clone.
		klon = (Molodensky) super.clone();
		klon.xTranslation = xTranslation;
		klon.yTranslation = yTranslation;
		klon.zTranslation = zTranslation;
		return klon;
	}

	private void applyShift(Point3D point,
			Ellipsoid source,
			Ellipsoid target,
			double xtrans,
			double ytrans,
			double ztrans) {

		// Terms are evaluated on the source ellipsoid. da and df are target minus source.
		double a = source.semiMajor();
		// ba is 1 - f, the ratio of semi-minor to semi-major axis.
		double ba = 1.0 - source.flattening();
		double da = target.semiMajor() - a;
		double df = target.flattening() - source.flattening();
		double es = source.eccentricitySquared();
		
		double sinPhi = Math.sin(point.y);
		double cosPhi = Math.cos(point.y);
		double sinLam = Math.sin(point.x);
		double cosLam = Math.cos(point.x);
		
		double t = sinPhi * sinPhi;
		double tmp = 1.0 - es * t;
		double sqrtTmp = Math.sqrt(tmp);
		// rn is the prime-vertical radius a/√(1 - e²sin²φ). rm is the meridian radius a(1 - e²)/(1
		// - e²sin²φ)^1.5.
		double rn = a / (sqrtTmp);
		double rm = a * ((1.0 - es) / (tmp*sqrtTmp));

		double dp =
				(ztrans * cosPhi -
						xtrans * sinPhi * cosLam -
						ytrans * sinPhi * sinLam +
						da *
						(rn * es * sinPhi * cosPhi) /
						a +
						df *
						(rm / ba + rn * ba) * sinPhi * cosPhi) /
						(rm + point.z);
		// This divides by cos φ, so at φ = ±90° the longitude shift is infinite or NaN.
		double dl = (ytrans * cosLam - xtrans * sinLam) / ((rn + point.z) * cosPhi);
		double dh =
			xtrans * cosPhi * cosLam +
			ytrans * cosPhi * sinLam +
			ztrans * sinPhi -
			da * a / rn +
			df * ba * rn * t;

		// x is longitude and y is latitude, both in radians, and z is height. All three are
		// shifted in place.
		point.x += dl;
		point.y += dp;
		point.z += dh;
		
		
	}
	/**
	 * Inverse transformation of a point.
	 * @param point point to be transformed
	 */
	public void inverse(Point3D point) throws CalculationException {
		// The inverse swaps the ellipsoids and negates the translations, evaluated at the already
		// shifted point.
		applyShift(point, 
				_targetEllipsoid, 
				_sourceEllipsoid, 
				-xTranslation, 
				-yTranslation, 
				-zTranslation);
	}

	/**
	 * Forward transformation of a point.
	 * @param point point to be transformed
	 */
	public void forward(Point3D point) throws CalculationException {
		applyShift(point, 
				_sourceEllipsoid, 
				_targetEllipsoid, 
				xTranslation, 
				yTranslation,
				zTranslation);
	}

	private double xTranslation;
	private double yTranslation;
	private double zTranslation;
	
	/**
	 * Constructor for this class
	 * @param row a database row
	 * @param num index into the row
	 * @exception InvalidRowDataException if the row data is invalid
	 */
	public Molodensky(GeodeticRow row,
				  	  int num)
	throws InvalidRowDataException {
		// Columns num, num+1 and num+2 must exist.
		if (row.getLength() <= (num + 2))
			throw new InvalidRowDataException(row);
		// Any parse failure is rethrown as InvalidRowDataException for the whole row.
		try {
			xTranslation = Double.parseDouble(row.getColumn(num));
			num++;
			yTranslation = Double.parseDouble(row.getColumn(num));
			num++;
			zTranslation = Double.parseDouble(row.getColumn(num));
			
		} catch (Exception e) {
			throw new InvalidRowDataException(row);
		}
	}


	// package-private constructor
	Molodensky() {
	}
}
