/*
 * Checked exception whose message comes from the resource key "FolderDoesNotExistException".
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

public class FolderDoesNotExistException extends Exception
{
	public FolderDoesNotExistException()
	{
		super(Resource.formatMessage0("FolderDoesNotExistException"));
	}
}
