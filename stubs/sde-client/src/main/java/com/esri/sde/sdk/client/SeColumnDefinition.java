/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class SeColumnDefinition {
    public static final int TYPE_SMALLINT = 1;
    public static final int TYPE_INTEGER = 2;
    public static final int TYPE_FLOAT = 3;
    public static final int TYPE_DOUBLE = 4;
    public static final int TYPE_STRING = 5;
    public static final int TYPE_BLOB = 6;
    public static final int TYPE_DATE = 7;
    public static final int TYPE_SHAPE = 8;

    private final String name;
    private final int type;
    private final int size;
    private final int scale;

    /** The definition of result column i (from 1); the layer's spatial column is the shape column. */
    SeColumnDefinition(ResultSetMetaData md, int i, String spatialColumn) throws SQLException {
        name = md.getColumnName(i);
        size = md.getPrecision(i);
        scale = md.getScale(i);
        // Here a column counts as the shape column only because its name matches the layer's
        // spatial column, whatever its JDBC type, and every other type is mapped from the H2 JDBC
        // type; in the SDE client the server reports each column's type.
        if (name.equalsIgnoreCase(spatialColumn)) {
            type = TYPE_SHAPE;
            return;
        }
        switch (md.getColumnType(i)) {
        case Types.SMALLINT:
        case Types.TINYINT:
            type = TYPE_SMALLINT;
            break;
        case Types.INTEGER:
        case Types.BIGINT:
            type = TYPE_INTEGER;
            break;
        case Types.REAL:
        case Types.FLOAT:
            type = TYPE_FLOAT;
            break;
        case Types.DOUBLE:
        case Types.DECIMAL:
        case Types.NUMERIC:
            type = TYPE_DOUBLE;
            break;
        case Types.BLOB:
        case Types.BINARY:
        case Types.VARBINARY:
            type = TYPE_BLOB;
            break;
        case Types.DATE:
        case Types.TIMESTAMP:
            type = TYPE_DATE;
            break;
        default:
            type = TYPE_STRING;
        }
    }

    public String getName() { return name; }

    public int getType() { return type; }

    public int getSize() { return size; }

    public int getScale() { return scale; }
}
