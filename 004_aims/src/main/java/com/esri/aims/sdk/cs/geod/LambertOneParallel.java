package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
 * The Lambert One Parallel Conformal Conic projection class provides
 * forward and inverse calculations.
 */
public class LambertOneParallel extends LambertTwoParallels
{
/**
 * Creates a Lambert One Parallel Conformal Conic object from a geodetic row and object handle.
 * @param row the geodetic row for the projection to be returned.
 * @param model_code The object holder for this projection.
 * @return a reference to the new Lambert One Parallel Conformal Conic object.
 * @exception InvalidRowDataException the geodetic row does not contain
 * the objects required to build the projection.
 */
	public GeodeticObject createObject(GeodeticRow row, int model_code) throws InvalidRowDataException
	{
		return new LambertOneParallel(getSchema(), row, model_code);
	}
/**
 * Initializes the projection.
 * @exception ValidationException the specified parameters of the projection
 * have invalid values.
 */
	public void init() throws ValidationException
	{
		// The parent's derivation runs first, with both standard parallels equal to _lat0. The
		// checks below then reject what it cannot use.
		super.init();
		// An origin on the equator is rejected for this single-parallel conic.
		if (Utilities.angleIsZero(_lat0))
		{
			throw new ValidationMessageException(Resource.getBundleText("LOPStandardParallel"));
		}
		// A scale factor below 1e-12, including zero or negative, is rejected.
		if (_k0 < 1.0e-12)
		{
			throw new ValidationMessageException(Resource.getBundleText("LOPScaleFactor"));
		}
	}

/**
 * Creates a Lambert One Parallel Conformal Conic object from a set of parameters.
 * @return a reference to the new Lambert One Parallel Conformal Conic object.
 */
	public GeodeticObject createObject(Unit luin, Unit auin, String [] parmvals, int model_code) throws InvalidDataException
	{
		return new LambertOneParallel(luin, auin, parmvals, model_code, getSchema());
	}

	protected void assignValues()
	{
		super.assignValues();
		// Slot numbers 2–6 must match loadValues. This class has no separate standard-parallel
		// slots.
		setValue(2, this._lon0);
		setValue(3, this._lat0);
		setValue(4, this._k0);
		setValue(5, this._x0);
		setValue(6, this._y0);
	}

	private void loadValues()
	{
		this._lon0 = getValue(2);
		this._lat0 = getValue(3);
		this._k0 = getValue(4);
		this._x0 = getValue(5);
		this._y0 = getValue(6);
		// Both parent standard parallels are set to the single parallel _lat0. They are not stored
		// in any slot.
		this._lat1 = _lat0;
		this._lat2 = _lat0;
	}
/**
 * Constructs an uninitialized Lambert One Parallel Conformal Conic projection.*/
	LambertOneParallel() { }

/**
 * Constructs a Lambert One Parallel Conformal Conic projection
 * from a set of string parameters.
 * @param luin A Unit object defining the linear unit of measure to be used.
 * @param auin A Unit object defining the angular unit of measure to be used.
 * @param parmvals The projection parameter values.
 * @param model_code The model code or projection number.
 * @param schema The projection schema object to be used.
 * @exception InvalidDataException An error occurred initializing the
 * projection.
 */
	public LambertOneParallel(Unit luin, Unit auin, String [] parmvals, int model_code, ProjectionSchema schema) throws InvalidDataException
	{
		super(luin, auin, parmvals, model_code, schema);
		loadValues();
	}
/**
 * Constructs a Lambert One Parallel Conformal Conic projection
 * from a projection schema, geodetic row, and object handle.
 * @param schema the projection schema to be used.
 * @param row the geodetic row to be used.
 * @param model_code the row handle to be used.
 * @exception InvalidRowDataException the geodetic row does not contain
 * the objects required to build the projection.
 */
	public LambertOneParallel (ProjectionSchema schema, GeodeticRow row, int model_code) throws InvalidRowDataException
	{
		super(schema, row, model_code, true);
		loadValues();
	}
/**
 * Constructs a Lambert One Parallel Conformal Conic projection
 * from projection parameters.
 * @param e an Ellipsoid object containing the projection's ellipsoid.
 * @param lon0 The projection's central meridian.
 * @param lat0 The projection's latitude of origin.
 * @param k0 The projection's scale factor.
 * @param x0 The projection's false easting.
 * @param y0 The projection's false northing.
 * @exception ValidationException A parameter value is out of bounds.
 */

	public LambertOneParallel(Ellipsoid e, double lon0, double lat0, double k0, double x0, double y0) throws ValidationException
	{
		// lat0 is passed for all three parent latitudes. _k0 is assigned only after the parent
		// constructor has returned.
		super(e, lon0, lat0, lat0, lat0, x0, y0);
		_k0 = k0;
	}
}
