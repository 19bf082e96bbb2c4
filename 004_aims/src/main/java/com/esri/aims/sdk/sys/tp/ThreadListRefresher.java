/*
 * On each action event, clears the panel's thread list and picks a thread group to scan. It
 * appends one six-value row per enumerated thread, then revalidates and repaints the table. With
 * no current group it falls back to the static thread enumeration; otherwise it climbs to the
 * highest ancestor group it can reach.
 */
package com.esri.aims.sdk.sys.tp;

import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Refills the thread list of an AllThreadPanel with all threads
 *    of the topmost reachable thread group.
 */

final class ThreadListRefresher implements ActionListener {

  ThreadListRefresher(AllThreadPanel panel, AllThreadTag tag)
  {
    this(panel);
  }

  private void collectThreads(Thread threads[], int limit)
  {
    for(int i = 0;i < limit;i++) {

      Thread thread = threads[i];
      // Row length follows the column names, but slots 0 to 5 are filled directly, so at least six
      // columns must exist.
      String row[] = new String[AllThreadPanel.getColumnNames().length];
      row[0] = thread.getName();
      row[1] = thread.getThreadGroup().getName();
      row[2] = String.valueOf(thread.getPriority());
      row[3] = thread.isAlive() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
      row[4] = thread.isDaemon() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
      row[5] = thread.isInterrupted() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
      AllThreadPanel.getThreads(panel).add(row);
    }

  }

  public void actionPerformed(ActionEvent e)
  {
    AllThreadPanel.getThreads(panel).clear();
    ThreadGroup group = Thread.currentThread().getThreadGroup();
    if(group == null) {

      try {
        Thread threads[] = new Thread[Thread.activeCount()];
        int count = Thread.enumerate(threads);
        collectThreads(threads, count);
      } catch(SecurityException ex) {
    	MessageCentre.get().log(this, ex);
      }
    }
    else {

      try {
        // If getParent throws a SecurityException, the climb stops and the last group reached is
        // still scanned below.
        for(ThreadGroup parent = group.getParent(); parent != null; parent = group.getParent()) {
          group = parent;
        }

      } catch(SecurityException ex) {
    	MessageCentre.get().log(this, ex);
      }

      // The array is sized from an estimate, and enumerate returns how many slots it filled. Only
      // that many are read, so threads beyond the array size are not listed.
      Thread threads[] = new Thread[group.activeCount()];
      int count = group.enumerate(threads);
      collectThreads(threads, count);
    }
    AllThreadPanel.getTable(panel).invalidate();
    panel.validate();
    AllThreadPanel.getTable(panel).repaint();
  }

  private ThreadListRefresher(AllThreadPanel panel)
  {
    this.panel = panel;
    limit = 100;
  }

  private final AllThreadPanel panel;

  private final int limit;
}
