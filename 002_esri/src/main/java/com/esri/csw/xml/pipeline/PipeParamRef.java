package com.esri.csw.xml.pipeline;

public class PipeParamRef {

	private final String name;

	/**
	 * The name of a pipeline context parameter whose value is used as the pipe's source.
	 */
	public PipeParamRef (String name) {
		this.name = name;
	}

	public String getName () {
		return name;
	}

	public String toString() {
		return "Pipeline parameter reference: '" + name + "'";
	}
}
