/*
 * Models a MOIMSWORKSPACE element whose service, url and esrimap values are stored as DOM
 * attributes. getLayerSource passes this element to AEWeb.fromAXL to build a LayerSource, and
 * toString shows the service name.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.client.mo.AEWeb;
import com.esri.aims.sdk.map.dpy.LayerSource;
import org.apache.crimson.tree.ElementNode;

import java.io.IOException;

public class MoIMSWorkspaceElement extends ImageLayerSourceElement {
	public static final String TagName = "MOIMSWORKSPACE";

	public String toString() {
		return getService();
	}

	/**
	 * A match needs both objects to be MoIMSWorkspaceElement with equal service and url strings;
	 * esrimap is not compared.
	 */
	public boolean equals(WorkspaceElement w) {
		if (w instanceof MoIMSWorkspaceElement) {
			MoIMSWorkspaceElement w2 = (MoIMSWorkspaceElement) w;

			if (w2.getService().equals(getService()) && w2.getURL().equals(getURL())) {
				return true;
			}
		}

		return false;
	}

	public String getURL() {
		return getAttribute("url");
	}

	public void setURL(String url) {
		setAttribute("url", url);
	}

	public String getEsrimap() {
		return getAttribute("esrimap");
	}

	public void setEsrimap(String esrimap) {
		setAttribute("esrimap", esrimap);
	}

	public String getService() {
		return getAttribute("service");
	}

	public void setService(String service) {
		setAttribute("service", service);
	}

	public LayerSource getLayerSource() throws IOException {
		return AEWeb.fromAXL(this);
	}
}
