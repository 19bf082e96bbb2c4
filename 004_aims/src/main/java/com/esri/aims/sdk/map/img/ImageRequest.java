package com.esri.aims.sdk.map.img;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 	A request for an image.
 */
final class ImageRequest implements ActionListener
{
	/**
	 * 	A back reference to the server.
	 */
	private final BaseImageServer server;

	/**
	 * 	Whether the retrieval has failed.
	 */
	private boolean failed;

	/**
	 * 	Whether threads still have to wait.
	 */
	private boolean waiting;

	/**
	 * 	Whether the server is notified of the image envelope
	 * when the retrieval is done.
	 */
	private boolean refresh;

	/**
	 * 	The requested image.
	 */
	private ServerImage image;

	/**
	 * 	Waits until the request is released.
	 *
	 * 	@throws ImageRetrievalException If the retrieval has failed.
	 */
	synchronized void waitForImage()
		throws ImageRetrievalException
	{
		// The loop repeats until release clears the flag; an interrupt restores the interrupt status
		// and ends the wait as a failed retrieval.
		while (waiting) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new ImageRetrievalException();
			}
		}
		if (failed) {
			throw new ImageRetrievalException();
		}
	}

	/**
	 * 	Releases a waiting thread.
	 */
	synchronized void release()
	{
		waiting = false;
		// notify wakes only one waiting thread.
		notify();
	}

	/**
	 * 	An action listener that forwards actions and
	 * releases any threads.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		switch (e.getID()) {
			// ID 1 only forwards the image envelope when refresh is set and does not release
			// waiting threads.
			case 1 :
				if (refresh) {
					BaseImageServer.notifyExtentChanged(server, image.getEnvelope());
				}
				break;
			case 2 :
				// The failure is recorded before release, so the woken thread in waitForImage sees
				// it and throws.
				failed = true;
				release();
				break;
			// Other IDs are ignored.
			default :
				;
		}
	}

	boolean hasFailed()
	{
		return failed;
	}

	/**
	 * 	Constructor of <code>ImageRequest</code>.
	 */
	ImageRequest(BaseImageServer server,
		ServerImage proxyImage,
		boolean refresh)
	{
		super();
		this.server = server;
		this.image = proxyImage;
		this.waiting = true;
		this.failed = false;
		this.refresh = refresh;
	}
}

/* end of source */
