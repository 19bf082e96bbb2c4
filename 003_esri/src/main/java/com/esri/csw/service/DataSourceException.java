/*
 * Checked exception for data source failures, built from a message, a cause, or both.
 */
package com.esri.csw.service;

public class DataSourceException extends Exception {
    public DataSourceException(String msg) {
        super(msg);
    }
    public DataSourceException(String msg, Throwable ex) {
        super(msg, ex);
    }
    public DataSourceException(Throwable ex) {
        super(ex);
    }
}
