/*
 * Holds one service group's settings: name, service type, version, access, description, three
 * recycling strings and a table of member servers keyed by server ID. It also tracks which of
 * these changed. Each string setter calls updateDirty, which compares the old and new value
 * ignoring case and sets that field's slot in dirtyFlags to 1 or 0. isDirty reports whether any
 * slot is 1, and setDirty overwrites them all. addServer and removeServer change the table entry
 * by entry and leave the flags alone, while setServers replaces the table and sets the SERVERS
 * slot.
 */
package com.esri.aims.admincore.site;

import com.esri.aims.admincore.utils.StartupParameters;

import java.util.Enumeration;
import java.util.Hashtable;

public class ServerGroup {
	private IMSSite site;
	private String name;
	private String serviceType;
	private String version;
	private String access;

    /**
     * Member servers keyed by the ID each ServerGroupServer reports; lookups by key are
     * case-sensitive, even though ServerGroupServer.equals ignores case.
     */
    private Hashtable servers;
	private String description;

	private int reserved;

    /**
     * One slot per settable field, indexed by the constants below; isDirty treats a slot holding 1
     * as changed.
     */
    private int[] dirtyFlags;
    private final static int NAME = 0, SERVICE_TYPE = 1, VERSION = 2, ACCESS = 3,
      SERVERS = 4, DESCRIPTION = 5, RECYCLING_FREQUENCY = 6, RECYCLING_REFERENCE_HOUR = 7, RECYCLING_REFERENCE_MINUTE = 8;
	private boolean singleThreaded;
	private boolean recyclable;
    /**
     * Recycling settings are kept as strings and start as "0" in every constructor.
     */
    private String recyclingFrequency;
    private String recyclingReferenceHour;
    private String recyclingReferenceMinute;

	public ServerGroup(IMSSite site) {
		this(site, "", "");
	}

	public ServerGroup(IMSSite site, String name) {
		this(site, name, "");
	}

	/**
	 * A null name leaves the field null; version stays null and initRecyclableParameters is not
	 * called, unlike the four-argument constructor.
	 */
	public ServerGroup(IMSSite site, String name, String serviceType) {
		this.servers = new Hashtable();
		this.description = "";
		this.reserved = 0;

		this.dirtyFlags = new int[] {NAME, SERVICE_TYPE, VERSION, ACCESS, SERVERS, DESCRIPTION, RECYCLING_FREQUENCY, RECYCLING_REFERENCE_HOUR, RECYCLING_REFERENCE_MINUTE};
        this.recyclingFrequency = "0";
        this.recyclingReferenceHour = "0";
        this.recyclingReferenceMinute = "0";

		this.site = site;

		if (name != null) {
			this.name = name;
		}
		
		this.serviceType = serviceType;
	}

	public ServerGroup(IMSSite site, String name, String serviceType, String version) {
		this.servers = new Hashtable();
		this.description = "";
		this.reserved = 0;

		this.dirtyFlags = new int[] {NAME, SERVICE_TYPE, VERSION, ACCESS, SERVERS, DESCRIPTION, RECYCLING_FREQUENCY, RECYCLING_REFERENCE_HOUR, RECYCLING_REFERENCE_MINUTE};
        this.recyclingFrequency = "0";
        this.recyclingReferenceHour = "0";
        this.recyclingReferenceMinute = "0";

		this.site = site;

		if (name != null) {
			this.name = name;
		}

		this.serviceType = serviceType;
		this.version = version;
		
		// Runs after name and version are assigned, because both are passed to StartupParameters.
		initRecyclableParameters();
	}
	
	public void initRecyclableParameters() {
		this.singleThreaded = StartupParameters.isRecyclableServer(name, version);
		this.recyclable = StartupParameters.isRecyclableServer(name, version);
	}

	public String getName() {
		return(name);
	}

	/**
	 * A null name is ignored, so neither the field nor its dirty slot changes.
	 */
	public void setName(String name) {
		if (name != null) {
			updateDirty(this.name, name, NAME);
			this.name = name;
		}
	}

	public String getAccess() {
		return(access);
	}

	public void setAccess(String access) {
		updateDirty(this.access, access, ACCESS);
		this.access = access;
	}

	public String getServiceType() {
		return(serviceType);
	}

	public void setServiceType(String serviceType) {
		updateDirty(this.serviceType, serviceType, SERVICE_TYPE);
		this.serviceType = serviceType;
	}

