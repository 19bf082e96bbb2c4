package com.esri.aims.mtier.model.map.projection;

import java.io.Serializable;

/**
 * A wrapper Class to allow access the AXL DENSIFY AXL object.
 */

public class Densify implements Serializable
{
// Constructor uses default constructor


// The Get and Set methods for tolerance

    public void setTolerance(double value)
    {
        // Any double is accepted, including negative or zero values.
        tolerance = value;
    }

    public double getTolerance()
    {
        return tolerance;
    }


// Data Members

    // This data member contains the densification tolerance (tolerance).
    private double tolerance = 0.0;

}
