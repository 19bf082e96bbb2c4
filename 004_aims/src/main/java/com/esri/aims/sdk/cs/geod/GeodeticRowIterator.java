package com.esri.aims.sdk.cs.geod;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class GeodeticRowIterator implements Iterator {

	protected int _rowIndex;
	protected GeodeticPropertyFile _file;
	protected GeodeticTable _table;
	protected GeodeticRow _next;
	protected long _handle;

	/**
	 * Indexed tables are read by position, starting at 1; others are read line by line from
	 * _handle.
	 */
	private GeodeticRow readNextRow() {
		if (_table.isIndexed()) {
			return _table.getRow(_rowIndex++);
		}
		String curLine;
		long currentPosition;
		GeodeticRow row = null;
		do {
			try {
				// The file's shared position is locked so seek, read and pointer stay consistent
				// across iterators.
				synchronized (_file) {
					_file.seek(_handle);
					curLine = _file.readLine();
					currentPosition = _file.getFilePointer();

				}
			} catch (IOException e) {
				return null;
			}
			if (curLine == null) {
				return null;
			}
			curLine = curLine.trim();
			// A "[" line starts the next table, so this table's rows end there.
			if (curLine.startsWith("[")) {
				return null;
			}
			// Comment lines and lines of four characters or fewer are skipped, not returned.
			if (!curLine.startsWith("//") && curLine.length() > 4) {
				row = new GeodeticRow(_table, _handle, currentPosition, curLine);
			}
			_handle = currentPosition;
		} while(row == null);
		return row;
	}

	/**
	  * remove is not supported.
	  */
	public void remove()
	{
	}

	/**
	  * Returns the next GeodeticRow in the Iteration.
	  */
	public Object next() {
		// One row is always read ahead; _next null means the rows are exhausted.
		if (_next == null)
		{
			throw new NoSuchElementException();
		}
		GeodeticRow row = _next;
		_next = readNextRow();
		return row;
	}

	/**
	  * Returns true if there is another GeodeticRow in the Iteration.
	  */
	public boolean hasNext() {
		if (_next != null) {
			return true;
		}
		return false;
	}

	/**
	  * Create a new GeodeticRowIterator
	  *
	  */
	public GeodeticRowIterator(GeodeticTable table, GeodeticPropertyFile file, long firstRowHandle) {
		_table = table;
		_file = file;
		_handle = firstRowHandle;
		_rowIndex = 1;
		_next = readNextRow();
	}
}
