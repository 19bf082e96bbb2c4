package com.esri.csw.xml.pipeline.filter;

/**
 * <p>
 * Implemented by filters whose state can be cleared so that the same
 * instance may be used again for another run of the pipeline.
 * </p>
 * 
 */

public interface ResetFilter {

	/**
	 * <p>
	 * Purges the state built up by a previous run of the filter.
	 * </p>
	 */
	public void reset();

}
