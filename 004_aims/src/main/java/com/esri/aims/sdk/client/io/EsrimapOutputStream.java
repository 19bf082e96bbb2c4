/*
 * Collects everything written in memory and sends it only when the stream is closed. close sends
 * the bytes through the authenticator when a username is set, retrying authentication once if the
 * first attempt fails; otherwise it writes them straight to the URL connection's output. flush
 * does nothing, and getBuffer works only after close or cancel.
 */
package com.esri.aims.sdk.client.io;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EsrimapOutputStream extends FilterOutputStream {

	public byte[] getBuffer() throws IOException {
		if (!closed)
			throw new IOException(
					"OutputStream must be closed before calling getBuffer()");
		else
			return _bytesOut.toByteArray();
	}

	public void flush() {
	}

	public void cancel() {
		// Marks the stream closed without sending, so a later close sends nothing while getBuffer
		// still returns the collected bytes.
		closed = true;
	}

	public void close() throws IOException,
			AuthenticationRequiredException,
			AuthenticationFailedException, IOException {
		if (!closed) {
			closed = true;
			// Only the first close sends anything; both attempts print their result to standard
			// output.
			if (authenticator.getUsername() != null) {
				authenticator.resendRequest(_bytesOut.toByteArray());
				boolean success = authenticator.isAuthenticated();
				System.out.println((new StringBuffer()).append(
						"First Try: ").append(success).toString());
				if (!success) {
					success = authenticator.retryAuthentication(_bytesOut
							.toByteArray());
					System.out.println((new StringBuffer()).append(
							"Second Try: ").append(success).toString());
				}
			} else {
				OutputStream sink = authenticator.getURLConnection()
						.getOutputStream();
				try {
					_bytesOut.writeTo(sink);
					sink.flush();
				} finally {
					// The connection's output is closed even if writing fails.
					sink.close();
				}
			}
		}
	}

	public void write(byte b[], int off, int len) throws IOException {
		_bytesOut.write(b, off, len);
	}

	public void write(byte b[]) throws IOException {
		_bytesOut.write(b, 0, b.length);
	}

	public void write(int b) throws IOException {
		_bytesOut.write(b);
	}

	public EsrimapOutputStream(boolean retry,
			Authenticator auth) {
		super(null);
		closed = false;

		_bytesOut = null;
		retryOnFailure = retry;
		_bytesOut = new ByteArrayOutputStream();
		authenticator = auth;
	}

	public EsrimapOutputStream(Authenticator auth) {
		super(null);
		closed = false;
		_bytesOut = null;
		retryOnFailure = false;
		_bytesOut = new ByteArrayOutputStream();
		authenticator = auth;
	}

	protected ByteArrayOutputStream _bytesOut;
	private boolean retryOnFailure;
	private Authenticator authenticator;
	private boolean closed;
}
