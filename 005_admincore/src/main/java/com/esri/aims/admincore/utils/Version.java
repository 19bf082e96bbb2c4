package com.esri.aims.admincore.utils;

/**
 * The constants are compile-time values, so classes that use them keep the old values until they
 * are recompiled.
 */
public class Version
{
    public final static int MAJOR_VERSION         = 9;
    public final static int MINOR_VERSION         = 2;
    public final static int REVISION              = 0;
    /**
     *  The private build number.
     */
    public final static int PRIVATE_BUILD_NUMBER  = 2165;

    /**
     *  The special build number.
     */
    public final static int SPECIAL_BUILD_NUMBER  = 514;

    /**
     *  The final string designating a product's version.
     */
    public final static String VERSION = MAJOR_VERSION + "." + MINOR_VERSION + "." + REVISION;

    /**
     *  The final string designating a product's build.
     */
    public final static String BUILD = SPECIAL_BUILD_NUMBER
                                            + "." + PRIVATE_BUILD_NUMBER;

    /**
     *  The final string designating a product's release version.
     */
    public final static String RELEASE_VERSION = VERSION;

    /**
     * The product's description and version.
     */
    public final static String PRODUCT_DESCRIPTION = "Administrator for ArcIMS " + VERSION;

    /**
     * Prevent instantiation
     */
    private Version()
    {
    	// do nothing
    }

}
