/*
 * Contract for a named table of geodetic rows. It looks rows up by name or index, converts a row
 * to its GeodeticObject, iterates over rows or converted objects, and creates a Swing component
 * for the table.
 */
package com.esri.aims.sdk.cs.geod;

import java.util.Iterator;

import javax.swing.JComponent;

public interface GeodeticTable extends NamedObject
{
	
	JComponent createComponent(GeoDialogInfo info) throws InvalidDataException;

	boolean isIndexed();

	GeodeticRow getRow(String rowName);

	GeodeticRow getRow(int rowIndex);

	GeodeticObject createObject(GeodeticRow row) throws InvalidRowDataException;

	NamedObject getObject(String rowName) throws InvalidRowDataException;

	GeodeticDatabase getDatabase();

	Iterator rowIterator();
	
	Iterator iterator();

}
