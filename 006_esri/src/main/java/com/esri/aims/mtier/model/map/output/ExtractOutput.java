package com.esri.aims.mtier.model.map.output;

/**
 * Used to encapsulate Extracted information returned from the server.
 */

public class ExtractOutput extends Output
{
    /**
     * Create a new ExtractOutput
     */

    public ExtractOutput()
    {
	
    }

    /// Gets the output type.
    public String getType()
    {
	// This fixed string identifies the subclass for callers of Output.getType.
	return "Extract";
    }

    /**
       Used to set the file name for this output.

       @param value the file name for this object.
       @see getFile
    */

    public void setFile(String value)
    {
	// The value is stored as given; null is accepted.
	file = value;
    }

    /**
       Used to retrieve the file name of the output data

       @return the file name of the data extracted from the map
       @see setFile
    */

    public String getFile()
    {
	return file;
    }

    /**
       Used to set the base URL used to locate the file

       @param value the base URL used to locate associated data
       @see getBaseURL
    */

    public void setBaseURL(String value)
    {
	// The value is stored unchanged, and no URL form is checked.
	baseURL = value;
    }

    /**
       Used to obtain the base URL used to locate the file

       @return the base URL used to locate the data associated with this object
       @see setBaseURL
    */

    public String getBaseURL()
    {
	return baseURL;
    }

    /**
       Used to set the name of the file associated with this object

       @param value the name of the file associated with this object  
       @see getName
    */

    public void setName(String value)
    {
	// The name is kept apart from path and file and is not derived from them.
	name = value;
    }

    /**
       Used to obtain the name of the file associated with this object

       @return the name of the file associated with this object 
       @see setName
    */

    public String getName()
    {
	return name;
    }

    /**
       Used to set the path used to locate the file associated with this object

       @param value the path used to locate the file associated with this object
       @see getPath
    */

    public void setPath(String value)
    {
	// The path is stored as given; no separator is added or checked.
	path = value;
    }

    /**
       Used to obtain the path of the file associated with this object

       @return the path used to locate the file associated with this object
       @see setPath   
    */

    public String getPath()
    {
	return path;
    }

// data members

    // This data member contains the extracted file (file) returned from the server.
    private String file = null;
    
    // This data member contains the base URL (baseURL) returned from the server.
    private String baseURL = null;

    // This data member contains the file name (name) of the extracted file.
    private String name = null;

    // This data member contains the path (path) of the extracted file.
    private String path = null;

}
