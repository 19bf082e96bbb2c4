package com.esri.aims.sdk.cs.geod;

/**
 Type: ReferencedCoordinateSystem
 Description: A <B>ReferencedCoordinateSystem</B> extends the
 <B>CoordinateSystem</B> interface to add methods that are specific to
 projected coordinate systems.  If a coordinate system is arbitrary, of
 undefined coordinate type, then it is required to have an identifiable
 datum.  Because a <B>Projection</B> object may not have an associated
 <B>Datum</B>, the <B>ReferencedDatum</B> is used when such is needed.
 Contains a number of helper methods for finding the coordinate system
 type, shifts and transformations.
 */
public interface ReferencedCoordinateSystem extends CoordinateSystem, GeodeticObject,
																		 NamedObject {
	/**
	 * Gives the datum used when the projection has no Datum of its own.
	 */
	public ReferencedDatum getReferencedDatum();
	public void setReferencedDatum (ReferencedDatum _toDatum);
	public void setUnit (Unit unit);
	public Projection getProjection();

	/**
		Compares the datum of this coordinate system with the datum of _to.
	*/
	boolean needsDatumTransformation (ReferencedCoordinateSystem _to);

	/** @param _to coordinate system to convert to.
		@param _from coordinate to convert; it is converted in place.
	*/
	public void convertTo (ReferencedCoordinateSystem _to, Point3D _from)
		throws CalculationException;


	/** @param _to coordinate system to convert to.
		@param _from coordinate to convert; it is converted in place.
		@param datumShift shift added to the geographic coordinate.
	*/
	public void convertToUseDatumShift (ReferencedCoordinateSystem _to, Point3D _from,
													Point3D datumShift) throws CalculationException;

	/**
	 * Coordinate systems built in code report 0; rows loaded from the database carry their stored
	 * id.
	 */
	int getCoordSysID();
}
