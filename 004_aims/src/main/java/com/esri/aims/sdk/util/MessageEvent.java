/*
 * Event carried from MessageCentre to its listeners, holding either a text message with a severity
 * level or an exception; the constructor used fixes the kind, which getId reports.
 */
package com.esri.aims.sdk.util;

import java.util.EventObject;

@SuppressWarnings("serial")
public class MessageEvent extends EventObject {
	// Event Types
	public static final int EXCEPTION = 0;
	public static final int MESSAGE = 1;

	private Exception exception;
	private String message;
	private int level;
	private int kind;

	public Exception getException() { return exception; }
	public String getMessage() { return message; }
	public int getLevel() { return level; }
	public int getId() { return kind; }

	/**
	 * Message and level stay unset here, so getLevel returns 0.
	 */
	public MessageEvent(Object source, Exception exception) {
		super(source);
		this.kind = EXCEPTION;
		this.exception = exception;
	}

	public MessageEvent(Object source, String message, int level) {
		super(source);
		this.kind = MESSAGE;
		this.message = message;
		this.level = level;
	}
}
