package com.esri.aims.sdk.cs.geod;

/**
 * The interface that should be implement in order to display the various units interactively in one place.
 */
public interface GeoDialogInfo {

    /**
     * The linear and angular units are set and read independently.
     */
    void setLinearUnit(Unit unit);

    void setAngularUnit(Unit unit);

    Unit getLinearUnit();

    Unit getAngularUnit();
}
