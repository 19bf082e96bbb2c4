/*
 * Base for projections, holding the ellipsoid, the linear and angular units and a ProjectionSchema
 * that can be looked up on demand. The geographic conversions and init do nothing by default, and
 * name and descriptions are read from the schema. Helpers convert row values through the schema
 * and check row length.
 */
package com.esri.aims.sdk.cs.geod;

import java.util.Iterator;

public abstract class BaseProjection
implements NamedObject, Projection {
	public abstract Datum getDatum();
	public abstract PrimeMeridian getPrimeMeridian();
	public abstract String getPECoordSysString();
	public abstract String getPEDatumString();
	public abstract String getPEString();
	public abstract GeodeticTable getTable();
	public abstract boolean hasDatumTransformation();
	public abstract Object getParameterValue(int index);
	public abstract boolean hasEllipsoidalSolution();
	public abstract boolean hasSphereSolution();
	protected Ellipsoid _ellipsoid;
	public abstract Horizon getHorizon();
	protected Unit _linearUnit, _angleUnit;
	/**
	 * Set by the constructor or setFactory, or found by getSchema; getFactory, getName and the
	 * description getters read it directly without a lookup.
	 */
	private ProjectionSchema schema;

	public abstract void toWGS84Geographic(Point3D pt)
	throws CalculationException;

	public abstract void fromWGS84Geographic(Point3D pt)
	throws CalculationException;
	public abstract GeodeticObject createObject(GeodeticRow row, int offset)
			throws InvalidRowDataException;

	/**
	 * Computes tan(π/4 − lat/2) / ((1 − e·sin lat)/(1 + e·sin lat))^(e/2), where e is the
	 * eccentricity. When |k| is a right angle, for example lat = −π/2 giving k = π/2, it returns 0
	 * instead of evaluating tan(k).
	 */
	protected double calcT (double lat) {
		double es = _ellipsoid.eccentricity() * Math.sin(lat);
		double k = 0.7853981633974483 - lat/2.0;
		if (Utilities.angleIsHalfPi(Math.abs(k)))
			return 0;
		return Math.tan(k) / Math.pow( (1- es) / (1 + es) , _ellipsoid.eccentricity()/2.0);
	}

	public void init ()
	throws ValidationException {
	}

	protected double getValue(GeodeticRow row, int offset, int index)
	throws InvalidDataException {
		// Column offset + index is converted by the schema entry for index, using the current
		// linear and angular units.
		return schema.convertDouble(row.getColumn(offset + index), index, _linearUnit, _angleUnit);
	}

	public boolean isLatitudeLongitude() {
		return false;
	}

	protected void needColumns(GeodeticRow row, int offset, int count)
	throws InvalidRowDataException {
		// For example, offset 2 and count 5 need at least seven columns.
		if (row.getLength() < (offset + count))
			throw new InvalidRowDataException(row);
	}

	public void setUnit(Unit u) {
		_linearUnit = u;
	}

	public Unit getAngularUnit() {
		return _angleUnit;
	}

	public Unit getUnit() {
		return _linearUnit;
	}
	public Ellipsoid getEllipsoid()
	{
		return _ellipsoid;
	}

	public void setEllipsoid(Ellipsoid e)
	{
		_ellipsoid = e;
	}

	/**
	 * Constructs the <code>BaseProjection</code>
	 */
	BaseProjection() {
	}

	public void toGeographic(Point3D pt)
	throws CalculationException {
	}

	public void fromGeographic(Point3D pt)
	throws CalculationException {
	}

	public abstract GeodeticObject createObject(Unit lengthUnit, Unit angleUnit, String[] values, int offset)
	throws InvalidDataException;

	public Object clone() {
		BaseProjection o = null;
		try {
			o = (BaseProjection) super.clone();
		}
		catch (CloneNotSupportedException e) {
		}
		_ellipsoid = (Ellipsoid) _ellipsoid.clone();
		return o;
	}

	protected ProjectionSchema getSchema() {
		// The first row of the projection schema table whose column 4 ends this class's fully
		// qualified name is used and cached. If building the schema fails the search stops and
		// null is returned, and the next call searches again.
		if (schema == null) {
			GeodeticTable table = GeodeticDatabase.getDatabase().getProjectionSchemaTable();
			Iterator iterator = table.rowIterator();
			String className = getClass().getName();
			while (iterator.hasNext()) {
				GeodeticRow row = (GeodeticRow) iterator.next();
				if (className.endsWith(row.getColumn(4))) {
					try {
						schema = new ProjectionSchema(row);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
		return schema;
	}

	/**
	 * Constructs the <code>BaseProjection</code>
	 */
	public BaseProjection(ProjectionSchema schema) {
		this.schema = schema;
	}

	public ProjectionSchema getFactory() {
		return schema;
	}

	public void setFactory(ProjectionSchema schema) {
		this.schema = schema;
	}

	public String getLongDescription() {
		return schema.getLongDescription();
	}

	public String getDescription() {
		return schema.getDescription();
	}

	public String getName() {
		return schema.getName();
	}
}
