/*
 * Holds a fixed string id and renders it in a labelled, quoted form for display.
 */
package com.esri.csw.xml.pipeline;

public class PipeClassNameRef {

	private final String id;
	
	public PipeClassNameRef (String id) {
		this.id = id;
	}
	
	public String getId () {
		return id;
	}
	
	public String toString() {
		return "Pipeline class reference: '" + id + "'";
	}
}
