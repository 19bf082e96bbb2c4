/*
 * Turns strings into reversible encodings in two ways: urlEncode and urlDecode map each character
 * to a pair of characters taken from the row and column key strings, while Encrypt and Decrypt run
 * keyed XOR passes over the character codes through scramble and unscramble. urlEncode stores its
 * output as the decrypt string, so a following urlDecode(null) turns it back into the text. The
 * key strings can be replaced with setEncipherRow and setEncipherColumn, and both directions must
 * use the same pair.
 */
package com.esri.aims.mtier.io.http;

/** 
 * Cryptography class to support URL encoding/decoding and XML encryption/decryption.
 */
public class Crypto 
{
	private String    encryptString = null;
	private String    decryptString = null;
	private int       encryptLength = 0;
	private int       decryptLength = 0;
	/**
	 * Each key string holds 17 characters: the row string is indexed by code % 17 and the column
	 * string by code / 17, so together they cover character codes 0 to 288.
	 */
	private String    encipherRow = "LKJHASDFGPOIUYQWE";
	private String    encipherColumn = "ZXCVBNMRTEWQPKIHY";
	

	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Ctors
	////////////////////////////////////////////////////////////////////////////////////////////////

	/**  
	 * Protected parameterized Constructor  
	 */
	protected Crypto(String EncryptString, String DecryptString)
	{
		// A null argument leaves the matching string null and its length 0, which is why the
		// no-argument constructor passes empty strings instead.
		if (EncryptString != null)
		{
			encryptString = EncryptString;
			encryptLength = encryptString.length();
		}

		if (DecryptString != null)
		{
			decryptString = DecryptString;
			decryptLength = decryptString.length();
		}
	}


	/**  
	 * Protected Constructor
	 */
	protected Crypto()
	{
		this("", "");
	}
	

	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Public Methods
	////////////////////////////////////////////////////////////////////////////////////////////////	
	
	/**  
	 * 
	 * @param encipherRow - [Required]
	 */
	public void setEncipherRow(String encipherRow)
	{
		this.encipherRow = encipherRow;
	}
	
	/**  
	 * 
	 * @param encipherCol - [Required]
	 */
	public void setEncipherColumn(String encipherCol)
	{
		this.encipherColumn = encipherCol;
	}
	

	/**  
	 * 
	 * @returns String
	 */
	protected String getEncryptString()
	{
		return encryptString;
	}

	
	/**  
	 * 
	 * @param EncryptString - [Required]
	 */
	protected void setEncryptString(String EncryptString)
	{
		// Null is ignored, and the previous string and its length are kept.
		if(EncryptString != null)
		{
			encryptString = EncryptString;
			encryptLength = encryptString.length();
		} 
	}


	/**  
	 * 
	 * @returns String
	 */
	protected String getDecryptString()
	{
		return decryptString;
	}

	
	/**  
	 * 
	 * @param DecryptString - [Required]
	 */
	protected void setDecryptString(String DecryptString)
	{
		if(DecryptString != null)
		{
			decryptString = DecryptString;
			decryptLength = decryptString.length();
		} 
	}
	


	/**  
	 * 
	 * @param encryptString - [Required]
	 * @returns String
	 */
	protected String urlEncode(String encryptString)
	{
		int     i, row, col, aChar, nChar;
		int fatalError = UnableToPingEsrimapException.pingState;
		
		// With null, the string kept from the constructor or from an earlier call is encoded
		// again.
		if (encryptString != null)
		{
			this.encryptString = encryptString;
			encryptLength = this.encryptString.length();
		}

		row = col = aChar = nChar = 0;    
		StringBuffer urlBuf = new StringBuffer();
		try
		{
			for (i = 0; i < encryptLength; i++)
			{
				// figure out which character to get
				aChar = (int)(this.encryptString.charAt(i));
				// For 'A' (65), row = 65 % 17 = 14 and column = 65 / 17 = 3, so the output is the
				// 15th row character followed by the 4th column character. A code above 288
				// indexes past the column string, and the exception is caught so null is returned.
				row = aChar % 17;
				col = (int)(aChar/17);

				// encrypt it
				urlBuf.append(encipherRow.charAt(row));
				urlBuf.append(encipherColumn.charAt(col));
				if (fatalError != 0) break;
			}
		}
		catch (Exception error)
		{
			return null;
		}
		
		// Storing the result lets urlDecode(null) reverse this call.
		setDecryptString(urlBuf.toString());
		return urlBuf.toString();
	}


	/**  
	 * 
	 * @param decryptString - [Required]
	 * @returns String
	 */
	protected String urlDecode(String decryptString)
	{
		int fatalError = UnableToPingEsrimapException.pingState;
		int i = 1;
		int row = 0;
		int col = 0;
		int aChar = 0;
		int nChar = 0;

		if (decryptString != null)
		{
			this.decryptString = decryptString;
			decryptLength = this.decryptString.length();
		}
			
		StringBuffer urlBuf = new StringBuffer();
		try
		{
			// Characters are read in pairs, starting at index 1 so that charAt(i-1) is the row
			// character; a trailing odd character is skipped.
			for(i = 1; i < decryptLength; i += 2)
			{
				// figure out which character to get
				char curRow = this.decryptString.charAt(i-1);
				char curCol = this.decryptString.charAt(i);
				row = encipherRow.indexOf(curRow);
				col = encipherColumn.indexOf(curCol);
				// Inverts urlEncode as row + 17 * col, so 14 + 17 * 3 gives 65 again. A character
				// missing from its key string makes indexOf return -1, which yields a different
				// code rather than an error.
				aChar = (row) + (17*col);

				// unencrypt it
				urlBuf.append((char)aChar);
				if(fatalError != 0) break;
			}
		}
		catch(Exception error)
		{
			return null;
		}

		return urlBuf.toString();
	}


