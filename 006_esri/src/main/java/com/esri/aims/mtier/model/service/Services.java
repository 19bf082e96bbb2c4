package com.esri.aims.mtier.model.service;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.axl.map.ServicesHandler;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A Services object is used to hold a reference to all services on an ArcIMS service or ArcIMS Metadata Service
 */
public class Services implements Serializable
{
	private ConnectionProxy connectionProxy		= null;
	private Vector			services			= null;

	/**
	 * Construct a Services object
	 */
	public Services()
	{
		services = new Vector();
	}

	/**
	 * Adds a Service object to the Services object.
	 *
	 * @param obj A Service object.
	 */
	public void addService( Service obj )
	{
		services.add( obj );
	}

	/**
	 * Retrieves a Service object from the Services object.
	 *
	 * @param index The Index of the Service object.
	 * @return A Service object
	 */
	public Service getService( int index )
	{
		return ( Service ) services.get( index );
	}

	/**
	 * Removes a Service object at a particular index.
	 *
	 * @param index The Index of a Service object.
	 */
	public void removeService( int index )
	{
		services.remove( index );
	}

	/**
	 * Removes all Service objects of Services object.
	 */
	public void clearServices()
	{
		services.clear();
	}

	/**
	 * Retrieves the number of Service objects.
	 *
	 * @return The number of Service objects
	 */
	public int getServicesCount()
	{
		return services.size();
	}

	/**
	 * Retreives the services from an ArcIMS service using the host, port, username, and password.
	 *
	 * @param host The hostname for the ArcIMS Server.
	 * @param port The port number for the ArcIMS Server.
	 * @param username The username for the ArcIMS Server.
	 * @param password The password for the ArcIMS Server.
	 * @throws Exception when the server cannot be reached or its reply cannot be read
	 */
	public void getServices( String host, int port, String username, String password ) throws Exception
	{
		InputStream inResponseStream = null;

		connectionProxy = new ConnectionProxy();
		connectionProxy.setHost( host );
		connectionProxy.setPort( port );
		connectionProxy.setUsername( username );
		connectionProxy.setPassword( password );
		connectionProxy.setService( "catalog" );

		try
		{
			inResponseStream = connectionProxy.sendGetStream( "<GETCLIENTSERVICES/>" );
		}
		catch ( Exception e )
		{
			System.out.println(e.getMessage());
			throw e;
		}

		try
		{
			parseServices( inResponseStream );
		}
		catch ( Exception e )
		{
			System.out.println(e.getMessage());
			throw e;
		}
	}

	/**
	 * Retreives the services from an ArcIMS service using the URL, username, and password.
	 *
	 * @param url The URL for the ArcIMS Server.
	 * @param username The username for the ArcIMS Server.
	 * @param password The password for the ArcIMS Server.
	 * @throws Exception when the server cannot be reached or its reply cannot be read
	 */
	public void getServices( URL url, String username, String password ) throws Exception
	{
		InputStream inResponseStream = null;

		connectionProxy = new ConnectionProxy();
		// connection type 1: connect through the given URL
		connectionProxy.setConnectionType( 1 );
		connectionProxy.setUrl( url );
		connectionProxy.setUsername( username );
		connectionProxy.setPassword( password );
		connectionProxy.setService( "catalog" );

		try
		{
			inResponseStream = connectionProxy.sendGetStream( "<GETCLIENTSERVICES/>" );
		}
		catch ( Exception e )
		{
			System.out.println(e.getMessage());
			throw e;
		}

		try
		{
			parseServices( inResponseStream );
		}
		catch ( Exception e )
		{
			System.out.println(e.getMessage());
			throw e;
		}
	}

	/**
	 * Parses an InputStream for service elements to import into the Services object.
	 *
	 * @param inResponseStream The stream where the services are located.
	 * @throws Exception
	 */
	private void parseServices ( InputStream inResponseStream ) throws Exception
	{
		InputSource inSource = new InputSource();
		inSource.setByteStream( inResponseStream );
		inSource.setEncoding( "UTF-8" );

		try
		{
			 SAXParserFactory factory = SAXParserFactory.newInstance();
			  // do not resolve external entities from the server response
			  factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			  factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			  SAXParser parser = factory.newSAXParser();
			  ServicesHandler handler = new ServicesHandler();
			  parser.parse( inSource,  handler );

			  for ( int i = 0; i < handler.getServices().getServicesCount(); i++ )
			  {
				  addService(  handler.getServices().getService( i ) );
			  }
		}
		catch ( ParserConfigurationException e )
		{
			System.out.println(e.getMessage());
		}
		catch ( SAXException e )
		{
			System.out.println(e.getMessage());
			throw e;
		}
		finally
		{
			if ( inResponseStream != null )
			{
				inResponseStream.close();
			}
		}
	}
}
