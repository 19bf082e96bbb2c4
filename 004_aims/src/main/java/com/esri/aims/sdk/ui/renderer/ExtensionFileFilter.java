package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.util.Resource;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * An extension filter that can be used with a JFileChooser. An extension filter determines which files can be added to a JFileChooser based on the file's extension (the section of the file's name that follows the rightmost dot).
 */
public class ExtensionFileFilter extends FileFilter {
  /**
   * Stores the extensions of the extension filter.
   * @see getExtension
   */
  private Hashtable extensions = null;

  /**
   * Used to cache the full description of an extension filter. The full description indicates the description set by setDescription and lists the accepted extensions.
   * @see getDescription
   * @see setDescription
   * @see isExtensionListInDescription
   */
  private String fullDescription;

  /**
   * Used to determine whether the full description contains the list of extensions. The default is true.
   * @see getDescription
   */
  private boolean extensionListInDescription;

  /**
   * Used to cache the short description of an extension filter. The short description is the control's current value.
   * @see getDescription
   * @see setDescription
   * @see isExtensionListInDescription
   */
  private String description;

  /**
   * Language dependent string that describes hidden files.
   */
  static private String hiddenFileDescription = Resource.getBundleText("HiddenFile");

  /**
   * Language dependent string that describes files of unknown type.
   */
  static private String typeUnknownDescription = Resource.getBundleText("TypeUnknown");

/**
   * Returns whether the extension list is part of the full description of a filter.
   * @return boolean true if the extension is part of the description, false otherwise.
   */
public boolean isExtensionListInDescription() {
	return extensionListInDescription;
}

  
	/**
	 * Determines whether the full description contains what extensions this filter filters for. (such as, "Image Files (.jpg, .gif)").  The full description is used to display the filter in the filters combobox.
	 * @param b true if the extension list is in the full description.
	 * @see setDescription
	 */
public void setExtensionListInDescription(boolean b) {
		extensionListInDescription = b;
		// Clears the cached text so the next getDescription rebuilds it with the new setting.
		fullDescription = null;
}

	/**
	 * Sets the description of an extension filter. The full description is used in the file filter selection combobox.  By default the full description is its short description followed by the extension list (such as, "Image Files (.jpg, .gif)").
	 * @param description a <code>String</code> value to used in the filter definition list.
	 * @see isExtensionListInDescription
	 */
public void setDescription(String description) {
		this.description = description;
		// Invalidates the cached full description.
		fullDescription = null;
}

	/**
	 * Returns the description of an extension filter.  The returned description is dictated by what has been set, and whether the description is to include the list of extensions. For example, a filter with the description "Bitmap Images" and the extension list in the description returns "Bitmap Images (.bmp)".
	 * @return String: The description of this filter.
	 * @see setDescription
	 * @see setExtensionListInDescription
	 */
public String getDescription() {
		if (fullDescription == null) {
			// A null description always gets the extension list, even when the flag is off, so the
			// result is never null.
			if (description == null || isExtensionListInDescription()) {
				// Example: description "Bitmap Images" with bmp and dib gives "Bitmap Images
				// (.bmp, .dib)", and with no extensions "Bitmap Images ()". Extension order
				// follows Hashtable enumeration, not the order they were added.
				fullDescription = description == null ? "(" : description + " (";

				// build the description from the extension list
				Enumeration extensions = this.extensions.keys();

				if (extensions.hasMoreElements()) {
					fullDescription += "." + (String ) extensions.nextElement();

					while (extensions.hasMoreElements()) {
						fullDescription += ", ." + (String ) extensions.nextElement();
					}
				}

				fullDescription += ")";
			}
			else {
				fullDescription = description;
			}
		}
		return fullDescription;
}

	/**
	 * Adds a filetype extension to the set of extensions that this filter will accept. The extension is stored in lower case.
	 * @see getExtension
	 * @param extension     the extension to be added to the extensions being accepted
	 */
public void addExtension(String extension) {
		if (extensions == null) {
			extensions = new Hashtable(5);
		}


		// Keys are lower case, so extensions differing only in case collapse into one entry. The
		// stored value is just a non-null marker. extension must be non-null.
		extensions.put(extension.toLowerCase(), this);

		// Forces getDescription to rebuild the list including this extension.
		fullDescription = null;
		}

	/**
	 * Return the extension portion of the file's name, in lower case.
	 * @param f  the filename
	 * @return String the file extension, or null if there is none
	 */
public String getExtension(File f) {
		if (f != null) {
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			// A dot at index 0 or at the end yields no extension: ".profile" and "notes." return
			// null, while "Photo.JPG" gives "jpg".
			if (i > 0 && i < filename.length() - 1) {
				return filename.substring(i + 1).toLowerCase();
			}
		}
		return null;
}

/**
 * Tests a file for acceptability. The file will be accepted if it is a directory or its extension is in the list of accepted extensions.
 * Overrides method {@link FileFilter#accept accept}
 * @see FileFilter
 * @param f - the file to be accepted
 * @return boolean - true if the file is accepted, otherwise false
 */
public boolean accept(File f) {
		if (f != null) {
			// Directories are always accepted so the chooser can still navigate into them.
			if (f.isDirectory()) {
				return true;
			}
			// Both sides are lower case, so matching ignores case.
			if ((getExtension(f) != null) && (extensions.get(getExtension(f)) != null)) {
				return true;
			}
		}
		return false;
}

	/**
	 * Creates a file filter.  When adding extensions, do not include a leading period.
	 *  Typical Usage: String[] extensions = new String[2]; extensions[0] = "bmp"; extensions[1] = "dib"; ExtensionFileFilter filter = new ExtensionFileFilter(extensions, "Windows 3.x Bitmap"); JFileChooser.setFileFilter(filter);
	 * @param extensions Array of string values to instruct the filter what extensions to accept or not accept.
	 * @param description A string used to at the beginning of the value to describe this filter.
	 */
	public ExtensionFileFilter(String[] extensions, String description) {
		// this() creates the table and defaults first. extensions must be a non-null array of
		// non-null strings.
		this();
		for (int index = 0; index < extensions.length; index++) {
			addExtension(extensions[index]);
		}
		// With no description, getDescription shows only the bracketed list.
		if (description != null) {
			setDescription(description);
		}
	}

	/**
	 * Creates a file filter that accepts files with the given extensions. Example: new ExtensionFileFilter(String {"jpg", "gif"});
	 * @param extensions an array of String representing valid extensions
	 */
	public ExtensionFileFilter(String[] extensions) {
		this(extensions, null);
	}

	/**
	 * Creates a file filter from the given string and description. Example: new ExtensionFileFilter("jpg", "JPEG Image Files");
	 * @param extension a String representing valid extension
	 * @param description the description of this filter
	 */
public ExtensionFileFilter(String extension, String description) {
		this();
		if (extension != null) addExtension(extension);
		if (description != null) setDescription(description);
}

	/**
	 * Creates a file filter from the given string. Example: new ExtensionFileFilter("jpg");
	 * @param extension a String representing valid extension
	 */
	public ExtensionFileFilter(String extension) {
		this(extension, null);
	}

	/**
	 * Creates an empty extension filter.
	 */
	public ExtensionFileFilter() {
		this.description = null;
		this.fullDescription = null;
		this.extensionListInDescription = true;
		this.extensions = new Hashtable();
	}
}
