package com.esri.csw.xml.pipeline;

import com.esri.csw.xml.pipeline.pipe.Pipe;

import java.util.ArrayList;
import java.util.List;

/**
	This class represents a pipeline in the configuration file. It holds an ordered list of pipes.
 */
public class Pipeline {

	/**
	 * Pipes stay in the order they are added, which is their order in the pipeline.
	 */
	private final List pipes = new ArrayList();
	private final String id;
	
	public Pipeline (String id) {
		this.id = id;
	}
	
	public String getId () {
		return id;
	}
	
	public void addPipe (Pipe pipe) {
		pipes.add(pipe);
	}
	
	public List getPipeList () {
		// Callers get a copy, so changing the returned list does not change the pipeline.
		return new ArrayList(pipes);
	}
}
