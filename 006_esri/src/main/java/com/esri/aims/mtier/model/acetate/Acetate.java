package com.esri.aims.mtier.model.acetate;

import com.esri.aims.mtier.model.map.projection.CoordSys;

import java.io.Serializable;

/**
 * This class is the generic acetate model. It contains a single AcetateElement
 * together with its units, upper and lower bounds and coordinate system.
 */
public class Acetate implements Serializable {

    // constants used by units
    // Database units (default)
    public static final String DATABASE = "database";
    // Pixel coordinates
    public static final String PIXEL = "pixel";

    private String units = DATABASE; // default

    private String upper = null;

    private String lower = null;

    private Object object = null;
    private CoordSys coordSys = null;
    private AcetateElement acetateElement = null;

    public Acetate() {
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnits() {
        return units;
    }

    public void setUpper(String value) {
        this.upper = value;
    }

    public String getUpper() {
        return upper;
    }

    public void setLower(String value) {
        this.lower = value;
    }

    public String getLower() {
        return lower;
    }

    public void setObject(Object value) {
        this.object = value;
    }

    public Object getObject() {
        return object;
    }

    public void setAcetateElement(AcetateElement acetateElement) {
        this.acetateElement = acetateElement;
    }

    public AcetateElement getAcetateElement() {
        return acetateElement;
    }

    public void setCoordSys(CoordSys coordSys) {
        this.coordSys = coordSys;
    }

    public CoordSys getCoordSys() {
        return coordSys;
    }

}
