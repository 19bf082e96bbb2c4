/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

public class SeError {
    /** The one error number of the stand-in: a database error. */
    public static final int SE_DB_IO_ERROR = -51;

    private final String description;

    SeError(String description) {
        this.description = description;
    }

    public String getErrDesc() {
        return description;
    }

    public int getSdeError() {
        return SE_DB_IO_ERROR;
    }
}
