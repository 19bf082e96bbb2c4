package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.util.Resource;

/**
 * Base exception for all query builder errors.
 */
@SuppressWarnings("serial")
public class DataException extends Exception {

	/**
	 * The message text is looked up under the resource key "DataException".
	 */
	public DataException() {
		super(Resource.formatMessage0("DataException"));
	}

	/**
	 * Base exception for all query builder errors.
	 */
	public DataException(String str) {
		// The given text is formatted into the same resource message.
		super(Resource.formatMessage1("DataException", str));
	}
}
