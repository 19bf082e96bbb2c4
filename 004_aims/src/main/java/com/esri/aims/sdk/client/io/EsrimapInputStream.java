/*
 * Reads a service response either as a plain pass-through stream or as framed records. In framed
 * mode each record starts with an int code: 100 carries an int length and that many data bytes,
 * 101 carries error text that is thrown as StreamIOException, 102 ends the data, and 103 carries a
 * warning that is either logged or thrown. fillBuffer loads one data record into buffer when the
 * previous one is used up, and the read methods serve bytes from position up to limit. Every
 * public read-side call throws unless the stream was marked authenticated.
 */
package com.esri.aims.sdk.client.io;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EsrimapInputStream extends FilterInputStream {

	public void close() throws IOException {
		buffer = null;
		position = 0;
		limit = 0;
		if (_dataIn != null)
			_dataIn.close();
		_dataIn = null;
		if (!framed && source != null)
			source.close();
		source = null;
	}

	public long skip(long n) throws IOException {
		if (!authenticated) {
			throw new IOException(
					"Access Forbidden: Unable to Authenticate User");
		} else if (!framed)
			return source.skip(n);
		else
			return 0L;
	}

	public boolean markSupported() {
		if (!framed)
			return source.markSupported();
		else
			return false;
	}

	/**
	 * Returns at most what is left of the current record and never joins records. With a 300-byte
	 * record, a request for 1024 bytes returns 300, and the next call loads the next record.
	 */
	public int read(byte b[], int off, int len) throws IOException {
		if (!authenticated) {
			throw new IOException(
					"Access Forbidden: Unable to Authenticate User");
		} else if (!framed)
			return source.read(b, off, len);
		if (!fillBuffer())
			return -1;
		try {
			int actualLen = limit - position;
			if (len <= actualLen) {
				System.arraycopy(buffer, position, b, off, len);
				position += len;
				return len;
			} else {
				System.arraycopy(buffer, position, b, off, actualLen);
				position = limit;
				return actualLen;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			return 0;
		} catch (ArrayStoreException e) {
			return 0;
		}
	}

	public int read(byte b[]) throws IOException {
		if (!authenticated) {
			throw new IOException(
					"Access Forbidden: Unable to Authenticate User");
		} else if (!framed)
			return source.read(b);
		else
			return read(b, 0, b.length);
	}

	/**
	 * Masking with 0xff maps the byte to 0–255, so -1 stays free to mean end of data.
	 */
	public int read() throws IOException {
		if (!authenticated) {
			throw new IOException(
					"Access Forbidden: Unable to Authenticate User");
		} else if (!framed)
			return source.read();
		try {
			if (!fillBuffer())
				return -1;
			else
				return buffer[position++] & 0xff;
		} catch (EOFException e) {
			return -1;
		}
	}

	/**
	 * In framed mode this counts only the rest of the current record, without loading the next
	 * one.
	 */
	public int available() throws IOException {
		if (!authenticated) {
			throw new IOException(
					"Access Forbidden: Unable to Authenticate User");
		} else if (!framed)
			return source.available();
		else
			return limit - position;
	}

	private boolean fillBuffer() throws StreamIOException, IOException {
		if (!authenticated)
			throw new IOException(
					"Access Forbidden: Unable to Authenticate User");
		// A new record is read only when the current one is used up. Reading the payload through
		// source stays in step with _dataIn because DataInputStream does not buffer.
		if (limit == position) {
			int nextCode = _dataIn.readInt();
			if (nextCode == 100) {
				limit = _dataIn.readInt();
				position = 0;
				// The array is replaced only when a record exceeds 1024 bytes; smaller records
				// reuse the current array.
				if (limit > bufferSize) {
					buffer = new byte[limit];
				}
				int sum = 0;
				do {
					int len = source.read(buffer, sum, limit - sum);
					// A negative count means the stream ended before the record was full.
					if (len < 0 || limit < sum)
						throw new IOException(Resource.formatMessage0("EISEsrimapStreamError"));
					sum += len;
				} while (limit != sum);
			} else if (nextCode == 102)
				return false;
			else if (nextCode == 101) {
				int errorMsgLength = _dataIn.readInt();
				byte errorMsg[] = new byte[errorMsgLength];
				int sum = 0;
				while (sum < errorMsgLength) {
					int len = source.read(errorMsg, sum, errorMsgLength - sum);
					if (len < 0)
						throw new EOFException();
					sum += len;
				}
				// The error text is decoded with the platform default charset.
				throw new StreamIOException(new String(errorMsg, 0, sum));
			} else if (nextCode == 103) {
				int errorMsgLength = _dataIn.readInt();
				byte errorMsg[] = new byte[errorMsgLength];
				int sum = 0;
				while (sum < errorMsgLength) {
					int len = source.read(errorMsg, sum, errorMsgLength - sum);
					if (len < 0)
						throw new EOFException();
					sum += len;
				}
				WarningException w = new WarningException(new String(errorMsg,
						0, sum));
				if (logWarnings) {
					MessageCentre.get().log(this, w);
					// With logging on, the warning goes to the message centre and the next record
					// is read in its place.
					return fillBuffer();
				} else
					throw (w);
			}
		}
		return true;
	}

	public void useMessageCenter(boolean useMC) {
		logWarnings = useMC;
	}

	/**
	 * Wraps an already open stream in framed mode and treats it as authenticated.
	 */
	public EsrimapInputStream(InputStream in) {
		super((InputStream) null);
		position = 0;
		_dataIn = null;
		_okToRead = false;
		_okToWrite = false;
		buffer = null;
		bufferSize = 1024;
		authenticated = false;
		source = null;
		logWarnings = false;
		url = null;
		authenticated = true;
		buffer = new byte[bufferSize];
		_dataIn = new DataInputStream(in);
		source = in;
		framed = true;
	}

	public EsrimapInputStream(String urlString, Authenticator authenticator,
			boolean frame) throws IOException, AuthenticationRequiredException,
			AuthenticationFailedException {
		super((InputStream) null);
		position = 0;
		_dataIn = null;
		_okToRead = false;
		_okToWrite = false;
		buffer = null;
		bufferSize = 1024;
		authenticated = false;
		source = null;
		logWarnings = false;
		framed = frame;
		url = urlString;
		this.authenticator = authenticator;
		// Prints the HTTP return code to standard output. An unauthenticated result raises
		// AuthenticationRequiredException when no username was given, and
		// AuthenticationFailedException otherwise.
		System.out.println((new StringBuffer()).append(
				"HTTP Return Code: ").append(
				authenticator.getReturnCode()).toString());
		authenticated = this.authenticator.isAuthenticated();
		if (!authenticated)
			if (this.authenticator.getUsername() == null)
				throw new AuthenticationRequiredException(
						this.authenticator.getSP(),
						this.authenticator.getRealm(),
						this.authenticator.getUsername(),
						this.authenticator.getPassword());
			else
				throw new AuthenticationFailedException(
						this.authenticator.getSP(),
						this.authenticator.getRealm(),
						this.authenticator.getUsername(),
						this.authenticator.getPassword());
		buffer = new byte[bufferSize];
		source = authenticator.getURLConnection().getInputStream();
		_dataIn = new DataInputStream(source);
	}

	private static final int DATA_CODE = 100;
	private static final int ERROR_CODE = 101;
	private static final int END_CODE = 102;
	private static final int WARNING_CODE = 103;
	private boolean logWarnings;
	private InputStream source;
	private boolean authenticated;
	private int bufferSize;
	private byte buffer[];
	private int position;
	protected DataInputStream _dataIn;
	private Authenticator authenticator;
	private String url;
	private int limit;
	protected boolean _okToRead;
	protected boolean _okToWrite;
	private boolean framed;
}
