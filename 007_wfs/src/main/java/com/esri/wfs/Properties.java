/*
 * Holds the connector settings read from the class-path resource WFSEsrimap_prop in one static
 * java.util.Properties object. readProperties must run first: until it succeeds, the getProperty
 * methods return null or the default, and save would fail on the null settings object. save
 * optionally checks the submitted values with validateProperties, copies a fixed list of keys from
 * a ParamContainer into the settings, and writes them back to the resource's file. It returns
 * "true" on success, otherwise an HTML error string.
 */
package com.esri.wfs;

import com.esri.wfs.util.Cryptographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

public class Properties {

	/**
	 * Shared by all callers and replaced as a whole by each successful readProperties.
	 */
	private static java.util.Properties settings;

	public static java.util.Properties readProperties() {

		try {
			java.util.Properties loaded = new java.util.Properties();
			java.io.InputStream propIn = null;

			// Tries the thread's context class loader first, then the loader of this class.
			propIn = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream("WFSEsrimap_prop");
			if (propIn == null) 
			{
				propIn = java.lang.Class.forName("com.esri.wfs.Properties").
				getResourceAsStream("WFSEsrimap_prop");
			}
			
			loaded.load(propIn);
			settings = loaded;
			propIn.close();
			propIn = null;
			return settings;
		} catch (Exception e) {
			// Every failure becomes this RuntimeException, including a missing resource: the null
			// stream makes load throw.
			throw new RuntimeException("Properties file WFSEsrimap_prop cannot be loaded or not exist ");
		}
	}
	
	/**
	 * Synchronized so that concurrent saves do not interleave their changes to settings and to the
	 * file.
	 */
	public static synchronized String save (ParamContainer paramContainer, boolean skipValidate)
    {
    	Vector keylist = new Vector();
    	keylist.addElement("debug");
    	keylist.addElement("appServerClientPort");
    	
    	keylist.addElement("wms_capabilities_100");
    	keylist.addElement("reaspect");
    	keylist.addElement("appServerMachine");
    	keylist.addElement("enable");
    	keylist.addElement("errorLog");
    	keylist.addElement("wms_capabilities_111");
    	keylist.addElement("capabilitiesDir");
    	keylist.addElement("wms_featureinfo");
    	keylist.addElement("wms_capabilities_110");
    	keylist.addElement("defaultService");
    	keylist.addElement("adminUser");
		keylist.addElement("adminPassword");
		keylist.addElement("connectorPath");
		
    	//wfs properties
    	keylist.addElement("nameSpaceName");
    	keylist.addElement("nameSpaceURI");
    	keylist.addElement("multiGeometryType");
    	keylist.addElement("geometryTypeFirst");

		keylist.addElement("complexTypeName");
		keylist.addElement("localSchema");

    	int size;
    	int cnt;
    	OutputStream os = null;
    	// If the resource is not found on the class path, this relative name is used, which
    	// resolves against the process's working directory.
    	String path = "WFSEsrimap_prop";
        if (!skipValidate)
        {    
        	String errorString = validateProperties(paramContainer);
        	// validateProperties returns an empty string when everything passes, so any message
        	// stops the save before the file is touched.
        	if (errorString.length() > 1)
        	{
        		return errorString;
        	}
        }
		try {
			URL u;
			u = Thread.currentThread().getContextClassLoader().getResource(path);
			if (u != null)
			{	
				path = u.getPath();
				// URL.getPath leaves percent escapes in place, and only %20 is turned back into a
				// space.
				if (path.indexOf("%20") > 0)
					path = path.replaceAll("%20"," ");	
			}
			// The file is opened, and truncated, before the settings are updated. Only IOException
			// is caught, so a null settings object surfaces as NullPointerException.
			os = new FileOutputStream(path);
    		cnt = 0;
    		size = keylist.size();
    		//Sets the latest values from the parameter container
    		// if there is a value for the  key
    		while (cnt < size) {
    			// Only keys in the list that have a value in the container are copied. The lookup
    			// lower-cases the key, so the case of a submitted name does not matter.
    			if (paramContainer.valueForKeyIgnoreCase((String)(keylist.elementAt(cnt))) != null) {
    				settings.setProperty((String)(keylist.elementAt(cnt)), 
    				paramContainer.valueForKeyIgnoreCase((String)(keylist.elementAt(cnt))));
    			}
    			cnt++;	
    		}	
    		// Overwrites the plain password the loop just copied, storing it encrypted when
    		// Esrimap.encryptPassword is set.
    		if (paramContainer.valueForKeyIgnoreCase("adminPassword") != null) {
    			if (Esrimap.encryptPassword) {
					Cryptographer crypto = new Cryptographer();
					//save the encrypted version the in the java properties file
					settings.setProperty(
						"adminPassword", crypto.encrypt(paramContainer.valueForKeyIgnoreCase("adminPassword")));	
				} else {
					settings.setProperty("adminPassword", paramContainer.valueForKeyIgnoreCase("adminPassword"));					
				}
            }
            
			// The header line of the written file carries Version.VERSION.
			settings.store(os, "##ESRI ArcIMS WFS Connector "+Version.VERSION) ;
			os.close();
			os = null;
			
			return ("true");

		} catch (IOException e)
        {
    		// The stream is closed on the error path as well, and any error from that close is
    		// ignored.
    		if (os != null) {
    			try { os.close(); } catch (IOException ce) { }
    		}
    		return new String("<BR>Unable to write property file "+path+"<BR> Error: "+e.getMessage());
        }		
    }
    
