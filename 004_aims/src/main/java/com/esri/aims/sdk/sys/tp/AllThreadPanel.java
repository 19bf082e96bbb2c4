/*
 * Shows a table of threads in a scroll pane and sets up a Swing timer, firing every DELAY
 * milliseconds, that calls a ThreadListRefresher built with this panel; the table model and
 * refresher reach the table, threads list and column names through the package-level static
 * accessors.
 */
package com.esri.aims.sdk.sys.tp;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;

public class AllThreadPanel extends JPanel {

    private ArrayList threads = new ArrayList();

    private JTable table = new JTable(new AllThreadTableModel(this, null));

    private Timer timer;

    private static final int DELAY = 2000;

    private static final String[] COLUMN_NAMES = { "Name", "Group", "Priority", "Alive",
            "Daemon", "Interrupted" };

    static String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    static JTable getTable(AllThreadPanel panel) {
        return panel.table;
    }

    static ArrayList getThreads(AllThreadPanel panel) {
        return panel.threads;
    }

    /**
     * The timer runs only while the panel is visible, so nothing refreshes a hidden panel.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible)
            timer.start();
        else
            timer.stop();
    }

    public void setDelay(int i) {
        timer.setDelay(i);
    }

    public AllThreadPanel() {

        JScrollPane scrollPane = new JScrollPane(table);
        setLayout(new BorderLayout());
        add(scrollPane, "Center");

        timer = new Timer(DELAY, new ThreadListRefresher(this, null));
    }
}
