package com.esri.aims.sdk.util;

/**
 * Utility class to convert Java types to NDR format. Intel ordered (Little Endian).
 *
 */
public final class NDR {
	private NDR() {}

	/**
	 * Converts a 2 byte portion to Int2/Short format
	 *
	 * @param 		didArray   	- byte array
	 * @param		idx			- start of the 2 byte portion in didArray
	 * @return 		Int2/Short - a 2 byte Integer
	 */
	public static final short getInt2(byte didArray[], int idx) {
		return (short)(
			(short)(((int)didArray[idx+1] & 0xff)<<8) |
			((int)didArray[idx] & 0xff));
	}

	/**
	 * Converts a 4 byte portion to Int4/Integer format
	 *
	 * @param		didArray 	- byte array
	 * @param 		idx			- start of the 4 byte portion in didArray
	 * @return 		Int4/Integer - a 4 byte Integer
	 */
	public static final int getInt4(byte didArray[],int idx) {
		int val =
			((didArray[idx+3] & 0xff)<<24) |
			((didArray[idx+2] & 0xff)<<16) |
			((didArray[idx+1] & 0xff)<<8) |
			((didArray[idx] & 0xff));
		return val;
	}

	/**
	 * Converts an 8 byte portion to Double format
	 *
	 * @param		didArray 		- byte array
	 * @param		idx				- start of the 8 byte portion in didArray
	 * @return		Double	- an 8 byte Double
	 */
	public static final double getDouble(byte didArray[],int idx) {
		long val =
			((long)(didArray[idx+7] & 0xff)<<56) |
			((long)(didArray[idx+6] & 0xff)<<48) |
			((long)(didArray[idx+5] & 0xff)<<40) |
			((long)(didArray[idx+4] & 0xff)<<32) |
			((long)(didArray[idx+3] & 0xff)<<24) |
			((long)(didArray[idx+2] & 0xff)<<16) |
			((long)(didArray[idx+1] & 0xff)<<8) |
			((long)(didArray[idx] & 0xff));

		return Double.longBitsToDouble(val);
	}
}
