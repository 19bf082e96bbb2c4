package com.esri.aims.sdk.util;

import java.io.IOException;
import java.util.Properties;

/**
 * Internal locator for properties files
 *
 */
public interface PropertiesFileLocator {
	/**
	 * Find the properties file.
	 */
	public Properties findfile(String configfile) throws IOException;
	/**
	 * Look for the label in the different properties files
	 */
	public String getLabel(String name) throws IOException;
	/**
	 * Get the file list that is being read.
	 */
	public String[] getFilenames();

}
