package com.esri.csw.xml.pipeline;

/**
	This is a continuation within a pipeline. It represents a name for indirecting readers.
 */
public class Continuation {

	private final String id;
	
	/**
	 * Holds the name that pipeline readers are indirected through.
	 */
	public Continuation (String id) {
		this.id = id;
	}
	
	public String getId () {
		return id;
	}
}
