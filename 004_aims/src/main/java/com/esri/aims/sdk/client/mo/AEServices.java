package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;
import java.util.Vector;

public class AEServices
{

/**
 * Unlike the other set methods, a bad entry throws from add and is not wrapped here. Services
 * added earlier stay in the list.
 */
public void set( String raw ) throws AEException
{
	StringTokenizer st = new StringTokenizer(raw,"|");
	while( st.hasMoreElements() )
	{
		String s = st.nextToken();
		add( s ); 
	}
}
public void remove( String name )
{
	boolean found = false;
	// Stops after the first match, so removing while iterating does not skip elements. Names are
	// compared without regard to case.
	for( int i=0; i<getCount() && !found;++i )
	{
		if( get(i).getName().equalsIgnoreCase(name) )
		{
			found = true;
			remove( i );
		}
	}
}

public void remove( int i )
{

	services.removeElementAt(i);
}

/*
 * The vector of services
 */
private Vector services = new Vector( 25 );

/*
 * Return the ith element
 */
public AEService get( int i )
{
	return (AEService) services.elementAt(i);
}

/*
 * The number of services
 */
public int getCount()
{
	return services.size();
}

/*
 * Return the AEService with this name. Return null if no service is known with that name.
 */
public AEService get( String name )
{
	// Returns the first match when names repeat.
	AEService ret = null;
	boolean found = false;
	for( int i=0; i<getCount() && !found;++i )
	{
		if( get(i).getName().equalsIgnoreCase(name) )
		{
			found = true;
			ret = get(i);
		}
	}
	return ret;
}

public void add( AEService service )
{
	services.addElement( service );
}


public void add( String raw  ) throws AEException
{
	AEService service = new AEService();
	service.set( raw );
	add( service );
}

public AEServices( String raw ) throws AEException
{
	this();
	set( raw );
}

AEServices() {}

}
