/*
 * Callbacks that MessageCentre invokes: message() for text events and exception() for exception
 * events.
 */
package com.esri.aims.sdk.util;

import java.util.EventListener;

public interface MessageListener extends EventListener {
	public void message(MessageEvent event);
	public void exception(MessageEvent event);
}
