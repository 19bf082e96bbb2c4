/*
 * Checked exception for pipe setup failures, carrying a message, a cause or both.
 */
package com.esri.csw.xml.pipeline.pipe;

public class PipeException extends Exception
{
	public PipeException(String msg)
	{
		super(msg);
	}

	public PipeException(Exception e)
	{
		super(e);
	}
	
	public PipeException(String msg, Exception e)
	{
		super(msg, e);
	}

}
