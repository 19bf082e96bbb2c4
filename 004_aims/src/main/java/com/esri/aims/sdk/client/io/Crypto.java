/*
 * Scrambles text with a keyed, reversible XOR mix and maps characters to pairs of letters. Encrypt
 * and Decrypt run three passes in opposite orders with the same integer key, so each undoes the
 * other. urlEncode and urlDecode convert between characters and letter pairs drawn from the row
 * and column tables, which must match on both ends. The last strings given to urlEncode or
 * urlDecode stay in fields, and a null argument reuses them.
 */
package com.esri.aims.sdk.client.io;

public class Crypto {

	private int encryptLength;

	private int decryptLength;

	private String encryptString;

	private String decryptString;

	private String encipherRow = "LKJHASDFGPOIUYQWE";

	private String encipherColumn = "ZXCVBNMRTEWQPKIHY";

	/**
	 * A negative key is replaced by 321098, which gives key1 35, key2 128 and key3 91 in encipher
	 * (321098 mod 233 is 24, mod 239 is 121, mod 241 is 86).
	 */
	protected String Encrypt(String s, int i) {
		boolean flag = false;
		if (i < 0)
			i = 321098;
		return encipher(s, i, flag);
	}

	protected String Decrypt(String s, int i) {
		boolean flag = false;
		if (i < 0)
			i = 321098;
		return decipher(s, i, flag);
	}

	// runs the three mixing passes of encipher in reverse order
	private String decipher(String s, int i, boolean flag) {
		StringBuffer stringbuffer = new StringBuffer();
		int length = s.length();
		int codes[] = new int[s.length()];
		int key1 = 11 + i % 233;
		int key2 = 7 + i % 239;
		int key3 = 5 + i % 241;
		int key4 = 3 + i % 251;
		for (int n = 0; n < length; n++)
			codes[n] = s.charAt(n);

		// Undoes the last encipher pass by walking backward, so codes[n-1] and codes[n-2] still
		// hold their scrambled values when codes[n] is restored.
		for (int n = length - 1; n > 1; n--)
			codes[n] = codes[n] ^ codes[n - 2] ^ key3 * codes[n - 1] % 256;

		int pos = 0;
		do {
			if (pos >= length - 1)
				break;
			codes[pos] = codes[pos] ^ codes[pos + 1] ^ key2 * codes[pos + 1] % 256;
			pos++;
		} while (true);
		for (int n = length - 1; n > 0; n--)
			codes[n] = codes[n] ^ codes[n - 1] ^ key1 * codes[n - 1] % 256;

		for (int n = 0; n < length; n++)
			stringbuffer.append((char) codes[n]);

		return stringbuffer.toString();
	}

	private String encipher(String s, int i, boolean flag) {
		StringBuffer stringbuffer = new StringBuffer();
		int length = s.length();
		int codes[] = new int[s.length()];
		int key1 = 11 + i % 233;
		int key2 = 7 + i % 239;
		int key3 = 5 + i % 241;
		int key4 = 3 + i % 251;
		for (int n = 0; n < length; n++)
			codes[n] = s.charAt(n);

		// Each pass XORs a character with a neighbour that has already been changed. The %256 term
		// keeps the added mix below 256, so characters under 256 stay under 256.
		for (int n = 1; n < length; n++)
			codes[n] = codes[n] ^ codes[n - 1] ^ key1 * codes[n - 1] % 256;

		for (int n = length - 2; n > -1; n--)
			codes[n] = codes[n] ^ codes[n + 1] ^ key2 * codes[n + 1] % 256;

		for (int n = 2; n < length; n++)
			codes[n] = codes[n] ^ codes[n - 2] ^ key3 * codes[n - 1] % 256;

		for (int n = 0; n < length; n++)
			stringbuffer.append((char) codes[n]);

		return stringbuffer.toString();
	}

	protected String urlDecode(String s) {
		if (s != null) {
			setDecryptString(s);
			decryptLength = decryptString.length();
		}
		String result = "";
		int i = 1;
		StringBuffer stringbuffer = new StringBuffer();
		try {
			for (int j = 1; j < decryptLength; j += 2) {
				char rowChar = decryptString.charAt(j - 1);
				char columnChar = decryptString.charAt(j);
				int row = encipherRow.indexOf(rowChar);
				int column = encipherColumn.indexOf(columnChar);
				// Each pair gives column*17+row; with an odd length the last character is skipped.
				stringbuffer.append((char) ((column * 17) + row));
			}

		} catch (Exception e) {
			return null;
		}
		return stringbuffer.toString();
	}

	protected String urlEncode(String s) {
		if (s != null) {
			setEncryptString(s);
			encryptLength = encryptString.length();
		}
		String result = "";
		StringBuffer stringbuffer = new StringBuffer();
		try {
			// row is ch%17 and column is ch/17, so 'A' (65) becomes table positions 14 and 3. A
			// character of 289 or more runs past the 17-entry column table, and the exception is
			// caught and null is returned.
			for (int i = 0; i < encryptLength; i++) {
				char ch = encryptString.charAt(i);
				int row = ch % 17;
				int column = ch / 17;
				stringbuffer.append(encipherRow.charAt(row));
				stringbuffer.append(encipherColumn.charAt(column));
			}

		} catch (Exception e) {
			return null;
		}
		result = stringbuffer.toString();
		// The encoded text is also stored as the decrypt string, so a following urlDecode(null)
		// decodes it.
		setDecryptString(result);
		return stringbuffer.toString();
	}

	protected void setDecryptString(String s) {
		if (s != null) {
			decryptString = s;
			decryptLength = decryptString.length();
		}
	}

	protected String getDecryptString() {
		return decryptString;
	}

	protected void setEncryptString(String s) {
		if (s != null) {
			encryptString = s;
			encryptLength = encryptString.length();
		}
	}

	protected String getEncryptString() {
		return encryptString;
	}

	public void setEncipherColumn(String s) {
		encipherColumn = s;
	}

	public void setEncipherRow(String s) {
		encipherRow = s;
	}

	protected Crypto() {
		this("", "");
	}

	protected Crypto(String encrypt, String decrypt) {
		encipherColumn = "ZXCVBNMRTEWQPKIHY";
		if (encrypt != null) {
			encryptString = encrypt;
			encryptLength = encryptString.length();
		}
		if (decrypt != null) {
			decryptString = decrypt;
			decryptLength = decryptString.length();
		}
	}
}
