package com.esri.aims.sdk.cs.geod;

/**
 Type: ReferencedDatum
 Description: A <B>ReferencedDatum</B> defines datum type
 information which must be available for any arbitrary or
 non-standard <B>Projection</B>.  Provides methods to retrieve
 the <B>Ellipsoid</B> (whether WGS84 or otherwise), to test for
 the existence of a datum transformation (e.g., because this
 datum is equivalent to WGS84 or because the parameters
 are unknown) and to transform to WGS84.
 */
public class ReferencedDatum extends BaseNamedGeodeticObject {
	private int datumTransformationId;
	private DatumTransformation datumTransformation;

	ReferencedDatum() {
	}

	public boolean hasDatumTransformation () {
		// A null transformation counts as none.
		if ((datumTransformation != null) && datumTransformation.hasDatumTransformation()) {
		  return true;
		} else {
		  return false;
		}
	}

	public boolean isSameDatum (ReferencedDatum rd) {
	  return rd.getName().equals(this.getName());
	}

	public void fromWGS84 (Point3D datumPoint) throws CalculationException {
	  // Converts in place from WGS84 to this datum; the transformation must be non-null.
	  datumTransformation.inverse (datumPoint);
	}

	public void toWGS84 (Point3D datumPoint) throws CalculationException {
	  datumTransformation.forward (datumPoint);
	}

	public GeodeticObject createObject(GeodeticRow row, int _offset)
		throws InvalidRowDataException {
		return new ReferencedDatum(row);
	}

	public ReferencedDatum(GeodeticRow row)
		throws InvalidRowDataException {
		super(row, 0);
		//datum values + any datumtransformation values
		if (row.getLength() <= 3) {
			throw new InvalidRowDataException(row);
		}
		//get the ellipsoid through the geographic coordinate system
		String geoName = new String (_name);
		int hit;

		if ((hit = geoName.indexOf('-')) != -1) {
			geoName = geoName.substring(0,hit);
		}
		GeographicCoordinateSystem gcs = (GeographicCoordinateSystem)
		   GeodeticDatabase.getDatabase().getGeographicCoordinateSystemTable().getObject(geoName);
		if (gcs == null) {
			// Without a geographic system there is no ellipsoid for this datum, so the row is rejected.
			System.out.println("Could not find " + geoName + ", " + hit + ", " + _name);
			throw new InvalidRowDataException(row);
		}
		try {
			datumTransformationId = Integer.parseInt(row.getColumn(3));
		} catch (NumberFormatException ignore) {
			System.out.println ("Row: " + row.getColumn(0) +", " + row.getColumn(1) + ", " +
				row.getColumn(3));
		}
		VariableSchema vs= (VariableSchema) row.getDatabase().getDatumTransformationSchemaTable().
		   getObject(row.getColumn(4));
		if (vs== null) {
			throw new InvalidRowDataException(row);
		}
		// Transformation parameters are read from column 5 onward.
		datumTransformation = (DatumTransformation) vs.useSchema(row, 5);
		if (datumTransformation == null) {
			throw new InvalidRowDataException(row);
		}
		datumTransformation.setFactory(vs);

		datumTransformation.setSourceEllipsoid (gcs.getEllipsoid());
		// The target is always WGS84, to match toWGS84 and fromWGS84.
		datumTransformation.setTargetEllipsoid (Ellipsoid.WGS84);
	 }

	/**
	 Gets the <B>Ellipsoid</B> that supports this local datum.
	 @return The ellipsoid that supports this local datum
	 */
	public Ellipsoid getEllipsoid() {
		// The datum's ellipsoid is the source ellipsoid of its transformation.
		return (datumTransformation.sourceEllipsoid());
	}

	public DatumTransformation getDatumTransformation() {
		return datumTransformation;
	}

	public int getDatumTransformationID() {
	  return datumTransformationId;
	}

	ReferencedDatum(GeographicCoordinateSystem gcs) {
		_description = new String (gcs.getDescription());
		_longDescription = new String(gcs.getLongDescription());
		_name = new String (gcs.getName());
		_table = null;
		datumTransformationId = 0;
		datumTransformation = new NoneDatumTransformation();
		datumTransformation.setSourceEllipsoid(gcs.getEllipsoid());
		datumTransformation.setTargetEllipsoid(Ellipsoid.WGS84);
	}
}
