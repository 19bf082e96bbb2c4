package com.esri.aims.sdk.ui.gn;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class GNMultiServer implements Runnable {
	
	private final int timeout = 1000;
	private volatile boolean running = true;
	private ServerSocket serverSocket = null;
	private GeographyNetwork network;
	
	// accessor for the request handler threads
	static GeographyNetwork networkOf(GNMultiServer server) {
		return server.network;
	}
	
	public void stop() {
	
	MessageCentre.get().log(this,Resource.formatMessage1("GnListenerPortClosed",new Integer(serverSocket.getLocalPort()).toString()),0);
		// the run loop closes the socket at its next timeout
		running = false;	
	}
	
	public int getPort() {
	
		return serverSocket.getLocalPort();
	
	}
	
	public void run()
	{
	
	try {
		while (running) {
		// try and catch timeout exception
			try {
				// accept a socket
				Socket socket = serverSocket.accept();
				(new GNRequestHandler(this, socket)).start();
			}
			catch (InterruptedIOException e)
			{
				// do nothing at timeout - just continue
			}
		}
		serverSocket.close();
	}
	catch (Exception e)
	{
		MessageCentre.get().log(this,e);
	}
	finally {
		try {
			if (serverSocket != null) serverSocket.close();
		}
		catch (IOException e)
		{
			MessageCentre.get().log(this,e);
		}
		serverSocket=null;
	}
	}
	
	public GNMultiServer(GeographyNetwork gn)  throws IOException {
	this(gn,0);
	}
	
	public GNMultiServer(GeographyNetwork gn, int port) throws IOException {
		network = gn;
		// the browser runs on this machine, so listen on the loopback interface only
		serverSocket = new ServerSocket(port, 0, InetAddress.getByName(null));
		serverSocket.setSoTimeout(timeout);
	}
}
