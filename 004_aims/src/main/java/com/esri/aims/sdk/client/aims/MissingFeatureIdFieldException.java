/*
 * Exception carrying the localized message for a missing feature id field.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

public class MissingFeatureIdFieldException  extends AIMSException {
    public MissingFeatureIdFieldException() {
        super(Resource.formatMessage0("MissingFeatureIdFieldException"));
    } 
}
