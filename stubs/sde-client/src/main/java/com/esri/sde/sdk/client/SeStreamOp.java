/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

public abstract class SeStreamOp {
    public abstract void execute() throws SeException;

    public abstract void close() throws SeException;
}
