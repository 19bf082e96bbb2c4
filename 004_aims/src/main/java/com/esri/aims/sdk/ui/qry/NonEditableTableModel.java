package com.esri.aims.sdk.ui.qry;

import javax.swing.table.DefaultTableModel;

/** 
 * A non-editable table model that extends DefaultTableModel.
 */
class NonEditableTableModel extends DefaultTableModel
{

    /**
     * Returns if the cell is editable
     * @param row
     *            row index of the cell
     * @param col
     *            column index of the cell
     * @return false since it has to be non-editable.
     */
	public boolean isCellEditable(int row, int col)
	{
		// Every cell is read-only regardless of row or column, so tables using this model never
		// start an editor.
		return false;
	}
}