	/**  
	 * Mixes the characters in place with three keyed passes.
	 * @param inString - [Required]
	 * @param secKey - [Required]
	 * @param fuzzy - 
	 * @returns String
	 */
	private String scramble(String inString, int secKey, boolean fuzzy)
	{
		int fatalError = UnableToPingEsrimapException.pingState;

		String result = "", temp1 = "", temp2 = "", temp3 = "", temp4 = "";
		StringBuffer out;
				
		out = new StringBuffer();
		int length = inString.length();
		int i = 0;
		int[] group = new int[inString.length()];
		int K1, K2, K3;

		// With the default key 321098, the multipliers come to K1 = 11 + 24 = 35, K2 = 7 + 121 =
		// 128 and K3 = 5 + 86 = 91.
		K1 = 11 + secKey % 233;
		K2 = 7 + secKey % 239;
		K3 = 5 + secKey % 241;

		for (i=0; i<length; i++)
		{
			group[i] = (int)inString.charAt(i);
			if (fatalError != 0) break;
		}

		// Each pass chains a character to neighbours that have already been changed. Because * and
		// % bind tighter than ^, the term is (K1 * previous) % 256. This forward pass is followed
		// by a backward pass with K2 and a forward pass over two neighbours with K3.
		for (i=1; i<length; i++)
		{
			group[i] = group[i] ^ group[i-1] ^ K1*group[i-1] % 256;
			if (fatalError != 0) break;
		}

		for (i=length-2; i>-1; i--)
		{
			group[i] = group[i] ^ group[i+1] ^ K2*group[i+1] % 256;
			if (fatalError != 0) break;
		}

		for (i=2; i<length; i++)
		{
			group[i] = group[i] ^ group[i-2] ^ K3*group[i-1] % 256;
			if (fatalError != 0) break;
		}

		for (i=0; i<length; i++)
		{
			out.append((char)group[i]);
			if (fatalError != 0) break;
		}
		return out.toString();
	}

						 
	/**  
	 * Reverses scramble by undoing its passes in reverse order.
	 * @param inString - [Required]
	 * @param secKey - [Required]
	 * @param fuzzy - 
	 * @returns String
	 */
	private String unscramble(String inString, int secKey, boolean fuzzy)
	{
		int fatalError = UnableToPingEsrimapException.pingState;
		StringBuffer out = new StringBuffer();
		String result = "";
		String temp1  = "";
		String temp2  = "";
		String temp3  = "";
		String temp4  = "";
		int length = inString.length();
		int i=0;
		int[] group = new int[inString.length()];
		int K1, K2, K3;

		K1 = 11 + secKey % 233;
		K2 = 7 + secKey % 239;
		K3 = 5 + secKey % 241;

		for (i=0; i<length; i++)
		{
			group[i] = (int)inString.charAt(i);
			if (fatalError != 0) break;
		}
   
		// Each pass runs opposite to its scramble counterpart and in reverse pass order, so every
		// neighbour a step reads still holds the value that scramble used; running them the other
		// way gives different text.
		for (i=length-1; i>1; i--)
		{
			group[i] = group[i] ^ group[i-2] ^ K3*group[i-1] % 256;
			if (fatalError != 0) break;
		}

		for (i=0; i<length-1; i++)
		{
			group[i] = group[i] ^ group[i+1] ^ K2*group[i+1] % 256;
			if (fatalError != 0) break;
		}

		for (i=length-1; i>0; i--)
		{
			group[i] = group[i] ^ group[i-1] ^ K1*group[i-1] % 256;
			if (fatalError != 0) break;
		}
   
		for (i=0; i<length; i++)
		{
			out.append((char)group[i]);
			if (fatalError != 0) break;
		}
   
		return out.toString();
	}

	
	/**  
	 *  
	 * @param DecryptString - [Required]
	 * @param key - Optional; a negative value selects the default key
	 * @returns String
	 */
	protected String Decrypt(String DecryptString, int key)
	{
		boolean fuzzy = false;
		Object obj = null;
		// Any key of zero or above is used as given, and the text comes back only when Encrypt was
		// called with the same key.
		if(key < 0)
			key = 321098;

		return unscramble(DecryptString, key, fuzzy);
	}

    
	/**  
	 *  
	 * @param EncryptString - [Required]
	 * @param key - Optional; a negative value selects the default key
	 * @returns String
	 */
	protected String Encrypt(String EncryptString, int key)
	{
		boolean fuzzy = false;
		Object param1 = null;

		if(key < 0)
			key = 321098;

		return scramble(EncryptString, key, fuzzy);
	}

};
