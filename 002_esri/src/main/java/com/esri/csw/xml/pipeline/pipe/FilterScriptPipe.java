package com.esri.csw.xml.pipeline.pipe;

/**
 * A pipe that runs a script over the documents passing through it.
**/
public interface FilterScriptPipe extends Pipe
{
	/**
	 * Set the script that you want to run
	 * @param script
	 */
	public void setScript(String script);
	
	/**
	 * Return the script that was set.
	 */
	public String getScript();
	
	/**
	 * Whether the script is to be called as a content handler
	 * for each element.
	 */
	public boolean getContentHandler();
	
	/**
	 * Set the state of the content handler interface.
	 * @param isContentHandler
	 */
	public void setContentHandler(boolean isContentHandler);

}
