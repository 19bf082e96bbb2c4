package com.esri.aims.mtier.model.map.projection;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

/**
 * A wrapper Class to allow access AXL feature and layer
 * coordinate systems AXL objects.
 */

public class CoordSys implements Serializable
{
// Constructor

    public CoordSys()
    {
        // The ids start at 0 and the strings at null until they are set from AXL data.
        id = 0L;

        datumTransformID = 0L;

        string = null; // Default for string value

        datumTransformString = null; // Default for datumTransformString value

        if (Symbol.toggled)
        {
            FeatureCoordSys.tally++;
        }
    }

// The Get and Set methods for the various attributes

    public void setID(long value)
    {
        // Any long is accepted, and no lookup is made against known systems.
        id = value;
    }

    public long getID()
    {
        return id;
    }

    public void setString(String value)
    {
        // The string is stored as given; null is accepted.
        string = value;
    }

    public String getString()
    {
        return string;
    }

    public void setDatumTransformID(long value)
    {
        // The datum transform id is independent of the coordinate system id.
        datumTransformID = value;
    }

    public long getDatumTransformID()
    {
        return datumTransformID;
    }

    public void setDatumTransformString(String value)
    {
        datumTransformString = value;
    }

    public String getDatumTransformString()
    {
        return datumTransformString;
    }


// Data Members

    // This data member contains the ID of the CoordSys (id).
    private long id;
	
    // This data member contains the CoordSys string associated wit the ID (string).
    private String string;

    // This data member contains the datumtransform ID of the projection (datumTransformID).
    private long datumTransformID;

    // This data member contains the datumTransform string associated with the ID (datumTransformString).
    private String datumTransformString;

}
