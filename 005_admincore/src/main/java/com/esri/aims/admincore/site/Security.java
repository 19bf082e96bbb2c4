/*
 * Holds a site with Vectors of users and groups; setUser and setGroup each append one entry,
 * setGroups replaces the whole group Vector, and the getters return Enumerations over the current
 * Vectors.
 */
package com.esri.aims.admincore.site;

import java.util.Enumeration;
import java.util.Vector;

public class Security {
	// Instance variables
	private IMSSite site = null;
	private Vector users = null;
	private Vector groups = null;

	// CONSTRUCTORS

	public Security(IMSSite site, Vector users, Vector groups) {
		// The Vectors are stored by reference, so the caller and this object share the same
		// entries.
		this.site = site;
		this.users = users;
		this.groups = groups;
	}
	
	public Security(IMSSite site) {
		this(site, new Vector(), new Vector());
	}

	// IMPLEMENTATION START

	public Enumeration getGroups() {
		return groups.elements();
	}
	
	public void setGroups(Vector groups) {
		// A null here makes getGroups, setGroup and isGroupEmpty throw NullPointerException.
		this.groups = groups;
	}
	
	public void setGroup(Group group) {
		groups.addElement(group);
	}
    
	public Enumeration getUsers() {
		return users.elements();
	}
	
	public void setUser(User user) {
		users.addElement(user);
	}
	
	public boolean isUserEmpty() {
		return users.isEmpty();
	}
	
	public boolean isGroupEmpty() {
		return groups.isEmpty();
	}
}
