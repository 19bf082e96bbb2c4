package com.esri.aims.mtier.io.http.util;

import java.util.EventObject;

/**
 * Information about a message being sent to the
 * MessageListeners in the system.  This information
 * consists of which type of message it is, the message
 * level (only for a message event), the
 * message itself (again, only for a message
 * event), and the object that sent the message.
 * @see com.esri.aims.mtier.io.http.util.MessageListener
 * @see com.esri.aims.mtier.io.http.util.MessageCentre
 */
public class MessageEvent extends EventObject
{
  /** identifies an exception event */
  public final static int EXCEPTION = 0;
  /** identifies a message event */
  public final static int MESSAGE = 1;

  // our ID
  private int id;
  // the message itself (may be null)
  private String message;
  // the exception that occurred
  private Exception exception;
  // the level of the message (only useful for message messages)
  private int level;

  /**
   * Create a new message event regarding the specified exception.
   * @param source the object that caught the exception.
   * @param exception the exception that was thrown.
   */
  public MessageEvent(Object source, Exception exception)
  {
    // The message stays null and the level stays 0, which matches MessageCentre.INFO, so check
    // getId before reading them.
    super(source);

    this.id = EXCEPTION;
    this.exception = exception;
  }

  /**
   * Create a new message event regarding the specified message.
   * @param source the object that sent the message.
   * @param message the message sent.
   * @param level one of MessageCentre.INFO, MessageCentre.WARN, MessageCentre.ERROR or MessageCentre.DEBUG.
   */
  public MessageEvent(Object source, String message, int level)
  {
    // The exception stays null for message events.
    super(source);

    this.id = MESSAGE;
    this.message = message;
    this.level = level;
  }

  /**
   * Get this event's ID.
   * @return EXCEPTION or MESSAGE.
   */
  public int getId()
  {
    return id;
  }

  /**
   * Get the exception associated with this event.
   * @return the exception
   */
  public Exception getException()
  {
    return exception;
  }

  /**
   * Get the message associated with this event.
   * @return the message.
   */
  public String getMessage()
  {
    return message;
  }

  /**
   * Get the level associated with this event.
   * @return the level.
   */
  public int getLevel()
  {
    // This is meaningful only when getId returns MESSAGE.
    return level;
  }
}
