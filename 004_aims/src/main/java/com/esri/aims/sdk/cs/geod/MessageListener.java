package com.esri.aims.sdk.cs.geod;

/**
 * A <CODE>MessageListener</CODE> listens for targeted messages
 * from other objects. Whenever a message is sent, the message
 * source calls the receiveMessage() method of the listener,
 * passing in information about the message.
 *
 */

public interface MessageListener {
	/**
	 * Receives a message fired by the message source.
	 * @param source The message source that originated the message
	 * @param name A string representation of message name
	 * @param args A collection of parameter objects
	 */
	public void receiveMessage(Object source, String name, Object args[]);

	/**
	 * Receives a message fired by the message source.
	 * @param source The message source that originated the message
	 * @param name A string representation of message name
	 * @param object A parameter object
	 */
	public void receiveMessage(Object source, String name, Object object);
}
