package com.esri.aims.sdk.data.odb;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * A specialization of <code>ObjectInputStream</code> that supports
 * removal and reading of shared objects. This class should be used ONLY in conjunction
 * with a <code>CacheOutputStream</code> and a <code>SharedObjects</code> class.
 */
public class CacheInputStream extends ObjectInputStream {

	private boolean removing;
	private SharedObjects sharedObjects;

	public boolean isRemoving() {
		return removing;
	}

	/**
	 * Removes a shared object from the <code>SharedObjects</code>
	 * helper.
	 */
	public final void removeSharedObject() throws IOException {
		// Consumes the same index as a read, but drops the object instead of returning it.
		long index = readLong();
		sharedObjects.removeObject(index);
	}

	/**
	 * Reads a shared object from the <code>SharedObjects</code>
	 * helper.
	 */
	public final Object readSharedObject() throws IOException {
		// Reads the long index that writeSharedObject wrote in place of the object, so reads must
		// follow the same order as the writes.
		long index = readLong();
		return sharedObjects.getObject(index);
	}

	public CacheInputStream(InputStream inputStream,
						    SharedObjects sharedObjects,
						    boolean removing) throws IOException {
		super(inputStream);
		this.sharedObjects = sharedObjects;
		this.removing = removing;
	}

}
