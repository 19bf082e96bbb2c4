package com.esri.aims.sdk.ui.dlg;

// a pop-up that is shown on the ModalPopUpLauncher thread
public interface ModalPopUp {
	/**
	 * Runs on the launcher thread, not the Swing event thread.
	 */
	public abstract void show();
}
