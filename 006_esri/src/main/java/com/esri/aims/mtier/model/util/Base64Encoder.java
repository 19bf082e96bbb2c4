package com.esri.aims.mtier.model.util;

/**
 * This class implements Base64 encoding. Base64 encoding is a system to transform binary data
 * into pure 8-bit printable ASCII characters, which can then easily be transferred around the internet.
 * <p>
 * Examples on how to use:
 * <p>
 * <code><pre>
 *
 * 		String text = "73";
 * 		String encodedValue = Base64Encoder.encode( text.getBytes() );
 *
 * 		System.out.println( "encodedValue = " + encodedValue );
 *
 * </pre></code>
 */
public class Base64Encoder
{
	/**
	 * The Base64 alphabet, followed by the pad character
	 */
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

	private Base64Encoder()
	{
	}

	/**
	 * encodes a byte array into Base 64 format. No blanks or line breaks are inserted.
	 *
	 * @param buffer a byte array.
	 * @return buffer as a Base64 string.
	 */
	public static String encode(byte[] buffer)
	{
		char[] chars = new char[ ((buffer.length +2 ) / 3) * 4 ];

		int cursor = 0;
		int out = 0;

		while (cursor < buffer.length)
		{
			boolean hasThird = false;
			boolean hasSecond = false;

			// Collect up to three bytes into one 24-bit group
			int threeBytes = (buffer[cursor] & 0xff) << 8;
			if (cursor + 1 < buffer.length)
			{
				threeBytes |= buffer[cursor + 1] & 0xff;
				hasSecond = true;
			}
			threeBytes <<= 8;
			if (cursor + 2 < buffer.length)
			{
				threeBytes |= buffer[cursor + 2] & 0xff;
				hasThird = true;
			}

			// Index 64 is the pad character for missing bytes
			chars[out + 3] = alphabet[hasThird ? (threeBytes & 63) : 64];
			threeBytes >>= 6;
			chars[out + 2] = alphabet[hasSecond ? (threeBytes & 63) : 64];
			threeBytes >>= 6;
			chars[out + 1] = alphabet[threeBytes & 63];
			chars[out + 0] = alphabet[(threeBytes >> 6) & 63];

			cursor += 3;
			out += 4;
		}

		return new String(chars);
	}
}
