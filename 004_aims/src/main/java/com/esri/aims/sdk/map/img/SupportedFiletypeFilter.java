package com.esri.aims.sdk.map.img;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * 	A filter for the filetypes supported by AIMS.
 */
final class SupportedFiletypeFilter implements FilenameFilter
{
	/**
	 * 	A back reference to the directory.
	 */
	private final BaseImageDirectory directory;

	@Override
	public boolean accept(File file, String name)
	{
		String ft = BaseImageDirectory.getFiletype(name);
		// The supported types are the list stored under the null key.
		ArrayList list = (ArrayList) BaseImageDirectory.getWorldSuffixesByType().get(null);
		for (int i = 0; i < list.size(); ++i) {
			// Types are compared case-insensitively; a name whose type is not listed is rejected.
			if (ft.equalsIgnoreCase((String) list.get(i))) {
				return true;
			}
		}
		return false;
	}
private SupportedFiletypeFilter(BaseImageDirectory dir)
	{
		super();
		this.directory = dir;
	}
	/**
	 * Package-level constructor of <code>SupportedFiletypeFilter</code>
	 *
	 * @param dir   A base image directory object.
	 * @param tag   Unused.
	 */
    SupportedFiletypeFilter(BaseImageDirectory dir, ConstructorTag2 tag)
    {
        // The tag only selects this constructor and is never read.
        this(dir);
    }
	}

/* end of source */
