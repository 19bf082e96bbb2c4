/*
 * Maps longitude and latitude in radians onto a plane scaled by πR, with R taken from the
 * ellipsoid; the equator lands at R·Δλ and the poles at ±πR on the central meridian. The inverse
 * solves a cubic in trigonometric form for latitude and a closed form for longitude. Both
 * directions work in place on a Point3D and rethrow any exception as CalculationException.
 * Constructors store the central meridian and false offsets, and the schema constructors and clone
 * carry them through value slots 2 to 4.
 */
package com.esri.aims.sdk.cs.geod;

public class VanDerGrinten1 extends GenericProjection
{
private double	centralMeridian;
private double	falseEasting;
private double  falseNorthing;

public void fromGeographic(Point3D a_point) throws CalculationException
{
    try
    {
        double deltaLongt = Utilities.longitude180(a_point.x - centralMeridian);
        double cosPhi;

        {
            // Clamped at 1 so asin stays defined when the latitude rounds past ±π/2.
            double temp = Math.abs(2 * a_point.y / Math.PI);
        cosPhi = temp>1?1:temp;
        };

        double theta = Math.asin(cosPhi);
        double sinOfTheta = Math.sin(theta);
        double cosOfTheta = Math.cos(theta);

        // These two cases come first because the general branch divides by deltaLongt in aDetail
        // and by sinθ + cosθ − 1, which is zero at θ = 0 and at θ = π/2.
        if(Utilities.angleIsZero(a_point.y))
        {
            a_point.y = 0.0;
            a_point.x = _ellipsoid.getRadius() * deltaLongt;
        }
        else if((Utilities.angleIsZero(deltaLongt) ||
            (Utilities.angleIsZero(Math.abs(a_point.y) - Utilities.PI_OVER_2))))
        {
            a_point.x = 0.0;
            // At a pole θ = π/2 and tan(π/4) = 1, so y = ±πR; a_point.y still holds the latitude
            // here, so its sign picks the hemisphere.
            a_point.y = Utilities.signum(a_point.y)*
                     Math.abs((Math.PI * _ellipsoid.getRadius()) *
                        Math.tan(theta/2));
        }
        else
        {
            double aDetail = .5 * Math.abs((Math.PI / deltaLongt) -
                                 (deltaLongt / Math.PI));

            double bDetail = cosOfTheta / (sinOfTheta + cosOfTheta - 1);
            double cDetail = (aDetail*aDetail) + bDetail;
            double yLessElipsoid = (1 / sinOfTheta);
            double dDetail = bDetail * ((2 * yLessElipsoid) - 1);
            double elipsoidPlusALE = (dDetail * dDetail) + (aDetail * aDetail);
            double temp = Math.sqrt( (aDetail * aDetail) *
                          (bDetail - (dDetail * dDetail)) *
                              (bDetail - (dDetail * dDetail)) -
                          (elipsoidPlusALE *
                          ( (bDetail * bDetail) - (dDetail * dDetail))));

            a_point.x = (Utilities.signum(deltaLongt) * Math.PI *
			_ellipsoid.getRadius() *
                    (aDetail * (bDetail - (dDetail * dDetail)) + temp)) /
                     elipsoidPlusALE;

            	    a_point.y = (Utilities.signum(a_point.y) * Math.PI *
			_ellipsoid.getRadius() *
                    (dDetail * cDetail - aDetail * Math.sqrt(((aDetail * aDetail) +
                     1) * elipsoidPlusALE - (cDetail * cDetail)))) /
                     elipsoidPlusALE;
        }
        a_point.x += falseEasting;
        a_point.y += falseNorthing;
    }

    catch (Exception e)
    {
        throw new CalculationException();
    }
}

public void toGeographic(Point3D a_point) throws CalculationException
{
    try
    {
        a_point.y -= falseNorthing;
        a_point.x -= falseEasting;

        // Normalized so that ±1 corresponds to πR, the scale fromGeographic uses.
        double vanDergrinen_X = a_point.x / (Math.PI * _ellipsoid.getRadius());
        double vanDergrinen_Y = a_point.y / (Math.PI * _ellipsoid.getRadius());

        double CXP2PY2 = (vanDergrinen_X * vanDergrinen_X) +

                    (vanDergrinen_Y * vanDergrinen_Y);

        double xi = -Math.abs(vanDergrinen_Y) * (1 + CXP2PY2);

        double xi_p_CXP2P2_MINUS_2yP2_PLUS_XP2 = xi - (2 * vanDergrinen_Y *

                                     vanDergrinen_Y) +

                                     (vanDergrinen_X * vanDergrinen_X);


        double DET1_NUME1 = (-2 * xi) + 1 + (2 * vanDergrinen_Y * vanDergrinen_Y) +

                            (CXP2PY2 * CXP2PY2);

        double p = (vanDergrinen_Y * vanDergrinen_Y) / DET1_NUME1 +

                  ( ( (2 * xi_p_CXP2P2_MINUS_2yP2_PLUS_XP2 *

                  xi_p_CXP2P2_MINUS_2yP2_PLUS_XP2 * xi_p_CXP2P2_MINUS_2yP2_PLUS_XP2) / (DET1_NUME1 * DET1_NUME1 * DET1_NUME1) -

                   (9 * xi * xi_p_CXP2P2_MINUS_2yP2_PLUS_XP2) /

                   ( (DET1_NUME1 * DET1_NUME1))) / 27);

        double q = (xi - ( (xi_p_CXP2P2_MINUS_2yP2_PLUS_XP2 * xi_p_CXP2P2_MINUS_2yP2_PLUS_XP2) /

                 (3 * DET1_NUME1))) / DET1_NUME1;

        double DET2 = (-q) / 3;

        double DET2_p_DET2_p_DET2 = 2 * Math.sqrt(DET2);

        // Trigonometric root of the cubic. Traced for X = 1, Y = 0: xi = 0, the second coefficient
        // is 1, DET1_NUME1 = 2, p = 1/108 and q = −1/12, so DET2_p_DET2_p_DET2 = 1/3, the acos
        // argument is −1 and phi1 = π/3; the final root is −(1/3)cos(2π/3) − 1/6 = 0, latitude 0.
        double phi1 = 0.33333333333333333 *

                Math.acos(3 * p / (q * DET2_p_DET2_p_DET2));


        phi1 = (-DET2_p_DET2_p_DET2) * Math.cos(phi1 + (Math.PI / 3)) -

                         (xi_p_CXP2P2_MINUS_2yP2_PLUS_XP2 / (3 * DET1_NUME1));


        // The sign of the offset-free y restores the hemisphere; the right side is read before
        // a_point.y is overwritten.
        a_point.y = Math.PI * phi1 * Utilities.signum(a_point.y);


        // Near X = 0 the longitude formula would divide by X, so such points take the central
        // meridian directly.
        if (Math.abs(vanDergrinen_X) < 1e-10)
        {
            a_point.x= centralMeridian;
        }
        else
        {
            // The doubled plus is a unary plus, so this is 2(X² − Y²) + 1 + (X² + Y²)². For X = 1,
            // Y = 0 it gives 4, so lambda1 = 1 − 1 + 2 = 2 and correction = π: the point πR east
            // maps to the central meridian plus π.
            double largeExpression = 2 * (-vanDergrinen_Y * vanDergrinen_Y +

                            (vanDergrinen_X * vanDergrinen_X))+
                            + 1 + CXP2PY2 * CXP2PY2;

            double lambda1 = CXP2PY2 -1 + Math.sqrt(largeExpression);   

            double correction = Math.PI * lambda1 / (2 * vanDergrinen_X);

            a_point.x = Utilities.longitude180(centralMeridian + correction);
        }
    }
    catch (Exception e)
    {
        throw new CalculationException();
    }
}

public void init()
	throws ValidationException
{
	makeHorizon(centralMeridian, -Utilities.PI_OVER_2, Utilities.PI_OVER_2);
}

public VanDerGrinten1(		       Ellipsoid	_ellipse,
				       double		centMer,
				       double		fEast,
				       double		fNorth)
	throws ValidationException
{
	_ellipsoid     = _ellipse;
	falseEasting   = fEast;
	falseNorthing  = fNorth;
	centralMeridian = centMer;

	init();
}

public GeodeticObject createObject(GeodeticRow a_row, int a_startIndex)
	throws InvalidRowDataException
{
	return new VanDerGrinten1(getSchema(), a_row, a_startIndex);
}

public Object clone()
{
	VanDerGrinten1 clone = null;

	clone = (VanDerGrinten1) super.clone();
	clone.centralMeridian = centralMeridian;
	clone.falseNorthing = falseNorthing;
	clone.falseEasting = falseEasting;

	try {
		clone.init();
	} catch (ValidationException e) {}

	return clone;
}

public GeodeticObject createObject(Unit a_linearUnit, Unit a_angularUnit, String[] a_myFormat, int a_index)
	throws InvalidDataException
{
	return new VanDerGrinten1(a_linearUnit, a_angularUnit, a_myFormat, a_index, getSchema());
}

/**
 * Slot order must match loadFields: 2 central meridian, 3 false easting, 4 false northing.
 */
protected void assignValues()
{
	super.assignValues();

	setValue(2, centralMeridian);
	setValue(3, falseEasting);
	setValue(4, falseNorthing);

}

private void loadFields()
{
    centralMeridian = getValue(2);
    falseEasting = getValue(3);
    falseNorthing = getValue(4);

}

public VanDerGrinten1(Unit a_linearUnit, Unit a_angularUnit, String[] a_myFormat, int a_index, ProjectionSchema a_schema)
	throws InvalidDataException
{
	super(a_linearUnit, a_angularUnit, a_myFormat, a_index, a_schema);

	loadFields();
}

public VanDerGrinten1(ProjectionSchema a_schema, GeodeticRow a_row, int a_index)
	throws InvalidRowDataException
{
	super(a_schema, a_row, a_index);

	loadFields();
}

VanDerGrinten1() {}
}
