/*
 * Holds a named table of rows read from a property file, starting at the handle its header gives.
 * Each row's column 0 is its key, matched without regard to case. A prototype object, found from
 * the class named in header column 3, turns a matching row into a typed object. The file
 * constructor loads every row into a list, which makes the table indexed and lets getRow(int)
 * work. The header-only constructor leaves the list null. Name lookups do not use the list: they
 * stream rows through a fresh iterator on every call.
 */
package com.esri.aims.sdk.cs.geod;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

public class GeodeticTableImpl implements GeodeticTable {

	protected String _name;
	protected String _longDescription;
	protected String _description;
	/**
	 * Stays null until the file constructor fills it, so isIndexed reports whether that
	 * constructor ran.
	 */
	protected ArrayList _rows = null;

	protected boolean _bIsIndexed;

	protected GeodeticTableHeader _header;
	protected GeodeticPropertyFile _file;

	protected GeodeticObject _object;

	public JComponent createComponent(GeoDialogInfo info)
			throws InvalidDataException {
		return new TableObjectField(_name, info);
	}

	public GeodeticDatabase getDatabase() {
		return _header.getDatabase();
	}

	public Iterator rowIterator() {
		return new GeodeticRowIterator(this, _file, _header.getNextHandle());
	}

	public Iterator iterator() {
		return new GeodeticRowObjectIterator(this, _file, _header
				.getNextHandle());
	}

	public String getLongDescription() {
		return _longDescription;
	}

	public String getDescription() {
		return _description;
	}

	public String getName() {
		return _name;
	}

	public NamedObject getObject(String name) throws InvalidRowDataException {
		return read(name);
	}

	public GeodeticRow getRow(String key) {
		GeodeticRow row;
		Iterator iter = rowIterator();
		while (iter.hasNext()) {
			row = (GeodeticRow) iter.next();
			// A linear scan that returns the first row whose key matches; later rows with the same
			// key are never reached.
			if (row.getColumn(0).equalsIgnoreCase(key))
				return row;
		}
		return null;
	}

	public NamedObject read(String name) throws InvalidRowDataException {
		GeodeticRow row;
		NamedObject tObject;

		Iterator iter = rowIterator();
		while (iter.hasNext()) {
			row = (GeodeticRow) iter.next();
			if (row.getColumn(0).equalsIgnoreCase(name)) {
				tObject = (NamedObject) createObject(row);
				return tObject;
			}
			tObject = null;
		}
		return null;
	}

	public boolean isIndexed() {
		return _rows != null;
	}

	/**
	 * The index is 1-based: 1 returns the first stored row. An index above the row count returns
	 * null, so the index must be at least 1.
	 */
	public GeodeticRow getRow(int index) {
		if (_rows == null)
			return null;

		if (_rows.size() < index) // return invalid row if we don't have the
			// actual row.
			return null;

		return (GeodeticRow) _rows.get(index - 1);
	}

	GeodeticTableImpl(GeodeticPropertyFile file, GeodeticTableHeader header) {
		this(header);

		_file = file;
		// Header column 3 names the prototype class. If it is not found, a message is printed and
		// construction continues with a null prototype.
		_object = (GeodeticObject) Utilities.getObject(_header.getColumn(3));
		if (_object == null) {
			System.out.println("Class not found:" + _header.getColumn(3));
		}
		ArrayList list = new ArrayList();

		// The iterator starts at the header's next handle, so reading begins after the header
		// entry.
		GeodeticRowIterator iter = new GeodeticRowIterator(this, _file,
				_header.getNextHandle());
		while (iter.hasNext())
			list.add((GeodeticRow) iter.next());
		_rows = list;
		iter = null;
	}

	// for delayed reading
	GeodeticTableImpl(GeodeticTableHeader header) {

		_header = header;
		_name = new String(header.getColumn(0));
		_description = new String(header.getColumn(1));
		_longDescription = new String(header.getColumn(2));
	}

	GeodeticTableImpl() {
	}

	public GeodeticObject createObject(GeodeticRow row)
			throws InvalidRowDataException {
		// Passes offset 0 because a table row holds only the object's own columns.
		return _object.createObject(row, 0);
	}
}
