package com.esri.aims.sdk.client.aims;

import java.math.BigInteger;

/**
* String of bits read byte by byte.
* <p>
* The first bit in any sequence represents the highest digit, which is
* why the number of bits must be given in the constructor.
*/
final class BitCollection {
	private final DataStream stream;
	private BigInteger value;
	private byte bytes[];
	private int highBit;
	private int totalBits;
	private int byteCount;

	/**
	 * Lists the indexes of the set bits, with the first bit numbered 0.
	 */
	public String toString(){
		StringBuffer stringBuffer = new StringBuffer("[BitCollection ");
		int bitSize = size();

		stringBuffer.append(bitSize);
		stringBuffer.append(":");
		for(int i = 0; i < bitSize; i++){
			if ((bytes[i / 8] & (0x80 >> (i % 8))) != 0){
				stringBuffer.append(" ");
				stringBuffer.append(i);
			}
		}
		stringBuffer.append("]");
		return stringBuffer.toString();
	}

	/**
	 * Signals that further bits of data will be sent, clearing
	 * the current store.
	 */
	void reset(){
		// Older bytes stay in place and are overwritten by the next addByte calls.
		byteCount = 0;
	}

	boolean isBitSet(int which){
		// Bit 0 is the most significant bit of the first byte. This is valid only after all bytes
		// have arrived.
		return value.testBit(highBit - which);
	}

	int size(){
		return Math.min(byteCount * 8, totalBits); //ignore extra bits
	}

	int byteCapacity(){
		return bytes.length;
	}

	void addByte(byte nextByte){
		if (byteCount < bytes.length){
			bytes[byteCount] = nextByte;
			byteCount++;
			if (byteCount == bytes.length){
				// BigInteger reads the bytes as big-endian two's complement. testBit still sees
				// the raw bit pattern.
				value = new BigInteger(bytes);
			}
		}
	}

	/**
	 * Rounds up to whole bytes. For example, 12 bits give 2 bytes and highBit 15.
	 */
	BitCollection(DataStream stream, int bitCount){
		this.stream = stream;
		int byteLen = 1;

		byteLen += (bitCount - 1) / 8; //note 1 bit will still give us a byte
		bytes = new byte[byteLen];
		totalBits = bitCount;
		byteCount = 0;
		highBit = 8 * byteLen - 1;
	}
}
