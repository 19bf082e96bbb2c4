package com.esri.aims.sdk.sys.tp;

/**
 * <code>BaseTask</code> provides a suitable base class for classes implementing
 * {@link com.esri.aims.sdk.sys.tp.Task Task}.
 * 
 */
public abstract class BaseTask implements Task {

    /**
     * Returns null: no reservee by default.
     */
    public Object getReservee() {
        // A null reservee means the task only uses free threads.
        return null;
    }

    /**
     * Subclasses must override.
     */
    public abstract void run();

    /**
     * Subclasses must override.
     */
    public abstract String getName();
}
