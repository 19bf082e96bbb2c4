/*
 * Static helpers that write and read shorts, ints, floats and doubles in little-endian order,
 * least significant byte first, at a given byte offset. Each type has a single-value pair and a
 * bulk pair that copies length elements between a typed array and consecutive 2-, 4- or 8-byte
 * slots of a byte array, so a put followed by the matching get at the same offset gives back the
 * same bits. Callers must size the arrays themselves: an out-of-range offset throws
 * ArrayIndexOutOfBoundsException, and a bulk call may already have written earlier elements when
 * that happens.
 */
package com.esri.aims.sdk.util;

/**
 * Utility class to convert Java types to Little Endian. Intel ordered (Little Endian)
 */
public class LittleEndian {
	/**
	 * The private constructor keeps the class from being instantiated, so only its static methods
	 * are used.
	 */
	private LittleEndian() { }

	public static final void putShort(byte didArray[], int start, short paShorts[],
		int shortsStart, int length) {
		int index = start;
		// The loop runs length times by counting length down, so a zero or negative length writes
		// nothing; element i lands at start + 2*(i - shortsStart).
		for (int i=shortsStart; length -- > 0; ) {
			short s = paShorts[i++];
			// Low byte first: the value 0x1234 is stored as 0x34 and then 0x12.
			didArray[index++] = (byte) ((s) & 0xff);
			didArray[index++] = (byte) ((s>>8) & 0xff);
		}
	}

	public static final void putShort(byte didArray[], int index, short value) {
		didArray[index++] = (byte) ((value) & 0xff);
		didArray[index++] = (byte) ((value>>8) & 0xff);
	}

	public static final void getShort(byte didArray[], int start,
		short paShorts[], int shortsStart, int length) {
		int idx = start;
		for (int i=shortsStart; length -- > 0; i++) {
			// Each byte is masked with 0xff before combining, so a negative byte such as -1
			// becomes 255 instead of sign-extending over the other byte.
			paShorts[i] = (short)(
				(short)(((int)didArray[idx+1] & 0xff)<<8) |
				((int)didArray[idx] & 0xff));
			idx += 2;
		}
	}

	public static final short getShort(byte didArray[], int idx) {
		return (short)(
			(short)(((int)didArray[idx+1] & 0xff)<<8) |
			((int)didArray[idx] & 0xff));
	}

	public static final void putFloat(byte didArray[], int start,
		float paFloats[], int floatsStart, int length) {
		int index = start;
		for (int i=floatsStart; length -- > 0; ) {
			// Stores the IEEE 754 bit pattern; floatToIntBits maps every NaN to one canonical
			// pattern, so NaN payloads are not kept.
			int val = Float.floatToIntBits(paFloats[i++]);
			didArray[index++] = (byte)((val) & 0xff);
			didArray[index++] = (byte)((val>>8) & 0xff);
			didArray[index++] = (byte)((val>>16) & 0xff);
			didArray[index++] = (byte)((val>>24) & 0xff);
		}
	}

	public static final void putFloat(byte didArray[], int index, float value) {
		int val = Float.floatToIntBits(value);
		didArray[index++] = (byte)((val) & 0xff);
		didArray[index++] = (byte)((val>>8) & 0xff);
		didArray[index++] = (byte)((val>>16) & 0xff);
		didArray[index++] = (byte)((val>>24) & 0xff);
	}

	public static final void getFloat(byte didArray[], int start,
		float paFloats[], int floatsStart, int length) {
		int idx = start;
		for (int i=floatsStart; length -- > 0; i++) {
			// Bytes idx to idx+3 are rebuilt with idx as the lowest byte: the bytes 0x00, 0x00,
			// 0x80, 0x3F give the bits 0x3F800000, which is 1.0f.
			int val =
				((didArray[idx+3] & 0xff)<<24) |
				((didArray[idx+2] & 0xff)<<16) |
				((didArray[idx+1] & 0xff)<<8) |
				((didArray[idx] & 0xff));
			idx+=4;
			paFloats[i] = Float.intBitsToFloat(val);
		}
	}

	public static final float getFloat(byte didArray[], int idx) {
		int val =
			((didArray[idx+3] & 0xff)<<24) |
			((didArray[idx+2] & 0xff)<<16) |
			((didArray[idx+1] & 0xff)<<8) |
			((didArray[idx] & 0xff));
		return Float.intBitsToFloat(val);
	}

