/*
 * Keeps the site's service groups in a Hashtable keyed by group name and mirrors changes to the
 * site through XML requests sent with the site's URL, user and password. The constructor loads the
 * groups with GETSERVICEGROUPS; if the site has none, load builds one default group per server
 * component and pushes each through addServerGroups. addServerGroups, removeServerGroup and both
 * change methods build a request string, send it, and update the map only when AdminXMLUtil.isOK
 * reports success. Every attribute value passes through escapeXml before it goes into a request.
 */
package com.esri.aims.admincore.site;

import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.ServerElement;
import com.esri.aims.admincore.xml.ServiceGroupDocElement;
import com.esri.aims.admincore.xml.ServiceGroupElement;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ServerGroups extends Hashtable {
	private String label;
	private IMSSite site;
	/**
	 * Server components from the Computers object; as an Enumeration it can be walked only once,
	 * and only load, run from the constructor, reads it.
	 */
	private Enumeration components;
	/**
	 * Every known server; load gives default groups all of them and finds a group's access through
	 * its first listed server.
	 */
	private Server servers[];

	/**
	 * components and servers must be assigned before load runs, because load reads both.
	 */
	public ServerGroups(IMSSite site, Computers computers) {
		this.site = site;
		this.components = computers.getAllServerComponents();
		this.servers = computers.getServersArray();

		load();
	}

	/**
	 * Hashtable.get throws for a null name, and a value that is not a ServerGroup fails the cast;
	 * both are caught and give null, as does an unknown name.
	 */
	public ServerGroup getServerGroup(String groupName) {
		ServerGroup result = null;

		try {
			result = (ServerGroup)get(groupName);
		} catch (Exception e) {
		}

		return(result);
	}

	/**
	 * Removes any group of this name on the site first, ignoring that result, then sends
	 * ADDSERVICEGROUP with name, type, optional version, access and desc attributes, one RECYCLING
	 * element and one SERVER element per member with its thread count.
	 */
	public boolean addServerGroups(ServerGroup serverGroup) {
        String recyclingReferenceHour;
        String recyclingReferenceMinute;
        String recyclingReferenceFrequency;
		ServerGroupServer server;

		AdminXMLUtil.getSecureServiceString(site.getURL(), "<REMOVESERVICEGROUP name=\"" + escapeXml(serverGroup.getName()) + "\"/>", site.getUser(), site.getPassword());
		StringBuffer xmlBuf = new StringBuffer();

		xmlBuf.append("<ADDSERVICEGROUP name=\"" + escapeXml(serverGroup.getName()) + "\"");

		xmlBuf.append(" type=\"" + escapeXml(serverGroup.getServiceType()) + "\"");

		// The version attribute is left out when null; other null values are sent as the text null
		// by escapeXml.
		if (serverGroup.getVersion() != null) {
			xmlBuf.append(" version=\"" + escapeXml(serverGroup.getVersion()) + "\"");
		}

		xmlBuf.append(" access=\"" + escapeXml(serverGroup.getAccess()) + "\"");

		xmlBuf.append(" desc=\"" + escapeXml(serverGroup.getDescription()) + "\">");

        recyclingReferenceHour = serverGroup.getRecyclingReferenceHour();
        recyclingReferenceMinute = serverGroup.getRecyclingReferenceMinute();
        recyclingReferenceFrequency = serverGroup.getRecyclingFrequency();
        xmlBuf.append("<RECYCLING referencehour=\"" + escapeXml(recyclingReferenceHour) + "\"");
        xmlBuf.append(" referenceminute=\"" + escapeXml(recyclingReferenceMinute) + "\"");
        xmlBuf.append(" frequency=\"" + escapeXml(recyclingReferenceFrequency) + "\"/" + ">");

		Enumeration servers = serverGroup.getServer();

		while (servers.hasMoreElements()) {
			server = (ServerGroupServer)servers.nextElement();
			xmlBuf.append("<SERVER id=\"" + escapeXml(server.getServerID()) + "\" threads=\"" + new Integer(server.getThreads()).toString() + "\"/>");
		}

		xmlBuf.append("</ADDSERVICEGROUP>");

		// Only the server's acceptance puts the group into the map. On failure the old group this
		// map lists, which the removal above took off the server, is added back.
		if (AdminXMLUtil.isOK(site.getURL(), xmlBuf.toString(), site.getUser(), site.getPassword())) {
			put(serverGroup.getName(), serverGroup);
			return(true);
		} else {
			// The recursion stops after one level: the nested call passes the mapped group itself,
			// so if it fails too, get returns that same object and this test is false.
			if (get(serverGroup.getName()) != null && get(serverGroup.getName()) != serverGroup) {
				addServerGroups((ServerGroup)get(serverGroup.getName()));
			}
			return(false);
		}
	}

	/**
	 * The map entry is removed only when the site accepts the request, so a refused removal leaves
	 * the map unchanged.
	 */
	public boolean removeServerGroup(String groupName) {
		String removeServerGroup;

		removeServerGroup = new StringBuffer().append("<REMOVESERVICEGROUP name=\"").append(escapeXml(groupName)).append("\" />").toString();

		if (AdminXMLUtil.isOK(site.getURL(), removeServerGroup, site.getUser(), site.getPassword())) {
			remove(groupName);
			return(true);
		} else {
			return(false);
		}
	}

	/**
	 * Each removal result is ignored and clear runs afterwards, so the map ends empty even when
	 * the site refused some removals; false comes only from an exception.
	 */
	public boolean removeAll() {
		try {
			Enumeration keys = elements();

			while (keys.hasMoreElements()) {
				removeServerGroup(((ServerGroup)keys.nextElement()).getName());
			}

			clear();
		} catch (Exception e) {
			e.printStackTrace();
			return(false);
		}

		return(true);
	}

	/**
	 * Compares the group stored under name with newServerGroup and sends only the membership
	 * differences, plus description and recycling, under the old name in one CHANGESERVICEGROUP
	 * request.
	 */
	public boolean changeServerGroup(String name, ServerGroup newServerGroup) {
		ServerGroup oldServerGroup;
        String recyclingFrequency;
        String recyclingReferenceHour;
        String recyclingReferenceMinute;

		oldServerGroup = (ServerGroup)get(name);

		// Both defaults run before the check for a missing old group, so newServerGroup may get an
		// empty description even when false is returned.
		if (newServerGroup.getAccess() == null && oldServerGroup != null) {
			// Set the new ServerGroup's access to the old ServerGroup's access value
			newServerGroup.setAccess(oldServerGroup.getAccess());
		}

		if (newServerGroup.getDescription() == null) {
			newServerGroup.setDescription("");
		}

		if (oldServerGroup == null) {
			return(false);
		} else {
			StringBuffer xmlBuf = new StringBuffer();

			xmlBuf.append("<CHANGESERVICEGROUP name=\"" + escapeXml(name) + "\"");
			xmlBuf.append(" desc=\"" + escapeXml(newServerGroup.getDescription()) + "\">");

			recyclingReferenceHour = newServerGroup.getRecyclingReferenceHour();
			recyclingReferenceMinute = newServerGroup.getRecyclingReferenceMinute();
			recyclingFrequency = newServerGroup.getRecyclingFrequency();

			xmlBuf.append("<RECYCLING referencehour=\"" + escapeXml(recyclingReferenceHour) + "\"");
			xmlBuf.append(" referenceminute=\"" + escapeXml(recyclingReferenceMinute) + "\"");
			xmlBuf.append(" frequency=\"" + escapeXml(recyclingFrequency) + "\"/" + ">");

			Enumeration newServers = newServerGroup.getServer();
			Enumeration oldServers = oldServerGroup.getServer();
			ServerGroupServer server;

			// Removals come before additions in the request, and a server counts as present only
			// when its ID is an exact key in the other group.
			while (oldServers.hasMoreElements()) {
				server = (ServerGroupServer)oldServers.nextElement();
				if (newServerGroup.getServer(server.getServerID()) == null) {
					// The server needs to be removed if it doesn't exist in the new Servers
					xmlBuf.append("<REMOVESERVER id=\"" + escapeXml(server.getServerID()) + "\"/>");
				}
			}

			// Every new server gets CHANGETHREADS, including one just added: old {S1}, new {S1:4,
			// S2:2} gives CHANGETHREADS S1 with 4, then ADDSERVER S2 and CHANGETHREADS S2 with 2,
			// in table order.
			while (newServers.hasMoreElements()) {
				server = (ServerGroupServer)newServers.nextElement();

				if (oldServerGroup.getServer(server.getServerID()) == null) {
					xmlBuf.append("<ADDSERVER id=\"" + escapeXml(server.getServerID()) + "\" threads=\"" + new Integer(server.getThreads()).toString() + "\"/>");
				}

				xmlBuf.append("<CHANGETHREADS id=\"" + escapeXml(server.getServerID()) + "\" threads=\"" + new Integer(server.getThreads()).toString() + "\"/>");
			}

			xmlBuf.append("</CHANGESERVICEGROUP>");

			// The new group is stored under its own name, so the entry under name is replaced only
			// when both names are the same.
			if (AdminXMLUtil.isOK(site.getURL(), xmlBuf.toString(), site.getUser(), site.getPassword())) {
				put(newServerGroup.getName(), newServerGroup);
				return(true);
			} else {
				return(false);
			}
		}
	}

	/**
	 * Works like changeServerGroup, but the current membership comes from the servers vector, read
	 * through each element's toString, and the stored group only has to exist. Access and
	 * description are not defaulted here.
	 */
	public boolean changeServerGroup2(String name, ServerGroup newServerGroup, Vector servers) {
		ServerGroup oldServerGroup;
		boolean wasFound;
        String recyclingFrequency;
        String recyclingReferenceHour;
        String recyclingReferenceMinute;

		oldServerGroup = (ServerGroup)get(name);

		if (oldServerGroup == null) {
			return(false);
		} else {
			StringBuffer xmlBuf = new StringBuffer();

			xmlBuf.append("<CHANGESERVICEGROUP name=\"" + escapeXml(name) + "\"");
			xmlBuf.append(" desc=\"" + escapeXml(newServerGroup.getDescription()) + "\">");

			recyclingReferenceHour = newServerGroup.getRecyclingReferenceHour();
			recyclingReferenceMinute = newServerGroup.getRecyclingReferenceMinute();
			recyclingFrequency = newServerGroup.getRecyclingFrequency();

			xmlBuf.append("<RECYCLING referencehour=\"" + escapeXml(recyclingReferenceHour) + "\"");
			xmlBuf.append(" referenceminute=\"" + escapeXml(recyclingReferenceMinute) + "\"");
			xmlBuf.append(" frequency=\"" + escapeXml(recyclingFrequency) + "\"/" + ">");

			Enumeration newServers = newServerGroup.getServer();
			Enumeration oldServerNames = servers.elements();
			String serverName;
			ServerGroupServer server;

			// Removal matching uses an exact key lookup in the new group's table.
			while (oldServerNames.hasMoreElements()) {
				serverName = oldServerNames.nextElement().toString();
				if (newServerGroup.getServer(serverName) == null) {
					// The server needs to be removed if it doesn't exist in the new Servers
					xmlBuf.append("<REMOVESERVER id=\"" + escapeXml(serverName) + "\"/>");
				}
			}

			// A server is added only when no vector element's text equals its ID exactly, case
			// included; each new server rescans the whole vector.
			while (newServers.hasMoreElements()) {
				server = (ServerGroupServer)newServers.nextElement();

				wasFound = false;

				Enumeration oldServers = servers.elements();

				while (oldServers.hasMoreElements()) {
					if (oldServers.nextElement().toString().equals(server.getServerID())) {
						wasFound = true;
						break;
					}
				}

				if (wasFound == false) {
					xmlBuf.append("<ADDSERVER id=\"" + escapeXml(server.getServerID()) + "\" threads=\"" + new Integer(server.getThreads()).toString() + "\"/>");
				}

				xmlBuf.append("<CHANGETHREADS id=\"" + escapeXml(server.getServerID()) + "\" threads=\"" + new Integer(server.getThreads()).toString() + "\"/>");
			}

			xmlBuf.append("</CHANGESERVICEGROUP>");

			// Removing name before the put drops the old key on a rename: name A with a new group
			// named B leaves only B in the map.
			if (AdminXMLUtil.isOK(site.getURL(), xmlBuf.toString(), site.getUser(), site.getPassword())) {
				remove(name);
				put(newServerGroup.getName(), newServerGroup);
				return(true);
			} else {
				return(false);
			}
		}
	}

	/**
	 * Enumerates the ServerGroup values, the same as elements().
	 */
	public Enumeration getElements() {
		return(elements());
	}

	/**
	 * Escapes the five XML special characters for attribute values. For example, a&"b becomes
	 * a&amp;&quot;b.
	 */
	private static String escapeXml(String value) {
		// String.valueOf turns null into the text null, so a missing value is sent as that word
		// instead of throwing.
		String text = String.valueOf(value);
		StringBuffer buf = new StringBuffer(text.length());

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&apos;"); break;
				default: buf.append(c);
			}
		}

		return(buf.toString());
	}

	/**
	 * Returns true on every path that completes; a failed request or an unexpected response shows
	 * up as an exception from the calls below, not as false.
	 */
	private boolean load() {
		XmlDocumentBuilder xmlDoc;
		ServiceGroupElement[] serviceGroups;
		ServerElement[] servers;
		String name;
		String version;
		String serviceType;
        String recyclingReferenceHour;
        String recyclingReferenceMinute;
        String recyclingReferenceFrequency;
		ServerGroup serverGroup;
		Hashtable serverList;
		ServerGroupServer serverGroupServer;
		String serverId;
		ServerComponent component;
		String access;

		clear();

		xmlDoc = AdminXMLUtil.getXmlDoc(site.getURL(), "<GETSERVICEGROUPS/>", site.getUser(), site.getPassword());

		clear();

		// The root element is cast to ServiceGroupDocElement, so the response must parse into that
		// element type.
		serviceGroups = ((ServiceGroupDocElement)xmlDoc.getDocument().getDocumentElement()).getServiceGroups();

		// With no groups on the site, one default group per component is created: a component
		// named X with version 9 gives group X91, and a null version gives X1.
		if (serviceGroups.length == 0) {
			Enumeration categories = components;

			while (categories.hasMoreElements()) {
				component = (ServerComponent)categories.nextElement();
				name = component.getName();
				version = component.getVersion();

				serverGroup = new ServerGroup(site, name + (version != null ? version : "") + "1", name, version);
				serverGroup.setAccess(component.getAccess());

				for (int i = 0; i < this.servers.length; i++) {
					// Every known server joins each default group with 2 threads.
					serverGroup.addServer(new ServerGroupServer(this.servers[i].getID(), 2));
				}

				// The group reaches the map only if the site accepts it.
				addServerGroups(serverGroup);
			}
		} else {
			for (int i = 0; i < serviceGroups.length; i++) {
				name = serviceGroups[i].getName();
				serviceType = serviceGroups[i].getComponentType();
				version = serviceGroups[i].getVersion();
				recyclingReferenceHour = serviceGroups[i].getRecyclingReferenceHour();
				recyclingReferenceMinute = serviceGroups[i].getRecyclingReferenceMinute();
				recyclingReferenceFrequency = serviceGroups[i].getRecyclingReferenceFrequency();
				// The four-argument constructor is used so the recycling flags are computed from
				// this name and version.
				serverGroup = new ServerGroup(site, name, serviceType, version);
				serverGroup.setRecyclingReferenceHour(recyclingReferenceHour);
				serverGroup.setRecyclingReferenceMinute(recyclingReferenceMinute);
				serverGroup.setRecyclingFrequency(recyclingReferenceFrequency);
				serverGroup.setDescription(serviceGroups[i].getDescription());

				// Access comes first from the group's first listed server, matched to the known
				// servers by ID ignoring case. It then falls back to the group's own access type,
				// and finally to PUBLIC.
				access = null;

				servers = serviceGroups[i].getServersforGroup();

				serverList = new Hashtable();

				if (servers.length > 0) { // If service group has no servers, this should always be false
					for (int j = 0; j < this.servers.length; j++) {
						serverId = this.servers[j].getID();
						if (serverId.equalsIgnoreCase(servers[0].getID())) {
							access = this.servers[j].getServerComponentAccess(serviceType);
							break;
						}
					}
				}

				if (access == null || access.equalsIgnoreCase("")) {
					access = serviceGroups[i].getAccessType();
				}

				if (access == null) {
					access = "PUBLIC";
				}

				serverGroup.setAccess(access);

				// The table is keyed by the exact ID text from the response, so later getServer
				// lookups must match that case.
				for (int j = 0; j < servers.length; j++) {
					name = servers[j].getID();
					serverGroupServer = new ServerGroupServer(name, new Integer(servers[j].getThreads()).intValue());
					serverList.put(serverGroupServer.getServerID(), serverGroupServer);
				}

				serverGroup.setServers(serverList);
				serverGroup.setDescription(serviceGroups[i].getDescription());
				// A group name repeated in the response replaces the earlier entry.
				put(serverGroup.getName(), serverGroup);
			}
		}

		return(true);
	}
}
