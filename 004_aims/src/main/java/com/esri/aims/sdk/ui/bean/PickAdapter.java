package com.esri.aims.sdk.ui.bean;

/**
 * An adapter for handling pick events.
 */
public class PickAdapter implements PickListener 
{
	public void beginPick(PickEvent ev) { }
	public void endPick(PickEvent ev) { }
	public void foundData(PickEvent ev) { }
}
