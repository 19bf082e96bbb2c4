/*
 * IOException for an image that fails to load; the path is inserted into the resource message.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

public class ImageLoadException extends IOException {

    public ImageLoadException(String path) { 
	super(Resource.formatMessage1("ImageLoadException", path));
    }

}
