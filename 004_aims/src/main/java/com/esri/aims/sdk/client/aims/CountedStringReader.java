/*
 * Reads byte strings from the data stream, either capped by a caller-given length and ended early
 * by a zero byte, or preceded by a one-byte unsigned count (0 to 255).
 */
package com.esri.aims.sdk.client.aims;

import java.io.IOException;

final class CountedStringReader extends StringReaderBase {
	private final DataStream stream;		
		
	String readString(int length)throws IOException {
		ensureCapacity( length ); 		
		int charCount = -1;
		byte b;

		// reads at most length bytes, stopping after a terminating zero
		do {
			charCount++;
			b = stream.readByte();
			buffer[charCount] = b;		
		} while (0 != b && charCount < length - 1);
		// A zero byte is stored but not counted; bytes a, b, c with length 3 stop at charCount 2,
		// raised here to 3.
		if( 0 != b ) charCount++;
		return new String( buffer, 0, charCount );
	}
	String readString()throws IOException {
		int cecs = stream.readUnsignedByte();		
		ensureCapacity( cecs ); 		
		stream.read(buffer,0,cecs);
		return new String(buffer,0,cecs);
	}
	CountedStringReader(DataStream theStream){
		super(theStream);
		stream = theStream;
	}
}
