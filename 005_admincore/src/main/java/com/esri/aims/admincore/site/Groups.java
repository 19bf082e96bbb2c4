/*
 * A Hashtable with no added members; IUser.getGroups returns this type.
 */
package com.esri.aims.admincore.site;

import java.util.Hashtable;

public class Groups extends Hashtable {

	public Groups() {
	}
	
}