    /**
     * Collects every problem rather than stopping at the first, joining the messages with <BR> so
     * the result can be shown as HTML.
     */
    public static String validateProperties(ParamContainer paramContainer)
    {
		String errorString = "";
		String appServerMachine = paramContainer.valueForKeyIgnoreCase("appServerMachine");
		String appServerClientPort = paramContainer.valueForKeyIgnoreCase("appServerClientPort");
		String capabilitiesDir = paramContainer.valueForKeyIgnoreCase("capabilitiesDir");
		String defaultService = paramContainer.valueForKeyIgnoreCase("defaultService");
      	int i;

		//check Machine Name for non empty
	    if ((appServerMachine == null) || appServerMachine.equals(""))
		{
	      	errorString = errorString+ "<BR>AppServerMachine Name is not valid";
		}
		if ((appServerClientPort == null) || appServerClientPort.equals(""))
		{
	     errorString = errorString+"<BR>AppServerClient Port is not valid";
		}
		else
		{
			try {
	      	// Only checks that the port parses as an int, so values like "-5" or "70000" pass.
	      	i = Integer.parseInt(appServerClientPort);
		
	      	}
			catch (NumberFormatException e)
			{
				errorString = errorString+"<BR>AppServerClient Port: "+ appServerClientPort + " is not valid.";
			}
        }
       	
       	if ((capabilitiesDir == null) || capabilitiesDir.equals(""))
		{
	     errorString = errorString+"<BR>Invalid Capabilities Directory";
		}
		else
		{
		File capDirectory = new File(capabilitiesDir);
		boolean exists = capDirectory.exists();
		boolean created = false;
		if (!exists)
		{//try to make it
			// mkdir creates only the last directory level, so a path whose parent is missing is
			// reported as an error. The directory is created as a side effect of validation.
			created = capDirectory.mkdir();
			if (!created)
			{
				errorString = errorString+"<BR>Unable to create the Capabilities Directory "+capabilitiesDir+
				"<BR>Make sure the directory is valid and has write privileges";
			}
		}
		}
		if ((defaultService == null) || defaultService.equals(""))
		{
		   errorString = errorString+"<BR>A DefaultService must be specified";
		}
  		   
        
        return errorString;
    }
    
	/**
	 *  return property for given key or null if not present
	 *
	 *@param  key  String
	 *@return      String
	 */
	public static String getProperty(String key) {

		// Returns null rather than failing when readProperties has not run. Values found are
		// trimmed of surrounding whitespace.
		if (settings == null) 
			return null;
	
		String value = settings.getProperty(key);

		if (value != null) {
			return value.trim();
		} else {
			return null;
		}

	}

	/**
	 *  return property for given key or default value if not present
	 *
	 *@param  key           String
	 *@param  defaultValue  String
	 *@return               String
	 */
	public static String getProperty(String key, String defaultValue) {
		if (settings == null) 
			return defaultValue;
		
		String value = settings.getProperty(key);
		
		if (value != null) {
			return value.trim();
		} else {
			return defaultValue;
		}

	}
}
