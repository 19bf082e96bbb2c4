package com.esri.aims.sdk.cs.geod;

/**
 * A transformation of geographic points from a source datum (forward) to a target datum, and back (inverse).
 */
public interface DatumTransformation extends GeodeticObject, NamedObject, PEObject {
	boolean hasDatumTransformation();

	void forward(Point3D point) throws CalculationException;

	void inverse(Point3D point) throws CalculationException;

	void setFactory(VariableSchema schema);

	void setSourceEllipsoid(Ellipsoid ellipsoid);

	void setTargetEllipsoid(Ellipsoid ellipsoid);

	Ellipsoid sourceEllipsoid();

	Ellipsoid targetEllipsoid();
}
