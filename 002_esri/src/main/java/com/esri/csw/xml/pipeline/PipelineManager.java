/*
 * Declares how pipelines are read from a configuration stream, looked up by ID, and handed out as
 * executables or proxies; the proxy calls requirePipeline before getExePipeline so that the
 * pipeline is loaded first.
 */
package com.esri.csw.xml.pipeline;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import org.xml.sax.SAXException;

public interface PipelineManager {
	void clearPipelines();
	Logger getLogger();
	Pipeline getPipeline(String pipelineId) throws PipelineException;
	void setBasePath(String path);
	String getBasePath();
	void read(InputStream configFile) throws IOException, SAXException;
	PipelineExe getExePipelineProxy(String pipelineID) throws PipelineException;
	PipelineExe getExePipeline(String pipelineID) throws PipelineException;

	/**
	 *  Requests that the given pipeline be loaded.
	 * 
	 * @throws PipelineException
	 */
	void requirePipeline(String pipelineId) throws PipelineException;
}
