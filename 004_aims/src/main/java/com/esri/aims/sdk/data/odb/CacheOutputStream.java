package com.esri.aims.sdk.data.odb;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * A specialization of <code>ObjectOutputStream</code> that supports writing of
 * <code>SharedObjects</code> objects. This class should be
 * used ONLY in conjunction with the <code>CacheInputStream</code> and <code>SharedObjects</code>
 * classes.
 */
public class CacheOutputStream extends ObjectOutputStream {

	private SharedObjects sharedObjects;

	/**
	 * Writes a shared object to the <code>sharedObjects</code> helper.
	 */
	public final void writeSharedObject(Object object) throws IOException {
		// Only the long index from the helper goes into the stream; the object stays in
		// SharedObjects and is resolved on read.
		writeLong(sharedObjects.addObject(object));
	}

	public CacheOutputStream(OutputStream outputStream,
		    SharedObjects sharedObjects) throws IOException {
		super(outputStream);
		this.sharedObjects = sharedObjects;
	}
}
