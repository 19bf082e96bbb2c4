package com.esri.aims.sdk.cs.geod;

/**
 * Abstract base class for units that convert to MKS units by a constant factor.
 */
public abstract class FactorBasedUnit extends BaseUnit implements Unit {
    /**
     * A value in this unit times _toMKS gives MKS; a factor of 0.3048 turns 10 into 3.048.
     */
    protected double _toMKS;

    /*=========================================================
    Implementation for PEObject
    */
    public String getPEString() {

        return
                "UNIT[\""
                        + getName()
                        + "\","
                        + Double.toString(_toMKS)
                        + "]";
    }

    /*=========================================================
    Implementation for Unit
    */

    public String convertFromMKSToString(double val) {
        return Double.toString(convertFromMKS(val));
    }

    public double convertToMKS(String val) throws ValidationException, NumberFormatException {
        // A NumberFormatException from parsing passes straight to the caller.
        return convertToMKS(Double.parseDouble(val));
    }

    public double convertFromMKS(double val) {
        // A factor of 0 gives an infinite or NaN result.
        return val / _toMKS;
    }

    public double convertToMKS(double val) throws ValidationException {
        return val * _toMKS;
    }

    /*=========================================================
    internal unit base constructor
    */

    /**
     * Constructor with hard coded parameters.
     *
     * @param name         The unit name.
     * @param abbreviation The unit abbreviation.
     * @param typeCode     The unit type code.
     * @param toMKS        The factor converting the unit to MKS.
     */
    public FactorBasedUnit(String name, String abbreviation, int typeCode, double toMKS) {
        super(name, abbreviation, typeCode);
        _toMKS = toMKS;
    }

    public FactorBasedUnit(GeodeticRow row, int cursor) throws InvalidRowDataException {
        // This constructor does not assign _toMKS itself.
        super(row, cursor);
    }

    FactorBasedUnit() {
        // A factor of 1.0 makes both conversions the identity.
        _toMKS = 1.0;
    }
}
