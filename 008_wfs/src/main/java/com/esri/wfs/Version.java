package com.esri.wfs;

/**
 * Collect version information about com.esri.wfs
 * 
 */
public class Version {

	/** The MAJOR_VERSION is a constant value used in VERSION */
	public static final int MAJOR_VERSION = 9;

	/** The MINOR_VERSION is a constant value used in VERSION */
	public static final int MINOR_VERSION = 3;

	/** The REVISION is a constant value used in VERSION */
	public static final int REVISION = 1;

	/**
	 * The PRIVATE_BUILD_NUMBER is a constant value used in BUILD
	 */
	public static final int PRIVATE_BUILD_NUMBER = 95;

	/** The SPECIAL_BUILD_NUMBER is a constant value used in BUILD */
	public static final int SPECIAL_BUILD_NUMBER = 2400;

	/** The VERSION is a string value where the full version is assigned to */
	public static final String VERSION = new StringBuffer().append(String.valueOf(MAJOR_VERSION)).append(".")
			.append(String.valueOf(MINOR_VERSION)).append(".").append(String.valueOf(REVISION)).toString();

	/** The BUILD is a string value where the build number is assigned to */
	public static final String BUILD = new StringBuffer().append(String.valueOf(SPECIAL_BUILD_NUMBER)).append(".")
			.append(String.valueOf(PRIVATE_BUILD_NUMBER)).toString();

	/**
	 * The RELEASE_VERSION is a string value where the full version of
	 * com.esri.wfs is assigned to
	 */
	public static final String RELEASE_VERSION = VERSION;

	/**
	 * Constructor of the class Version
	 */
	private Version() {
	}
}
