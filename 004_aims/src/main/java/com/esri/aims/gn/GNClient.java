package com.esri.aims.gn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * GNClient sends a GND file location to the server over a socket.
 *
 */
public class GNClient {

	Socket socket = null;
	PrintWriter writer = null;
	BufferedReader reader = null;

	/**
	 * Sends the passed file name and waits until the server answers OK
	 * or closes the connection.
	 * 
	 * @param fileName - fully qualified file name located on local host.
	 * @throws IOException
	 */
	public void sendFile(String fileName) throws IOException {
		// The writer flushes on println, so the name reaches the server before the read loop
		// starts.
		try {
			writer.println(fileName);
			String fromServer;
			// Lines other than OK, compared without case, are skipped; the loop ends on OK or end of
			// stream.
			while ((fromServer = reader.readLine()) != null) {
				if (fromServer.equalsIgnoreCase("OK")) {
					break;
				}
			}
		} finally {
			writer.close();
			try {
				reader.close();
			} finally {
				// Closed once the reply is read or the read fails.
				socket.close();
			}
		}
	}

	/**
	 * Constructor connects to the server; throws the failure if the connection fails.
	 * 
	 * @param host - server host
	 * @param port - server port
	 * @throws IOException
	 */
	public GNClient(String host, int port) throws IOException {
		writer = null;
		reader = null;
		try {
			// Any connection failure is thrown to the caller, so callers never receive a half-built
			// client.
			socket = new Socket(host, port);
			writer = new PrintWriter(socket.getOutputStream(), true);
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		} catch (UnknownHostException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}
}
