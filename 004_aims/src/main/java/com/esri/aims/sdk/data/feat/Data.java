package com.esri.aims.sdk.data.feat;

/**
 * Root for all Identifiable interfaces.
 * @see com.esri.aims.sdk.data.feat.DataID
 */
public interface Data {

}
