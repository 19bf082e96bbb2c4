/*
 * Supplies the Find dialog's results table, where each row is an array of a Layer, a Feature and
 * an Integer field index. The table shows the layer name, field name and display value derived
 * from those three entries.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.util.Resource;

import javax.swing.table.AbstractTableModel;

/** 
 * Table model for Find Features dialog box.
 * 
 */
class FindResultsTableModel extends AbstractTableModel {
	private final Find find;
	final String[] columnNames;
	private Object[][] rows;

	public Object [] getRowAt (int row) { return rows[row]; }
	public void setData (Object[][] rows) { this.rows = rows; }
	public String getColumnName (int col) { return columnNames[col]; }
	public int getColumnCount () { return columnNames.length; }
	public int getRowCount () {	return rows.length; }

	/**
	 * Column 0 reads the Layer in slot 0; columns 1 and 2 both use the Feature in slot 1 and the
	 * index in slot 2. Any other column gives null.
	 */
	public Object getValueAt (final int row, final int col) {
		Object result = null;

		if (col == 0) {
			result = ((Layer) rows[row][col]).getName();
		} else {
			Feature feature = (Feature) rows[row][1];
			int fIndex = ((Integer) rows[row][2]).intValue();

			if (col == 1)
				result = feature.getFields().getField(fIndex).getName();
			else if (col == 2)
				result = feature.getDisplayValue(fIndex);
		}

		return result;
	}

	/**
	 * Rows start as an empty array, so getRowCount is 0 until setData supplies data.
	 */
	FindResultsTableModel(Find find) {
		this.find = find;
		this.columnNames = new String[] {
			  Resource.getBundleText("Find_Layer")
			, Resource.getBundleText("Find_Field")
			, Resource.getBundleText("Find_Value")
		};
		this.rows = new Object[0][];
	}
}
