package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.map.dpy.LayerSource;
import com.esri.aims.sdk.map.img.BaseImageDirectoryLayerSource;

import java.io.IOException;

/**
 * Represents an IMAGEWORKSPACE element inside an AXL Workspaces element.
 */

public class ImageWorkspaceElement extends WorkspaceElement {

	static public final String TagName = "IMAGEWORKSPACE";

	private String directory;

	/**
	 * Returns a layer source based on this workspace's definition.
	 */
	public LayerSource getLayerSource()
			throws IOException {
		// Building the layer source is left to BaseImageDirectoryLayerSource and may throw
		// IOException.
		return BaseImageDirectoryLayerSource.fromAXL(this);
	}
	/**
	 * Returns the name of the workspace element
	 */
	public String toString() {
		return this.getName();
	}
	
	/**
	 * Checks if this IMAGEWORKSPACE element is equal to another
	 * Both elements must be IMAGEWORKSPACE elements and they need to have the
	 * same directory defined to be equal.
	 */
	public boolean equals(WorkspaceElement other) {
		boolean retval = false;
		retval = ((other instanceof ImageWorkspaceElement) && 
			((ImageWorkspaceElement)other).getDirectory().equals(getDirectory()));
		return retval;
	}
	
	/**
	 * Read from the attribute on every call; the directory field is not consulted.
	 */
	public String getDirectory() {
		return getAttribute("directory");
	}
	
	public void setDirectory(String directory) {
		setAttribute("directory", directory);
	}

}
