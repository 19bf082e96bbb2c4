/*
 * Table model with three fixed columns (thread, task and start time) whose cells are read by row
 * index from three parallel lists on the panel. The row count comes from the thread-name list.
 */
package com.esri.aims.sdk.sys.tp;

import javax.swing.table.AbstractTableModel;

/**
 * This class provides a facility for viewing the current
 *    task assignments of the running threads.
 */

final class ThreadPoolTableModel extends AbstractTableModel {

  ThreadPoolTableModel(ThreadPoolPanel panel, ThreadPoolTag tag){
    this(panel);
  }

  public String getColumnName(int col)
  {
    switch (col) {
    case 0:
      return "Thread";
    case 1:
      return "Task";
    case 2:
      return "Start time";
    default :
      return "";
    }
  }

  public Object getValueAt(int row, int col)
  {
    // The three lists must stay the same length, since a row past the end of a shorter task or
    // date list cannot be read.
    switch (col) {
    case 0:
      return panel.threadNames.get(row);
    case 1:
      return panel.taskNames.get(row);
    case 2:
        return  panel.dates.get(row);
    }

    return "";
  }

  public int getColumnCount()
  {
    return 3;
  }

  public int getRowCount()
  {
    return panel.threadNames.size();
  }

  private ThreadPoolTableModel(ThreadPoolPanel panel){
    super();
    this.panel = panel;
  }

  private final ThreadPoolPanel panel;

}
