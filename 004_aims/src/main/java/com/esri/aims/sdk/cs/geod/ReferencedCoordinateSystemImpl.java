package com.esri.aims.sdk.cs.geod;

/**
 * Binds a projection to a ReferencedDatum; the projection's ellipsoid is always reset to the
 * datum's ellipsoid when the datum is set.
 */
public class ReferencedCoordinateSystemImpl extends BaseNamedGeodeticObject
	implements ReferencedCoordinateSystem {

	public static ReferencedCoordinateSystem WGS84_IN_RADIANS;
	public static ReferencedCoordinateSystem WGS84;

   static {
     // Any failure while building the WGS84 constants is swallowed, so they may be left null.
     try {
      WGS84 = new ReferencedCoordinateSystemImpl (
		   GeographicCoordinateSystem.WGS84,
		   new LatLonProjection (GeographicCoordinateSystem.WGS84.getEllipsoid(),
						 GeographicCoordinateSystem.WGS84.getUnit()),
						    "WGS84","WGS84","WGS84" );
	  WGS84_IN_RADIANS = new ReferencedCoordinateSystemImpl (
		   GeographicCoordinateSystem.WGS84_IN_RADIANS,
		   new LatLonProjection (GeographicCoordinateSystem.WGS84_IN_RADIANS.getEllipsoid(),
						 GeographicCoordinateSystem.WGS84_IN_RADIANS.getUnit()),
						    "WGS84","WGS84","WGS84" );

      } catch (Exception e) {
        }
   }

	private int coordSysId;
	private PrimeMeridian primeMeridian;
	private ReferencedDatum referencedDatum;
   private Projection projection;

	ReferencedCoordinateSystemImpl () {
	}

	public boolean hasDatumTransformation() {
	  return referencedDatum.hasDatumTransformation();
	}

	public Datum getDatum() {
		return null;
	}

	public boolean needsDatumTransformation (ReferencedCoordinateSystem sys) {
		return !referencedDatum.isSameDatum(sys.getReferencedDatum());
	}

	public void setReferencedDatum (ReferencedDatum datumTo) {
		referencedDatum = datumTo;
		// The projection must follow the new datum's ellipsoid, or forward and inverse results
		// would use the old shape.
		projection.setEllipsoid(referencedDatum.getEllipsoid());
	}

	public void setUnit (Unit p1) {
		projection.setUnit(p1);
	}

	/**
	 * Builds a PROJCS string for projected systems and a GEOGCS string for latitude-longitude
	 * ones, with the datum name reused as the GEOGCS name.
	 */
	public String getPECoordSysString() {
	 if (!projection.isLatitudeLongitude()) {
		return "PROJCS[\"" + getName() + "\",GEOGCS[\"" + referencedDatum.getName()
			+ "\",DATUM[\"" + referencedDatum.getName() + "\","
			+ projection.getEllipsoid().getPEString() + "],"+
			   // fix this: get proper prime meridian
			primeMeridian.getPEString() + "],"+
			projection.getPEString() +"]";
	 } else {
		return "GEOGCS[\"" + getName() + "\",DATUM[\"" + referencedDatum.getName()
			+ "\"," + projection.getEllipsoid().getPEString() + "],"
			+ primeMeridian.getPEString() + "]";
		}
	}

	public String getPEString() {
		return new String("");
	}

	public String getPEDatumString() {
	  // An empty transformation string means nothing to report, so no GEOGTRAN text is built.
	  if (referencedDatum.getDatumTransformation().getPEString().length() < 1)
		return "";
	  else
		// the target GEOGCS is always GCS_WGS_1984
		return  "GEOGTRAN[\"" + referencedDatum.getName() + "\",GEOGCS[\""
			+ referencedDatum.getName() + "\",DATUM[\"" + referencedDatum.getName()
			+ "\"," + referencedDatum.getEllipsoid().getPEString() + "],"+
			primeMeridian.getPEString() +"],"+
			"GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.0174532925199433]]," +
			referencedDatum.getDatumTransformation().getPEString()+"]";
	}

	/** @param _to coordinate system to convert to.
		@param _latlon coordinate to convert; it is converted in place.
		@param datumShift shift added to the geographic coordinate.
	*/
	public void convertToUseDatumShift (ReferencedCoordinateSystem _to,
												Point3D _latlon, Point3D datumShift)
		throws CalculationException {
		// The shift is applied in geographic space, between the inverse of this system and the
		// forward of the target.
		toGeographic(_latlon);
		_latlon.x += datumShift.x;
		_latlon.y += datumShift.y;
		_latlon.z += datumShift.z;
		_to.fromGeographic(_latlon);

	}
	/** @param _to coordinate system to convert to.
		@param _latlon coordinate to convert; it is converted in place.
	*/
	public void convertTo (ReferencedCoordinateSystem _to, Point3D _latlon)
		throws CalculationException {
		// Conversion always goes through WGS84 geographic coordinates: this datum to WGS84, then
		// WGS84 to the target datum.
		this.toWGS84Geographic(_latlon);
		_to.fromWGS84Geographic(_latlon);

	}

	public void fromWGS84Geographic (Point3D _latlon) throws CalculationException {
		// The datum shift comes before projecting, because fromGeographic expects coordinates on
		// this system's own datum.
		referencedDatum.fromWGS84(_latlon);
		this.fromGeographic(_latlon);
	}

	public void toWGS84Geographic (Point3D _proj)throws CalculationException  {
		this.toGeographic (_proj);
		// Order matters: unproject on the local datum first, then shift to WGS84.
		referencedDatum.toWGS84(_proj);
	}


	/**
	 Convert from geographic coordinates to projection coordinates.
	 @param _latlon The coordinate to translate
	 --coordinate, in radians of longitude and latitude. It will be translated to projection
	 space coordinates.
	 @exception CalculationException Thrown when the projection calculation don't converge.
	 */
	public void fromGeographic(Point3D _latlon) throws CalculationException {
		projection.fromGeographic(_latlon);
	}

	/**
	 Convert from projection coordinates to geographic coordinates in radians.
	 @param _proj The coordinate to translate
	 --projected coordinate. It will be translated to geographic
	 space.
	 @exception CalculationException Thrown when the projection calculation don't converge.
	 */
	public void toGeographic( Point3D _proj) throws CalculationException {
		projection.toGeographic(_proj);
	}

	/**
	 Gets the ellipsoid of the coordinate system.
	 @return The ellipsoid of the coordinate system.
	 */
	public Ellipsoid getEllipsoid() {
		return referencedDatum.getEllipsoid();
	}

	public PrimeMeridian getPrimeMeridian() {
		return primeMeridian;
	}

	public ReferencedDatum getReferencedDatum() {
		return referencedDatum;
	}

	/**
	 Gets the linear unit of the coordinate system.
	 @return The linear unit of the coordinate system.
	 */
	public Unit getUnit() {
		return projection.getUnit();
	}

	/**
	 Gets the horizon of the coordinate system.
	 @return The horizon of the coordinate system.
	 */
	public Horizon getHorizon() {
		return projection.getHorizon();
	}

	public Projection getProjection() {
		return projection;
	}

	public GeodeticObject createObject(GeodeticRow row, int _offset)
		throws InvalidRowDataException {
		return new ReferencedCoordinateSystemImpl (row);
	}


	public ReferencedCoordinateSystemImpl(GeodeticRow row) throws InvalidRowDataException {
		super(row, 0);
		//5 values + any projection values
		if (row.getLength() <= 5) {
			throw new InvalidRowDataException(row);
		}
		coordSysId = Integer.parseInt(row.getColumn(3));
		referencedDatum =(ReferencedDatum) GeodeticDatabase.getDatabase().
			getReferencedDatumTable().getObject(row.getColumn(4));
		if (referencedDatum == null) {
			// Unknown datum or schema names are printed and then rejected as invalid rows.
			System.out.println ("Datum problem: " + row.getColumn(4));
			throw new InvalidRowDataException(row);
		}
		// The prime meridian is always Greenwich for rows loaded from the database.
		primeMeridian= PrimeMeridian.GREENWICH;

		ProjectionSchema projectionSchema = (ProjectionSchema)
			row.getDatabase().getProjectionSchemaTable().getObject(row.getColumn(5));
		if (projectionSchema  == null) {
			System.out.println ("Projection Schema problem: " + row.getColumn(5));
			throw new InvalidRowDataException(row);
		}
		// Projection parameters start at column 6 of the same row.
		projection = (Projection) projectionSchema.useSchema(row,6);
		if (projection  == null) {
			throw new InvalidRowDataException(row);
		}
		// The ellipsoid must be set before init, since init may derive values such as radii from
		// it.
		projection.setEllipsoid(referencedDatum.getEllipsoid());
		// A ValidationException from init prints a stack trace and the row is rejected as invalid.
		try {
			projection.init();
		} catch (ValidationException e) {
			e.printStackTrace();
			throw new InvalidRowDataException(row);
		}
	 }

	public ReferencedCoordinateSystemImpl(ReferencedDatum toDatum, Projection raw,
													  PrimeMeridian toPrimeMeridian)
			throws ValidationException {
			super();
			_name = new String();
			_description = new String();
			_longDescription = new String();
			coordSysId = 0;
			referencedDatum = toDatum; primeMeridian = toPrimeMeridian;
			projection = raw;
			projection.setEllipsoid(referencedDatum.getEllipsoid());
			projection.init();
	}

	/**
	Construct a referenced coordinate system out of a geographic coordinate
	 system.
	 @param gcs The source geographic coordinate system.
	 @param raw The projection of the coordinate system.
	 @exception ValidationException Thrown if any of the constructor parameters
	 fail validation.
	 */
	public ReferencedCoordinateSystemImpl(GeographicCoordinateSystem gcs, Projection raw,
													  String name, String description,
		String _longDescription) throws ValidationException {
		_name = new String (name);
		_description = new String(description);
		this._longDescription = new String(_longDescription);
		coordSysId = 0;
		// The geographic system gets a no-op datum transformation, so its WGS84 shift leaves
		// points unchanged.
		referencedDatum = new ReferencedDatum(gcs);
		primeMeridian = gcs.getPrimeMeridian();
		projection = raw;
		projection.setEllipsoid(referencedDatum.getEllipsoid());
		projection.init();
	}

	/**
	Construct a referenced coordinate system out of a geographic coordinate
	 system.
	 @param gcs The source geographic coordinate system.
	 @param p1 The projection of the coordinate system.
	 @exception ValidationException Thrown if any of the constructor parameters
	 fail validation.
	 */
	public ReferencedCoordinateSystemImpl(GeographicCoordinateSystem gcs, Projection p1)
		throws ValidationException { super();
		_name = new String();
		_description = new String();
		_longDescription = new String();
		coordSysId = 0;
		referencedDatum = new ReferencedDatum(gcs);
		primeMeridian = gcs.getPrimeMeridian();
		projection = p1;
		projection.setEllipsoid(referencedDatum.getEllipsoid());
		projection.init();
	}

	public int getCoordSysID() {
		return coordSysId;
	}
}
