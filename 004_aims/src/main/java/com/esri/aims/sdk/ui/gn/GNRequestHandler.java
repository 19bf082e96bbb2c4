package com.esri.aims.sdk.ui.gn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

class GNRequestHandler extends Thread {

private final GNMultiServer server;

private Socket socket = null;
	
public GNRequestHandler(GNMultiServer s, Socket theSocket) {
	super("GNMultiServerThread");
	server=s ;
	socket = null;
	this.socket = theSocket;
}

public void run() {

	try {
		BufferedReader in = new BufferedReader( new InputStreamReader(socket.getInputStream()));
		String gndfile ;
		
	// wait for a line from the stream
	if ((gndfile = in.readLine()) != null) {
	// pass the map description on to the network to send layers to the map
	try {
		GNMultiServer.networkOf(server).addGNLayers(gndfile);
	}
	catch(Exception e1)
	{
	}
	}
	
	in.close();
	socket.close();
	
	}
	catch (IOException ioe) {
	ioe.printStackTrace();
	}
	finally {
	try {
		socket.close();
	}
	catch (IOException e2)
	{
	}
	}
}
}
