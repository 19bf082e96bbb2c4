package com.esri.aims.mtier.model.map.output;

/**
 * Used to encapsulate Layout information returned from AXL.
 */

public class LayoutOutput extends Output
{
	// This data member contains the layout path (path) returned from the server.
	private String path = null;

	// This data member contains the base URL (baseURL) returned from the server.
	private String baseURL = null;

	// This data member contains the layout file name (name) returned from the server.
	private String name = null;

	// This data member contains the output file type (fileType) returned from the server.
	private String fileType = null;

	// This data member contains the layout file path (file) returned from the server.
	private String file = null;


/**
 * Creates a new LayoutOutput
 */

	/* LayoutOutput();

		ACTIONS

		Pre:

		Post:
		No return value, this is a constructor method.
	*/

public LayoutOutput()
{

}

/**
 * Gets the output type (Layout)
 *
 * @return the type of output.
 */
public String getType()
{
	/*
		ACTIONS

		Pre:

		Post:
		Returns layout.
	 */

	return "Layout";
}


/**
 * Method to set the layout path.
 *
 * @param value the layout path
 */

	/* void setPath ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the path
		data member of LayoutOutput.

		Post:
		No return value.  If no errors are detected, path will be assigned the
		value of value.
	*/

public void setPath(String value)
{
	// The value is stored without checks despite the "if no errors" wording above.
	path = value;
}


/**
 * Method to get the layout file path.
 *
 * @return the layout path
 */

	/* String getPath ()

		ACTIONS

		Pre:

		Post:
		Returns path, the layout file path.
	*/

public String getPath()
{
	return path;
}

/**
 * Method to set the base URL used to store the layout file.
 *
 * @param value the base URL
 */

	/* void setBaseURL ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the baseURL
		data member of LayoutOutput.

		Post:
		No return value.  If no errors are detected, baseURL will be assigned the
		value of value.
	*/

public void setBaseURL(String value)
{
	// No validation is done; null clears the base URL.
	baseURL = value;
}


/**
 * Method to get the base URL used to store the layout file.
 *
 * @return the base URL.
 */

	/* String getBaseURL ()

		ACTIONS

		Pre:

		Post:
		Returns baseURL, the base URL of the layout file.
	*/

public String getBaseURL()
{
	return baseURL;
}


/**
 * Method to set the layout file name.
 *
 * @param value the layout file name
 */

	/* void setName ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the name
		data member of LayoutOutput.

		Post:
		No return value.  If no errors are detected, name will be assigned the
		value of value.
	*/

public void setName(String value)
{
	// The name is independent of the path and file fields.
	name = value;
}


/**
 * Method to get the layout file name.
 *
 * @return the layout file name.
 */

	/* String getName ()

		ACTIONS

		Pre:

		Post:
		Returns name, the name of the layout file.
	*/

public String getName()
{
	return name;
}


/**
 * Method to set the file type.
 *
 * @param value the layout file type
 */

	/* void setFileType ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the fileType
		data member of LayoutOutput.

		Post:
		No return value.  If no errors are detected, fileType will be assigned the
		value of value.
	*/

public void setFileType(String value)
{
	// The file type is stored as free text and is not checked against any list.
	fileType = value;
}


/**
 * Method to get the file type
 *
 * @return the layout file type
 */

	/* String getFileType ()

		ACTIONS

		Pre:

		Post:
		Returns fileType, the layout file type.
	*/

public String getFileType()
{
	return fileType;
}


/**
 * Method to set the layout file
 *
 * @param value the layout file
 */

	/* void setFile ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the file
		data member of LayoutOutput.

		Post:
		No return value.  If no errors are detected, file will be assigned the
		value of value.
	*/

public void setFile(String value)
{
	// This overwrites any previous file value.
	file = value;
}


/**
 * Method to get the layout file
 *
 * @return the layout file
 */

	/* String getFile ()

		ACTIONS

		Pre:

		Post:
		Returns file, the layout file.
	*/

public String getFile()
{
	return file;
}

}
