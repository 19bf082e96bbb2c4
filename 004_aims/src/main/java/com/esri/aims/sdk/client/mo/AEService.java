package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;

public class AEService
{
	static final public int AllowDownloads = 0;
	static final public int NoDownloads = 1;

	static final public int FreeDownloads = 0;
	static final public int PayDownloads = 1;
	static final public int AlternateSiteDownloads = 2;

/** 
 * Values can be FreeDownloads, PayDownloads or AlternateSiteDownloads
 */
public int getDownloadType()
{
	return downloadType;
}

	private int downloadType;



/** 
 * Values can be AllowDownloads or NoDownloads
 */
public int getAllowDownloads()
{
	return allowDownloads;
}
	private int allowDownloads;

/** 
 * The alias as it is known to ArcIMS
 */
public String getAlias()
{
	return alias;
}

	private String alias;

/** 
 * The port as it is known to ArcIMS
 */
public String getPort()
{
	return port;
}

/** 
 * The Mapserver as it is known to ArcIMS
 */
public String getMapserver()
{
	return mapserver;
}

	private String port;

	private String mapserver;
	private String name;
/** The name of the service as it is advertised to clients
 */
public String getName()
{
	return name;
}

/**
 * Expects six ";" fields: name;mapserver;port;alias;allowDownloads;downloadType. Fields set before
 * a failure keep their new values.
 */
public void set( String raw ) throws AEException
{
	StringTokenizer st = new StringTokenizer( raw, ";" );
	try
	{
		name = st.nextToken();
		mapserver = st.nextToken();
		port = st.nextToken();
		// "+" in the alias stands for a space.
		alias = st.nextToken().replace('+',' ' );
		// Numeric fields are trimmed; a non-integer value fails the whole parse.
		allowDownloads = Integer.valueOf( st.nextToken().trim() ).intValue();
		downloadType = Integer.valueOf( st.nextToken().trim() ).intValue();
	
	}
  catch( Exception c ) 
	{
		throw new AEException( c.toString());
	}
}

public AEService( String raw ) throws AEException
{
	set( raw );
}

AEService()
{

}

}
