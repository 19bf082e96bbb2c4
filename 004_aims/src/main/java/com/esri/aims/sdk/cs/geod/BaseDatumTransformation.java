/*
 * Base for datum transformations. Names and descriptions come from the VariableSchema given to
 * setFactory, and the source and target ellipsoids are held for subclasses. forward and inverse do
 * nothing by default, so a subclass that does not override them leaves points unchanged.
 */
package com.esri.aims.sdk.cs.geod;

public abstract class BaseDatumTransformation implements DatumTransformation {
	protected VariableSchema _schema;
	protected Ellipsoid _sourceEllipsoid;
	protected Ellipsoid _targetEllipsoid;
	public abstract String getPEString();
	/**
	 * Constructs the <code>BaseDatumTransformation</code>
	 */
	public BaseDatumTransformation() {
		super();
	}
	/**
	 * Every instance reports the datum transformation schema table of the shared database.
	 */
	public GeodeticTable getTable() {
		return GeodeticDatabase.getDatabase().getDatumTransformationSchemaTable();
	}

	public String getLongDescription() {
		return _schema.getLongDescription();
	}

	public String getDescription() {
		return _schema.getDescription();
	}

	public String getName() {
		return _schema.getName();
	}

	public abstract GeodeticObject createObject(GeodeticRow row, int offset)
	throws InvalidRowDataException;

	public void setFactory(VariableSchema schema)
	{
		_schema = schema;
	}

	public void setTargetEllipsoid(Ellipsoid ellipsoid)
	{
		_targetEllipsoid = ellipsoid;
	}

	public void setSourceEllipsoid(Ellipsoid ellipsoid)
	{
		_sourceEllipsoid = ellipsoid;
	}

	public void inverse(Point3D pt)
	throws CalculationException
	{

	}

	public void forward(Point3D pt)
	throws CalculationException
	{

	}

	public Ellipsoid sourceEllipsoid()
	{
		return _sourceEllipsoid;
	}

	public boolean hasDatumTransformation()
	{
		return true;
	}

	public Object clone() {
		BaseDatumTransformation o = null;
		try {
			o = (BaseDatumTransformation) super.clone();
		}
		catch (CloneNotSupportedException e) {
		}

		// Both ellipsoids are cloned, so they must be set before clone is called, or the call
		// throws a NullPointerException.
		o._sourceEllipsoid = (Ellipsoid) _sourceEllipsoid.clone();
		o._targetEllipsoid = (Ellipsoid) _targetEllipsoid.clone();

		return o;
	}

	public Ellipsoid targetEllipsoid()
	{
		return _targetEllipsoid;
	}
}
