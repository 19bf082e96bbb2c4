/*
 * Forwards pool events to a ThreadPoolPanel: created and destroyed add or drop a thread row, while
 * started and completed fill or blank that row's task cells.
 */
package com.esri.aims.sdk.sys.tp;

final class PanelListener implements ThreadPoolListener {

    private final ThreadPoolPanel panel;

    public synchronized void completed(ThreadPoolEvent event) {
        ThreadPoolPanel.clearTask(panel, event.getTask());
    }

    public synchronized void started(ThreadPoolEvent event) {
        ThreadPoolPanel.recordTask(panel, event.getTask());
    }

    public synchronized void destroyed(ThreadPoolEvent event) {
        ThreadPoolPanel.removeThread(panel);
    }

    public synchronized void created(ThreadPoolEvent event) {
        ThreadPoolPanel.addThread(panel);
    }

    private PanelListener(ThreadPoolPanel panel1) {
        panel = panel1;
    }

    /**
     * The ThreadPoolTag argument is unused and only selects this package-level constructor.
     */
    PanelListener(ThreadPoolPanel panel, ThreadPoolTag tag) {
        this(panel);
    }
}
