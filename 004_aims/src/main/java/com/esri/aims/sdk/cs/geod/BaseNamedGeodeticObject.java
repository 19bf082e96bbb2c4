/*
 * Base for catalogue objects that carry a name, a short description and a long description. These
 * come from a table row or are set by subclasses. The row constructor reads the three strings from
 * consecutive columns starting at offset and rejects the row if any of them is missing.
 */
package com.esri.aims.sdk.cs.geod;

public abstract class BaseNamedGeodeticObject implements Cloneable, GeodeticObject, NamedObject {
	protected String _name, _description, _longDescription;
	protected GeodeticTable _table;
	public GeodeticTable getTable () {
		return _table;
	}
	/**
	 * Constructs the <code>BaseNamedGeodeticObject</code>
	 */
	public BaseNamedGeodeticObject() {
		super();
		_table = null;
	}

	/**
	 * Constructs the <code>BaseNamedGeodeticObject</code>
	 */
	public BaseNamedGeodeticObject(GeodeticRow row, int offset)
	throws InvalidRowDataException {
		_table = row.getTable();
		if (row.getLength() < (2 + 1))
			throw new InvalidRowDataException(row);
		_name = row.getColumn(offset);
		// The name must be non-empty, while the two descriptions only need to be non-null, so
		// empty descriptions are accepted.
		if ((_name == null) || (_name.length() < 1))
			throw new InvalidRowDataException(row);
		_description = row.getColumn(offset+1);
		if (_description == null)
			throw new InvalidRowDataException(row);
		_longDescription = row.getColumn(offset+2);
		if (_longDescription == null)
			throw new InvalidRowDataException(row);
	}

	public abstract GeodeticObject createObject(GeodeticRow row, int offset)
	throws InvalidRowDataException;

	public String getLongDescription() {
		return _longDescription;
	}

	public String getDescription() {
		return _description;
	}

	/**
	 * Returns the short description, which is null for an object built by the no-argument
	 * constructor until a subclass sets it.
	 */
	public String toString() {
		return _description;
	}
	public String getName() {
		return _name;
	}

	public Object clone() {
		BaseNamedGeodeticObject o = null;
		try {
			o = (BaseNamedGeodeticObject) super.clone();
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		if (_name != null)
			o._name = _name.toString();
		if (_description != null)
			o._description = _description.toString();
		if (_longDescription != null)
			o._longDescription = _longDescription.toString();
		// The table reference is shared with the clone, not copied.
		o._table = _table;
		return o;
	}
}
