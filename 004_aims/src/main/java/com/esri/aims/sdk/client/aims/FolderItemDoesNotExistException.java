package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

/**
 * Thrown by FolderItems.removeFolderItem when no item of that name is held.
 */
public class FolderItemDoesNotExistException extends Exception {
    public FolderItemDoesNotExistException() {
        super(Resource.formatMessage0("FolderItemDoesNotExistException"));
    }
}
