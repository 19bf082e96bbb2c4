package com.esri.aims.mtier.model.map.output;

/**
 * Used to encapsulate Legend information returned from AXL.
 */

public class LegendOutput extends Output
{
	/**
	 * All fields default to null until the response fields are set.
	 */
	private String legendBaseURL = null;
	private String legendName = null;
	private String legendPath = null;
	private String legendURL = null;
	private String fileType = null;
	private String file = null;


/**
 * Creates a new LegendOutput
 */

	/* LegendOutput();

		ACTIONS

		Pre:

		Post:
		No return value, this is a constructor method.
	*/

public LegendOutput()
{
	super();
}

/**
 * Gets the output type (Legend)
 *
 * @return the type of output.
 */
public String getType()
{
	/*
		ACTIONS

		Pre:

		Post:
		Returns legend.
	 */

	return "Legend";
}

/**
 * Method to set the legend base URL.
 *
 * @param value the legend base URL
 */

	/* void setLegendBaseURL ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the
		legendBaseURL data member of LegendOutput.

		Post:
		No return value.  If no errors are detected, legendBaseURL will be
		assigned the value of value.
	*/

public void setLegendBaseURL(String value)
{
	// The value is stored unchanged.
	legendBaseURL = value;
}


/**
 * Method to get the legend base URL
 *
 * @return the legend base URL
 */

	/* String getLegendBaseURL ()

		ACTIONS

		Pre:

		Post:
		Returns legendBaseURL.
	*/

public String getLegendBaseURL()
{
	return legendBaseURL;
}


/**
 * Method to set the legend name.
 *
 * @param value the legend name
 */

	/* void setLegendName ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the
		legendName data member of LegendOutput.

		Post:
		No return value.  If no errors are detected, legendName will be
		assigned the value of value.
	*/

public void setLegendName(String value)
{
	// The legend name is stored without checks; null is accepted.
	legendName = value;
}


/**
 * Method to get the legend name
 *
 * @return the legend name
 */

	/* String getLegendName ()

		ACTIONS

		Pre:

		Post:
		Returns legendName.
	*/

public String getLegendName()
{
	return legendName;
}


/**
 * Method to set the legend URL.
 *
 * @param value the legend URL
 */

	/* void setLegendURL ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the
		legendURL data member of LegendOutput.

		Post:
		No return value.  If no errors are detected, legendURL will be
		assigned the value of value.
	*/

public void setLegendURL(String value)
{
	// The legend URL is separate from the url and outputURL fields held by Output.
	legendURL = value;
}


/**
 * Method to get the legend URL
 *
 * @return the legend URL
 */

	/* String getLegendURL ()

		ACTIONS

		Pre:

		Post:
		Returns legendURL.
	*/

public String getLegendURL()
{
	return legendURL;
}


/**
 * Method to set the legend file type.
 *
 * @param value the legend file type
 */

	/* void setFileType ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the
		fileType data member of LegendOutput.

		Post:
		No return value.  If no errors are detected, fileType will be
		assigned the value of value.
	*/

 public void setFileType(String value)
{
	// The file type is free text.
	fileType = value;
}


/**
 * Method to get the legend file type
 *
 * @return the legend file type
 */

	/* String getFileType ()

		ACTIONS

		Pre:

		Post:
		Returns fileType.
	*/

public String getFileType()
{
	return fileType;
}


/**
 * Method to set the legend path.
 *
 * @param value the legend path
 */

	/* void setLegendPath ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the
		legendPath data member of LegendOutput.

		Post:
		No return value.  If no errors are detected, legendPath will be
		assigned the value of value.
	*/

public void setLegendPath(String value)
{
	// The path is stored as given.
	legendPath = value;
}


/**
 * Method to get the legend path
 *
 * @return the legend path
 */

	/* String getLegendPath ()

		ACTIONS

		Pre:

		Post:
		Returns legendPath.
	*/

public String getLegendPath()
{
	return legendPath;
}


/**
 * Method to set the legend file.
 *
 * @param value the legend file
 */

	/* void setFile ( in String value)

		ACTIONS

		Pre: value
		String which will, if no errors are detected, be assigned to the
		file data member of LegendOutput.

		Post:
		No return value.  If no errors are detected, file will be
		assigned the value of value.
	*/

public void setFile(String value)
{
	// This replaces any earlier file value.
	file = value;
}


/**
 * Method to get the legend file
 *
 * @return the legend file
 */

	/* String getFile ()

		ACTIONS

		Pre:

		Post:
		Returns file.
	*/

public String getFile()
{
	return file;
}

}