	public static final void putDouble(byte didArray[], int start,
		double paDoubles[], int doublesStart, int length) {
		int index = start;
		for (int i=doublesStart; length -- > 0; ) {
			// Eight bytes are written per element, so element i lands at start + 8*(i -
			// doublesStart).
			long val = Double.doubleToLongBits(paDoubles[i++]);
			didArray[index++] = (byte)((val) & 0xff);
			didArray[index++] = (byte)((val>>8) & 0xff);
			didArray[index++] = (byte)((val>>16) & 0xff);
			didArray[index++] = (byte)((val>>24) & 0xff);
			didArray[index++] = (byte)((val>>32) & 0xff);
			didArray[index++] = (byte)((val>>40) & 0xff);
			didArray[index++] = (byte)((val>>48) & 0xff);
			didArray[index++] = (byte)((val>>56) & 0xff);
		}
	}

	public static final void putDouble(byte didArray[], int index, double paVal) {
		long val = Double.doubleToLongBits(paVal);
		didArray[index++] = (byte)((val) & 0xff);
		didArray[index++] = (byte)((val>>8) & 0xff);
		didArray[index++] = (byte)((val>>16) & 0xff);
		didArray[index++] = (byte)((val>>24) & 0xff);
		didArray[index++] = (byte)((val>>32) & 0xff);
		didArray[index++] = (byte)((val>>40) & 0xff);
		didArray[index++] = (byte)((val>>48) & 0xff);
		didArray[index++] = (byte)((val>>56) & 0xff);
	}

	public static final void getDouble(byte didArray[], int start,
		double paDoubles[], int doublesStart, int length) {
		int idx = start;
		for (int i=doublesStart; length -- > 0; i++) {
			// Each byte is widened to long before the shift because an int shift uses only the low
			// five bits of its count, so a shift by 56 on an int would act as a shift by 24.
			long val =
				((long)(didArray[idx+7] & 0xff)<<56) |
				((long)(didArray[idx+6] & 0xff)<<48) |
				((long)(didArray[idx+5] & 0xff)<<40) |
				((long)(didArray[idx+4] & 0xff)<<32) |
				((long)(didArray[idx+3] & 0xff)<<24) |
				((long)(didArray[idx+2] & 0xff)<<16) |
				((long)(didArray[idx+1] & 0xff)<<8) |
				((long)(didArray[idx] & 0xff));
			idx+=8;
			paDoubles[i] = Double.longBitsToDouble(val);
		}
	}

	public static final double getDouble(byte didArray[], int idx) {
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

	public static final void putInteger(byte didArray[], int start,
		int paInts[], int intsStart, int length) {
		int index = start;
		for (int i=intsStart; length -- > 0; ) {
			int ival = paInts[i++];
			didArray[index++] = (byte)((ival) & 0xff);
			didArray[index++] = (byte)((ival>>8) & 0xff);
			didArray[index++] = (byte)((ival>>16) & 0xff);
			didArray[index++] = (byte)((ival>>24) & 0xff);
		}
	}

	/**
	 * Writing 0x12345678 at index 0 stores 0x78, 0x56, 0x34 and 0x12 in positions 0 to 3.
	 */
	public static final void putInteger(byte didArray[], int index, int value) {
		didArray[index++] = (byte)((value) & 0xff);
		didArray[index++] = (byte)((value>>8) & 0xff);
		didArray[index++] = (byte)((value>>16) & 0xff);
		didArray[index++] = (byte)((value>>24) & 0xff);
	}

	public static final void getInteger(byte didArray[], int start,
		int paInts[], int intsStart, int length) {
		int idx = start;
		for (int i=intsStart; length -- > 0; i++) {
			int val =
				((didArray[idx+3] & 0xff)<<24) |
				((didArray[idx+2] & 0xff)<<16) |
				((didArray[idx+1] & 0xff)<<8) |
				((didArray[idx] & 0xff));
			idx+=4;
			paInts[i] = val;
		}
	}

	public static final int getInteger(byte didArray[], int idx) {
		// The top byte is shifted into bit 31, which sets the sign, so the bytes FF FF FF FF read
		// back as -1.
		int val =
			((didArray[idx+3] & 0xff)<<24) |
			((didArray[idx+2] & 0xff)<<16) |
			((didArray[idx+1] & 0xff)<<8) |
			((didArray[idx] & 0xff));

		return val;
	}
}
