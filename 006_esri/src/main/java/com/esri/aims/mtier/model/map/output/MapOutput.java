package com.esri.aims.mtier.model.map.output;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

/**
 * This holds the map image attributes from a MAPURL element: base URL, name, path and type.
 */
public class MapOutput extends Output
{
	/*
	* Typical
	*   <MAPURL BASEURL="http://203.0.113.10:3080/output/" NAME="map_5310900940.gif" PATH="E:/apps/axl/out/" TYPE="image/gif"/>
	*/

	private String file = null;
	/**
	 * Each field maps to one MAPURL attribute and starts as null.
	 */
	private String baseURL = null;
	private String name = null;
	private String path = null;
	private String fileType = null;


/**
 * MapOutput Constructor
 */
public MapOutput()
{

	/*
		ACTIONS

		Pre:

		Post:
		No return value, this is a constructor method.
	*/

	super();
	if (Symbol.toggled)
	{
		Output.tally++;
	}
}

/**
 * Gets the output type (Map)
 *
 * @return the type of output.
 */
public String getType()
{
	/*
		ACTIONS

		Pre:

		Post:
		Returns map.
	*/

	return "Map";
}

/**
 * Method to set the map file.
 *
 * @param value the map file.
 */
public void setFile(String value)
{
	/*
		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the file
		data member of MapOutput.

		Post:
		No return value.  If no errors are detected, file will be assigned the
		value of value.
	*/

	file = value;
}

/**
 * Method to get the map file.
 *
 * @return the map file.
 */
public String getFile()
{
	/*
		ACTIONS

		Pre:

		Post:
		Returns file, the name of the map file.
	*/

	return file;
}

/**
 * Method to set the base URL used to store the map file.
 *
 * @param value the base URL
 */
public void setBaseURL(String value)
{
	/*
		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the baseURL
		data member of MapOutput.

		Post:
		No return value.  If no errors are detected, baseURL will be assigned the
		value of value.
	*/

	baseURL = value;
}

/**
 * Method to get the base URL of the map.
 *
 * @return the base URL
 */
public String getBaseURL()
{
	/*
		ACTIONS

		Pre:

		Post:
		Returns baseURL, the base URL of the map file.
	*/

	return baseURL;
}

/**
 * Method to set the map name.
 *
 * @param value the map name.
 */
public void setName(String value)
{
	/*
		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the
		name data member of MapOutput.

		Post:
		No return value.  If no errors are detected, name will be assigned the
		value of value.
	*/

	name = value;
}

/**
 * Method to get the name of the map.
 *
 * @return the name of the map.
 */
public String getName()
{
	/*
		ACTIONS

		Pre:

		Post:
		Returns name, the name of the map.
	*/

	return name;
}

/**
 * Method to set the path of the map files
 *
 * @param value the path of the map files.
 */
public void setPath(String value)
{
	/*
		ACTIONS

		Pre: value
		String which, if no errors are detected, will be assigned to the
		data member path of MapOutput.

		Post:
		No return value.  If no errors are detected, path will be assigned the
		value of value.
	*/

	path = value;
}

/**
 * Method to get the Map path
 *
 * @return the path of the map.
 */
public String getPath()
{
	/*
		ACTIONS

		Pre:

		Post:
		Returns path, the path of the map.
	*/

	return path;
}

/**
 * Method to set the file type of the map file.
 *
 * @param value the file type of the map.
 */
public void setFileType(String value)
{
	/*
		ACTIONS

		Pre: value
		String which, if no errors are detected, will be assigned to the
		data member fileType of MapOutput.

		Post:
		No return value.  If no errors are detected, fileType will be assigned the
		value of value.
	*/

	fileType = value;
}

/**
 * Method to get the Map file type
 *
 * @return the file type of the map.
 */
public String getFileType()
{
	/*
		ACTIONS

		Pre:

		Post:
		Returns fileType, the file type of the map.
	*/

	return fileType;
}

}
