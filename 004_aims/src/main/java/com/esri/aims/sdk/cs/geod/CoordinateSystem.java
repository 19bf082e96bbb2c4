package com.esri.aims.sdk.cs.geod;

/**
 * A coordinate system: converts points between its own coordinates and geographic coordinates
 * (on its own datum or on WGS 84), and describes its datum, ellipsoid, prime meridian, unit and horizon.
 */
public interface CoordinateSystem {
	boolean hasDatumTransformation();

	Horizon getHorizon();

	String getPECoordSysString();

	String getPEDatumString();

	void fromWGS84Geographic(Point3D point) throws CalculationException;

	void toWGS84Geographic(Point3D point) throws CalculationException;

	void fromGeographic(Point3D point) throws CalculationException;

	void toGeographic(Point3D point) throws CalculationException;

	PrimeMeridian getPrimeMeridian();

	Ellipsoid getEllipsoid();

	Datum getDatum();

	Unit getUnit();
}
