/*
 * Converts between geographic coordinates in radians and planar Eckert VI coordinates on a sphere
 * of the ellipsoid's radius, editing the Point3D in place. fromGeographic finds an auxiliary angle
 * by Newton iteration, and toGeographic inverts it in closed form. loadValues and assignValues use
 * schema slots 2 to 4 in the same order.
 */
package com.esri.aims.sdk.cs.geod;

/***************************************************************************
Eckert Equal-Area Projection
*/
public class Eckert6 extends GenericProjection {

    /**
     * Holds sqrt(2 + PI), the divisor in both directions.
     */
    private static double sqrtPi = Math.sqrt(2.0 + Math.PI);

    private double centralMeridian;
	private double falseNorthing;
	private double falseEasting;

	public void fromGeographic(Point3D pt) throws CalculationException {

		double lon = Utilities.longitude180(pt.x - centralMeridian);

		// Newton iteration for the auxiliary angle
		double phi = pt.y;
		double targ = Math.sin(pt.y);
		double dphi;
		do {
			// This is a Newton step for f(phi) = phi + sin(phi) - (1 + PI/2) sin(lat), whose
			// derivative is 1 + cos(phi). At lat 0 the step is 0, so the loop ends after one pass.
			dphi = -(phi + Math.sin(phi) - (1 + Math.PI / 2) * targ) / (1 + Math.cos(phi));
			phi += dphi;
		} while (Math.abs(dphi) > 1e-12);

		// At lon = PI on the equator phi is 0, so x = R * PI * 2 / sqrt(2 + PI) plus the false
		// easting.
		pt.x = _ellipsoid.getRadius() * lon * (1 + Math.cos(phi)) / sqrtPi + falseEasting;
		pt.y = 2 * _ellipsoid.getRadius() * phi / sqrtPi + falseNorthing;
	}

	public void toGeographic(Point3D pt) throws CalculationException {

		pt.y -= falseNorthing;
		pt.x -= falseEasting;

		double y = sqrtPi * pt.y / (2 * _ellipsoid.getRadius());
		pt.y = Math.asin((y + Math.sin(y)) / (1.0 + (Math.PI / 2)));
		// Uses the auxiliary angle y, not the recovered latitude, to undo the forward 1 + cos
		// factor.
		pt.x = Utilities.longitude180(centralMeridian + sqrtPi * pt.x / (_ellipsoid.getRadius() * (1 + Math.cos(y))));
	}

    public void init() throws ValidationException {
        makeHorizon(centralMeridian, -Math.PI / 2, Math.PI / 2);
    }

	public Eckert6(Ellipsoid ellipsoid, double centralMeridian, double falseEasting, double falseNorthing) throws ValidationException {
		_ellipsoid = ellipsoid;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
        this.centralMeridian = centralMeridian;
		init();
	}

	public GeodeticObject createObject(GeodeticRow row, int index) throws InvalidRowDataException {
		return new Eckert6(getSchema(), row, index);
	}

	public Object clone() {

		Eckert6 out;
		out = (Eckert6) super.clone();

        out.centralMeridian = centralMeridian;
        out.falseNorthing = falseNorthing;
		out.falseEasting = falseEasting;

        try {
            // Re-runs init once the copy's parameters are set; a ValidationException is ignored.
            out.init();
        } catch (ValidationException e) {
        }

		return out;
	}

	public GeodeticObject createObject(Unit linearUnit, Unit angularUnit, String[] values, int cursor) throws InvalidDataException {
		return new Eckert6(linearUnit, angularUnit, values, cursor, getSchema());
	}

	protected void assignValues() {
		super.assignValues();

		setValue(2, centralMeridian);
		setValue(3, falseEasting);
		setValue(4, falseNorthing);
	}

	private void loadValues() {
		centralMeridian = getValue(2);
		falseEasting = getValue(3);
		falseNorthing = getValue(4);
	}
	
	public Eckert6(Unit linearUnit, Unit angularUnit, String[] values, int cursor, ProjectionSchema schema) throws InvalidDataException {
		super(linearUnit, angularUnit, values, cursor, schema);
		loadValues();
	}

	public Eckert6(ProjectionSchema schema, GeodeticRow row, int index) throws InvalidRowDataException {
		super(schema, row, index);
        loadValues();
	}
	
	Eckert6() {
	}
}
