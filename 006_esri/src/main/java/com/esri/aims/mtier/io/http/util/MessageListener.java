package com.esri.aims.mtier.io.http.util;

import java.util.EventListener;

/**
 * An interface to be used with objects that need to listen
 * in on MessageEvents.  Registration with the MessageCentre
 * class is used to do this registration and unregistration.
 * @see com.esri.aims.mtier.io.http.util.MessageCentre
 */

public interface MessageListener extends EventListener
{
  /**
   * Method called by the MessageCentre when a message needs
   * to be notified to registered MessageListeners.
   * @param me the MessageEvent being dispatched.
   */
  public void message(MessageEvent me);

  /**
   * Method called by the MessageCentre when an exception event
   * needs to be notified to registered MessageListeners.
   * @param me the MessageEvent being dispatched.
   */
  public void exception(MessageEvent me);
}
