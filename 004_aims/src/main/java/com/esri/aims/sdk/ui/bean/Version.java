package com.esri.aims.sdk.ui.bean;

public class Version
{
    public static final int    MAJOR_VERSION = 3;
    public static final int    MINOR_VERSION = 1;
    public static final String VERSION = MAJOR_VERSION + "." + MINOR_VERSION;

    public static final int REVISION = 0;

    public static final int SPECIAL_BUILD_NUMBER = 435;
    public static final int PRIVATE_BUILD_NUMBER = 571;
    public static final String BUILD = SPECIAL_BUILD_NUMBER + "." + PRIVATE_BUILD_NUMBER;
    public static final String VERSION_BUILD = VERSION + "." + BUILD;

   private Version()
   {
   }
}
