/*
 * Builds a geodetic object from a row by fetching the object named in column 3 plus index and
 * delegating createObject to it. Any failure becomes InvalidRowDataException.
 */
package com.esri.aims.sdk.cs.geod;

public class GenericFactory implements GeodeticObject {

    public GeodeticTable getTable() {
        return null;
    }

    public GeodeticObject createObject(GeodeticRow row, int index) throws InvalidRowDataException {
        GeodeticObject obj;

        try {
            obj = (GeodeticObject)Utilities.getObject(row.getColumn(3 + index));
            obj = obj.createObject(row, index);
        } catch (Exception e) {
            throw new InvalidRowDataException(row);
        }
        return obj;
    }

    public Object clone() {
        // The class has no fields, so the same instance serves as its copy.
        return this;
    }

    GenericFactory() {}
}
