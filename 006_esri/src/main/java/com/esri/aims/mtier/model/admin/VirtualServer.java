package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.ResponseHandler;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.VirtualServerHandler;
import com.esri.aims.mtier.model.axl.admin.VirtualServerRequestBuilder;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A VirtualServer describes an ArcIMS Virtual Server together with the
 * containers that can run on it and the number of threads assigned to each.
 */
public class VirtualServer
{

	// Enumeration for the access of the Virtual Server - Public or Private.
	public static final int ACCESS_PUBLIC = 0;
	public static final int ACCESS_PRIVATE = 1;

	// Name of the Virtual Server.
	private String name = null;

	// Type of Virtual Server.
	private String type = null;

	// Version of Virtual Server.
	private String version = null;

	// Description of the Virtual Server.
	private String description = null;

	// Public or Private access to the Virtual Server.
	private int access = ACCESS_PUBLIC;

	// Recycling hour of the Virtual Server.
	private String recyclingHour = "0";

	// Recycling minute of the Virtual Server.
	private String recyclingMinute = "0";

	// Recycling frequency of the Virtual Server.
  	private String recyclingFrequency = "0";

	// Container names mapped to the number of threads assigned to them
	// on this Virtual Server.
	private HashMap containers = null;

	// When set, VirtualServerCollection.usesContainer stops after
	// the first Virtual Server that uses the container.
	public static boolean stopAfterFirst = false;
	public static boolean enabled = false;

	// Hashtable used to store the strings representing different
	// types of Access.
	private static final Hashtable accessNames = new Hashtable();
	/**
	 * One table serves both lookups. Integer keys map to names and name keys map back to Integer
	 * constants, so getAccessString and getAccessInt read the same table. Any new access constant
	 * needs both entries.
	 */
	static
	{
		// Each Integer key compares by value through equals, so the fresh Integer built in
		// getAccessString still finds this entry.
		VirtualServer.accessNames.put(new Integer(ACCESS_PUBLIC), "PUBLIC");
		VirtualServer.accessNames.put(new Integer(ACCESS_PRIVATE), "PRIVATE");
		VirtualServer.accessNames.put("PUBLIC", new Integer(ACCESS_PUBLIC));
		VirtualServer.accessNames.put("PRIVATE", new Integer(ACCESS_PRIVATE));
	}

	/**
	 * Create a VirtualServer object.
	 */
	public VirtualServer()
	{
		// The map is created here, so the container methods never see a null map.
		containers = new HashMap();
	}

