/*
 * Holds the socket broker's static settings and builds brokers. SocketBrokerFactory.create opens a
 * ServerSocket with the shared backlog. The SocketBroker thread accepts connections and runs each
 * one through a handler from socketClientFactory on a fixed-size pool. Thread counts are read when
 * a broker is built, so their setters must run before create. The client factory is read on each
 * accept, so it must be set before the first connection arrives.
 */
package com.esri.sock;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Settings of the socket broker, and its factory. The broker accepts on the port with the backlog
 * and hands each connection to a thread pool of at most maxConnectionThreadCount threads, of which
 * minConnectionThreadCount stay ready.
 */
public class Global
{
  public static int backlog = 1000;
  private static int threadPoolSize = 20;
  private static int minConnectionThreadCount = 10;
  private static int maxConnectionThreadCount = 20;
  private static SocketClientFactory socketClientFactory = null;
  private static SocketBrokerFactory socketBrokerFactory = new SocketBrokerFactory();

  public static void setThreadPoolSize(int n) { threadPoolSize = n; }

  public static void setMinConnectionThreadCount(int n) { minConnectionThreadCount = n; }

  public static void setMaxConnectionThreadCount(int n) { maxConnectionThreadCount = n; }

  public static void setSocketClientFactory(SocketClientFactory f) { socketClientFactory = f; }

  public static SocketBrokerFactory getSocketBrokerFactory() { return socketBrokerFactory; }

  public static class SocketBrokerFactory
  {
    public SocketBroker create(int port, int minConnections) throws IOException
    {
      return new SocketBroker(new ServerSocket(port, backlog), minConnections);
    }
  }

  public static class SocketBroker extends Thread
  {
    private ServerSocket serverSocket;
    private ThreadPoolExecutor pool;

    SocketBroker(ServerSocket serverSocket, int minConnections)
    {
      super("SocketBroker:" + serverSocket.getLocalPort());
      this.serverSocket = serverSocket;
      // The pool is fixed at maxConnectionThreadCount threads, at least one. Further connections
      // wait in the unbounded queue instead of being refused.
      int max = Math.max(1, maxConnectionThreadCount);
      pool = new ThreadPoolExecutor(max, max, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
        public Thread newThread(Runnable r) { Thread t = new Thread(r); t.setDaemon(true); return t; }
      });
      // The prestarted count is minConnections capped by threadPoolSize, raised to
      // minConnectionThreadCount, then capped by the pool size. With the defaults 20, 10 and 20
      // and minConnections 5, this gives min(20, max(10, min(20, 5))) = 10.
      for (int i = Math.min(max, Math.max(minConnectionThreadCount, Math.min(threadPoolSize, minConnections))); i > 0; i--) pool.prestartCoreThread();
      setDaemon(true);
      start();
    }

    public void run()
    {
      // The loop ends only once the server socket is closed. An accept failure is logged when
      // debug is on, and the loop retries.
      while (!serverSocket.isClosed())
      {
        try
        {
          Socket s = serverSocket.accept();
          pool.execute(socketClientFactory.create(s));
        }
        catch (IOException e)
        {
          if (com.esri.util.Global.debug) com.esri.util.Out.println("SocketBroker: " + e);
        }
      }
    }
  }
}
