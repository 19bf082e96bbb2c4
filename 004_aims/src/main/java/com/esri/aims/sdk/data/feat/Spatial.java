package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.Envelope;

/**
 * Interface that supports geographic description.
 * <p>
 * A class implementing this interface supports Spatial description.  One characteristic of this
 * interface is to provide a <i>MBR</i> (Minimum Bounding Rectangle) to surround
 * the object of interest.
 *
 * @see Data
 */
public interface Spatial extends Data {

    /**
     * Returns the <i>Minimum Bounding Rectangle</i> that surrounds this <code>Data</code>.
     * Every implementation must determine the best way to locate the <i>MBR</i>.
     */
    public abstract Envelope getEnvelope();
}
