/*
 * Joins a geographic coordinate system to a projection, taking horizon, ellipsoid and unit from
 * the projection and datum and prime meridian from the geographic system. Forward conversions may
 * shift and wrap the longitude before projecting; inverse conversions unproject first and then
 * undo the shift, so the two stay symmetric.
 */
package com.esri.aims.sdk.cs.geod;

public class Projcs implements CoordinateSystem {
	private boolean applyLongitudeShift;
	private double longitudeShift;
	private GeographicCoordinateSystem geographicCoordSys;
	private Projection projection;
	private String name;
        
	/**
	 * Since no datum transformation is offered, the WGS84 methods do the same work as the plain
	 * ones.
	 */
	public boolean hasDatumTransformation()
	{
		return false;
	}

	public Horizon getHorizon() {
            return projection.getHorizon();            
	}

	/**
	 * The name comes first, then the geographic system's string and the projection's string joined
	 * inside PROJCS.
	 */
	public String getPECoordSysString() {
		return "PROJCS[\"" + getName() + "\"," + geographicCoordSys.getPECoordSysString() + projection.getPEString() + "]";
	}

	public String getPEDatumString() {
		return "";
	}

	public void fromWGS84Geographic(Point3D coords) throws CalculationException
	{
            if (applyLongitudeShift){
                // The shift is removed and the result rewrapped by angle180 before the projection
                // sees it.
                coords.x = Utilities.angle180(coords.x - longitudeShift);
            }
            projection.fromGeographic(coords);
		
	}

	public void toWGS84Geographic(Point3D coords) throws CalculationException
	{
            projection.toGeographic(coords);
            if (applyLongitudeShift){
                coords.x = Utilities.angle180(coords.x + longitudeShift);
            }
	}

	public void fromGeographic(Point3D coords) throws CalculationException
	{
            if (applyLongitudeShift){
                coords.x = Utilities.angle180(coords.x - longitudeShift);
            }
            projection.fromGeographic(coords);
	}

	public void toGeographic(Point3D coords) throws CalculationException
	{                
            projection.toGeographic(coords);
            if (applyLongitudeShift){
                coords.x = Utilities.angle180(coords.x + longitudeShift);
            }
	}

	public PrimeMeridian getPrimeMeridian() {
            return geographicCoordSys.getPrimeMeridian();
            
	}

	public Ellipsoid getEllipsoid() {
            return projection.getEllipsoid();
            
	}

	public Datum getDatum()
	{
            return geographicCoordSys.getDatum();
	}

	public Unit getUnit() {
            return projection.getUnit();
            
	}

	public String getName()
	{
            return name;
	}
}
