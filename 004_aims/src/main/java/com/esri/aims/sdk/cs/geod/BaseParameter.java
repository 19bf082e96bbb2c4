/*
 * Base for projection parameters, adding a PE string and an optional default value to the
 * named-object fields; conversion and UI component creation are left to subclasses.
 */
package com.esri.aims.sdk.cs.geod;

import javax.swing.JComponent;

public abstract class BaseParameter extends BaseNamedGeodeticObject implements Parameter {
	protected String _peString;
	protected String _default;
	public abstract String convertFrom(Object value, Unit unit, Unit angularUnit)
			throws InvalidDataException;
	public abstract Object convert(String value, Unit unit, Unit angularUnit)
			throws InvalidDataException;
	public abstract double convertDouble(String value, Unit unit, Unit angularUnit)
			throws InvalidDataException;
	public abstract JComponent createComponent(GeoDialogInfo info)
			throws InvalidDataException;

	/**
	 * Always returns a new string, which is empty when no PE string is set.
	 */
	public String getPEString() {
		if (_peString == null)
			return new String("");
		else
			return new String(_peString);
	}

	/**
	 * Constructs the <code>BaseParameter</code>
	 */
	BaseParameter() {
		super();
	}

	/**
	 * Constructs the <code>BaseParameter</code>
	 */
	public BaseParameter(GeodeticRow row, int offset)
	throws InvalidRowDataException {
		super(row, offset);
		// The row needs at least four columns; column 4 gives the PE string and column 5 the
		// default when present, so a five-column row yields that PE string and a null default.
		if (row.getLength() < (3 + 1))
			throw new InvalidRowDataException(row);
		if (row.getLength() < 5)
			_peString = new String("");
		else
			_peString = row.getColumn(4);

		if (row.getLength() < 6)
			_default = null;
		else
			_default = row.getColumn(5);
	}
}
