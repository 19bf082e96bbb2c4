package com.esri.aims.sdk.cs.geod;

/**
 * Is the generic parser for all Projections.
 * 
 */
public class GenericProjection extends BaseProjection
{
    /** The bounds of the valid domain of the transform */
    protected Horizon _horizon;

    /**
     * Slot 0 holds the angular unit and slot 1 the linear unit; the remaining slots hold the
     * values the schema converts. The array stays null until a row or string constructor fills it,
     * or until getValues creates it.
     */
    private Object[] parameterValues;

    /** Return the parameters for a Transform */
    @Override
    public GeodeticTable getTable()
    {
        return null;
    }

    /** Returns true if the user can ask for a spherical solution */
    @Override
    public boolean hasSphereSolution()
    {
        return true;
    }

    /** Returns true if the user can ask for an ellipsoidal solution */
    @Override
    public boolean hasEllipsoidalSolution()
    {
        return true;
    }

    /**
     * Make a 'horizon' object.
     */
    protected void makeHorizon(double p_b1, double p_b2, double p_b3, double p_b4, double p_b5, double p_b6)
    {
        // Both envelopes share the latitude range p_b5..p_b6. The first covers longitudes
        // p_b1..p_b2 and the second covers p_b3..p_b4.
        makeHorizon(p_b1, p_b2, p_b5, p_b6);
        // Keep the first envelope, because the next call overwrites _horizon.
        Horizon l_h = _horizon;
        makeHorizon(p_b3, p_b4, p_b5, p_b6);
        _horizon = new DoubleHorizon(l_h, _horizon);
    }

    /**
     * Make a 'horizon' object.
     */
    protected void makeHorizon(double p_longitude1, double p_longitude2, double p_minLatitude, double p_maxLatitude)
    {
        // Longitudes are in radians. A range that starts below -PI is split at the antimeridian.
        // For example, -4.0..1.0 becomes -PI..1.0 plus 2.283..PI.
        if (p_longitude1 < -Math.PI)
        {
            _horizon = new DoubleEnvelopeHorizon(-Math.PI, p_longitude2, p_longitude1 + 2.0 * Math.PI, Math.PI,
                    p_minLatitude, p_maxLatitude);
        }
        else if (p_longitude2 > Math.PI)
        {
            // A range that ends past PI is split the same way. For example, 2.0..4.0 becomes
            // -PI..-2.283 plus 2.0..PI.
            _horizon = new DoubleEnvelopeHorizon(-Math.PI, p_longitude2 - 2.0 * Math.PI, p_longitude1, Math.PI,
                    p_minLatitude, p_maxLatitude);
        }
        else
        {
            _horizon = new EnvelopeHorizon(p_longitude1, p_longitude2, p_minLatitude, p_maxLatitude);
        }
    }

    /**
     * Make a 'horizon' object.
     */
    protected void makeHorizon(double p_centralMeridian, double p_minLatitude, double p_maxLatitude)
    {
        // A central meridian within 1.0E-14 of zero counts as Greenwich, so the whole -PI..PI
        // range is used.
        if (Math.abs(p_centralMeridian) < 1.0E-14)
        {
            _horizon = new EnvelopeHorizon(-Math.PI, Math.PI, p_minLatitude, p_maxLatitude);
        }
        else if (p_centralMeridian > 0)
        {
            // The split point is the meridian opposite the central meridian. For example, a
            // central meridian of 1.0 gives 1.0 - PI = -2.142, which stays inside -PI..PI.
            _horizon = new DoubleEnvelopeHorizon(-Math.PI, p_centralMeridian - Math.PI, Math.PI, p_minLatitude,
                    p_maxLatitude);
        }
        else
        {
            // For a negative central meridian the split point is shifted the other way. For
            // example, -1.0 gives -1.0 + PI = 2.142.
            _horizon = new DoubleEnvelopeHorizon(-Math.PI, p_centralMeridian + Math.PI, Math.PI, p_minLatitude,
                    p_maxLatitude);
        }
    }

    /** Return the 'horizon' object, i.e. the valid area of the Projection */
    @Override
    public Horizon getHorizon()
    {
        return _horizon;
    }

    /**
     * Create a Projection with the passed parameters
     *
     * @param p_angleUnit
     *            The AngularUnit of the Projection
     * @param p_linearUnit
     *            The LinearUnit of the Projection
     * @param p_strings
     *            The list of values to be converted
     * @param p_offset
     *            The offset into the values to start extraction
     * @exception InvalidDataException
     *                is a problem occurs during the creatio of the object.
     */
    @Override
    public GeodeticObject createObject(Unit p_angleUnit, Unit p_linearUnit, String[] p_strings, int p_offset)
            throws InvalidDataException
    {
        // The new projection shares this instance's schema, so this instance acts as the template
        // for its type.
        return new GenericProjection(p_angleUnit, p_linearUnit, p_strings, p_offset, getSchema());
    }

