package com.esri.aims.mtier.model.map.projection;

import java.io.Serializable;

/**
 * A wrapper Class to allow access AXL feature coordinate system
 * featurecoordsys AXL object.
 */

public class FeatureCoordSys implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized forms compatible while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
// Constructor should use the default constructor

// The Get and Set methods for the various attributes

    public void setID(long value)
    {
        // The id is stored with no range check.
        id = value;
    }

    public long getID()
    {
        return id;
    }

    public void setString(String value)
    {
        // The string is stored unchanged; null is accepted.
        string = value;
    }

    public String getString()
    {
        return string;
    }

    public void setDatumTransformID(long value)
    {
        // The datum transform id is independent of id.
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

    // This data member contains the ID of the FeatureCoordSys (id).
    private long id = 0L;

    // This data member contains the CoordSys string associated wit the ID (string).
    private String string = null;

    // This data member contains the datumtransform ID of the projection (datumTransformID).
    private long datumTransformID = 0L;

    // This data member contains the datumTransform string associated with the ID (datumTransformString).
    private String datumTransformString = null;

    public static int tally;

}
