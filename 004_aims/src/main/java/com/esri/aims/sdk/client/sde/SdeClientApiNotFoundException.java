package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.util.Resource;

/**
 * Indicates that the ArcSDE java client API was not properly initialized.
 * <p>
 * <code>SeConnection.class</code> must exist on the CLASSPATH.
 * </p>
 */
public class SdeClientApiNotFoundException extends RuntimeException {
    /**
     * Unchecked, so getLayerSource need not declare it. The text comes from the resource bundle.
     */
    public SdeClientApiNotFoundException() {
        super(Resource.formatMessage0("SdeClientApiNotFoundException"));
    }
}