    /** Create a Projection with the passed parameters */
    @Override
    public GeodeticObject createObject(GeodeticRow p_row, int p_offset) throws InvalidRowDataException
    {
        return new GenericProjection(getSchema(), p_row, p_offset);
    }

    /**
     * Returns a psuedo cloned copy
     */
    @Override
    public Object clone()
    {
        GenericProjection l_new = null;
        // The cast assumes super.clone returns an instance of the runtime class. Nothing of this
        // class is copied beyond what super.clone copies.
        l_new = (GenericProjection) super.clone();
        return l_new;
    }

    /** Return the GeoCS part of the PE string */
    @Override
    public String getPECoordSysString()
    {
        StringBuffer l_ret = new StringBuffer();

        // _ellipsoid must be set before this is called, since neither constructor sets it. The
        // ellipsoid name is used for both GEOGCS and DATUM, and the prime meridian is always
        // Greenwich.
        if (!isLatitudeLongitude())
        {
            l_ret.append("PROJCS[\"");
            l_ret.append(getName());
            l_ret.append("\",GEOGCS[\"");
            l_ret.append(_ellipsoid.getName());
            l_ret.append("\",DATUM[\"");
            l_ret.append(_ellipsoid.getName());
            l_ret.append("\",");
            l_ret.append(_ellipsoid.getPEString());
            l_ret.append("],");
            l_ret.append(PrimeMeridian.GREENWICH.getPEString());
            l_ret.append(",");
            l_ret.append(getPEString());
            l_ret.append("]]");
        }
        else
        {
            l_ret.append("GEOGCS[\"");
            l_ret.append(_ellipsoid.getName());
            l_ret.append("\",DATUM[\"");
            l_ret.append(_ellipsoid.getName());
            l_ret.append("\",");
            l_ret.append(_ellipsoid.getPEString());
            l_ret.append("],");
            l_ret.append(PrimeMeridian.GREENWICH.getPEString());
            l_ret.append("]");
        }

        return l_ret.toString();
    }

    /** Return the default PrimeMeridian for the projection */
    @Override
    public PrimeMeridian getPrimeMeridian()
    {
        return PrimeMeridian.GREENWICH;
    }

    /** Returns true if a Projection has a datum transformation, false otherwise */
    @Override
    public boolean hasDatumTransformation()
    {
        return false;
    }

    /** Transform from WGS84 geographic to the cartesian referenced coordinate system */
    @Override
    public void fromWGS84Geographic(Point3D p_point) throws CalculationException
    {
        // No datum transformation is applied (hasDatumTransformation is false), so WGS84
        // geographic is the same as this projection's geographic system.
        fromGeographic(p_point);
    }

    /** Transform from cartesian referenced angularUnit to WGS84 geographic angularUnit */
    @Override
    public void toWGS84Geographic(Point3D p_point) throws CalculationException
    {
        toGeographic(p_point);
    }

    /** Return a new Datum representing the CS */
    @Override
    public Datum getDatum()
    {
        return new Datum(_ellipsoid.getName(), _ellipsoid);
    }

    /** Return the GeoCS part of the PE string */
    @Override
    public String getPEDatumString()
    {
        // This is always empty. getPECoordSysString writes the DATUM text itself.
        return "";
    }

    /**
     * Convert the transform to a well-known text string
     */
    @Override
    public String getPEString()
    {
        // Missing units are filled in permanently with degrees and meters. getValues is called
        // afterwards, so an array it creates picks up these defaults.
        if (_angleUnit == null)
        {
            _angleUnit = AngularUnit.DECIMAL_DEGREES;
        }

        if (_linearUnit == null)
        {
            _linearUnit = LinearUnit.METERS;
        }

        StringBuffer l_str = new StringBuffer();
        l_str.append("PROJECTION[\"");
        l_str.append(getSchema().getPEProjectionName());
        l_str.append("\"]");
        l_str.append(getSchema().getPEString(_angleUnit, _linearUnit, getValues()));
        return l_str.toString();
    }

