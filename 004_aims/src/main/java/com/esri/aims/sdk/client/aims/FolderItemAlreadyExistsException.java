/*
 * Checked exception for adding an item whose name is already present; its message comes from the
 * resource lookup.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

public class FolderItemAlreadyExistsException extends Exception {
    public FolderItemAlreadyExistsException() {
        super(Resource.formatMessage0("FolderItemAlreadyExistsException"));
    }
}
