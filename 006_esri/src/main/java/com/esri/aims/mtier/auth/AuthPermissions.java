/*
 * Holds one user's access rules for a single map service: trusted hosts, an expiry date, forbidden
 * tags, roles and an active count. Callers read its state to decide access; isTrusted matches a
 * requesting host against the list by exact string, resolved name, or short name within the local
 * domain. The static breakAfterFirst flag is shared by every instance and cuts both comma-joined
 * list outputs down to their first element.
 */
package com.esri.aims.mtier.auth;

import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

/**
 * Permissions for a map service belonging to an authenticated user.
 */
public class AuthPermissions {	
	String user;
	String mapService;
	Vector trustedHosts;
	Date expiration;
	Vector forbiddenTags;
        Vector roles;
	int active;
        /**
         * Static, so setting it affects every instance's getForbiddenTagsAsString and getRoles,
         * and AuthUser.update.
         */
        public static boolean  breakAfterFirst;
        public static boolean  flowFlag;

	public AuthPermissions() {
		
	}

	public AuthPermissions(String user, String service, Vector tHosts,
		Date exp, Vector fTags, Vector roles, int active)
	{
		this.user = user;
		this.mapService = service;
		this.trustedHosts = tHosts;
		this.expiration = exp;
		this.forbiddenTags = fTags;
                this.roles = roles;
		this.active = active;
	}

	/**
	 * Equal to a String holding the same map service name, not to another AuthPermissions; throws
	 * if mapService is null.
	 */
	public boolean equals(Object o){
		System.out.print(mapService +" "+o);
		return(mapService.equals(o));
	}

	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }

	public Vector getTrustedHosts() { return trustedHosts; }
	public void setTrustedHosts(Vector tHosts) { 
		this.trustedHosts = tHosts; 
	}
    
	public String getMapService() { return mapService; }
	public void setMapService(String service) { mapService = service; }

	public Date getExpiration() { return expiration; }
	public void setExpiration(Date exp) { expiration = exp; }

	public Vector getForbiddenTags() { return forbiddenTags; }

	/**
	 * Returns null for a null vector and "" for an empty one; ["a","b"] gives "a,b", or "a" when
	 * breakAfterFirst is set. Each element must be a String.
	 */
	public String getForbiddenTagsAsString() {
                if(forbiddenTags == null) return null;
		StringBuffer sb = new StringBuffer();
		int size = forbiddenTags.size();
		for(int i = 0; i < size; i++) {
			if(i != 0) sb.append(",");
			sb.append((String)forbiddenTags.elementAt(i));
                        if (breakAfterFirst) {
                            break;
                        }
		}
		return sb.toString();
	}

        /**
         * Joins the same way as getForbiddenTagsAsString, so a null roles vector gives null.
         */
        public String getRoles() {
                if(roles == null) return null;
		StringBuffer sb = new StringBuffer();
		int size = roles.size();
		for(int i = 0; i < size; i++) {
			if(i != 0) sb.append(",");
			sb.append((String)roles.elementAt(i));
                        if (breakAfterFirst) {
                            break;
                        }
		}
		return sb.toString();
	}

	public void setForbiddenTags(Vector fTags) {
		forbiddenTags = fTags;
	}

	public int getActive() { return active; }
	public void setActive(int active) { this.active = active; }

	/**
	 * Only counts above zero are active; zero and negatives are not.
	 */
	public boolean isActive() {
		if(active > 0) return true;
		return false;
	}

	public boolean isExpired() {
		// A null expiration never expires; otherwise only a date strictly before now does.
		if(expiration == null) return false;
		Date now = new Date();
		if(expiration.before(now)) return true;
		return false;
	}

	/**
	 * Checks if requesting hostname is trusted (in trustedHosts)
	 */
	public boolean isTrusted(String hostName) {
		// if trustedHosts is null, then everything is trusted
		// check string as is: may be IP address or hostname
		if(trustedHosts == null) return true;
		if(trustedHosts.indexOf(hostName) != -1) return true;
		try {
			// Resolving may fail for unknown hosts; that exception lands in the catch and yields
			// false.
			InetAddress inet = InetAddress.getByName(hostName);
			String name = inet.getHostName();
			// The full name is checked first; the part before the first dot, so "host.example.org"
			// as "host", is checked only when the host lies in the local host's own domain.
			if(trustedHosts.indexOf(name) != -1) return true;
			int idx = name.indexOf(".");
			if(idx > 0) {
				String local = InetAddress.getLocalHost().getCanonicalHostName();
				int lidx = local.indexOf(".");
				// A host outside the local domain, or a local name without a dot, is rejected here
				// without trying the short name.
				if(lidx <= 0 || !name.substring(idx).equalsIgnoreCase(local.substring(lidx)))
					return false;
				name = name.substring(0, idx);
			}
			if(trustedHosts.indexOf(name) == -1)
				return false;
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * Only user, service and active are filled in, e.g. "AuthPermissions [bob,parcels,,,,1]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(128);
		sb.append("AuthPermissions [");
		sb.append(user);
		sb.append(',');
		sb.append(mapService);
		sb.append(',');
		sb.append(',');
		sb.append(',');
		sb.append(',');
		sb.append(active);
		sb.append(']');
		return sb.toString();
	}
}