    /**
     * Stops at the first slot equal to 1; when no slot is 1 the result is false.
     */
    public boolean isDirty() {
		boolean result = false;

		for (int i = 0; i < dirtyFlags.length; i++) {
			if (dirtyFlags[i] == 1) {
				result = true;
				break;
			}
		}

		return(result);
	}

	/**
	 * Writes one value into every slot: false clears all marks at once, true marks every field
	 * changed.
	 */
	public void setDirty(boolean dirty) {
		int newValue = 0;

		if (dirty) {
			newValue = 1;
		}

		for (int i = 0; i < dirtyFlags.length; i++) {
			dirtyFlags[i] = newValue;
		}
	}

	public String getVersion() {
		return(version);
	}

	public void setVersion(String version) {
		updateDirty(this.version, version, VERSION);
		this.version = version;
	}

	public String getDescription() {
		return(description);
	}

	public void setDescription(String description) {
		updateDirty(this.description, description, DESCRIPTION);
		this.description = description;
	}

	/**
	 * An entry with the same ID is replaced; the result is always true and no dirty slot is
	 * touched.
	 */
	public boolean addServer(ServerGroupServer server) {
		servers.put(server.getServerID(), server);
		return(true);
	}

	public void setServers(Hashtable servers) {
		if (servers != null || this.servers == null) {
			;
		} else {
			dirtyFlags[SERVERS] = 1;
		}

		// The SERVERS slot becomes 0 only when the new table equals the current one by
		// Hashtable.equals, meaning same keys with values equal by ServerGroupServer.equals; a
		// table whose only entry differs in thread count sets it to 1.
		if (this.servers.equals(servers)) {
			dirtyFlags[SERVERS] = 0;
		} else {
			dirtyFlags[SERVERS] = 1;
		}

		this.servers = servers;
	}

	/**
	 * Clears the slot when the old value equals the new one ignoring case, such as "Public" to
	 * "PUBLIC". A null old value, or a null new value against a set old one, marks it. Because the
	 * slot is overwritten, setting a field to its current value clears an earlier mark.
	 */
	private void updateDirty(String existingValue, String newValue, int dirtyFlag) {
		if (existingValue != null && existingValue.equalsIgnoreCase(newValue)) {
			this.dirtyFlags[dirtyFlag] = 0;
		} else {
			this.dirtyFlags[dirtyFlag] = 1;
		}
	}

	/**
	 * Exact, case-sensitive key lookup; returns null when no server has that ID.
	 */
	public ServerGroupServer getServer(String serverName) {
		return((ServerGroupServer)servers.get(serverName));
	}

	/**
	 * Same result as getServers; the order is the Hashtable's and is not fixed.
	 */
	public Enumeration getServer() {
		return(this.servers.elements());
	}

	public Enumeration getServers() {
		return(this.servers.elements());
	}

	/**
	 * Returns true even when no server had that ID.
	 */
	public boolean removeServer(String id) {
		servers.remove(id);
		return(true);
	}
	
	public boolean isRecyclableServer() {
		return recyclable;
	}
	
	/**
	 * The recycling and single-threaded flags are plain fields with no dirty slot.
	 */
	public void setReclableServer(boolean recyclable) {
		this.recyclable = recyclable;
	}
	
	public boolean isSingleThreadedServer() {
		return singleThreaded;
	}
	
	public void setSingleThreadedServer(boolean singleThreaded) {
		this.singleThreaded = singleThreaded;
	}

    /**
     * Each recycling setter marks only its own slot through updateDirty.
     */
    public void setRecyclingFrequency(String recyclingFrequency) {
        updateDirty(this.recyclingFrequency, recyclingFrequency, RECYCLING_FREQUENCY);
        this.recyclingFrequency = recyclingFrequency;
    }

    public String getRecyclingFrequency() {
        return recyclingFrequency;
    }

    public void setRecyclingReferenceHour(String recyclingReferenceHour) {
        updateDirty(this.recyclingReferenceHour, recyclingReferenceHour, RECYCLING_REFERENCE_HOUR);
        this.recyclingReferenceHour = recyclingReferenceHour;
    }

    public String getRecyclingReferenceHour() {
        return recyclingReferenceHour;
    }

    public void setRecyclingReferenceMinute(String recyclingReferenceMinute) {
        updateDirty(this.recyclingReferenceMinute, recyclingReferenceMinute, RECYCLING_REFERENCE_MINUTE);
        this.recyclingReferenceMinute = recyclingReferenceMinute;
    }

    public String getRecyclingReferenceMinute() {
        return recyclingReferenceMinute;
    }
}
