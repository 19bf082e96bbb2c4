/*
 * Describes a shapefile workspace as an XML element whose directory attribute holds its location,
 * read and written directly on the node. Layer sources are built by handing the whole element to
 * ShapefileFolder.fromAXL.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.file.shp.ShapefileFolder;
import com.esri.aims.sdk.map.dpy.LayerSource;

import java.io.IOException;

/**
 * <code>ShapeWorkspaceElement</code>
 *
 */
public class ShapeWorkspaceElement extends WorkspaceElement {
	private String directory;

	public static final String TagName = "SHAPEWORKSPACE";

	@Override
	public LayerSource getLayerSource() throws IOException {
		return ShapefileFolder.fromAXL(this);
	}

	@Override
	public String toString() {
		return getName();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.esri.aims.sdk.axl.map.WorkspaceElement#equals(com.esri.aims.sdk.axl.map.WorkspaceElement)
	 */
	@Override
	public boolean equals(WorkspaceElement we) {
		return (we instanceof ShapeWorkspaceElement
				&& ((ShapeWorkspaceElement) we).getDirectory().equals(
						getDirectory()));
	}

	public String getDirectory() {
		return getAttribute("directory");
	}

	public void setDirectory(String directory) {
		setAttribute("directory", directory);
	}
}
