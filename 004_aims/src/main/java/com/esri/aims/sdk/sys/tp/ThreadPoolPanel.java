/*
 * Shows the shared ThreadPool's worker threads as rows of thread name, current task and start
 * time, held in three parallel lists indexed by row. On construction it registers a PanelListener
 * with the pool and copies the pool's current threads. Pool events arrive on other threads; each
 * handler captures the calling thread's name and hands the list change to the event thread through
 * invokeLater. The table model reaches the lists through this panel.
 */
package com.esri.aims.sdk.sys.tp;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ThreadPoolPanel extends JPanel {

    BorderLayout layout = new BorderLayout();

    JTable table;

    ArrayList threadNames;

    ArrayList taskNames;

    ArrayList dates;

    ThreadPoolTableModel model;

    JScrollPane pane;

    PanelListener listener;

    static void clearTask(ThreadPoolPanel thpanel, Task task) {
        thpanel.clearTask(task);
    }

    static void recordTask(ThreadPoolPanel thpanel, Task task) {
        thpanel.recordTask(task);
    }

    static void removeThread(ThreadPoolPanel thpanel) {
        thpanel.removeThread();
    }

    static void addThread(ThreadPoolPanel thpanel) {
        thpanel.addCurrentThread();
    }

    void initLayout()
            throws Exception {
        setEnabled(true);
        setDoubleBuffered(false);
        setLayout(layout);
        table.setFont(new Font("SansSerif", 0, 11));
        table.setRowHeight(15);
        add(pane, "Center");
        pane.getViewport().add(table, null);
    }

    public ThreadPoolPanel() {
        model = new ThreadPoolTableModel(this, null);
        listener = new PanelListener(this, null);
        threadNames = new ArrayList();
        taskNames = new ArrayList();
        dates = new ArrayList();
        pane = new JScrollPane();
        table = new JTable();
        // Layout comes first, then the rows are copied, and the model is set once they exist; any
        // exception is printed, leaving the panel partly set up.
        try {
            initLayout();
            populateThreads();
            table.setModel(new ThreadPoolTableModel(this, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void clearTask(Task task) {
        // Rows are found by the name of the calling thread, so these handlers assume they run on
        // the pool worker; the lists change on the event thread, which paints them. If the name
        // is not found, the index is -1 and set throws.
        final String name = Thread.currentThread().getName();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int index = indexOfThread(name);
                taskNames.set(index, "");
                dates.set(index, "");
                refreshTable();
            }
        });
    }

    private final void recordTask(final Task task) {
        final String name = Thread.currentThread().getName();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int index = indexOfThread(name);
                taskNames.set(index, describeTask(task));
                // The Date records when the task was started on that worker.
                dates.set(index, new Date());
                refreshTable();
            }
        });
    }

    /**
     * Uses the task's name; if that is null, falls back to the reservee's class name, or to
     * <<null>> when the reservee is also null; a null task, as for an idle thread, gives an empty
     * string.
     */
    private final String describeTask(Task task) {
        return task == null ? ""
                : task.getName() == null ? task.getReservee() == null ? "<<null>>"
                        : task.getReservee().getClass().getName() : task.getName();
    }

    /**
     * The row dropped is the one named after the calling thread, and it is removed from all three
     * lists at the same index to keep them parallel.
     */
    private final void removeThread() {
        final String name = Thread.currentThread().getName();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int index = indexOfThread(name);
                threadNames.remove(index);
                taskNames.remove(index);
                dates.remove(index);
                refreshTable();
            }
        });
    }

    private final int indexOfThread(String name) {
        return threadNames.indexOf(name);
    }

    /**
     * The new row is named after the calling thread, and later events find it by that name.
     */
    private final void addCurrentThread() {
        final String name = Thread.currentThread().getName();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                addThreadRow(name, "");
            }
        });
    }

    /**
     * The table is redrawn straight from the lists; no model change events are fired here.
     */
    private final void refreshTable() {
        table.revalidate();
        table.repaint();
    }

    /**
     * Each row is appended to all three lists together, so index i names the same thread in each;
     * the date starts as an empty string and later holds a Date.
     */
    private final void addThreadRow(String threadName, String taskName) {
        threadNames.size();
        threadNames.add(threadName);
        taskNames.add(taskName);
        dates.add("");
        refreshTable();
    }

    private final void populateThreads() {
        // The listener is registered before the current threads are copied, so rows for threads
        // created after this call come from created events.
        ThreadPool.get().addThreadPoolListener(listener);
        for (int i = 0; i < ThreadPool.get().size(); i++) {
            addThreadRow(ThreadPool.get().getThreadName(i), describeTask(ThreadPool.get().getThreadTask(i)));
        }

    }
}
