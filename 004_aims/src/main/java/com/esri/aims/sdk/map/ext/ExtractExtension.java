package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.map.dpy.LayerExtension;

/** 
 * An abstraction for extract features to another dataset.
 */
public interface ExtractExtension extends LayerExtension{	
	
	/**
	 * Add an output field to the extract process
	 */
	public void addOutputField(OutputField field);
	
	/**
	 * Return the array of output fields for the extract process.
	 */
	public OutputField[] getOutputFields();

	/**
	 * Set the output file for the extract process
	 */
	public void setFile(String file);

	/**
	 * Return the output file name.
	 */
	public String getFile();
	
	/**
	 * Set the value of whether to clip the returned geometries
	 * at the requested extent.
	 */
	public void setClip(boolean clip);
	
	/**
	 * Get the value of whether to clip the returned geometries
	 * at the requested extent.
	 */
	public boolean getClip();
	
}
