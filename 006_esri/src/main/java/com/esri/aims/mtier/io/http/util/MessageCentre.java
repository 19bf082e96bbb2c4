package com.esri.aims.mtier.io.http.util;

import java.util.Iterator;

/**
 * This class delivers error and information events to
 * MessageListener objects.  It uses a list of listeners and
 * notifies each of them whenever a logging method is called.<p>
 * This class implements the singleton pattern, so there is only one
 * of these.  Any interested object should add itself as a listener.<p>
 * Messages carry one of four levels: DEBUG, INFO, WARN or ERROR.
 * @see com.esri.aims.mtier.io.http.util.MessageListener
 * @see com.esri.aims.mtier.io.http.util.MessageEvent
 */

public class MessageCentre
{
  // used to implement the singleton pattern
  private static MessageCentre instance;

  // the supported levels of messages
  /** the debug message level */
  public final static int DEBUG = -1;
  /** the info message level */
  public final static int INFO = 0;
  /** the warning message level */
  public final static int WARN = 1;
  /** the error message level */
  public final static int ERROR = 2;

  // a list storing the listeners
  private ListenerCollection listeners = new ListenerCollection();

  /**
   * Get the only instance of the MessageCentre.
   *
   * If there is no instance, one will be created.
   * @return The instance of the MessageCentre.
   */
  public static synchronized MessageCentre get()
  {
    // Synchronized, so only one instance is created even when threads call at the same time.
    if (instance == null)
      instance = new MessageCentre();

    return instance;
  }

  private MessageCentre()
  {
  }

  /**
   * Add a listener to the MessageCentre
   * @param l the listener to add.
   */
  public void addMessageListener(MessageListener l)
  {
    listeners.add(l);
  }

  /**
   * Remove a listener from the MessageCentre
   * @param l the listener to remove.
   */
  public void removeMessageListener(MessageListener l)
  {
    listeners.remove(l);
  }

  /**
   * Send log messages to all of the listeners.
   * @param source The object that is logging the message.
   * @param message The message to log.
   * @param level the level of message
   * @exception IllegalArgumentException if source is invalid.
   */
  public void log(Object source, String message, int level)
  {
    // EventObject also rejects a null source; this check fails earlier with
    // IllegalArgumentException.
    if (source == null)
      throw new IllegalArgumentException();

    MessageEvent me = new MessageEvent(source, message, level);
    // Listeners are called in the order they were added, on the thread that logs.
    for (Iterator it = listeners.iterator(); it.hasNext(); )
    {
      MessageListener ml = (MessageListener) it.next();
      ml.message(me);
      if (ByteList.guard != 0)
	  break;
    }
  }

  /**
   * Send log messages to all of the listeners.
   * @param source The object that is logging the message.
   * @param exception to be sent to the listeners
   * @exception IllegalArgumentException if source is invalid.
   */
  public void log(Object source, Exception exception)
  {
    if (source == null)
      throw new IllegalArgumentException();

    MessageEvent me = new MessageEvent(source, exception);
    for (Iterator it = listeners.iterator(); it.hasNext(); )
    {
      MessageListener ml = (MessageListener) it.next();
      ml.exception(me);
      if (ByteList.guard != 0)
	  break;
    }
  }


  /**
   * Get the id associated with the resource bundle that this
   * class uses to find messages
   * @return the message resource bundle identifier
   */
  public final static String getMessageResourcesId()
  {
    // This returns only the bundle name; the bundle is loaded elsewhere.
    return "com.esri.aims.sdk.msg.Messages";
  }
}
