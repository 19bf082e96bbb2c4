/*
 * Contract for a server on a site: its identity (ID, name, alias, computer name), thread count,
 * server components, and start and stop requests with started, valid and enabled flags. Server
 * implements it and uses these same values as its own field defaults.
 */
package com.esri.aims.admincore.site;

import java.util.Enumeration;
import java.util.Vector;

public interface IServer{

	// Variables

	final String		_id							= "-1";
	final String		_name						= "";
	final String		_alias						= "";
	final int			_threads					= 0;
	final String		_machine					= "";
	/**
	 * As an interface field this is one static Vector; only the reference is final, so its
	 * contents can still change.
	 */
	final Vector		_serverComponents			= new Vector();
	final boolean		_started					= false;
	final boolean		_valid						= false;
	final boolean		_enabled					= false;

	String getID();

	void setID(String id);
	
	String getName();
	
	void setName(String name);
	
	String getComputerName();
	
	void setComputerName(String computerName);
	
	String getAlias();
	
	void setAlias(String alias);

	int getThreadCount();
	
	void setThreadCount(int threads);

	/**
	 * Both may throw on transport or parse errors.
	 */
	boolean startServer() throws Exception;
	
	boolean stopServer() throws Exception;
	
	Enumeration getServerComponents ();

	void setServerComponents (Vector components);

	boolean isStarted();
	
	boolean isValid ();
	
	boolean isEnabled();
}
