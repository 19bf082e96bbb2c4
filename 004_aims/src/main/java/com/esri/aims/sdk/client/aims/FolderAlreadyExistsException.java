/*
 * Checked exception whose message comes from the resource key "FolderAlreadyExistsException" when
 * it is constructed.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

public class FolderAlreadyExistsException extends Exception
{
	public FolderAlreadyExistsException()
	{
		super(Resource.formatMessage0("FolderAlreadyExistsException"));
	}
}
