/*
 * Base for measurement units, adding a display suffix and a default precision to the named-object
 * fields; conversion to and from MKS values is left to subclasses.
 */
package com.esri.aims.sdk.cs.geod;

public abstract class BaseUnit
extends BaseNamedGeodeticObject
implements Unit {
	
	protected int _precision;
	protected String _suffix;
	public abstract String getPEString ();
	public abstract double convertToMKS (double value)
	throws ValidationException;
	public abstract double convertFromMKS (double value);
	public abstract double convertToMKS (String value)
	throws ValidationException, NumberFormatException;
	public abstract String convertFromMKSToString (double value);
	public int getDefaultPrecision() {
		return _precision;
	}
	
	public String getSuffix() {
		return _suffix;
	}

	/**
	 * Constructs the <code>BaseUnit</code>
	 */
	BaseUnit() {
		super();
	}
	
	/**
	 * Constructs the <code>BaseUnit</code>
	 */
	public BaseUnit(String name, String suffix, int precision) {
		super();
		// The name and suffix are copied into new strings, so a null for either throws.
		_name = new String(name);
		_suffix = new String(suffix);
		_precision = precision;
	}

	/**
	 * Constructs the <code>BaseUnit</code>
	 */
	public BaseUnit(GeodeticRow row, int offset)
	throws InvalidRowDataException {
		// Only the name and descriptions come from the row; suffix and precision keep their unset
		// values.
		super(row, offset);
	}
}
