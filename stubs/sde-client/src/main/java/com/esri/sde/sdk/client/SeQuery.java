/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/** A query of a layer table: its where clause runs in H2, its shape filters on the fetched shapes. */
public class SeQuery extends SeStreamOp {
    private final SeConnection connection;
    private String[] columns;
    private SeSqlConstruct sql;
    private SeFilter[] filters = new SeFilter[0];
    private PreparedStatement statement;
    private ResultSet result;
    private SeColumnDefinition[] definitions;

    public SeQuery(SeConnection connection) throws SeException {
        this.connection = connection;
    }

    public SeQuery(SeConnection connection, String[] columns, SeSqlConstruct sql) throws SeException {
        this.connection = connection;
        this.columns = columns;
        this.sql = sql;
    }

    private static String select(String[] columns, String table) {
        return "SELECT " + String.join(", ", columns) + " FROM " + table;
    }

    public void prepareQuery() throws SeException {
        String where = sql.where == null || sql.where.trim().length() == 0 ? "" : " WHERE " + sql.where;
        statement = prepare(select(columns, sql.table) + where);
    }

    private PreparedStatement prepare(String text) throws SeException {
        try {
            return connection.jdbc.prepareStatement(text);
        } catch (SQLException e) {
            throw SeConnection.error(e);
        }
    }

    /**
     * The first two arguments are ignored and the filters are only stored, so that meetsFilters
     * can test them on each fetched row; the SDE client passes all three to the server, which
     * applies them while it searches.
     */
    public void setSpatialConstraints(short method, boolean truncated, SeFilter[] filters) throws SeException {
        this.filters = filters;
    }

    public void execute() throws SeException {
        run(sql.table);
    }

    private void run(String table) throws SeException {
        try {
            result = statement.executeQuery();
            String spatial = connection.layerColumn(table, "SPATIAL_COLUMN");
            ResultSetMetaData md = result.getMetaData();
            definitions = new SeColumnDefinition[md.getColumnCount()];
            for (int i = 0; i < definitions.length; i++) {
                definitions[i] = new SeColumnDefinition(md, i + 1, spatial);
            }
        } catch (SQLException e) {
            throw SeConnection.error(e);
        }
    }

    /** The next row meeting the shape filters, or null at the end. */
    public SeRow fetch() throws SeException {
        try {
            while (result.next()) {
                SeRow row = new SeRow(result, definitions);
                if (meetsFilters(row)) {
                    return row;
                }
            }
            return null;
        } catch (SQLException e) {
            throw SeConnection.error(e);
        }
    }

    /**
     * Each filter is tested only by whether the envelope of each shape column overlaps the
     * envelope of the filter shape, whatever method the filter was built with, so a row whose box
     * meets the filter box passes even when the shapes themselves do not touch; the SDE server
     * applies the filter's own method to the shapes.
     */
    private boolean meetsFilters(SeRow row) throws SeException {
        for (int i = 0; i < filters.length; i++) {
            for (int c = 0; c < definitions.length; c++) {
                if (definitions[c].getType() == SeColumnDefinition.TYPE_SHAPE
                    && !row.getShape(c).getExtent().intersects(filters[i].getShape().getExtent())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The row of the table with the given row id. */
    public SeRow fetchRow(String table, SeObjectId id, String[] columns) throws SeException {
        statement = prepare(select(columns, table) + " WHERE " + connection.layerColumn(table, "ROWID_COLUMN") + " = ?");
        try {
            statement.setLong(1, id.id);
        } catch (SQLException e) {
            throw SeConnection.error(e);
        }
        run(table);
        return fetch();
    }

    public int getNumColumns() throws SeException {
        return definitions.length;
    }

    public SeColumnDefinition describeColumn(int index) throws SeException {
        return definitions[index];
    }

    public void close() throws SeException {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            throw SeConnection.error(e);
        }
    }
}
