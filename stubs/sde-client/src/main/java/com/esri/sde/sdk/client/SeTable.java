/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class SeTable {
    private final SeConnection connection;
    private final String name;

    public SeTable(SeConnection connection, String name) throws SeException {
        this.connection = connection;
        this.name = name;
    }

    /** The definitions of all columns of the table. */
    public SeColumnDefinition[] describe() throws SeException {
        String spatial = connection.layerColumn(name, "SPATIAL_COLUMN");
        try (Statement st = connection.jdbc.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + name + " WHERE 1 = 0")) {
            ResultSetMetaData md = rs.getMetaData();
            SeColumnDefinition[] defs = new SeColumnDefinition[md.getColumnCount()];
            for (int i = 0; i < defs.length; i++) {
                defs[i] = new SeColumnDefinition(md, i + 1, spatial);
            }
            return defs;
        } catch (SQLException e) {
            throw SeConnection.error(e);
        }
    }
}
