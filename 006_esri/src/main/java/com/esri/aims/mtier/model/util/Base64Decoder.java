package com.esri.aims.mtier.model.util;

/**
 * This class implements Base64 decoding, the reverse of Base64Encoder.
 * Characters outside the Base64 alphabet, such as line breaks, are skipped.
 */
public class Base64Decoder
{
	private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private Base64Decoder()
	{
	}

	/**
	 * decodes a Base64 string into a byte array.
	 *
	 * @param text a Base64 string.
	 * @return the decoded bytes.
	 */
	public static byte[] decode(String text)
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int group = 0;
		int count = 0;

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '=')
				break;
			int value = alphabet.indexOf(c);
			if (value < 0)
				continue;

			group = (group << 6) | value;
			count++;
			if (count == 4)
			{
				out.write(group >> 16);
				out.write(group >> 8);
				out.write(group);
				group = 0;
				count = 0;
			}
		}
		// A last group of 2 or 3 characters holds 1 or 2 bytes
		if (count == 2)
			out.write(group >> 4);
		else if (count == 3)
		{
			out.write(group >> 10);
			out.write(group >> 2);
		}
		return out.toByteArray();
	}
}
