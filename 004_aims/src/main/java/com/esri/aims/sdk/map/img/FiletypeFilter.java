package com.esri.aims.sdk.map.img;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.Set;

/**
 * 	A filter object that returns <code>true</code>
 * for file names whose file type is one of the given file types.
 */
final class FiletypeFilter implements FilenameFilter
{
	/**
	 * 	A back reference to the directory.
	 */
	private final BaseImageDirectory directory;

	/**
	 * 	The accepted file types.
	 */
	private Set filetypes;

	@Override
	public boolean accept(File file, String name)
	{
		Iterator iter = filetypes.iterator();
		// Only the name is inspected; the directory argument is ignored.
		String ft = BaseImageDirectory.getFiletype(name);
		boolean match = false;
		// Stops at the first case-insensitive match; an empty set accepts nothing, and each
		// element must be a String.
		while (!match && iter.hasNext()) {
			match = ft.equalsIgnoreCase((String) iter.next());
		}
		return match;
	}

	FiletypeFilter(BaseImageDirectory dir, Set filetypes)
	{
		this.directory = dir;
		this.filetypes = filetypes;
	}	

	}

/* end of source */
