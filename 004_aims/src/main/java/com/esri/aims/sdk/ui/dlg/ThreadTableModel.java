/*
 * Presents the dialog's row list as a read-only table, one row per String array, with columns and
 * headers taken from the dialog's column names.
 */
package com.esri.aims.sdk.ui.dlg;

import javax.swing.table.AbstractTableModel;

/**
 * A read-only table model over the thread rows of a thread dialog.
 */
final class ThreadTableModel extends AbstractTableModel {
  private final ThreadDialog dialog;
  ThreadTableModel (ThreadDialog dialog) {this.dialog = dialog;}

  public int getRowCount() {return ThreadDialog.getRows(dialog).size();}
  public int getColumnCount() {return ThreadDialog.getColumnNames().length;}
  public boolean isCellEditable (int row, int column) {return false;}
  public String getColumnName (int column) {return ThreadDialog.getColumnNames()[column];}
  
  public Object getValueAt(int nRow,int nCol) {
    // Each row is a String array in column-name order, so nCol indexes it directly.
    String[] row = (String[])ThreadDialog.getRows(dialog).get(nRow);
    return row[nCol];
  }
}
