/*
 * Pairs a server ID with a thread count for one member of a service group, and defines equality so
 * that two groups' server tables can be compared.
 */
package com.esri.aims.admincore.site;

public class ServerGroupServer
{
	public ServerGroupServer() {}

	public ServerGroupServer(String serverID, int maxObjects)
	{
		this.serverId = serverID;
		this.threads = maxObjects;
	}

	public int getThreads()
	{
		return this.threads;
	}

	public void setThreads(int maxObjects)
	{
		this.threads = maxObjects;
	}

	public String getServerID()
	{
		return this.serverId;
	}

	public void setServerID(String serverName)
	{
		this.serverId = serverName;
	}

	public String toString()
	{
		return this.serverId;
	}

	/**
	 * IDs match when both are null or equal ignoring case, and thread counts must also match: ID
	 * "A" with 2 threads equals "a" with 2 but not "a" with 4.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		if (!(obj instanceof ServerGroupServer))
			return false;
		ServerGroupServer other = (ServerGroupServer)obj;
		return ((other.getServerID() == null && this.serverId == null) || (other.getServerID() != null && this.serverId != null && other.getServerID().equalsIgnoreCase(this.serverId))) && other.getThreads() == this.threads;
	}

	private String serverId;
	private int threads;
}
