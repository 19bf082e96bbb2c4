package com.esri.aims.sdk.client.mo;

import com.esri.aims.sdk.util.Resource;

import java.util.StringTokenizer;

public class AEVectorResponse
{	
public void set( String raw ) throws AEException
{
	StringTokenizer st = new StringTokenizer(raw,"|");
	// Requires exactly "url|length". Any other count fails before either field is set.
	if( st.countTokens() != 2 ) throw new AEException( Resource.formatMessage0("ErrorParsingVectorDownloadResponseFromServer" ) );
	else 
	{
		setUrl( st.nextToken() );
		setLength( st.nextToken() );
	}
}

public void setLength( String v )
{
	// A non-numeric length throws NumberFormatException, which is not wrapped in AEException.
	length =  Long.valueOf( v ).longValue();
}

/**
 * The length reported by the server
 */
public long getLength()
{
	return length;
}

private long length;

private String url;

/** 
 * The URL of the vector download
 */
public void setUrl( String value )
{
	this.url = value;
}

/** 
 * The URL of the vector download
 */
public String getUrl()
{
	return url;
}

public AEVectorResponse( String raw ) throws AEException
{
	set( raw );
}

AEVectorResponse()
{

}

}
