/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/** One fetched row; getIndicator gives 2 for a value, 1 for null. */
public class SeRow {
    public static final int SE_IS_NULL_VALUE = 1;
    public static final int SE_IS_NOT_NULL_VALUE = 2;

    private final Object[] values;

    SeRow(ResultSet rs, SeColumnDefinition[] definitions) throws SQLException {
        values = new Object[definitions.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = definitions[i].getType() == SeColumnDefinition.TYPE_BLOB ? rs.getBytes(i + 1) : rs.getObject(i + 1);
        }
    }

    public int getIndicator(int index) {
        return values[index] == null ? SE_IS_NULL_VALUE : SE_IS_NOT_NULL_VALUE;
    }

    public SeShape getShape(int index) throws SeException {
        // The shape is parsed from WKT text held in the row, and a value that is not a String
        // fails with a ClassCastException; the SDE client gets shapes from the server, not from
        // text.
        return SeShape.fromText((String)values[index]);
    }

    public String getString(int index) {
        return values[index] == null ? null : values[index].toString();
    }

    public Integer getInteger(int index) {
        return values[index] == null ? null : Integer.valueOf(((Number)values[index]).intValue());
    }

    public Short getShort(int index) {
        return values[index] == null ? null : Short.valueOf(((Number)values[index]).shortValue());
    }

    public Float getFloat(int index) {
        return values[index] == null ? null : Float.valueOf(((Number)values[index]).floatValue());
    }

    public Double getDouble(int index) {
        return values[index] == null ? null : Double.valueOf(((Number)values[index]).doubleValue());
    }

    public Date getDate(int index) {
        Object v = values[index];
        if (v instanceof java.time.LocalDateTime) {
            return java.sql.Timestamp.valueOf((java.time.LocalDateTime)v);
        }
        if (v instanceof java.time.LocalDate) {
            return java.sql.Date.valueOf((java.time.LocalDate)v);
        }
        return (Date)v;
    }

    public ByteArrayInputStream getBlob(int index) throws SeException {
        return values[index] == null ? null : new ByteArrayInputStream((byte[])values[index]);
    }
}
