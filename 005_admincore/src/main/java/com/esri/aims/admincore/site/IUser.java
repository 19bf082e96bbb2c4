/*
 * Contract for a user account: name, password, full name and description, group membership through
 * Groups and Group, plus commit, change and remove operations with dirty and valid checks.
 */
package com.esri.aims.admincore.site;

public interface IUser {

	boolean commitUser();
	
	boolean removeUser();
	
	boolean changeUser(User user);
	
	Groups getGroups();
	
	String getName();
	
	String getPassword();
	
	String getFullName();
	
	String getDescription();
	
	boolean isDirty();
	
	boolean isValid();
	
	boolean removeGroup(String name);
	
	void setGroup(Group group);
	
	void setName(String name);
	
	void setPassword(String password);
	
	void setFullName(String fname);
	
	void setDescription(String description);

}
