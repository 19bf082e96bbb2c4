/*
 * Models an IMAGESERVERWORKSPACE element whose url and service are stored as DOM attributes, while
 * the user name and password are kept only in Java fields and are not written into the element.
 * getLayerSource hands the element to ImageServer.fromAXL to build a LayerSource. Two workspaces
 * match when both their url and service strings are equal.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.client.aims.ImageServer;
import com.esri.aims.sdk.map.dpy.LayerSource;
import org.apache.crimson.tree.ElementNode;

import java.io.IOException;

public class MapperWorkspaceElement extends WorkspaceElement {
	public static final String TagName = "IMAGESERVERWORKSPACE";
	private String password;
	private String userName = null;

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Both values stay in this object and are not written to the DOM tree.
	 */
	public void setUserCredentials(String user, String pass) {
		userName = user;
		password = pass;
	}

	public String toString() {
		return getService();
	}

	public boolean equals(WorkspaceElement w) {
		if (w instanceof MapperWorkspaceElement) {
			MapperWorkspaceElement w2 = (MapperWorkspaceElement) w;

			if (w2.getURL().equals(getURL()) && w2.getService().equals(getService())) {
				return true;
			}
		}

		return false;
	}

	public String getService() {
		return getAttribute("service");
	}

	public void setService(String service) {
		setAttribute("service", service);
	}

	public String getURL() {
		return getAttribute("url");
	}

	public void setURL(String url) {
		setAttribute("url", url);
	}

	public LayerSource getLayerSource() throws IOException {
		return ImageServer.fromAXL(this);
	}

	public MapperWorkspaceElement() {
		password = null;
	}
}
