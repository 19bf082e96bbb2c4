/*
 * Rebuilds the rows of a ThreadDialog on each timer tick. It clears the rows, climbs from the
 * current thread's group to the topmost reachable parent, and turns each thread that group
 * enumerates into a six-column row of strings. It then tells the table model that the data changed
 * and lays the dialog out again.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action to periodically refresh the thread dialog. 
 */
final class ThreadRefreshListener implements ActionListener {

  private final int maxRows;
  private final ThreadDialog dialog;
  ThreadRefreshListener(ThreadDialog dialog) {
    this.dialog = dialog;
    maxRows = 100;
  }
    
  /**
   * Reads only the first numThreads entries, because enumerate may fill fewer slots than the array
   * holds.
   */
  private void collectThreads(Thread[] array, int numThreads) {
    for (int i=0; i<numThreads; i++) {
      Thread thread = array[i];
      String row[] = new String[ThreadDialog.getColumnNames().length];
      row[0] = thread.getName();
      row[1] = thread.getThreadGroup().getName();
      row[2] = String.valueOf(thread.getPriority());
      // Boolean.TRUE.toString() is true, so the boolean columns hold the text true or false.
      row[3] = thread.isAlive() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
      row[4] = thread.isDaemon() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
      row[5] = thread.isInterrupted() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
      ThreadDialog.getRows(dialog).add(row);
    }
  }

  /**
   * Rebuilds the table rows from the threads of the topmost reachable thread group.
   */
  public void actionPerformed(ActionEvent e) {
    ThreadDialog.getRows(dialog).clear();
    ThreadGroup currentGroup, rootGroup, group;
    currentGroup = Thread.currentThread().getThreadGroup();
    rootGroup = null;
    if (currentGroup == null) {
      try {
        // enumerate returns the number of slots it filled, which bounds the copy.
        Thread[] threads = new Thread[Thread.activeCount()];
        int numThreads = Thread.enumerate(threads);
        collectThreads(threads, numThreads);
      }
      catch (SecurityException se) {
        MessageCentre.get().log(this, se);
      }
    }
    else {
      try {
        // Climbs parent links until getParent returns null; a SecurityException stops the climb
        // and the highest group reached is used. For example, a thread in the main group ends at
        // its parent, the system group.
        group = currentGroup.getParent();
        while (group != null) {
          rootGroup = currentGroup = group;
          group = currentGroup.getParent();
        }
      }
      catch (SecurityException se) {
        MessageCentre.get().log(this, se);
      }
      // activeCount is an estimate, and enumerate also takes in subgroups but stops when the array
      // is full, so threads started meanwhile may be missed.
      Thread[] threads = new Thread[currentGroup.activeCount()];
      int numThreads = currentGroup.enumerate(threads);
      collectThreads(threads, numThreads);
    }
    ((ThreadTableModel)ThreadDialog.getTable(dialog).getModel()).fireTableDataChanged();
    // Invalidating the table and validating the dialog lays it out again for the new row count.
    ThreadDialog.getTable(dialog).invalidate();
    dialog.validate();
  }
}
