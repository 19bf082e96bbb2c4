/*
 * Holds a component's name, access level and version; Server.fetchServer fills these from the
 * site's XML, and Computers uses name plus version as a dedupe key.
 */
package com.esri.aims.admincore.site;

public class ServerComponent {
	private String name;
	private String access;
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
