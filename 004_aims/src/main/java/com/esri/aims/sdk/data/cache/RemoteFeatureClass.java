/*
 * A feature class read from a remote source, with a generalizing flag, an identifier, a scale
 * factor and base, and retrieval by RemoteQuery.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.FeatureClass;

public interface RemoteFeatureClass extends FeatureClass {

    boolean isGeneralizing();

    void setGeneralizing(boolean paramBoolean);

    String getIdentifier();

    double getScaleFactor();

    double getScaleBase();

    Cursor retrieve(RemoteQuery paramRemoteQuery);
}
