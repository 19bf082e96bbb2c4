/*
 * Process-wide message hub: one lazily created instance keeps a listener collection. Each log call
 * wraps its arguments in a MessageEvent and hands it to every listener registered at that moment.
 * Text messages go through message() and exceptions through exception().
 */
package com.esri.aims.sdk.util;

import java.util.Iterator;

public class MessageCentre {
	// Message severities
	public static final int DEBUG = -1;
	public static final int INFO = 0;
	public static final int WARN = 1;
	public static final int ERROR = 2;

	// message listeners
	private ListenerCollection listeners = new ListenerCollection();

	/**
	 * Created lazily in get(), which is synchronized so that only one instance is ever
	 * built.
	 */
	private static MessageCentre instance; //singleton

	private MessageCentre() { }

	/**
	 * Returns a fixed bundle name; nothing in this class loads that bundle.
	 */
	public static final String getMessageResourcesId() {
		return "com.esri.aims.sdk.msg.Messages";
	}

	public void addMessageListener(MessageListener listener) { listeners.add(listener); }

	public void removeMessageListener(MessageListener listener) { listeners.remove(listener); }

	/**
	 * A null source is rejected before any listener runs, and the severity is passed through
	 * unchecked. A listener that throws stops delivery to the listeners after it.
	 */
	public void log(Object source, String message, int severity) {
		if (source == null) { throw new IllegalArgumentException(); }

		MessageEvent event = new MessageEvent(source, message, severity);
		for (Iterator keys = listeners.iterator(); keys.hasNext(); ) {
			((MessageListener)keys.next()).message(event);
		}
	}

	public void log(Object source, Exception exception) {
		if (source == null) { throw new IllegalArgumentException(); }

		MessageEvent event = new MessageEvent(source, exception);
		for (Iterator keys = listeners.iterator(); keys.hasNext(); ) {
			((MessageListener)keys.next()).exception(event);
		}
	}

	public static synchronized MessageCentre get() {
		if (instance == null) { instance = new MessageCentre(); }
		return instance;
	}

}
