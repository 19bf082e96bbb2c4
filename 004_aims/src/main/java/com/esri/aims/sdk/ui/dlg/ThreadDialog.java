/*
 * Shows a table of thread attributes that refreshes on a Swing timer while the dialog is visible.
 * The dialog owns the row list and the table; ThreadTableModel reads the rows through the static
 * accessors, and ThreadRefreshListener refills them on each tick. show starts the timer and hide
 * stops it.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;

/**
 * A dialog showing the set of running threads and their attributes.
 */
public class ThreadDialog extends JDialog {
  ///////////////////////////////////////////
  // Constants
  //////////////////////////////////////////
  private static final String[] COLUMN_NAMES = {
    "Name",
    "Group",
    "Priority",
    "Alive",
    "Daemon",
    "Interrupted"
  };

  /**
   * Returns the constant array itself; the model takes its length as the column count and its
   * entries as headers.
   */
  static String[] getColumnNames() {
    return COLUMN_NAMES;
  }

  ///////////////////////////////////////////
  // Components
  //////////////////////////////////////////
  private ArrayList rows = new ArrayList();
  /**
   * The JTable may query the model while it is being built, so rows must be initialized on the
   * line above first.
   */
  private JTable table = new JTable(new ThreadTableModel(this));
  static JTable getTable(ThreadDialog td) {
    return td.table;
  }

  static ArrayList getRows(ThreadDialog td) {
    return td.rows;
  }

  ///////////////////////////////////////////
  // Timer related
  //////////////////////////////////////////
  private Timer refreshTimer;
  private static final int REFRESH_DELAY = 2000;
  public void setDelay(int delay) {
    refreshTimer.setDelay(delay);
  }

  public void show() {
    super.show();
    // The no-argument JDialog is non-modal, so super.show returns at once and the timer starts.
    refreshTimer.start();
  }

  public void hide() {
    super.hide();
    refreshTimer.stop();
  }

  ///////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////
  public ThreadDialog() {
    super();
    JScrollPane pane = new JScrollPane(table);
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(pane, BorderLayout.CENTER);
    // A Swing Timer's first tick also waits the full delay, so the table stays empty for about
    // 2000 ms after show.
    refreshTimer = new Timer(REFRESH_DELAY, new ThreadRefreshListener(this));
  }

}
