package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.MessageCentre;

import java.util.LinkedList;

/**
 * Single background thread that shows queued pop-ups one after another in FIFO order.
 */
public class ModalPopUpLauncher implements Runnable {
	private static ModalPopUpLauncher instance = new ModalPopUpLauncher();
	
	private LinkedList pendingPopUps = new LinkedList();
	
	/**
	 * Blocks until a pop-up is queued, takes it while holding the lock and shows it after releasing
	 * the lock, so enqueue does not wait for that show to return.
	 */
	private void showNext() throws InterruptedException {
		ModalPopUp next;
		synchronized (this) {
			while (pendingPopUps.size() == 0) {
				wait();
			}
			next = (ModalPopUp)pendingPopUps.removeFirst();
		}
		next.show();
	}
	
	private synchronized void enqueue(ModalPopUp dlg) {
		pendingPopUps.addLast(dlg);

		// A single waiter exists, so notify suffices.
		notify();
	}
	
	public void run() {
		while (true) {
			try {
				showNext();
			} catch (Exception e) {
				MessageCentre.get().log(this, e);
			}
		}
	}
	
	public static void show(ModalPopUp dlg) {
		System.out.println( "ModalPopUpLauncher.show");
			instance.enqueue(dlg);
	}
	
	/**
	 * The thread starts when the class initializes and is not a daemon, so it loops for the life
	 * of the process.
	 */
	private ModalPopUpLauncher() {
		Thread launcherThread = new Thread(this);

		launcherThread.start();
	}

}
