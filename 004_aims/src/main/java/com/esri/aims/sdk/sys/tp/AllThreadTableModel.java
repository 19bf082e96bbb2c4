/*
 * Read-only Swing table model over the panel's thread list, where each row is a String array
 * indexed by column, and the column count and headers come from the panel's shared column names.
 */
package com.esri.aims.sdk.sys.tp;

import javax.swing.table.AbstractTableModel;

/**
 *
 * Table model listing the threads collected by an AllThreadPanel.
 */

final class AllThreadTableModel extends AbstractTableModel {

  AllThreadTableModel(AllThreadPanel panel, AllThreadTag tag){
    this(panel);
  }

  public boolean isCellEditable(int row, int col)
  {
    return false;
  }

  public Object getValueAt(int row, int col)
  {
    // Rows are stored untyped, so each entry must be a String array with at least one element per
    // column.
    String rowValues[] = (String[])AllThreadPanel.getThreads(panel).get(row);
    return rowValues[col];
  }

  public int getColumnCount()
  {
    return AllThreadPanel.getColumnNames().length;
  }

  public int getRowCount()
  {
    return AllThreadPanel.getThreads(panel).size();
  }

  public String getColumnName(int i)
  {
    return AllThreadPanel.getColumnNames()[i];
  }

  private AllThreadTableModel(AllThreadPanel panel){
    super();
    this.panel = panel;
  }

  private final AllThreadPanel panel;
}
