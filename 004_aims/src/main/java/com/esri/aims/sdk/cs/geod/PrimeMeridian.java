/*
 * Holds a named prime meridian whose longitude is kept in radians, built directly or from a
 * database row, and renders it as a PRIMEM string in degrees.
 */
package com.esri.aims.sdk.cs.geod;

public class PrimeMeridian extends BaseNamedGeodeticObject implements PEObject
{
	private double longitude;
	public static final PrimeMeridian GREENWICH = new PrimeMeridian("GREENWICH", 0.0);

	public String getPEString()
	{
		return "PRIMEM[\"" + getName() + "\"," + (Utilities.radiansToDecimalDegrees(longitude)) + "],UNIT[\"Degree\",0.0174532925199433]";
	}

	public GeodeticObject createObject(GeodeticRow row, int linearColumn) throws InvalidRowDataException
	{
		return new PrimeMeridian(row);
	}

	public double getPrimeMeridian()
	{
		return longitude;
	}

	public PrimeMeridian(String name, double longitude) {
                this.longitude = longitude;
                this._name = new String(name);
        }

	/**
	 * A row needs at least five columns: column 3 names the angular unit and column 4 holds the
	 * longitude converted through it; any failure becomes InvalidRowDataException.
	 */
	public PrimeMeridian(GeodeticRow row) throws InvalidRowDataException
	{
		super(row, 0);
		if (row.getLength() <= 4) throw(new InvalidRowDataException(row));
		try {
			Unit angularUnit = (Unit)(row.getDatabase().getAngularUnitTable().getObject(row.getColumn(3)));
                        this.longitude = angularUnit.convertToMKS(row.getColumn(4));
		}
		catch (Exception e) {
			e.printStackTrace();
			throw(new InvalidRowDataException(row));
		}
	}

	PrimeMeridian() {}

}
