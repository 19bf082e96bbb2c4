package com.esri.aims.sdk.data.feat;

/**
 * Class containing a DataID object.
 * This class can be used to uniquely identify arbitrary objects.
 * @see com.esri.aims.sdk.data.feat.DataID
 */
public interface Identifiable extends Data {

	/**
	 * Provides an identifier which can be used to find this feature again.
	 * @return The data identifier.
	 */
	public DataID getDataID();
}
