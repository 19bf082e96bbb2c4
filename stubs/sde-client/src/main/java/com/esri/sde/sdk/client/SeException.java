/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

public class SeException extends Exception {
    private final SeError error;

    public SeException(Exception cause, String description) {
        super(description, cause);
        error = new SeError(description);
    }

    public SeError getSeError() {
        return error;
    }
}
