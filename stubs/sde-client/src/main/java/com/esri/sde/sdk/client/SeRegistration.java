/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

public class SeRegistration {
    private final String rowIdColumn;

    public SeRegistration(SeConnection connection, String table) throws SeException {
        rowIdColumn = connection.layerColumn(table, "ROWID_COLUMN");
    }

    /** The registered row id column of the table, from SDE_LAYERS. */
    public String getRowIdColumnName() throws SeException {
        return rowIdColumn;
    }
}
