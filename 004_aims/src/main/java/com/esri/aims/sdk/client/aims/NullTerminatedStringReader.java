/*
 * Reads a zero-terminated UTF-8 string, ignoring the expected length. The terminator is consumed
 * but not kept.
 */
package com.esri.aims.sdk.client.aims;

import java.io.IOException;

final class NullTerminatedStringReader extends StringReaderBase {
	private final DataStream stream;

	String readString(int expectedLength) throws IOException {		
		byte b = stream.readByte();
		int p = 0;
		
		while(0 != b) {
			// Grows the buffer to at least three times the position plus ten before storing.
			ensureUtf8Capacity( p );		
			buffer[p] = b;		
			b = stream.readByte();
			p++;
		}
		return new String(buffer, 0, p, "UTF-8");		
	}
	
	String readString() throws IOException {
		return readString(0);
	}

	NullTerminatedStringReader(DataStream theStream){
		super(theStream);
		stream = theStream;
	}
}
