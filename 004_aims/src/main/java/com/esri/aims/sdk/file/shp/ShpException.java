/*
 * Checked exception whose message comes from Resource.formatMessage0 with the key "ShpException".
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

public class ShpException extends Exception {
public ShpException()
{
super(Resource.formatMessage0("ShpException"));
}
}
