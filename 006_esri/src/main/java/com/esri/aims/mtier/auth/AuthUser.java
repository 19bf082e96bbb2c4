/*
 * Keeps a user's name, password and a table of AuthPermissions keyed by map service name. update
 * refreshes name and password and merges new per-service permissions into that table; findService
 * looks one up by service name.
 */
package com.esri.aims.mtier.auth;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Authentication data for a user belonging to a permission list.
 */
public class AuthUser {	
	String user;
	String password;
	Hashtable servicePermissions;

	public AuthUser() {
		
	}

	public AuthUser(String user, String password, Hashtable servicePerm) {
		this.user = user;
		this.password = password;
		this.servicePermissions = servicePerm;
	}

	/**
	 * Equal to a String with the same user name, not to another AuthUser.
	 */
	public boolean equals(Object o){
		return(user.equals(o));
	}

	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }

	public String getPassword() { return password; }
	public void setPassword(String pass) { this.password = pass; }
    
	public Hashtable getServicePermissions() { return servicePermissions; }

	public void setServicePermissions(Hashtable servicePerm) { 
		this.servicePermissions = servicePerm; 
	}

	/**
	 * Merges rather than replaces: entries for services absent from servicePerm stay. Both
	 * servicePerm and the existing table must be non-null. With breakAfterFirst set, only the
	 * first enumerated entry is stored.
	 */
	public void update(String user, String password, Hashtable servicePerm) {
		this.user = user;
		this.password = password;
                boolean breakAfterFirst = AuthPermissions.breakAfterFirst;
                Enumeration perms = servicePerm.elements();
                while(perms.hasMoreElements()) {
                    AuthPermissions perm = (AuthPermissions)perms.nextElement();
                    String mapService = perm.getMapService();
                    servicePermissions.put(mapService, perm);
                    if (breakAfterFirst) return;
                }
	}
        /**
         * Null when there is no table or no entry for that service.
         */
        public AuthPermissions findService(String service) {
            if (servicePermissions != null) {
                return (AuthPermissions)servicePermissions.get(service);
            }
            return null;
	}
	public String toString() {
		StringBuffer sb = new StringBuffer(128);
		sb.append("AuthUser [");
		sb.append(user);
		sb.append(',');
		// Throws if the permissions table is null.
		sb.append(servicePermissions.toString());
		sb.append(']');
		return sb.toString();
	}
}
