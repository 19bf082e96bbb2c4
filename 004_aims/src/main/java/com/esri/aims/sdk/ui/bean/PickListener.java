package com.esri.aims.sdk.ui.bean;

import java.util.EventListener;

/**
 * Events for picking objects off the map.
 */
public interface PickListener extends EventListener 
{
	/**
	 * Indicates that data has been found for the current pick.
	 */
	void foundData(PickEvent ev);

	/**
	 * Indicates that a pick operation has ended.
	 */
	void endPick(PickEvent pe);

	/**
	 * Indicates that a pick operation has started.
	 */
	void beginPick(PickEvent pe);
}
