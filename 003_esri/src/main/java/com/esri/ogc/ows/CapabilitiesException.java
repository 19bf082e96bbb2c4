package com.esri.ogc.ows;

/**
 * Exception codes of the capabilities request.
 */
public interface CapabilitiesException
{
    /**
     * Thrown when the CSW client and server cannot agree about what protocol
     * verion will be used.
     */
    public final static String VERSION_NEGOTATION_FAILED = "VersionNegotiationFailed";

    /**
     * Update seqence is out of date or invalid.
     */
    public final static String INVALID_UPDATE_SEQUENCE = "InvalidUpdateSequence";

}