    /**
     * Construct a named projection with the passed parameters. The angle unit and cartesian unit are passed in cases
     * where the units are actually variable.
     *
     * @param p_angleUnit
     *            The global AngularUnit
     * @param p_linearUnit
     *            The global LinearUnit
     * @param p_strings
     *            The array of Strings to pick entires from
     * @param p_offset
     *            Where to start in the array of strings to read from
     * @param p_schema
     *            The schema of the projection
     */
    public GenericProjection(Unit p_angleUnit, Unit p_linearUnit, String[] p_strings, int p_offset,
            ProjectionSchema p_schema) throws InvalidDataException
    {
        super(p_schema);
        try
        {
            _angleUnit = p_angleUnit;
            _linearUnit = p_linearUnit;
            _ellipsoid = null;
            int l_num = 0;

            parameterValues = new Object[p_schema.getNumberOfParameters()];

            // Slots 0 and 1 take the passed units, and the strings at those positions are ignored.
            // Slot n reads p_strings[n + p_offset]. For example, with offset 3 and 5 parameters it
            // reads indices 5 through 7.
            for (l_num = 0; (l_num < p_schema.getNumberOfParameters()); l_num++)
            {
                if (l_num == 0)
                {
                    parameterValues[l_num] = _angleUnit;
                }
                else if (l_num == 1)
                {
                    parameterValues[l_num] = _linearUnit;
                }
                else
                {
                    // The units are passed in so the schema can interpret each value in them.
                    parameterValues[l_num] = p_schema.convert(p_strings[l_num + p_offset], l_num, _angleUnit,
                            _linearUnit);
                }

            }

            // A missing linear unit falls back to the angular unit. Slot 1 of parameterValues
            // keeps the value it already has.
            if (_linearUnit == null)
            {
                _linearUnit = _angleUnit;
            }
        }
        catch (Exception l_e)
        {
            // Any failure, including a short p_strings array, is reported as InvalidDataException
            // without its cause.
            l_e.printStackTrace();
            throw new InvalidDataException();
        }
    }

    /**
     * This fills only slots 0 and 1, so the array must have at least two elements.
     */
    protected void assignValues()
    {
        parameterValues[0] = _angleUnit;
        parameterValues[1] = _linearUnit;
    }

    /**
     * Construct a named projection from a database row. The angle unit and cartesian unit are read from the row.
     *
     * @param p_schema
     *            The schema of the projection
     * @param p_row
     *            The row to read the values from
     * @param p_offset
     *            Where to start in the row to read from
     */
    public GenericProjection(ProjectionSchema p_schema, GeodeticRow p_row, int p_offset) throws InvalidRowDataException
    {
        super(p_schema);
        try
        {
            _angleUnit = null;
            _linearUnit = null;
            _ellipsoid = null;
            int l_num = 0;

            parameterValues = new Object[p_schema.getNumberOfParameters()];

            for (l_num = 0; (l_num < p_schema.getNumberOfParameters()); l_num++)
            {
                // Order matters here. Column 0 is converted with both units null and becomes the
                // angular unit. Column 1 is converted with that angular unit, and every later
                // column gets both units.
                parameterValues[l_num] = p_schema.convert(p_row.getColumn(l_num + p_offset), l_num, _angleUnit,
                        _linearUnit);

                if (l_num == 0)
                {
                    _angleUnit = (Unit) parameterValues[l_num];
                }
                else if (l_num == 1)
                {
                    _linearUnit = (Unit) parameterValues[l_num];
                }

            }

            if (_linearUnit == null)
            {
                _linearUnit = _angleUnit;
            }
        }
        catch (Exception l_e)
        {
            l_e.printStackTrace();
            throw new InvalidRowDataException(p_row);
        }
    }

    /**
     * These constructors leave parameterValues null; getValues creates it lazily from the schema.
     */
    GenericProjection(ProjectionSchema p_schema)
    {
        super(p_schema);
    }

    GenericProjection()
    {
    }

    public Object getParameterValue(int p_index)
    {
        // getValues creates the array if needed. An index past the end returns null, and a
        // negative index throws.
        getValues();
        if (parameterValues != null && p_index < parameterValues.length)
        {
            return parameterValues[p_index];
        }
        else
        {
            return null;
        }
    }

    protected void setValue(int p_index, double p_value)
    {
        getValues();
        // There is no bounds check here, so an index outside the schema's parameter count throws.
        parameterValues[p_index] = new Double(p_value);
    }

    protected double getValue(int p_index)
    {
        // This throws if the slot holds a Unit (slots 0 and 1) or is still null.
        return ((Double) getParameterValue(p_index)).doubleValue();
    }

    protected Object[] getValues()
    {
        // A lazily created array has only the two unit slots set; every other slot is null until
        // setValue writes it.
        if (parameterValues == null)
        {
            parameterValues = new Object[getSchema().getNumberOfParameters()];
            assignValues();
        }

        return parameterValues;

    }
}
