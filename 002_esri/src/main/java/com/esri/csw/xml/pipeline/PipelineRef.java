package com.esri.csw.xml.pipeline;

/**
 * A pipeline reference object, used by the execution code.
 *
 *
 */
public class PipelineRef {
	/**
	 * Not checked for null or for existence; resolving the ID is left to the code that uses it.
	 */
	private final String id;
	
	/**
	 *  Creates new PipelineRef.
	 * @param id     <code>String</code> containing the ID for the referenced pipeline.
	 */
	public PipelineRef(String id) {
		this.id = id;
	}

	/**
	 *  Gets the ID for the referenced pipeline. 
	 * 
	 * @return     <code>String</code> containing the ID for the referenced pipeline.
	 */	
	public String getId() {
		return this.id;
	}

	/**
	 *  Returns a String representation of this <code>PipelineRef</code>. 
	 *  This is the quoted ID prefixed by the string "Pipeline reference: ".
	 *
	 * @return String representation of this <code>PipelineRef</code>.
	 */
	public String toString() {
		return "Pipeline reference: '" + this.id + "'";
	}
	
}
