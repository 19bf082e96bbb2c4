package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.pipeline.PipelineContext;

/**
 * <p>
 * Defines methods common to all {@link org.xml.sax.XMLFilter
 * org.xml.sax.XMLFilter}-style classes in the pipeline. Primarily,
 * {@link org.xml.sax.XMLFilter XMLFilter} instances that need to communicate
 * with the pipeline's {@link PipelineContext PipelineContext} will want to
 * implement this interface.
 * </p>
 * 
 */
public interface PipelineFilter {

	/**
	 * Retrieve an implementation of the {@link PipelineContext PipelineContext}
	 * interface which establishes a simple name/value pairing that can be
	 * manipulated at any <code>PipelineFilter</code> shared through the link.
	 * 
	 * @return the established {@link PipelineContext PipelineContext}.
	 * @see		PipelineContext
	 */
	public PipelineContext getPipelineContext();

	/**
	 * <p>
	 * Establish an implementation of the {@link PipelineContext
	 * PipelineContext} interface which establishes a simple name/value pairing
	 * that can be manipulated at any <code>PipelineFilter</code> shared
	 * through the link. If each <code>PipelineFilter</code> uses the same
	 * <code>PipelineContext</code>, this becomes a useful mechanism for
	 * sharing data across the link.
	 * </p>
	 * 
	 * @param context
	 *            the desired context implementation.
	 * @see		PipelineContext
	 */
	public void setPipelineContext(PipelineContext context);

	/**
	 * <p>
	 * Retrieve the name of this <code>PipelineFilter</code> instance.
	 * </p>
	 * 
	 * @return the name of this <code>PipelineFilter</code> instance; may be
	 *         <code>null</code>.
	 * @see		#setName
	 */
	public String getName();

	/**
	 * <p>
	 * Set the name of this <code>PipelineFilter</code> instance.
	 * </p>
	 * 
	 * @param v
	 *            the name of this <code>PipelineFilter</code> instance; try
	 *            not to use <code>null</code> however.
	 * @see		#getName
	 */
	void setName(final String v);
}
