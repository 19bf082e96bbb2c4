package com.esri.aims.sdk.sys.tp;

import java.util.EventListener;

/**
 * A listener that is notified whenever a thread pool instance undergoes a
 * change in resources or when one of its threads completes or begins a task.
 */
public interface ThreadPoolListener extends EventListener {

    /**
     * Invoked when a ThreadPool has started a new thread.
     */
    void created(ThreadPoolEvent e);

    /**
     * Invoked when a ThreadPool has removed a thread.
     */
    void destroyed(ThreadPoolEvent e);

    /**
     * Invoked when a ThreadPool has assigned a task.
     */
    void started(ThreadPoolEvent e);

    /**
     * Invoked when a ThreadPool has finished running a task.
     */
    void completed(ThreadPoolEvent e);
}
