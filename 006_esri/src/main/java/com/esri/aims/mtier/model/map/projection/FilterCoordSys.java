package com.esri.aims.mtier.model.map.projection;

import java.io.Serializable;

/**
 * A wrapper Class to allow access AXL filter coordinate system
 * filtercoordsys AXL object.
 */

public class FilterCoordSys implements Serializable
{
	/**
	 * The fixed serialVersionUID keeps serialized instances readable across builds with the same
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
// Constructor can use the default constructor

// The Get and Set methods for the various attributes

    public void setID(long value)
    {
        // The id is stored with no validation.
        id = value;
    }

    public long getID()
    {
        return id;
    }

    public void setString(String value)
    {
        // The string is stored unchanged.
        string = value;
    }

    public String getString()
    {
        return string;
    }

    public void setDatumTransformID(long value)
    {
        // The transform id is independent of id.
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

    // This data member contains the ID of the FilterCoordSys (id).
    private long id = 0L;

    // This data member contains the CoordSys string associated wit the ID (string).
    private String string = null;

    // This data member contains the datumtransform ID of the projection (datumTransformID).
    private long datumTransformID = 0L;

    // This data member contains the datumTransform string associated with the ID (datumTransformString).
    private String datumTransformString = null;

}
