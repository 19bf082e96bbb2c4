/*
 * Contract for a user group with a name, description and users, which can be committed, renamed or
 * removed and reports dirty and valid state.
 */
package com.esri.aims.admincore.site;

public interface IGroup {

	boolean commitGroup();
	
	boolean changeGroup(String newName);
	
	boolean removeGroup();
	
	String getName();
	
	void setName(String name);
	
	Users getUsers();
	
	void setUsers();

	String getDescription();
	
	void setDescription(String description);
	
	boolean addUser(User user);
	
	boolean removeUser(String name);
	
	boolean isDirty();
	
	boolean isValid();
	
}
