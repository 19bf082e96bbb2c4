/*
 * Table model for renderer rows of symbol, range and label that keeps its rows in its own
 * tableData array, which every read and write here uses, rather than in DefaultTableModel's
 * storage. init points both that array and DefaultTableModel at the same data, while setTableData
 * and clearRows replace only the array.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.util.Resource;

import javax.swing.table.DefaultTableModel;

public class RendererTableModel extends DefaultTableModel {

    private int[] editColumns = { -1, -1 };
    private Object[] spareRow;
    Object[] columnNames = { Resource.getBundleText("RendererTableModel_Symbol"),
                                       Resource.getBundleText("RendererTableModel_Range"),
                                       Resource.getBundleText("RendererTableModel_Label") };
    Object[][] tableData = new Object[0][];

    private static final boolean verbose = false;

    public void clearRows()
    {
      setTableData(null);
      fireTableDataChanged();
    }
    
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
      tableData[rowIndex][columnIndex] = value;
      fireTableCellUpdated(rowIndex, columnIndex);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      // Only column 1, the range, is read-only.
      if (columnIndex != 1)
        return true;
      else
        return false;
    }

    public Class getColumnClass(int columnIndex)
    {
      // Takes the class from the value in row 0, so it needs at least one row with a non-null cell
      // in that column.
      return getValueAt(0, columnIndex).getClass();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      return tableData[rowIndex][columnIndex];
    }

    public String getColumnName(int column)
    {
      return columnNames[column].toString();
    }

    /**
     * After clearRows tableData is null and reading its length throws, which is reported as zero
     * rows.
     */
    public int getRowCount()
    {
      try {
        return tableData.length;
      }
      catch (Exception ex) {
        return 0;
      }
    }

    public int getColumnCount()
    {
      return columnNames.length;
    }

    public void setEditColumns(int[] columns)
    {
      editColumns = columns;
    }

    public void setTableData(Object[][] values)
    {
      tableData = values;
    }

    public void init(Object[][] columnValues, Object[] columnNames )
    {
      tableData = columnValues;
      this.columnNames = columnNames;
      setDataVector(columnValues, columnNames);

    }

    public RendererTableModel(Object[][] columnsValues, Object[] colnames)
    {
      super();
      init(columnsValues, colnames);
    }

    /**
     * Field initializers have run by this point, so this starts with no rows and the three
     * localized column names.
     */
    public RendererTableModel()
    {
      super();
      init(tableData, columnNames);
    }
}
