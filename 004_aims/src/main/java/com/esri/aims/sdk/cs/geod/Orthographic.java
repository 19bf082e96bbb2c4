/*
 * Projects geographic coordinates in radians to and from an orthographic view of a sphere, with
 * the radius taken from the ellipsoid. The view is centred on a chosen meridian and latitude, and
 * false easting and northing are added to the planar result or removed from it. init caches the
 * sine and cosine of the center latitude, which both transforms read, so it must run before either
 * of them.
 */
package com.esri.aims.sdk.cs.geod;

public class Orthographic extends GenericProjection {
    private double centralMeridian;
    private double centerLatitude;

    private double falseNorthing;
    private double falseEasting;

    private double sinCenterLat;
    private double cosCenterLat;

	/**
	 * Overwrites p in place. Example: with the center at latitude 0 and meridian 0, a point at
	 * latitude 0 and longitude π/2 gives x = R and y = 0, before the false offsets are added.
	 */
	public void fromGeographic(Point3D p) throws CalculationException {
		double deltaLon = p.x - centralMeridian;
		double sinLat = Math.sin(p.y);
		double cosLat = Math.cos(p.y);
		double cosDeltaLon = Math.cos(deltaLon);
		double cosPsi = (sinCenterLat * sinLat) + (cosCenterLat * cosLat * cosDeltaLon);
		double x = _ellipsoid.getRadius() * cosLat * Math.sin(deltaLon);
		double y = _ellipsoid.getRadius() * ((cosCenterLat * sinLat) -
			(sinCenterLat * cosLat * cosDeltaLon));

		p.x = x + falseEasting;
		p.y = y + falseNorthing;
	}

	public void toGeographic(Point3D p) throws CalculationException {
		double px = p.x;
		double py = p.y;

		px -= falseEasting;
		py -= falseNorthing;

		double rho = Math.sqrt((px * px) + (py * py));

		// At the projection center the formulas below divide by rho, so the center is returned
		// directly.
		if (Math.abs(rho) < 1.0e-13) {
			p.x = centralMeridian;
			p.y = centerLatitude;
		}
		else {
			// c is the angular distance from the center. Example with center latitude 0: px = R
			// and py = 0 give c = π/2, longitude cm + π/2 and latitude 0.
			double c = Math.asin(rho / _ellipsoid.getRadius());
			double cosc = Math.cos(c);
			double sinc = Math.sin(c);
			p.x = centralMeridian + Math.atan2((px * sinc), ((rho * cosCenterLat * cosc) -
				(py * sinCenterLat * sinc)));
			p.x = Utilities.angle180(p.x);
			p.y = Math.asin((cosc * sinCenterLat) + ((py * sinc * cosCenterLat) / rho));
		}
	}

	/**
	 * Must run after centerLatitude is set. The row and field constructors only load values and do
	 * not call init themselves.
	 */
	public void init() throws ValidationException {
		cosCenterLat = Math.cos(centerLatitude);
		sinCenterLat = Math.sin(centerLatitude);
		makeHorizon(centralMeridian, -Math.PI / 2.0, Math.PI / 2.0);
	}

	public Orthographic(Ellipsoid ellipsoid, double cm, double cl, double fe, double fn) throws ValidationException {
		_ellipsoid = ellipsoid;
		falseEasting = fe;
		falseNorthing = fn;
		centralMeridian = cm;
		centerLatitude = cl;
		init();
	}

	public GeodeticObject createObject(GeodeticRow row, int startIndex) throws InvalidRowDataException {
		return new Orthographic(getSchema(), row, startIndex);
	}

    public Object clone() {
        Orthographic copy = null;
        // init is rerun below so that the copy's cached sine and cosine match its copied center
        // latitude. A ValidationException from it is ignored.
        copy = (Orthographic) super.clone();
        copy.centralMeridian = centralMeridian;
        copy.centerLatitude = centerLatitude;
        copy.falseNorthing = falseNorthing;
        copy.falseEasting = falseEasting;
        try {
            copy.init();
        }
        catch (ValidationException e) {
            //benign
        }
        return copy;
    }

    public GeodeticObject createObject(Unit distanceUnit, Unit angularUnit, String[] fields, int startIndex) throws InvalidDataException {
        return new Orthographic(distanceUnit, angularUnit, fields, startIndex, getSchema());
    }

    protected void assignValues() {
        super.assignValues();
        // These slots must match loadValues, so that an object written out reads back unchanged.
        setValue(2, centralMeridian);
        setValue(3, centerLatitude);
        setValue(4, falseEasting);
        setValue(5, falseNorthing);
    }

    private void loadValues() {
        centralMeridian = getValue(2);
        centerLatitude = getValue(3);
        falseEasting= getValue(4);
        falseNorthing= getValue(5);
    }

    public Orthographic(Unit distanceUnit, Unit angularUnit, String[] fields, int startIndex, ProjectionSchema schema) throws InvalidDataException {
        super(distanceUnit, angularUnit, fields, startIndex, schema);
        loadValues();
    }
    
    public Orthographic(ProjectionSchema schema, GeodeticRow row, int startIndex) throws InvalidRowDataException {
        super(schema, row, startIndex);
        loadValues();
    }

    Orthographic() {}
}
