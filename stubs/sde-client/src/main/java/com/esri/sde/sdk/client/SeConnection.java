/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * A connection to the in-memory H2 database
 * <code>jdbc:h2:mem:sde_&lt;server&gt;_&lt;port&gt;[_&lt;database&gt;];DB_CLOSE_DELAY=-1</code>
 * (characters other than letters and digits in the names become '_').
 * Its layers are listed in the table
 * <code>SDE_LAYERS(TABLE_NAME, SPATIAL_COLUMN, ROWID_COLUMN, SHAPE_TYPES, MINX, MINY, MAXX, MAXY)</code>:
 * SHAPE_TYPES holds 1 for points, 2 for lines, 4 for polygons (added); each layer table keeps its
 * shapes as WKT text (POINT, MULTIPOINT, LINESTRING, MULTILINESTRING, POLYGON, MULTIPOLYGON) in its spatial column.
 */
public class SeConnection {
    final Connection jdbc;

    public SeConnection(String server, int port, String database, String user, String password) throws SeException {
        String name = "sde_" + server + "_" + port + (database == null || database.length() == 0 ? "" : "_" + database);
        try {
            jdbc = DriverManager.getConnection("jdbc:h2:mem:" + name.replaceAll("[^A-Za-z0-9]", "_") + ";DB_CLOSE_DELAY=-1",
                user, password);
        } catch (SQLException e) {
            throw error(e);
        }
    }

    static SeException error(SQLException e) {
        return new SeException(e, e.getMessage());
    }

    public void close() throws SeException {
        try {
            jdbc.close();
        } catch (SQLException e) {
            throw error(e);
        }
    }

    /** The layers (asked for with SeLayer.class) of the SDE_LAYERS table. */
    public Vector getList(Class type) throws SeException {
        Vector list = new Vector();
        try (Statement st = jdbc.createStatement();
             ResultSet rs = st.executeQuery("SELECT TABLE_NAME, SPATIAL_COLUMN, SHAPE_TYPES, MINX, MINY, MAXX, MAXY FROM SDE_LAYERS ORDER BY TABLE_NAME")) {
            while (rs.next()) {
                list.add(new SeLayer(rs.getString(1), rs.getString(2), rs.getInt(3),
                    new SeExtent(rs.getDouble(4), rs.getDouble(5), rs.getDouble(6), rs.getDouble(7))));
            }
        } catch (SQLException e) {
            throw error(e);
        }
        return list;
    }

    /** One column of the layer's row in SDE_LAYERS, or null. */
    String layerColumn(String table, String column) throws SeException {
        try (java.sql.PreparedStatement st = jdbc.prepareStatement("SELECT " + column + " FROM SDE_LAYERS WHERE UPPER(TABLE_NAME) = UPPER(?)")) {
            st.setString(1, table);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            throw error(e);
        }
    }

    public SeRelease getRelease() {
        return new SeRelease("SDE client stand-in on H2");
    }

    /** Any policy serves: the H2 connection runs one statement at a time. */
    public void setConcurrency(int policy) throws SeException {
    }
}
