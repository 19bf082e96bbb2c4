/*
 * Contract for a computer that holds servers: add, remove, list and look up by name, plus refresh
 * and validity checks.
 */
package com.esri.aims.admincore.site;

import java.util.Enumeration;

public interface IComputer {

	// Variables
	
	final IMSSite	_site						= null;

	String getName();
	
	void setName (String name);

	Server addNewServer(String alias);
	
	boolean addServer(Server server);
	
	boolean removeServer(String name);

	Enumeration getServers();

	Server getServerByName (String name);
	
	boolean isValid();
	
	boolean refresh();
	
}
