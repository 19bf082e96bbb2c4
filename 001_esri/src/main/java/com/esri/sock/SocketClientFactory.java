package com.esri.sock;

import java.net.Socket;

/**
 * Makes the handler of one accepted connection.
 */
public interface SocketClientFactory
{
  Runnable create(Socket socket);
}
