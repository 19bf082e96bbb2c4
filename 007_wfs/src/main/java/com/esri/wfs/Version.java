/*
 * Build constants for the connector. VERSION joins the first three fields as "9.3.1", BUILD gives
 * "2200.95", and Properties.save writes VERSION into the saved file's header.
 */
package com.esri.wfs;

/**
* holds the version numbers of ArcXML WFS connector
*
* @version 9.3.1
*/
public class Version  {

	public static final int MAJOR_VERSION = 9; 	           
	public static final int MINOR_VERSION = 3;          
	public static final int REVISION      = 1;
	public static final int PRIVATE_BUILD_NUMBER = 95;
	public static final int SPECIAL_BUILD_NUMBER = 2200;
	public static final String VERSION = String.valueOf(MAJOR_VERSION) + "." 
	+ String.valueOf(MINOR_VERSION) + "." 
	+ String.valueOf(REVISION) ;

	public static final String BUILD = SPECIAL_BUILD_NUMBER + "." + PRIVATE_BUILD_NUMBER;
	public static final String RELEASE_VERSION = Version.VERSION; 

    private Version () {
    	
    }
}
