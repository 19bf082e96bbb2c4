/*
 * Holds no state; Security.setGroup appends instances of it to its groups Vector.
 */
package com.esri.aims.admincore.site;

public class Group {

	public Group() {
	}
	
}
