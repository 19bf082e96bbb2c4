/*
 * Growable byte buffer shared by string readers over a data stream; subclasses size it before
 * filling.
 */
package com.esri.aims.sdk.client.aims;

import java.io.IOException;

abstract class StringReaderBase {
	private final DataStream stream;
	byte buffer[];
		
	abstract String readString(int length) throws IOException;
	abstract String readString() throws IOException;

	private final byte[] allocate(int capacity) {
		return new byte[ capacity + 10 ];
	}
	final void ensureCapacity( int capacity ) {
		if( null == buffer ) {
			buffer = allocate( capacity );
		}
		else if( capacity > buffer.length ) {
			byte[] b = allocate( capacity );
			System.arraycopy(buffer,0,b,0,buffer.length);
			buffer = b;			
		}
	}
	final void ensureUtf8Capacity( int capacity ) {
		ensureCapacity( capacity * 3 );
	}
	
	StringReaderBase(DataStream theStream){		
		stream = theStream;		
	}
}
