/*
 * Checked exception for a missing folder, with its message from the resource lookup.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

public class FolderNotFoundException extends Exception {
    public FolderNotFoundException() {
        super(Resource.formatMessage0("FolderNotFoundException"));
    }
}
