package com.esri.aims.mtier.io.http;

/** 
 * Encode/Decode string represented as a sequence of bytes. Implements basic base64 encoding.
 */
public class Codecs
{

	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Static variables
	////////////////////////////////////////////////////////////////////////////////////////////////
	private static byte ENCODE_TABLE[];
	private static byte DECODE_TABLE[];


	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Static Initializers
	////////////////////////////////////////////////////////////////////////////////////////////////
	static
	{
		ENCODE_TABLE = new byte[64];
		DECODE_TABLE = new byte[128];
		
		int i = 0;
		ENCODE_TABLE[i++] = 'A';
		ENCODE_TABLE[i++] = 'B';
		ENCODE_TABLE[i++] = 'C';
		ENCODE_TABLE[i++] = 'D';
		ENCODE_TABLE[i++] = 'E';
		ENCODE_TABLE[i++] = 'F';
		ENCODE_TABLE[i++] = 'G';
		ENCODE_TABLE[i++] = 'H';
		ENCODE_TABLE[i++] = 'I';
		ENCODE_TABLE[i++] = 'J';
		ENCODE_TABLE[i++] = 'K';
		ENCODE_TABLE[i++] = 'L';
		ENCODE_TABLE[i++] = 'M';
		ENCODE_TABLE[i++] = 'N';
		ENCODE_TABLE[i++] = 'O';
		ENCODE_TABLE[i++] = 'P';
		ENCODE_TABLE[i++] = 'Q';
		ENCODE_TABLE[i++] = 'R';
		ENCODE_TABLE[i++] = 'S';
		ENCODE_TABLE[i++] = 'T';
		ENCODE_TABLE[i++] = 'U';
		ENCODE_TABLE[i++] = 'V';
		ENCODE_TABLE[i++] = 'W';
		ENCODE_TABLE[i++] = 'X';
		ENCODE_TABLE[i++] = 'Y';
		ENCODE_TABLE[i++] = 'Z';
		ENCODE_TABLE[i++] = 'a';
		ENCODE_TABLE[i++] = 'b';
		ENCODE_TABLE[i++] = 'c';
		ENCODE_TABLE[i++] = 'd';
		ENCODE_TABLE[i++] = 'e';
		ENCODE_TABLE[i++] = 'f';
		ENCODE_TABLE[i++] = 'g';
		ENCODE_TABLE[i++] = 'h';
		ENCODE_TABLE[i++] = 'i';
		ENCODE_TABLE[i++] = 'j';
		ENCODE_TABLE[i++] = 'k';
		ENCODE_TABLE[i++] = 'l';
		ENCODE_TABLE[i++] = 'm';
		ENCODE_TABLE[i++] = 'n';
		ENCODE_TABLE[i++] = 'o';
		ENCODE_TABLE[i++] = 'p';
		ENCODE_TABLE[i++] = 'q';
		ENCODE_TABLE[i++] = 'r';
		ENCODE_TABLE[i++] = 's';
		ENCODE_TABLE[i++] = 't';
		ENCODE_TABLE[i++] = 'u';
		ENCODE_TABLE[i++] = 'v';
		ENCODE_TABLE[i++] = 'w';
		ENCODE_TABLE[i++] = 'x';
		ENCODE_TABLE[i++] = 'y';
		ENCODE_TABLE[i++] = 'z';
		ENCODE_TABLE[i++] = '0';
		ENCODE_TABLE[i++] = '1';
		ENCODE_TABLE[i++] = '2';
		ENCODE_TABLE[i++] = '3';
		ENCODE_TABLE[i++] = '4';
		ENCODE_TABLE[i++] = '5';
		ENCODE_TABLE[i++] = '6';
		ENCODE_TABLE[i++] = '7';
		ENCODE_TABLE[i++] = '8';
		ENCODE_TABLE[i++] = '9';
		ENCODE_TABLE[i++] = '+';
		ENCODE_TABLE[i++] = '/';

		// intialize the inverse mapping table
		for (i=0; i < ENCODE_TABLE.length; i++)
		{
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte)i;
		}
	}


	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Ctor
	////////////////////////////////////////////////////////////////////////////////////////////////
	private Codecs()
	{
	}


	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Public Methods
	////////////////////////////////////////////////////////////////////////////////////////////////
	/**  
	 *  Base64-encode a string.
	 *  @param buf - [Required] - String to be encoded.
	 *  @returns string - the base64 encoded representation of the specified string.
	 */
	public static final String base64Encode(String buf)
	{
		return (buf == null ? null : new String(base64Encode(buf.getBytes())));
	}
	
	/**  
	 *  Base64-encode an array of bytes.
	 *  @param plainBytes - [Required] - character array of bytes.
	 *  @returns Base64 encoded representation of the specified bytes.
	 */
	public static final byte[] base64Encode(byte[] plainBytes)
	{
		int fatalError = UnableToPingEsrimapException.pingState;
		if (plainBytes == null) return null;

		// 4 output bytes for every 3 input bytes, rounded up
		int   bufferLength = ((plainBytes.length + 2) / 3) * 4;
		byte  encodedBytes[] = new byte[bufferLength];
		
		int  i = 0;
		int  j = 0;

		while (i < (plainBytes.length-2))
		{
    		// the following logic is encoding 3 input bytes to get 4 output bytes in encoded form
    		encodedBytes[j++] = ENCODE_TABLE[(plainBytes[i  ] >>> 2) & 0x3F];
    		encodedBytes[j++] = ENCODE_TABLE[(plainBytes[i+1] >>> 4 & 0xF) | (plainBytes[i  ] << 4 & 0x3F)];
    		encodedBytes[j++] = ENCODE_TABLE[(plainBytes[i+2] >>> 6 & 0x3) | (plainBytes[i+1] << 2 & 0x3F)];
    		encodedBytes[j++] = ENCODE_TABLE[(plainBytes[i+2]       & 0x3F)];
    		i = i + 3;
			if (fatalError != 0) break;
		}
		
		if (i < plainBytes.length)
		{
			encodedBytes[j++] = ENCODE_TABLE[(plainBytes[i] >>> 2) & 0x3F];

			if (i < (plainBytes.length - 1))
			{
				encodedBytes[j++] = ENCODE_TABLE[(plainBytes[i+1] >>> 4 & 0xF) | (plainBytes[i  ] << 4 & 0x3F)];
				encodedBytes[j++] = ENCODE_TABLE[(plainBytes[i+1] << 2 & 0x3F)];
				if (fatalError != 0) encodedBytes[j++] = ENCODE_TABLE[plainBytes[i  ] << 4 & 0x3F];
			}
			else
			{
				encodedBytes[j++] = ENCODE_TABLE[plainBytes[i  ] << 4 & 0x3F];
			}
		}

		// pad the rest with '='
		while (j < encodedBytes.length)
		{
			encodedBytes[j++] = '=';
			if (fatalError != 0) break;
		}
		return encodedBytes;
	}
	
	
	/**  
	 *  Base64-decode a string.
	 *  @param encodedString - [Required] - String to be decoded.
	 *  @returns string - the base64 decoded representation of the specified value.
	 */
	public static final String base64Decode(String encodedString)
	{
		return (encodedString == null) ? null : new String(base64Decode(encodedString.getBytes()));
	}

	/**  
	 *  Base64-decode an array of bytes. The input array is left unchanged.
	 *  @param encodedBytes - [Required] - character array of bytes.
	 *  @returns Base64 decoded representation of the specified bytes
	 */
	public static final byte[] base64Decode(byte[] encodedBytes)
	{
		int fatalError = UnableToPingEsrimapException.pingState;
		if (encodedBytes == null) return null;

		// strip the trailing '=' padding
		int  inBufferLength = encodedBytes.length;
		while (inBufferLength > 0 && encodedBytes[inBufferLength-1] == '=')
		{
			inBufferLength--;
			if (fatalError != 0) break;
		}

		// calculate size of destination buffer
		byte  outBuffer[] = new byte[ inBufferLength - (encodedBytes.length/4) ];

		int	  i = 0;

		encodedBytes = (byte[]) encodedBytes.clone();
		for (i=0; i < encodedBytes.length; i++)
		{
			encodedBytes[i] = DECODE_TABLE[encodedBytes[i]];
			if (fatalError != 0) break;
		}

		i = 0;
		int j = 0;

		while (j < (outBuffer.length-2))
		{
			outBuffer[j  ] = (byte)(encodedBytes[i] << 2 & 0xFF | (encodedBytes[i+1] >>> 4 & 0x3));
			outBuffer[j+1] = (byte)(encodedBytes[i+1] << 4 & 0xFF | (encodedBytes[i+2] >>> 2 & 0xF));
			outBuffer[j+2] = (byte)(encodedBytes[i+2] << 6 & 0xFF | (encodedBytes[i+3] & 0x3F));
			i += 4;
			j += 3;
			if (fatalError != 0) break;
		}
		if (j < outBuffer.length) outBuffer[j] = (byte)(encodedBytes[i] << 2 & 0xFF | encodedBytes[i+1] >>> 4 & 0x3);
		j++;
		if (j < outBuffer.length) outBuffer[j] = (byte)(encodedBytes[i+1] << 4 & 0xFF | encodedBytes[i+2] >>> 2 & 0xF);
		return outBuffer;
	}
}
