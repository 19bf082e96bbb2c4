package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.VirtualServerHandler;
import com.esri.aims.mtier.model.axl.admin.VirtualServerRequestBuilder;
import com.esri.aims.mtier.model.util.ToStringComparator;

import java.io.InputStream;
import java.util.Collections;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * A VirtualServerCollection object represents a sorted set of Virtual Servers.
 */
public class VirtualServerCollection
{
  	// The Vector in which all of the Virtual Servers are contained.
	private Vector servers = null;

	/**
	 * Create a VirtualServerCollection object.
	 */
	public VirtualServerCollection()
	{
		// The vector starts empty, and every add or remove below keeps it sorted by toString.
		servers = new Vector();
	}


	/**
	 * Retrieve all of the existing Virtual Servers.
	 * @param conn a Connection Proxy representing the Virtual Server's
	 *				Application Servers.
	 * @exception ConnectionParameterException thrown when a connection
	 *			is being established, and one of the parameters for the
	 *			connection is invalid.
	 * @exception AuthenticationException there was a problem authenticating with the Application
	 *            Server. Check for incorrect or outdated credentials for authentication.
	 * @exception UnableToPingEsrimapException thrown when there is no communication
	 *			with the Virtual Server, e.g. timeout on the connection.
	 * @return The populated Virtual Servers requested, or empty if no Virtual Servers
	 *			exist on the host contained in <code>conn</code> or the reply could not be read.
	 */
	public static VirtualServerCollection getVirtualServers(ConnectionProxy conn) throws ConnectionParameterException, AuthenticationException, UnableToPingEsrimapException, ErrorAndWarningException
	{
		// The declared exceptions are passed on. Other failures are caught and turned into an empty
		// collection, so an empty result does not prove the host has no Virtual Servers.
		try
		{
			String requestXML =
				VirtualServerRequestBuilder.constructGetVirtualServerInfoRequest();

			InputStream response = conn.sendGetStream(requestXML);

			VirtualServerHandler aHandler = new VirtualServerHandler();
			InputSource anIS = new InputSource();
			anIS.setByteStream(response);
			anIS.setEncoding(Util.ENCODING);

			// Obtain and configure a SAX based parser
			SAXParserFactory aFactory = SAXParserFactory.newInstance();
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.newSAXParser().parse(anIS, aHandler);

			// The handler builds its collection through addVirtualServer, so the returned servers
			// are already sorted.
			return aHandler.getVirtualServers();
		}
		catch (ConnectionParameterException | AuthenticationException
			| UnableToPingEsrimapException | ErrorAndWarningException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new VirtualServerCollection();
	}


	/**
	 * Add a server to the collection, keeping it sorted.
	 */
	public void addVirtualServer(VirtualServer server)
	{
		// The whole vector is re-sorted on every add, so indexes from earlier calls may point at
		// different servers afterwards.
		servers.add(server);

		// Sort when adding a new Virtual Server.
		Collections.sort(servers, ToStringComparator.comparator);
	}

	/**
	 * Get the server at the specified index from the collection.
	 * An exception is thrown if <code>index</code> is out of range.
	 */
	public VirtualServer getVirtualServer(int index) throws ArrayIndexOutOfBoundsException
	{
		// The cast assumes only VirtualServer objects are stored, which addVirtualServer ensures.
		return (VirtualServer)servers.get(index);
	}

	/**
	 * Returns the index of the specified Virtual Server in the Collection.
	 */
	public int indexOfVirtualServer(VirtualServer server)
	{
		// Lookup uses equals, and VirtualServer does not override it, so this matches the same
		// instance only.
		return servers.indexOf(server);
	}

	/**
	 * Remove a server from the collection.
	 */
	public void removeVirtualServer(VirtualServer server)
	{
		// Removing an element leaves the vector sorted, so the sort after it changes nothing in
		// order.
		servers.remove(server);

		// Sort after removing a Virtual Server.
		Collections.sort(servers, ToStringComparator.comparator);
	}

	/**
	 * Iterates over all of the Virtual Servers to see those which use
	 * the container with the specified id, <code>containerName</code>.
	 * Returns a collection of those Virtual Servers.
	 */
	public VirtualServerCollection usesContainer(String containerName)
	{
		// The flag is read once, so a change made during the loop does not affect this call.
		boolean singleInstance = VirtualServer.stopAfterFirst;
		VirtualServerCollection vServers = new VirtualServerCollection();

		// The loop walks from the last index down. With stopAfterFirst set, the loop stops at the
		// first server that uses the container.
		for(int i = size()-1; i >= 0; i--)
		{
			// A container listed with 0 threads, or not listed, does not count as used.
			if(getVirtualServer(i).getThreadsForContainer(containerName) > 0)
			{
				vServers.addVirtualServer(getVirtualServer(i));
				if(singleInstance)
				{
					break;
				}
			}
		}
		return vServers;
	}

	/**
	 * Get the size of the collection.
	 */
	public int size()
	{
		return servers.size();
	}

	/**
	 * Get the first VirtualServer object in the Collection.
	 */
	VirtualServer first()
	{
	    // This throws NoSuchElementException on an empty collection, so callers check size first,
	    // as getVirtualServer does.
	    return (VirtualServer)servers.firstElement();
	}

}
