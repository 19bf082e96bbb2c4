/*
 * Exchanges length-prefixed messages with a service over a channel taken from a proxy for the
 * "cookie" service. sendRequest writes the session ID, the request text and each queued raw chunk,
 * each as an int length followed by the bytes, and ends with -1. readResponse reads chunks the
 * same way until -1, keeping the first as the text response and the rest as raw data. The canSend
 * and canReceive flags make the two calls alternate, starting with a send.
 */
package com.esri.aims.sdk.client.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class EsrimapCookieLink {

	private static final String CHARSET = "UTF-8";
	private static final String XML_HEADER = "<?xml version=\"1.0\"?>\n";
	private static final int END_MARKER = -1;
	/**
	 * Shared by all links in the process and built once from the local host address and the
	 * current time in milliseconds.
	 */
	private static String sessionId = null;

	private boolean canSend;
	private boolean canReceive;
	private StatelessChannel channel;

	private DataInputStream inputStream = null;
	private DataOutputStream outputStream = null;
	private String request;
	private String response;
	private Vector rawDataToSend;
	private Vector rawDataReceived;

	public synchronized boolean readResponse() throws IOException {

		String dataString = null;

		// Cleared before the flag check, so a refused call still leaves no data from the previous
		// response.
		rawDataReceived = new Vector();

		if (!canReceive)
			return false;

		inputStream = new DataInputStream(channel.getInputStream());

		try {
		int length = inputStream.readInt();
		// A first length of zero or -1 means there is no response, and false is returned.
		if (length > 0) {
			boolean isXMLHeader = true;
			for (;;) {
				if (length == END_MARKER) {
					canReceive = false;
					canSend = true;
					inputStream.close();
					return true;
				}

				byte data[] = new byte[length];

				int offset = 0;

				// read may return fewer bytes than asked, so this loops until the chunk is full; a
				// -1 here means the stream ended mid-chunk.
				while (offset < length) {
					int readed = inputStream.read(data, offset, length
							- offset);

					if (readed == END_MARKER) { // error
						inputStream.close();
						return false;
					}

					offset += readed;
				}

				if (isXMLHeader) {
					dataString = new String(data, CHARSET);
					response = dataString;

					isXMLHeader = false;
				} else {
					rawDataReceived.addElement(data);
				}

				length = inputStream.readInt();
			}
		} else {
			inputStream.close();
			return false;
		}
		} catch (IOException e) {
			try {
				inputStream.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
	}

	public synchronized boolean sendRequest() throws IOException {

		if (!canSend)
			return false;

		if (request == null)
			return false;

		outputStream = new DataOutputStream(channel.getOutputStream());

		try {
		// send the session ID
		byte requestIDInBytes[] = (sessionId).getBytes(CHARSET);
		outputStream.writeInt(requestIDInBytes.length);
		outputStream.write(requestIDInBytes);
		outputStream.flush();

		byte requestInBytes[] = request.getBytes(CHARSET);

		outputStream.writeInt(requestInBytes.length);
		outputStream.write(requestInBytes);
		outputStream.flush();

		// Queued chunks are not removed after sending; call removeAllRawData before the next
		// request to drop them.
		for (int i = 0; i < rawDataToSend.size(); i++) {
			byte data[] = (byte[]) rawDataToSend.elementAt(i);

			outputStream.writeInt(data.length);
			outputStream.write(data);
			outputStream.flush();
		}

		// send end-of-message marker
		outputStream.writeInt(END_MARKER);
		outputStream.flush();

		// Flips the flags so that the next call must be readResponse.
		canReceive = true;
		canSend = false;

		outputStream.close();
		} catch (IOException e) {
			try {
				outputStream.close();
			} catch (IOException ignored) {
			}
			throw e;
		}

		return true;
	}

	public synchronized void removeAllRawData() {
		rawDataToSend.removeAllElements();
	}

	public synchronized void addRawData(byte data[]) {
		rawDataToSend.addElement(data);
	}

	public Enumeration getRawDataReceived() {
		return rawDataReceived.elements();
	}

	public String getResponse() {
		return response;
	}

	public void setRequest(String Request) {
		this.request = Request;
	}

	public EsrimapCookieLink(Esrimap servicesMap) throws IOException {
		outputStream = null;
		channel = null;
		canReceive = false;
		canSend = true;

		rawDataToSend = new Vector();

		channel = new BaseEsrimapSimpleServiceProxy("cookie", servicesMap,
				false).getChannel();
		if (sessionId == null) {
			String hostAddress = InetAddress.getLocalHost().getHostAddress();
			if (hostAddress == null)
				hostAddress = "Unknown";

			Date date = new Date();
			sessionId = new String(hostAddress + "_" + date.getTime());
		}
	}

}
