package com.esri.csw.xml.pipeline;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple utility class which maps pipeline IDs
 * to their corresponding <code>Pipeline</code> objects. 
 * The pipeline IDs can be used to obtain
 * a <code>Pipeline</code> from this set.
 *
 */
public class PipelineSet {
	
	/** The central map storing our stuff. */
	private final Map pipelineSet;
		
	
	/**
	 *  Creates a new <code>PipelineSet</code>.
	 */
	public PipelineSet() {
		// Not synchronized; concurrent adds need outside locking.
		this.pipelineSet = new HashMap();
	}
	
	 /**
	  *  Returns <code>true</code> if this set contains a <code>Pipeline</code> 
	  *  with the specified ID.
	  *
	  * @param id  a pipeline ID
	  *
	  * @return <code>true</code> if this set contains the specified pipeline ID
	  */
	public final boolean contains(String id) {
		return this.pipelineSet.containsKey(id);
	}
	
	
	/**
	 *  Returns the pipeline to which the specified key is mapped, 
	 *  or <code>null</code> if this map contains 
	 *  no mapping for this pipeline ID.
	 *
	 * @param id   ID whose associated value is to be returned
	 *
	 * @return  pipeline to which this ID maps, or <code>null</code>
	 */
	public final Pipeline getPipeline(String id)
	{
		Pipeline  result;
		
		result = null;
		// Returns null both for an unknown ID and for an ID that was stored with a null pipeline.
		if (this.pipelineSet.containsKey(id)) {
			result = (Pipeline)this.pipelineSet.get(id);
		}
		
		return result;
	}
	
	
	/**
	 * Adds a pipeline to this <code>PipelineSet</code>. This
	 * will invoke {@link PipelineSet.add(String, Pipeline)}
	 * using the <code>Pipeline</code>'s identifier.
	 * 
	 * @param pipeline the pipeline to add.
	 */
	public void  add(Pipeline pipeline)
		throws PipelineException
	{
		// Routes through the ID-keyed add, so subclasses overriding this method still get the
		// duplicate check when they call super.
		add(pipeline.getId(), pipeline);		
	}
	
	
	/**
	 * Adds a pipeline to this <code>PipelineSet</code>.
	 *
	 * @param id      the ID 
	 * @param pipeline the pipeline to add.
	 *
	 */
	private final void add(
		String id, Pipeline pipeline
	)
		throws PipelineException
	{	
		// check to see if an ID with this same name has already
		// been registered
		
		if (this.pipelineSet.containsKey(id)) {
			throw new PipelineException(
				"A pipe with id '" + id + "' already exists!"
			);
		}
			
		// register the pipeline under its ID
		this.pipelineSet.put(id, pipeline);
	}
}