	/**
	 * Retrieve the existing Virtual Server with the specified name.
	 * @param name the name of the Virtual Server to retrieve.
	 * @param conn a Connection Proxy representing the Virtual Server's
	 *				Application Servers.
	 * @exception ConnectionParameterException thrown when a connection
	 *			is being established, and one of the parameters for the
	 *			connection is invalid.
	 * @exception AuthenticationException there was a problem authenticating with the Application
	 *            Server. Check for incorrect or outdated credentials for authentication.
	 * @exception UnableToPingEsrimapException thrown when there is no communication
	 *			with the Virtual Server, e.g. timeout on the connection.
	 * @return The populated Virtual Server requested, or null if a Virtual Server
	 *			does not exist with that name.
	 */
	public static VirtualServer getVirtualServer(String name, ConnectionProxy conn) throws ConnectionParameterException, AuthenticationException, UnableToPingEsrimapException, ErrorAndWarningException, SAXException
	{
		// Declared exceptions are passed on to the caller. Any other failure in sending, building
		// or parsing is caught below and reported as a null return.
		try
		{
			String requestXML =
				VirtualServerRequestBuilder.constructGetVirtualServerInfoRequest(name);

			// The name is sent to the server inside the request, so a null or unknown name is the
			// server's to answer. An empty result returns null below.
			InputStream response = conn.sendGetStream(requestXML);

			VirtualServerHandler aHandler = new VirtualServerHandler();
			InputSource anIS = new InputSource();
			anIS.setByteStream(response);
			anIS.setEncoding(Util.ENCODING);

			// Obtain and configure a SAX based parser
			SAXParserFactory aFactory = SAXParserFactory.newInstance();
			// Turning off external general and parameter entities keeps the parser from fetching
			// outside resources named in the response.
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.newSAXParser().parse(anIS, aHandler);

			// We are only expecting one Virtual Server.
			VirtualServerCollection coll = aHandler.getVirtualServers();
			// Only the first server of the sorted result is used. If the server answers with
			// several, the first by name wins.
			int numServers = coll.size();
			if (numServers > 0)
			{
				return coll.first();
			}
		}
		catch (ConnectionParameterException | AuthenticationException
			| UnableToPingEsrimapException | SAXException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// This is reached when the parse yields no servers and after any caught exception.
		return null;
	}


	/**
	 * Set the name of the Virtual Server.
	 */
	public void setName(String aName) { name = aName; }

	/**
	 * Get the name of the Virtual Server.
	 */
	public String getName() { return name; }

	/**
	 * Set the type of server.
	 */
  	public void setType(String aType) { type = aType; }

	/**
	 * Get the type of Server
	 */
	public String getType() { return type; }

	/**
	 * Set the Version for a Virtual Server.
	 */
	public void setVersion(String aVersion) { version = aVersion; }

	/**
	 * Get the Version for a Virtual Server
	 */
	public String getVersion() { return version; }

	/**
	 * Set the Recycling Hour for the Virtual Server.
	 */
	public void setRecyclingHour(String aHour) { recyclingHour = aHour; }

	/**
	 * Get the Recycling Hour for the Virtual Server.
	 */
	public String getRecyclingHour() { return recyclingHour; }

	/**
	 * Set the Recycling Minute for the Virtual Server.
	 */
	public void setRecyclingMinute(String aMinute) { recyclingMinute = aMinute; }

	/**
	 * Get the Recycling Minute for the Virtual Server.
	 */
	public String getRecyclingMinute() { return recyclingMinute; }

	/**
	 * Set the Recycling Frequency for the Virtual Server.
	 */
	public void setRecyclingFrequency(String aFrequency) { recyclingFrequency = aFrequency; }

	/**
   * Get the Recycling Frequency for the Virtual Server.
   */
	public String getRecyclingFrequency() { return recyclingFrequency; }

	/**
	 * Set the access to the Virtual Server, ACCESS_PUBLIC or ACCESS_PRIVATE.
	 */
	public void setAccess(int anAccess) { access = anAccess; }

	/**
	 * Get the access to the Virtual Server, ACCESS_PUBLIC or ACCESS_PRIVATE.
	 */
	public int getAccess() { return access; }

	/**
	 * Get the access to the Virtual Server represented as a String.
	 */
	public String getAccessString()
	{
		// This returns null when access holds a value other than ACCESS_PUBLIC or ACCESS_PRIVATE,
		// because setAccess accepts any int.
		return (String)VirtualServer.accessNames.get(new Integer(access));
	}

	/**
	 * Set the description for the Virtual Server.
	 */
	public void setDescription(String aDescription) { description = aDescription; }

	/**
	 * Get the description for the Virtual Server.
	 */
	public String getDescription() { return description; }

	/**
	 * Adds a container to the set of containers that can be used on
	 * this Virtual Server.
	 */
	public void addContainer(String name, int threads)
	{
		// Adding a name that is already present replaces its thread count. This gives the same
		// result as changeContainer.
		containers.put(name, new Integer(threads));
	}

	/**
	 * Assign a new number of threads for an existing Container
	 * that can be run on this Virtual Server.
	 */
	public void changeContainer(String name, int threads)
	{
		// This also adds the container when the name is not yet present. The method does not check
		// that the container exists.
		containers.put(name, new Integer(threads));
	}

	/**
	 * Returns the number of threads set for the container <code>id</code> on
	 * this Virtual Server, or -1 if this Virtual Server is not configured to
	 * use this container.
	 *
	 * @param id The Map Engine Container who's threads should be returned.
	 */
	public int getThreadsForContainer(String id)
	{
		// Presence of the key is checked apart from its value, so an absent container gives -1
		// while a key mapped to null gives 0. For example, a missing key returns -1 and a stored 4
		// returns 4.
		if(! containers.containsKey(id))
		{
			return -1;
		}
		else
		{
			Integer threads = (Integer)containers.get(id);
			return (threads == null) ? 0 : threads.intValue();
		}
	}

	/**
	 * Remove a container from the set of containers that can be run
	 * on this Virtual Server.
	 */
	public void removeContainer(String name)
	{
		containers.remove(name);
	}

	/**
	 * Get a set of all the containers that can be run on this
	 * Virtual Server.
	 */
	public Set getContainerSet()
	{
		// This is the map's live key set, so removing from it also removes containers from this
		// server.
		return containers.keySet();
	}

	/**
	 * Call this method to have the AXL request sent to a
	 * server requesting to add the current state of the
	 * VirtualServer.
	 * @param conn - the Connection Proxy representing a machine
	 *				running ArcIMS.
	 * @return true if the add was successful, false otherwise.
	 */
	public boolean addVirtualServer(ConnectionProxy conn) throws ConnectionParameterException, AuthenticationException, UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException
	{
		// A true result means only that the request was sent and the reply parsed without an
		// exception. Whatever ResponseHandler collects is not examined here.
		try
		{
			String requestXML =
				VirtualServerRequestBuilder.constructAddVirtualServerRequest(this);

			InputStream response = conn.sendGetStream(requestXML);

			ResponseHandler aHandler = new ResponseHandler();
			InputSource anIS = new InputSource();
			anIS.setByteStream(response);
			anIS.setEncoding(Util.ENCODING);

			// Obtain and configure a SAX based parser
			SAXParserFactory aFactory = SAXParserFactory.newInstance();
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.newSAXParser().parse(anIS, aHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Call this method to have the AXL request sent to a
	 * server requesting to change the corresponding Virtual Server
	 * to the current state of this one.
	 * @param conn - the Connection Proxy representing a machine
	 *				running ArcIMS.
	 * @return true if the change was successful, false otherwise.
	 */
	public boolean changeVirtualServer(ConnectionProxy conn) throws ConnectionParameterException, AuthenticationException, UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException
	{
		try
		{
			// The current server-side state is fetched first, because the change request is built
			// from the old and new values together.
			VirtualServer origServer = VirtualServer.getVirtualServer(name, conn);

			// If there were an error or the server doesn't exist for some
			// reason, don't attempt a change.
			if(origServer == null)
			{
				// A null here covers both a missing server and a failed lookup, since
				// getVirtualServer turns undeclared exceptions into null.
				return false;
			}

			String requestXML =
				VirtualServerRequestBuilder.constructChangeVirtualServerRequest(origServer, this);

			// The same connection is used for both the lookup and the change.
			InputStream response = conn.sendGetStream(requestXML);

			ResponseHandler aHandler = new ResponseHandler();
			InputSource anIS = new InputSource();
			anIS.setByteStream(response);
			anIS.setEncoding(Util.ENCODING);

			// Obtain and configure a SAX based parser
			SAXParserFactory aFactory = SAXParserFactory.newInstance();
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.newSAXParser().parse(anIS, aHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Call this method to have the AXL request sent to a
	 * server requesting to remove the current Virtual Server.
	 * @param conn - the Connection Proxy representing a machine
	 *				running ArcIMS.
	 * @return true if the remove was successful, false otherwise.
	 */
	public boolean removeVirtualServer(ConnectionProxy conn) throws ConnectionParameterException, AuthenticationException, UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException
	{
		// As with add, success means the reply parsed without an exception. Only this server's
		// state is passed to the request builder.
		try
		{
			String requestXML =
				VirtualServerRequestBuilder.constructRemoveVirtualServerRequest(this);

			InputStream response = conn.sendGetStream(requestXML);

			ResponseHandler aHandler = new ResponseHandler();
			InputSource anIS = new InputSource();
			anIS.setByteStream(response);
			anIS.setEncoding(Util.ENCODING);

			// Obtain and configure a SAX based parser
			SAXParserFactory aFactory = SAXParserFactory.newInstance();
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.newSAXParser().parse(anIS, aHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * Get the constant representing the access string, i.e.
	 * convert from String to int using the constants available.
	 * Returns -1 if there is no constant that corresponds to
	 * the access string.
	 */
	public static int getAccessInt(String access)
	{
		// Only the exact strings "PUBLIC" and "PRIVATE" match. Lookup is case-sensitive, and any
		// other string or an Integer-free name returns -1.
		if(VirtualServer.accessNames.containsKey(access))
		{
			return ((Integer)VirtualServer.accessNames.get(access)).intValue();
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Returns the name; used when sorting Virtual Servers.
	 */
	public String toString()
	{
		// The collection sorts by this string, so a server with a null name makes this return
		// null.
		return getName();
	}

}
