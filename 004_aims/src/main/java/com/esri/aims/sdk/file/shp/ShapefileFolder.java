package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.ShapeWorkspaceElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.BaseWorkspaceLayerSource;
import com.esri.aims.sdk.map.dpy.LayerSource;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.File;
import java.io.IOException;

/**
 * The <code>ShapefileFolder</code> class represents a directory of
 * Shapefiles.  This type of <code>LayerSource</code> supports browsing
 * and reading Shapefiles.
 */

public class ShapefileFolder extends BaseWorkspaceLayerSource {

/**
 * The <code>ShapefileFolder</code> workspace.
 */

private ShapefileWorkspace workspace = new ShapefileWorkspace(this);

/**
 * The directory that this class represents, as a path ending with
 * the file separator, and as a file.
 */

private String directoryPath;
/**
 * directory keeps the path as given, while directoryPath always ends with the separator.
 */
private File directory;

/**
 * Retrieves the path of the directory that this class represents,
 * ending with the file separator.
 */

static String getDirectoryPath(ShapefileFolder fileFolder) {
	// Package-level static accessors let helper classes read the private fields without public
	// getters.
	return fileFolder.directoryPath;
	}

/**
 * Retrieves the directory that this class represents.
 */

static File getDirectoryFile(ShapefileFolder fileFolder) {
	return fileFolder.directory;
	}

/**
 * Creates a <code>ShapefileFolder</code> instance from the specified
 * Preference Element (possibly from an AXL file).
 * @param node A Preference Element or subclass instance (may be from an AXL
 *             file).
 */

public static LayerSource fromAXL(ElementNode node) throws IOException {
	// Any other element type throws. A null node does too, since null is never an instance of
	// ShapeWorkspaceElement.
	if (false == node instanceof ShapeWorkspaceElement) {
		throw new IllegalArgumentException();
		}
	ShapeWorkspaceElement workspaceElement = (ShapeWorkspaceElement)node;
	return getLayerSource(workspaceElement.getDirectory());
	}

public WorkspaceElement toAXL(XmlDocument xmlDoc) throws IOException {
	if (xmlDoc == null) {
		throw new IllegalArgumentException();
		}
	
	ShapeWorkspaceElement workspaceElement =
		(ShapeWorkspaceElement)xmlDoc.createElement("SHAPEWORKSPACE");
	// A null result means no SHAPEWORKSPACE element could be made from this document. That is
	// reported as IncompleteDictionaryException.
	if (workspaceElement == null) {
		throw new IncompleteDictionaryException();
		}
	// Every call draws a fresh id, so repeated toAXL calls give different names for the same
	// folder.
	workspaceElement.setName("shp_ws-" + Util.getNextUniqueId());
	workspaceElement.setDirectory(getPath());
	
	return workspaceElement;
	}

public Workspace getWorkspace() {
	return workspace;
	}

public String getPath() {
	return directory.getPath();
	}

/**
 * Returns the <code>ShapefileFolder</code> instance that manages the directory
 * specified by the pathname parameter, creating it if necessary.
 * @param path The pathname
 * @return A <code>ShapefileFolder</code> instance that maps
*          to the specified directory
 */

public static ShapefileFolder getLayerSource(String path) throws IOException {
	if (path == null) {
		throw new IllegalArgumentException();
		}
	
	// Find out if this is a valid directory.
	File file = new File(path);
	// The path is checked before the registry lookup, so a missing path or a plain file throws
	// IOException carrying the path.
	if (false == file.exists() || false == file.isDirectory()) {
		throw new IOException(path);
		}
	
	// See if we have an instance already.
	ShapefileFolder fileFolder = (ShapefileFolder)
			BaseLayerSource.findLayerSource(file);
	
	// If necessary, create a new instance.
	if (fileFolder == null) {
		// Registering the new instance makes later calls for the same directory return this one
		// object.
		fileFolder = new ShapefileFolder();	// The constructor is private.
		fileFolder.setConnection(file);
		BaseLayerSource.insertLayerSource(fileFolder);
		}
	
	// Refresh the folder contents.
	try {
		// Runs on every call, so reused instances are refreshed as well.
		fileFolder.refresh();
	} catch (IOException ioEx) {
	    /*
		 *  A failed refresh is not treated as a fatal error;
		 *  the folder is returned anyway.
		 */
	}	
	
	return fileFolder;
	}

protected void setConnection(Object directory) {
	super.setConnection(directory);
	
	this.directory = (File)directory;
	
	// Cache the directory string, which is required in many methods.
	directoryPath = getPath();
	// Ensures file names can be appended directly, e.g. "C:\\data" becomes "C:\\data\\". A path
	// already ending in the separator is left as is.
	if (false == directoryPath.endsWith(File.separator)) {
		directoryPath = directoryPath + File.separator;
		}
	}

/**
 * Private, so instances come only through getLayerSource and stay one per directory.
 */
private ShapefileFolder() {
	super();
	}

}
