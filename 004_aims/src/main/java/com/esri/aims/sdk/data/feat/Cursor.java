package com.esri.aims.sdk.data.feat;

/**
 * User-defined set of Identifiable objects.
 * @see com.esri.aims.sdk.data.feat.Identifiable
 */
public interface Cursor {

	/**
     * Gets the next Identifiable object in the Cursor.
	 */
	public Data next();

	/**
     * Determines if there are more Identifiables to be used when iterating.
     */
	public boolean hasMore();

	/**
     * Releases the Cursor.
     */
	public void dispose();
}
