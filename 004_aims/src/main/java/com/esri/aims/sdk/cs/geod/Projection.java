/*
 * Declares what a map projection adds to coordinate conversion: creation from parameter strings,
 * sphere and ellipsoid support flags, units, parameter access, its schema, the ellipsoid and
 * initialization.
 */
package com.esri.aims.sdk.cs.geod;

public interface Projection extends CoordinateSystem, NamedObject, PEObject, GeodeticObject
{
    public GeodeticObject createObject(Unit unit, Unit aUnit, String[] params, int linearUnitColumn) throws InvalidDataException;
    public boolean hasSphereSolution();
    public boolean hasEllipsoidalSolution();
    public Unit getAngularUnit();
    public void setUnit(Unit unit);
    public Object getParameterValue(int paramIndex);
    public ProjectionSchema getFactory();
    public void setFactory(ProjectionSchema Svalue);
    public boolean isLatitudeLongitude();    
    public void setEllipsoid(Ellipsoid ellipsoid);
    public void init() throws ValidationException;    
}
