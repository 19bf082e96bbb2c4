/*
 * Owns a CoordSysNode opened from a file name; after close the node is dropped and getReader
 * returns null.
 */
package com.esri.aims.sdk.cs.geod;

class ReaderWrapper
	{

		void close()
			{
				reader.reset();
				reader = null;
			}

		void reset()
			{
				reader.printTree("");
			}

		CoordSysNode getReader()
			{
				return reader;
			}

		ReaderWrapper(String filename)
			{
				reader = new CoordSysNode(filename);
			}

		CoordSysNode reader;
	}
